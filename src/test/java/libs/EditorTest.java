/*
 * Runs the editor under Robolectric with native graphics, so the generated photo really decodes
 * and the saved PNG can be read pixel by pixel. editorWithFramedPhoto goes from the frame grid to
 * SelectPhoto and answers its content request with a blue photo. The tests then click children of
 * the editor's menu bars by index and check the canvas entity list, the written file and the My
 * Work grid. sticker adds and selects a sticker so that saving can be checked for a selection
 * outline.
 */
package libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import saul.appandroid.fotomontajes1.GridActivity;
import saul.appandroid.fotomontajes1.MyWorkActivity;
import saul.appandroid.fotomontajes1.R;
import saul.appandroid.fotomontajes1.Utils;

/** The frame grid, the editor's photo and menus, save, My Work. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /** Opens the editor from the third frame's tile and answers its chooser with a blue photo. */
    private SelectPhoto editorWithFramedPhoto() throws Exception {
        // Position 2 is the third tile; the intent it starts must carry that index and the flag
        // that makes the editor ask for a photo straight away.
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        ((GridView) grid.findViewById(R.id.gvFrames)).performItemClick(null, 2, 2);
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra(Utils.GRID_ITEM_NO, -1));
        assertTrue(opened.getBooleanExtra(Utils.CALL_CHOOSER_FROM_GRID_CLICK, false));

        // Built with that intent, the editor is expected to start the GET_CONTENT chooser during
        // setup, so it is the next for-result start.
        SelectPhoto editor = Robolectric.buildActivity(SelectPhoto.class, opened).setup().get();
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // A solid blue photo, so later pixel checks can tell it apart by colour.
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        Bitmap blue = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return editor;
    }

    @Test
    public void frameTileOpensTheEditorAndThePhotoLandsInTheFrame() throws Exception {
        SelectPhoto editor = editorWithFramedPhoto();
        assertEquals(1, editor.photoSorter.getmImagesSize());
        ImageEntity framed = (ImageEntity) editor.photoSorter.getmImages().get(0);
        assertTrue(framed.isBitmap());
        assertEquals(editor.photoSorter.getWidth(), framed.width);
    }

    @Test
    public void menusPutStickerFilterAndTextOnTheCanvas() throws Exception {
        SelectPhoto empty = Robolectric.buildActivity(SelectPhoto.class).setup().get();
        // On an editor opened without an intent, filter 0 must add nothing and show a toast, since
        // there is no photo yet.
        empty.filterMenu.getChildAt(0).performClick();
        assertEquals("a filter needs a photo", 0, empty.photoSorter.getmImagesSize());
        assertEquals("Elige primero una foto", ShadowToast.getTextOfLatestToast());

        SelectPhoto editor = editorWithFramedPhoto();
        PhotoSortrView canvas = editor.photoSorter;
        // Sticker 0, filter 1, bar button 0 and a typed text follow the photo; the test expects
        // four entities, the filter at index 1, and the text menu closed after accepting.
        editor.stikerMenu.getChildAt(0).performClick();
        editor.filterMenu.getChildAt(1).performClick();
        editor.bar.getChildAt(0).performClick();
        editor.mainMenu.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, editor.menuAceptText.getVisibility());
        editor.editText.setText("Hola");
        editor.menuAceptText.getChildAt(0).performClick();

        assertEquals(4, canvas.getmImagesSize());
        assertTrue(((ImageEntity) canvas.getmImages().get(1)).isFilter());
        assertEquals(View.GONE, editor.menuTextMain.getVisibility());
    }

    @Test
    public void saveWritesThePngWithoutOutlineAndMyWorkShowsIt() throws Exception {
        // Checked before anything is saved in this test, while the folder has no PNG.
        Activity none = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvEmpty).getVisibility());

        SelectPhoto editor = editorWithFramedPhoto();
        ImageEntity sticker = (ImageEntity) sticker(editor);
        // Bar button 2 saves while the sticker is still selected, which is what gives the outline
        // check below its meaning.
        editor.bar.getChildAt(2).performClick();

        File[] saved = new File(Utils.getFilePath(RuntimeEnvironment.getApplication())).listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        int side = editor.photoSorter.getWidth();
        assertEquals(side, png.getWidth());
        // x=3 lies on the left edge halfway down; side-40 in the middle column, near the bottom,
        // should still be the photo's blue.
        assertEquals("the third frame, green, rings the photo", 0xFF43A047, png.getPixel(3, side / 2));
        assertEquals(Color.BLUE, png.getPixel(side / 2, side - 40));
        // One pixel inside the sticker's right edge: centre plus half the drawn width (width times
        // scale), minus 1; centre 200, width 100 and scale 0.5 give 224.
        int edge = (int) (sticker.getCenterX() + sticker.width * sticker.getScaleX() / 2) - 1;
        assertNotEquals("no selection outline", Color.CYAN, png.getPixel(edge, (int) sticker.getCenterY()));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(".png"));

        GridView work = Robolectric.buildActivity(MyWorkActivity.class).setup().get().findViewById(R.id.gvWork);
        assertEquals(1, work.getAdapter().getCount());
    }

    /** Puts the first sticker on the canvas and selects it with a tap. */
    private static MultiTouchEntity sticker(SelectPhoto editor) {
        editor.stikerMenu.getChildAt(0).performClick();
        PhotoSortrView canvas = editor.photoSorter;
        MultiTouchEntity sticker = canvas.getmImages().get(canvas.getmImagesSize() - 1);
        // Down and up at the same time and point, on the sticker's centre, make a tap without
        // movement that selects it.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, sticker.getCenterX(), sticker.getCenterY(), 0));
        }
        return sticker;
    }
}
