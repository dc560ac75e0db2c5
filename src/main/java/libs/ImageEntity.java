package libs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import libs.MultiTouchController.PositionAndScale;

/**
 * One thing on the canvas: a drawable (sticker, filter or frame; none for resId 0), a photo (in
 * its frame, or alone) or a text.
 */
public class ImageEntity extends MultiTouchEntity {

    /** Smaller than this, in pixels, an entity can neither be seen nor grabbed again. */
    private static final int MIN_SIZE = 20;
    /** An entity may grow to this many times the display's larger side. */
    private static final int MAX_DISPLAYS = 3;

    private final Resources res;
    private final Drawable drawable;
    private final Bitmap bitmap;
    private final int photoX, photoY;
    private final boolean scale, frameBack;
    private final String text;
    private final Typeface typeface;
    private TextDrawable textDrawable;
    private boolean filter, selected;
    private int color = Color.BLACK;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint outline = new Paint();

    /** A sticker or filter. */
    public ImageEntity(int resId, Resources res) {
        this(resId, res, null, 0, 0, false, false, null, null);
    }

    /** The frame resId over the photo, the photo moved by (photoX, photoY); it fills its display. */
    public ImageEntity(int resId, Resources res, Bitmap photoBitmap, int photoX, int photoY) {
        this(resId, res, photoBitmap, photoX, photoY, false, true, null, null);
    }

    public ImageEntity(int resId, Resources res, Bitmap bitmap) {
        this(resId, res, bitmap, 0, 0, false, false, null, null);
    }

    /** scale: the photo may be grabbed and scaled even where photos are blocked. */
    public ImageEntity(int resId, Resources res, Bitmap bitmap, boolean scale) {
        this(resId, res, bitmap, 0, 0, scale, false, null, null);
    }

    public ImageEntity(int resId, Resources res, String text, Typeface typeface) {
        this(resId, res, null, 0, 0, false, false, text, typeface);
    }

    private ImageEntity(int resId, Resources res, Bitmap bitmap, int photoX, int photoY, boolean scale,
                        boolean frameBack, String text, Typeface typeface) {
        this.res = res;
        this.drawable = resId != 0 ? res.getDrawable(resId).mutate() : null;
        this.bitmap = bitmap;
        this.photoX = photoX;
        this.photoY = photoY;
        this.scale = scale;
        this.frameBack = frameBack;
        this.text = text;
        this.typeface = typeface;
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(4);
        outline.setColor(Color.CYAN);
    }

    /** Filters and frames fill the display; the rest start at most half its smaller side. */
    @Override
    public void load(Context context, float startMidX, float startMidY) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (displayWidth == 0 || displayHeight == 0) {
            displayWidth = metrics.widthPixels;
            displayHeight = metrics.heightPixels;
        }
        if (text != null) {
            textDrawable = new TextDrawable(res, text, color);
            width = textDrawable.getIntrinsicWidth();
            height = textDrawable.getIntrinsicHeight();
        } else if (filter || frameBack) {
            width = displayWidth;
            height = displayHeight;
        } else if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }
        scaleX = scaleY = filter || frameBack ? 1
                : Math.min(1, Math.min(displayWidth, displayHeight) / (2f * Math.max(width, height)));
        centerX = startMidX;
        centerY = startMidY;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        RectF bounds;
        if (filter) {
            bounds = new RectF(0, 0, displayWidth, displayHeight);
        } else {
            canvas.translate(centerX, centerY);
            canvas.rotate((float) Math.toDegrees(angle));
            float w = width * scaleX / 2, h = height * scaleY / 2;
            bounds = new RectF(-w, -h, w, h);
        }
        Rect box = new Rect();
        bounds.round(box);
        if (bitmap != null) {
            // Centre-crop the photo into the box.
            float fit = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
            int cw = (int) (bounds.width() / fit), ch = (int) (bounds.height() / fit);
            int left = (bitmap.getWidth() - cw) / 2, top = (bitmap.getHeight() - ch) / 2;
            RectF photo = new RectF(bounds);
            photo.offset(photoX, photoY);
            canvas.drawBitmap(bitmap, new Rect(left, top, left + cw, top + ch), photo, paint);
        }
        if (drawable != null) {
            drawable.setBounds(box);
            drawable.draw(canvas);
        }
        if (textDrawable != null) {
            textDrawable.setBounds(box);
            textDrawable.drawTextApp(canvas, (scaleX + scaleY) / 2, typeface, color);
        }
        if (selected) {
            canvas.drawRect(bounds, outline);
        }
        canvas.restore();
    }

    public boolean containsPoint(float x, float y) {
        // Turn the point into the entity's unrotated frame.
        double dx = x - centerX, dy = y - centerY, cos = Math.cos(-angle), sin = Math.sin(-angle);
        double ux = dx * cos - dy * sin, uy = dx * sin + dy * cos;
        return Math.abs(ux) <= width * scaleX / 2 && Math.abs(uy) <= height * scaleY / 2;
    }

    /** False, and nothing changes, when the new size is too small to see or larger than the display allows. */
    public boolean setPos(PositionAndScale newPos) {
        float w = width * newPos.getScaleX(), h = height * newPos.getScaleY();
        float max = MAX_DISPLAYS * Math.max(displayWidth, displayHeight);
        if (w < MIN_SIZE || h < MIN_SIZE || w > max || h > max) {
            return false;
        }
        centerX = newPos.getXOff();
        centerY = newPos.getYOff();
        scaleX = newPos.getScaleX();
        scaleY = newPos.getScaleY();
        angle = newPos.getAngle();
        return true;
    }

    /** The text's colour; a multiplying colour filter on images. */
    public void setColor(int color) {
        this.color = color;
        PorterDuffColorFilter tint = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
        paint.setColorFilter(tint);
        if (drawable != null) {
            drawable.setColorFilter(tint);
        }
    }

    public boolean isBitmap() {
        return bitmap != null;
    }

    public boolean isScale() {
        return scale;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public void setSelectFlag(boolean selected) {
        this.selected = selected;
    }
}
