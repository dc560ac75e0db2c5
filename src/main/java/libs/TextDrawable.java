/*
 * Draws a CharSequence centered horizontally in its bounds, with a paint whose size is four times
 * the default sp size converted to pixels. The intrinsic width and height are measured once, at
 * construction. drawTextApp redraws with a caller-given size multiplier, typeface and color, and
 * these settings remain in mPaint for later calls. A nested CountDownTimer subclass holds an
 * AdRequest and has empty tick and finish callbacks.
 */
package libs;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.gms.ads.AdRequest;

/**
 * A subclass of Drawable that will draw some text.
 */
public class TextDrawable extends Drawable {

    /**
     * The text size is in sp and is converted to pixels through the display metrics.
     */
    private static final int DEFAULT_TEXTSIZE = 25, DEFAULT_COLOR = 0xFFFFFFFF;
    private Resources res;

    /**
     * A timer whose onTick and onFinish do nothing; it only carries an AdRequest that can be read
     * and replaced.
     */
    public static class ClasseWilly extends CountDownTimer {

        private AdRequest add = null;

        public ClasseWilly(int millisInFuture, int countDownInterval,
                           AdRequest add) {
            super(millisInFuture, millisInFuture);

            this.add = add;

        }

        public AdRequest getAdd() {
            return add;
        }

        public void setAdd(AdRequest add) {
            this.add = add;
        }

        @Override
        public void onFinish() {


        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

    private Paint mPaint;
    private CharSequence mText;
    private int mIntrinsicWidth;
    private int mIntrinsicHeight;

    public TextDrawable(Resources r, CharSequence text, int color) {

        this.res = r;

        mText = text;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(DEFAULT_COLOR);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(color);


        float textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXTSIZE,
                r.getDisplayMetrics());

        // At density 2, 25sp converts to 50 px, so the text size becomes 200.
        mPaint.setTextSize(textSize * 4);

        // The rounded width of the already enlarged text. A measure of 300.4 gives 300.
        mIntrinsicWidth = (int) (mPaint.measureText(mText, 0, mText.length()) + 0.5);
        // The font's recommended line spacing at the enlarged size, rounded to an int.
        mIntrinsicHeight = mPaint.getFontMetricsInt(null);


    }

    @Override
    public void draw(Canvas canvas) {


        Rect bounds = getBounds();
        // Paints green whatever color was given to the constructor, and leaves mPaint green
        // afterwards.
        mPaint.setColor(Color.GREEN);
        // With center alignment, x is the middle of the text and y is its baseline, so the glyphs
        // rise above the bounds' center.
        canvas.drawText(mText, 0, mText.length(), bounds.centerX(), bounds.centerY(), mPaint);
        Log.d("ejemplo", "bounds.centerX():" + bounds.centerX() + " bounds.centerY():" + bounds.centerY());
    }

    public void drawTextApp(Canvas canvas, float textSize, Typeface tp, int color) {
        Rect bounds = getBounds();

        Log.d("sizeText", "" + textSize);
        Log.d("ejempo", "" + (int) (mText.length() * textSize));

        float baseTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXTSIZE,
                res.getDisplayMetrics());

        // textSize is a multiplier. A base of 50 px times 4 times 1.5 gives 300.
        mPaint.setTextSize(baseTextSize * 4 * textSize);
        mPaint.setTypeface(tp);
        mPaint.setColor(color);

        canvas.drawText(mText, 0, mText.length(), bounds.centerX(), bounds.centerY(), mPaint);
        Log.d("ejemplo", "bounds.centerX():" + bounds.centerX() + " bounds.centerY():" + bounds.centerY());


    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mIntrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mIntrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }
}
