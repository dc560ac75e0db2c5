/*
 * Drives the editor's canvas directly. openEditor builds a fresh SelectPhoto before each test and
 * keeps its photoSorter. Entities are added through the canvas's load methods, and touch feeds
 * synthetic events through dispatchTouchEvent. The tests then read entity centres, scales and
 * angle, the order of getmImages, the selection and the editor's menu state.
 */
package libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import saul.appandroid.fotomontajes1.R;

/** The editor's canvas: touch, the one filter, delete, and the empty-canvas tap. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSortrViewTest {

    private SelectPhoto editor;
    private PhotoSortrView canvas;

    @Before
    public void openEditor() {
        editor = Robolectric.buildActivity(SelectPhoto.class).setup().get();
        canvas = editor.photoSorter;
    }

    /** One event with a finger at each (x, y) pair. */
    private void touch(int action, float... xy) {
        // xy is flat x,y pairs; an odd last value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Finger i gets pointer id i. After the arrays come metaState 0, buttonState 0, x and y
        // precision 1, deviceId 0, edgeFlags 0, source 0 and flags 0.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private MultiTouchEntity sticker(int resId) {
        canvas.loadImages1(editor, resId);
        return canvas.getmImages().get(canvas.getmImagesSize() - 1);
    }

    @Test
    public void dragMovesTheTopEntityOnly() {
        // Down on top's centre, move by (30, 40), then up: top must shift by exactly that offset,
        // the lower sticker must keep its x, and top must become the selection.
        MultiTouchEntity below = sticker(R.drawable.sticker_1), top = sticker(R.drawable.sticker_2);
        float x = top.getCenterX(), y = top.getCenterY();

        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 40);
        touch(MotionEvent.ACTION_UP, x + 30, y + 40);

        assertEquals(x + 30, top.getCenterX(), 0.01);
        assertEquals(y + 40, top.getCenterY(), 0.01);
        assertEquals(x, below.getCenterX(), 0.01);
        assertSame(top, canvas.getImg());
    }

    @Test
    public void pinchScalesAndATooSmallScaleIsRefused() {
        MultiTouchEntity top = sticker(R.drawable.sticker_1);
        float x = top.getCenterX(), y = top.getCenterY(), scale = top.getScaleX();

        touch(MotionEvent.ACTION_DOWN, x - 20, y);
        // The action's pointer-index bits carry index 1, so this is the second finger going down;
        // the span then grows from 40 to 80, which should double both scales.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        touch(MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y);
        assertEquals(2 * scale, top.getScaleX(), 0.01);
        assertEquals(2 * scale, top.getScaleY(), 0.01);

        // A span of 1 after 80 would scale by 1/80, to 2s/80; the canvas must refuse that step and
        // keep 2s.
        touch(MotionEvent.ACTION_MOVE, x - 0.5f, y, x + 0.5f, y);
        assertEquals("a sticker shrunk out of sight is refused", 2 * scale, top.getScaleX(), 0.01);
    }

    @Test
    public void afterTheTrackballAPinchScalesXAndYApartWithoutRotating() {
        MultiTouchEntity top = sticker(R.drawable.sticker_1);
        // Only this trackball event differs from the pinch test above, and it changes how the same
        // two-finger move is read.
        editor.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        float x = top.getCenterX(), y = top.getCenterY(), scale = top.getScaleX();

        touch(MotionEvent.ACTION_DOWN, x - 20, y);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        // The x span doubles from 40 to 80 while the y span starts at 0, so there is no y ratio to
        // apply.
        touch(MotionEvent.ACTION_MOVE, x - 40, y - 10, x + 40, y + 10);
        assertEquals(2 * scale, top.getScaleX(), 0.01);
        assertEquals("fingers that start in line keep the y scale", scale, top.getScaleY(), 0.01);
        assertEquals(0, top.getAngle(), 0.001);
    }

    @Test
    public void aSecondFilterReplacesTheFirstUnderTheStickers() {
        canvas.loadImages1Bg(editor, 0, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        MultiTouchEntity photo = canvas.getmImages().get(0), sticker = sticker(R.drawable.sticker_3);
        canvas.loadImages1(editor, R.drawable.filter_1, true);
        canvas.loadImages1(editor, R.drawable.filter_2, true);

        List<MultiTouchEntity> images = canvas.getmImages();
        // Three entities, not four: the second filter replaces the first at index 1, between the
        // photo and the sticker.
        assertEquals(3, images.size());
        assertSame(photo, images.get(0));
        assertTrue(((ImageEntity) images.get(1)).isFilter());
        assertSame(sticker, images.get(2));
        assertTrue(canvas.isHaveFilter());
    }

    @Test
    public void deleteRemovesTheSelection() {
        MultiTouchEntity kept = sticker(R.drawable.sticker_1);
        kept.load(editor, 300, 300);
        MultiTouchEntity doomed = sticker(R.drawable.sticker_2);
        touch(MotionEvent.ACTION_DOWN, doomed.getCenterX(), doomed.getCenterY());
        touch(MotionEvent.ACTION_UP, doomed.getCenterX(), doomed.getCenterY());

        // colorMenu child 1 is the delete; it removes doomed, the selection, and keeps kept.
        editor.colorMenu.getChildAt(1).performClick();
        assertEquals(1, canvas.getmImagesSize());
        assertSame(kept, canvas.getmImages().get(0));

        editor.menuColor.getChildAt(0).performClick();
        assertEquals("a colour after delete brings nothing back", 1, canvas.getmImagesSize());
    }

    @Test
    public void aFrameBackgroundIsCentredOnTheScreenItIsGiven() {
        // The centre is half of the passed 300x500, not of the 200x100 bitmap.
        canvas.loadImagesFramesBack(editor, R.drawable.frame_1, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 300, 500);
        MultiTouchEntity back = canvas.getmImages().get(0);
        assertEquals(150, back.getCenterX(), 0.01);
        assertEquals(250, back.getCenterY(), 0.01);
    }

    @Test
    public void tapOnAnEmptyCanvasOpensTheFramesAndResetsTheMenus() {
        // The sticker menu is opened first so that the tap has menu state to reset.
        editor.toggleStikerMenu();
        // With no entity on the canvas, (10, 10) hits nothing.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);

        assertEquals(View.VISIBLE, editor.framesMenu.getVisibility());
        assertEquals(View.VISIBLE, editor.morePicture.getVisibility());
        assertTrue(editor.directStikerMenu);
        assertEquals(View.GONE, editor.stikerMenu.getVisibility());
        assertFalse(editor.openMenuColor);
    }
}
