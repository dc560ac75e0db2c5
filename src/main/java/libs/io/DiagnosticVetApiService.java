package libs.io;

import java.util.ArrayList;

import libs.model.Species;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints that return species cards; getSpecies filters by categoria, getFavorites by
 * the favoritos query value.
 */
public interface DiagnosticVetApiService {

    //get info de las especies
    @GET("apps/ensaladas/tarjetas/?_format=json")
    Call<ArrayList<Species>> getSpecies(@Query("categoria") String categoria);


    //get info de las especies favoritas
    @GET("apps/ensaladas/tarjetas?_format=json")
    Call<ArrayList<Species>> getFavorites(@Query("favoritos") String favoritos);



}
