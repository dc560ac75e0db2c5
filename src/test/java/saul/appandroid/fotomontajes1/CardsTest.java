/*
 * Runs the card screens against a local HTTP server. Before each test the Picasso provider is
 * registered, the favourites database is opened and CardsServer is started on the port named in
 * api_url; after each test the server stops. Cards arrive from a network call, so shown pumps the
 * main looper until the first row is laid out, and row reads a view from a bound holder. The tests
 * cover category filtering, a failed call, the favourite buttons, the favourites screen and the
 * share intent.
 */
package saul.appandroid.fotomontajes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URL;
import java.time.Duration;

import cards.CardsServer;
import libs.model.SQLite_OpenHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Cards by category, a row's favourite and share actions, favourites. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private HttpServer server;
    private SQLite_OpenHelper db;

    @Before
    public void startCardsServer() throws Exception {
        // Created by hand under the app-prefixed authority so that card image loading through
        // Picasso can run in the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "saul.appandroid.fotomontajes1.com.squareup.picasso");
        db = new SQLite_OpenHelper(RuntimeEnvironment.getApplication(), "BDTARJETAS", null, 1);
        // Only the port is taken from api_url, and the server binds localhost there, so the app's
        // requests reach it unchanged.
        server = CardsServer.start(new URL(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort());
    }

    @After
    public void stopCardsServer() {
        server.stop(0);
    }

    /** Starts the activity and waits until the server's cards are laid out in its list. */
    private static RecyclerView shown(Class<? extends Activity> screen, Intent intent, int listId) throws Exception {
        RecyclerView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(listId);
        // At most 250 rounds of 20 ms, about 5 s. Sleeping lets the response arrive on another
        // thread, and idleFor advances the main looper so callbacks and layout run; the loop stops
        // once row 0 has a holder.
        for (int i = 0; i < 250 && list.findViewHolderForAdapterPosition(0) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return list;
    }

    private static View row(RecyclerView list, int position, int viewId) {
        // Gives a NullPointerException when that position has no bound holder, so lists come from
        // shown first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    @Test
    public void categoryTapListsThatCategoryOnly() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.lvCategorias)).performItemClick(null, 0, 0);
        // Item 0 is the first categorias entry, expected to be Amor.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CardsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Amor", opened.getStringExtra("categoria"));

        RecyclerView list = shown(CardsActivity.class, opened, R.id.rvSpecies);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("12", ((TextView) row(list, 0, R.id.tv_rate)).getText().toString());
    }

    @Test
    public void aFailedCallSaysSoAndLeavesTheListEmpty() throws Exception {
        // With the server stopped the request fails; the loop waits up to about 5 s for any toast
        // instead of rows.
        server.stop(0);
        RecyclerView list = Robolectric.buildActivity(CardsActivity.class).setup().get().findViewById(R.id.rvSpecies);
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            // idle runs only what is already due, without advancing the clock as idleFor does.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cards_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void rowAddsAndRemovesAFavourite() throws Exception {
        RecyclerView list = shown(CardsActivity.class, new Intent().putExtra("categoria", "Amor"), R.id.rvSpecies);
        TextView rate = (TextView) row(list, 0, R.id.tv_rate);
        View add = row(list, 0, R.id.btn_add_favorites), delete = row(list, 0, R.id.btn_delete_favorites);

        // Adding raises the shown rating from 12 to 13, swaps add for delete and stores card 1.
        add.performClick();
        assertEquals("13", rate.getText().toString());
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(1, db.validateExistFavorite(1));

        // A repeat add must leave 13 and show a toast rather than count again.
        add.performClick();
        assertEquals("13", rate.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ya tienes"));

        delete.performClick();
        assertEquals("12", rate.getText().toString());
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(0, db.validateExistFavorite(1));
    }

    @Test
    public void favouritesListJustTheStoredIds() throws Exception {
        Activity none = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvEmpty).getVisibility());

        db.insertFavorite(4);
        db.insertFavorite(1);
        // Rows follow the server's order, not insertion order. The first row rates 12, which
        // matches card 1 from the Amor tests, though 4 was inserted first.
        RecyclerView list = shown(FavoritesActivity.class, new Intent(), R.id.rvFavorites);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("12", ((TextView) row(list, 0, R.id.tv_rate)).getText().toString());
        assertEquals("9", ((TextView) row(list, 1, R.id.tv_rate)).getText().toString());
    }

    /** Taps the first row's share button and returns the image that the chooser offers. */
    private static Uri shared(RecyclerView list) {
        row(list, 0, R.id.btn_view_more).performClick();
        // Read from the application's shadow rather than an activity's, because the test expects
        // the share to be started there.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void shareWritesThePngAndOffersItByContentUri() throws Exception {
        RecyclerView list = shown(CardsActivity.class, new Intent(), R.id.rvSpecies);
        Uri stream = shared(list);
        assertEquals("content", stream.getScheme());
        assertEquals("saul.appandroid.fotomontajes1.fileprovider", stream.getAuthority());
        // The URI's last path segment is resolved in the external cache dir; that file must be a
        // non-empty PNG.
        File png = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), stream.getLastPathSegment());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);

        row(list, 0, R.id.iv_icon_favorites).performClick();
        assertEquals(FavoritesActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Android 7 refuses file URIs as well, from either list.
        db.insertFavorite(1);
        RecyclerView favourites = shown(FavoritesActivity.class, new Intent(), R.id.rvFavorites);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set through reflection and put back in finally, so later tests see the real
        // value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            assertEquals("content", shared(list).getScheme());
            assertEquals("content", shared(favourites).getScheme());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
