/*
 * Tests the start screen. start builds a fresh startActivity through setup, and opened clicks a
 * tile and returns the class name of the screen it started. Permission grants, the rationale flag
 * and the network are set on shadows of the shared application before start or the click, so each
 * test fixes the state the screen sees.
 */
package saul.appandroid.fotomontajes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start screen's tiles, the storage permission, and the banner. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static startActivity start() {
        return Robolectric.buildActivity(startActivity.class).setup().get();
    }

    private static String opened(startActivity start, int tileId) {
        start.findViewById(tileId).performClick();
        // Throws NullPointerException if the click started nothing, as when write permission is
        // missing.
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gridAndMyWorkTilesOpenTheirScreensOnceWriteIsGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startActivity start = start();
        assertEquals(GridActivity.class.getName(), opened(start, R.id.relativeGrid));
        assertEquals(MyWorkActivity.class.getName(), opened(start, R.id.relativeMyWork));
    }

    @Test
    public void withoutWriteEachTileAsksWithItsOwnCode() {
        startActivity start = start();
        ShadowActivity shadow = shadowOf(start);
        start.findViewById(R.id.relativeGrid).performClick();
        // Each tile uses its own code: 12 for the grid, 11 for My Work.
        assertEquals(12, shadow.getLastRequestedPermission().requestCode);
        start.findViewById(R.id.relativeMyWork).performClick();
        assertEquals(11, shadow.getLastRequestedPermission().requestCode);
        // The permission request starts an intent without a component, so this loop only fails if
        // a screen was opened as well.
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            assertNull("only the permission request, no screen", next.getComponent());
        }
    }

    @Test
    public void afterADenialTheRationaleDialogAsksFirst() {
        // With the rationale flag on, a click first shows a dialog instead of requesting; the
        // positive button then requests with My Work's code 11.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        startActivity start = start();
        start.findViewById(R.id.relativeMyWork).performClick();
        assertNull(shadowOf(start).getLastRequestedPermission());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button's click posted to the main looper before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, shadowOf(start).getLastRequestedPermission().requestCode);
    }

    @Test
    public void moreAppOpensCardsAndRateUsOpensCategories() {
        startActivity start = start();
        assertEquals(CardsActivity.class.getName(), opened(start, R.id.relativeMoreApp));
        assertEquals(MainActivity.class.getName(), opened(start, R.id.relativeRateUs));
    }

    @Test
    public void bannerIsAddedOnlyOnline() {
        LinearLayout ads = start().findViewById(R.id.linearAds);
        // Robolectric starts with a connected network, so the layout holds its own child plus an
        // AdView at index 1.
        assertEquals(2, ads.getChildCount());
        assertTrue(ads.getChildAt(1) instanceof AdView);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes a fresh start skip the banner.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(1, ((LinearLayout) start().findViewById(R.id.linearAds)).getChildCount());
    }
}
