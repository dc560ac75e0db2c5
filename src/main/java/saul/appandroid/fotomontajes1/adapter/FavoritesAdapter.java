/*
 * Shows a list of Species cards as RecyclerView rows, each with an image loaded by Picasso, a
 * count, and add or remove buttons. Button visibility follows a favourites lookup in the
 * BDTARJETAS database. setDataSet swaps the list and redraws. Each bind queries the database once
 * and wires listeners that insert or delete the favourite and flip the buttons. Tapping the image
 * or the view-more button calls share, which captures the image view as a bitmap, writes it as a
 * PNG to the external cache and opens a share chooser. The star icon opens FavoritesActivity.
 */
package saul.appandroid.fotomontajes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import libs.model.SQLite_OpenHelper;
import libs.model.Species;

import saul.appandroid.fotomontajes1.FavoritesActivity;
import saul.appandroid.fotomontajes1.R;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setDataSet is called.
     */
    private ArrayList<Species> mDataSet = new ArrayList<>();

    /**
     * Holds the image view most recently handed to share; both share listeners set it just before
     * the call.
     */
    private ImageView content;

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row. A null list makes the
     * next getItemCount throw.
     */
    public void setDataSet(ArrayList<Species> dataSet){
        mDataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.species_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position){
        final Species species = mDataSet.get(position);
        // One-element array so the click listeners below can change the shown count. It starts
        // from getCalificacion and is only adjusted on screen, so a rebind shows that value again.
        final int[] rateInt = {species.getCalificacion()};
        final Button add_favorites = holder.btn_add_favorites;
        final Button delete_favorites = holder.btn_delete_favorites;
        // The helper is opened for a single lookup and closed at once. This runs on every bind, so
        // each row scrolled into view queries the database.
        SQLite_OpenHelper sqLite_openHelper = new SQLite_OpenHelper(holder.context,"BDTARJETAS",null,1);
        int key = sqLite_openHelper.validateExistFavorite(species.getId());
        sqLite_openHelper.close();

        // A key of 0 counts as not yet a favourite, so only the add button shows; any other value
        // shows only delete. Both branches set both buttons because a recycled holder can still
        // carry the other row's state.
        if (key == 0){
            add_favorites.setVisibility(View.VISIBLE);
            delete_favorites.setVisibility(View.GONE);
        }else{
            delete_favorites.setVisibility(View.VISIBLE);
            add_favorites.setVisibility(View.GONE);
        }

        String imagen = species.getImagen();
        holder.tv_rate.setText(String.valueOf(rateInt[0]));



        // fit() makes Picasso wait until the view is measured, then scales the image to that size.
        Picasso.get().load(imagen).fit().into(holder.ivSpecies);
        // Shares only the image view, not the whole row.
        holder.ivSpecies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content = holder.ivSpecies;
                share(content);
            }
        });
        // Starts FavoritesActivity from the row's context.
        holder.iv_icon_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(),FavoritesActivity.class);
                view.getContext().startActivity(intent);
            }
        });

        holder.btn_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content = holder.ivSpecies;
                share(content);
            }
        });

        holder.btn_delete_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes by card id. For example, a count raised to 6 by an add goes back to 5
                // when getCalificacion is 5.
                SQLite_OpenHelper sqLite_openHelper = new SQLite_OpenHelper(view.getContext(),"BDTARJETAS",null,1);
                sqLite_openHelper.deleteFavorite(species.getId());
                // The count goes back to the card's own value, which is also what a rebind shows.
                rateInt[0] = species.getCalificacion();
                holder.tv_rate.setText(String.valueOf(rateInt[0]));

                add_favorites.setVisibility(View.VISIBLE);
                delete_favorites.setVisibility(View.GONE);
                Toast.makeText(view.getContext(),"Tarjeta eliminada de tus favoritos.",Toast.LENGTH_LONG).show();
            }
        });


        holder.btn_add_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SQLite_OpenHelper sqLite_openHelper = new SQLite_OpenHelper(view.getContext(),"BDTARJETAS",null,1);
                // A false result is taken to mean the card is already saved: count and buttons
                // stay as they are.
                boolean add_bd = sqLite_openHelper.insertFavorite(species.getId());
                sqLite_openHelper.close();

                if (add_bd){
                    // For example, 5 becomes 6.
                    rateInt[0]++;
                    holder.tv_rate.setText(String.valueOf(rateInt[0]));

                    add_favorites.setVisibility(View.GONE);
                    delete_favorites.setVisibility(View.VISIBLE);
                    Toast.makeText(view.getContext(),"Tarjeta agregada a tus favoritos, presiona la estrella y consultar tus favoritos.",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(view.getContext(),"Ya tienes registrada esta tarjeta en tus favoritas",Toast.LENGTH_LONG).show();
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Each holder looks its views up once, so every bind reuses the same references. context is
     * the row's own and serves the database lookup in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_rate;
        public ImageView ivSpecies,iv_icon_favorites;
        public Button btn_view_more,btn_add_favorites,btn_delete_favorites;
        public Context context;

        public ViewHolder(View v){
            super(v);
            tv_rate = v.findViewById(R.id.tv_rate);
            ivSpecies = v.findViewById(R.id.ivSpecies);
            iv_icon_favorites = v.findViewById(R.id.iv_icon_favorites);
            btn_view_more = v.findViewById(R.id.btn_view_more);
            btn_add_favorites = v.findViewById(R.id.btn_add_favorites);
            btn_delete_favorites = v.findViewById(R.id.btn_delete_favorites);
            context = v.getContext();
        }
    }

    //COMPARTIR TARJETA
    public Bitmap capture(View view) {
        // Copies the drawing cache into a new bitmap before turning the cache off. Turning it off
        // can release the cached bitmap, so returning that bitmap directly would not be kept.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Captures v, saves it as a PNG and offers it through ACTION_SEND. An IOException while
     * writing prints the trace and shows a toast, and nothing is sent.
     */
    public void share(View v) {
        Context mContext = v.getContext();
        Bitmap bitmap = capture(v);
        try {
            // The name changes once per second, so two shares in the same second use the same file
            // name and the second overwrites the first.
            String now = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String fileName = "PNG_" + now + "_";
            fileName = fileName + ".png";
            File file = new File(mContext.getExternalCacheDir(), fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            // The stream is flushed and closed before the intent is built, so the receiving app
            // reads the complete file.
            fileOutputStream.close();

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            // From API 24 a content URI is built from the FileProvider authority, which must match
            // the provider declared in the manifest. Below that, a plain file URI is sent.
            Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(
                    v.getContext(),
                    "saul.appandroid.fotomontajes1.fileprovider",
                    file)
                    : Uri.fromFile(file);
            // EXTRA_STREAM carries the image. EXTRA_TEXT adds a message inviting the reader to the
            // app's store page.
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.putExtra(Intent.EXTRA_TEXT, "Te comparto esta tarjeta. Encuentra mas en la app https://play.google.com/store/apps/details?id=saul.appandroid.fotomontajes1");
            // createChooser shows the picker every time rather than a remembered default app.
            mContext.startActivity(Intent.createChooser(intent, "Compartir"));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext,"No se pudo compartir la tarjeta.",Toast.LENGTH_LONG).show();
        }
    }
}
