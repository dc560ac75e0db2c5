/*
 * Takes one snapshot of the start screen on a fixed 411x891 dp, xxhdpi device. After setup the
 * decor view is drawn into a bitmap of its laid-out size, and native graphics mode makes that a
 * real rendering. printTexts then walks the tree depth-first in child order.
 */
package saul.appandroid.fotomontajes1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not one of the tests: starts startActivity in its host, Robolectric, lays it
 * out, writes target/start-screen.png and prints the texts it shows.
 * Run: mvn -B test -Dtest=LaunchStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchStart {

    @Test
    public void launch() throws Exception {
        View screen = Robolectric.buildActivity(startActivity.class).setup().get().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start-screen.png; the screen shows:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // isShown needs the view and every ancestor to be visible, so hidden panels print nothing;
        // a TextView subclass such as a Button prints its text and is not descended into.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
