/*
 * Shows the frames resource array in a grid and starts SelectPhoto for the tapped one. The static
 * images() adapter draws either drawable ids or picture files, so other screens can reuse it.
 */
package saul.appandroid.fotomontajes1;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import libs.SelectPhoto;

/**
 * The frames in a grid; a tap opens the editor with that frame, asking for a photo at once.
 */
public class GridActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        TypedArray frames = getResources().obtainTypedArray(R.array.frames);
        List<Integer> frameIds = new ArrayList<>();
        // Copies the ids out so the TypedArray can be recycled right after and the adapter keeps
        // only plain Integers.
        for (int i = 0; i < frames.length(); i++) {
            frameIds.add(frames.getResourceId(i, 0));
        }
        frames.recycle();
        GridView gvFrames = findViewById(R.id.gvFrames);
        gvFrames.setAdapter(images(frameIds));
        // The grid position equals the index in the frames array, which SelectPhoto reads back as
        // GRID_ITEM_NO; CALL_CHOOSER_FROM_GRID_CLICK makes it open the picker at once.
        gvFrames.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, SelectPhoto.class)
                .putExtra(Utils.GRID_ITEM_NO, position)
                .putExtra(Utils.CALL_CHOOSER_FROM_GRID_CLICK, true)));
    }

    /** A grid adapter showing each item, a drawable id or a picture File, as a square-ish image. */
    static BaseAdapter images(List<?> items) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled view when the grid offers one, which here is always an
                // ImageView made by this adapter.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                // Every cell is 300 pixels high and fills its column's width; FIT_CENTER keeps the
                // whole image visible.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Object item = items.get(position);
                // A File is loaded through its file Uri; any other item is cast to Integer, so an
                // item of another type throws ClassCastException.
                if (item instanceof File) {
                    image.setImageURI(Uri.fromFile((File) item));
                } else {
                    image.setImageResource((Integer) item);
                }
                return image;
            }
        };
    }
}
