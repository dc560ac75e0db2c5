package saul.appandroid.fotomontajes1;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

    private final SpeciesAdapter adapter = new SpeciesAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        RecyclerView rvSpecies = findViewById(R.id.rvSpecies);
        rvSpecies.setLayoutManager(new LinearLayoutManager(this));
        rvSpecies.setAdapter(adapter);

        String categoria = getIntent().getStringExtra("categoria");
        ApiAdapter.getApiService(this).getSpecies(categoria).enqueue(new Callback<ArrayList<Species>>() {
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
                Toast.makeText(CardsActivity.this, R.string.cards_error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
