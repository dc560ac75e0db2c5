package saul.appandroid.fotomontajes1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import libs.io.ApiAdapter;
import libs.model.SQLite_OpenHelper;
import libs.model.Species;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import saul.appandroid.fotomontajes1.adapter.FavoritesAdapter;

/**
 * The cards whose ids are stored in BDTARJETAS; with none stored it says so and asks for nothing.
 */
public class FavoritesActivity extends AppCompatActivity {

    private final FavoritesAdapter adapter = new FavoritesAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        RecyclerView rvFavorites = findViewById(R.id.rvFavorites);
        rvFavorites.setLayoutManager(new LinearLayoutManager(this));
        rvFavorites.setAdapter(adapter);

        List ids = new SQLite_OpenHelper(this, "BDTARJETAS", null, 1).getFavorites();
        if (ids.isEmpty()) {
            findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
            return;
        }
        String favoritos = TextUtils.join(",", ids);
        ApiAdapter.getApiService(this).getFavorites(favoritos).enqueue(new Callback<ArrayList<Species>>() {
            @Override
            public void onResponse(Call<ArrayList<Species>> call, Response<ArrayList<Species>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    adapter.setDataSet(response.body());
                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Species>> call, Throwable t) {
                Toast.makeText(FavoritesActivity.this, R.string.cards_error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
