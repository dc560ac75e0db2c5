/*
 * Fills a one-line list from the categorias string-array resource, and the click listener indexes
 * that same array by position.
 */
package saul.appandroid.fotomontajes1;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The card categories; a tap opens CardsActivity with that "categoria".
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept in a local that the lambda captures, so a tap at position p sends categorias[p],
        // the text shown in that row.
        final String[] categorias = getResources().getStringArray(R.array.categorias);
        ListView lvCategorias = findViewById(R.id.lvCategorias);
        lvCategorias.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categorias));
        lvCategorias.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, CardsActivity.class).putExtra("categoria", categorias[position])));
    }
}
