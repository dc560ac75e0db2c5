/*
 * Finds the PNGs in the save folder and hands them, sorted, to GridActivity.images, which builds
 * the grid's adapter.
 */
package saul.appandroid.fotomontajes1;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The PNGs saved in Utils.getFilePath, newest first; with none it says so.
 */
public class MyWorkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        File[] saved = new File(Utils.getFilePath(this)).listFiles((dir, name) -> name.endsWith(".png"));
        // listFiles gives null when the folder is missing or unreadable; both that and an empty
        // array show tvEmpty and leave the grid with no adapter.
        if (saved == null || saved.length == 0) {
            findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
            return;
        }
        // Newest first: a file modified at 2000 ms sorts before one at 1000.
        Arrays.sort(saved, Comparator.comparingLong(File::lastModified).reversed());
        ((GridView) findViewById(R.id.gvWork)).setAdapter(GridActivity.images(Arrays.asList(saved)));
    }
}
