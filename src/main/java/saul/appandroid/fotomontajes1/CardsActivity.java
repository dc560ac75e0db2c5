/*
 * Lists the server's cards of one category in a RecyclerView. onCreate sets up the list and hands
 * a Retrofit call to load, which runs it asynchronously and passes a successful body to the
 * adapter. FavoritesActivity calls the same static load with its own call and adapter.
 */
package saul.appandroid.fotomontajes1;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import libs.io.ApiAdapter;
import libs.model.Species;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import saul.appandroid.fotomontajes1.adapter.SpeciesAdapter;

/**
 * The cards of the category given in the extra "categoria" (all cards when it is absent).
 */
public class CardsActivity extends AppCompatActivity {

    /**
     * Created with the activity, so the callback that arrives later can fill the adapter already
     * attached to the list.
     */
    private final SpeciesAdapter adapter = new SpeciesAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        RecyclerView rvSpecies = findViewById(R.id.rvSpecies);
        rvSpecies.setLayoutManager(new LinearLayoutManager(this));
        rvSpecies.setAdapter(adapter);

        String categoria = getIntent().getStringExtra("categoria");
        load(this, ApiAdapter.getApiService(this).getSpecies(categoria), adapter::setDataSet);
    }

    /** Hands the answer's cards to show; a failed call shows a Toast and leaves the list as it is. */
    static void load(Context context, Call<ArrayList<Species>> call, Consumer<ArrayList<Species>> show) {
        // enqueue runs the request off the main thread; ApiAdapter posts both callbacks back to
        // the main looper, so they may touch views and show Toasts.
        call.enqueue(new Callback<ArrayList<Species>>() {
            @Override
            public void onResponse(Call<ArrayList<Species>> call, Response<ArrayList<Species>> response) {
                // A non-2xx status or an empty body counts as failure, so show never receives
                // null.
                if (response.isSuccessful() && response.body() != null) {
                    show.accept(response.body());
                } else {
                    // Sends HTTP errors through the same onFailure as network errors, giving one
                    // Toast for both; the exception's message is never shown.
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Species>> call, Throwable t) {
                Toast.makeText(context, R.string.cards_error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
