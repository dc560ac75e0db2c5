package libs;

import android.content.Context;
import android.graphics.Canvas;

/**
 * An object on the PhotoSortrView canvas: its size, centre, x and y scale, angle (radians) and
 * the display size it must stay within.
 */
public abstract class MultiTouchEntity {

    protected int width, height, displayWidth, displayHeight;
    protected float centerX, centerY, scaleX = 1, scaleY = 1, angle;

    /** Sizes the entity and puts its centre at (startMidX, startMidY). */
    public abstract void load(Context context, float startMidX, float startMidY);

    public abstract void draw(Canvas canvas);

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }
}
