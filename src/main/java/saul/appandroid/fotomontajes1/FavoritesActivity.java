/*
 * Shows favourite cards: reads the stored ids, joins them into one parameter and asks the server
 * for those cards through CardsActivity.load. An empty store shows an empty-state view and makes
 * no request.
 */
package saul.appandroid.fotomontajes1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import libs.io.ApiAdapter;
import libs.model.SQLite_OpenHelper;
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

        // Opens the BDTARJETAS database at version 1; getFavorites gives the stored ids as
        // strings.
        List<String> ids = new SQLite_OpenHelper(this, "BDTARJETAS", null, 1).getFavorites();
        if (ids.isEmpty()) {
            findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
            return;
        }
        // Joins the ids into one comma-separated string, for example ["3", "7"] becomes "3,7",
        // sent as the single argument of getFavorites.
        String favoritos = TextUtils.join(",", ids);
        CardsActivity.load(this, ApiAdapter.getApiService(this).getFavorites(favoritos), adapter::setDataSet);
    }
}
