package libs;

import android.view.MotionEvent;

/**
 * Turns touch events into calls on a MultiTouchObjectCanvas: the first finger down picks and
 * selects the object under it, moving fingers move it, and with two fingers their spread scales
 * it and their turn rotates it, as far as the object's PositionAndScale lets them.
 */
public class MultiTouchController<T> {

    /** What the controller drives: a view holding objects that fingers can grab. */
    public interface MultiTouchObjectCanvas<T> {

        /** The object under the point, or null. */
        T getDraggableObjectAtPoint(PointInfo touchPoint);

        boolean pointInObjectGrabArea(PointInfo touchPoint, T obj);

        /** Fills objPosAndScaleOut with the object's centre, scale and angle. */
        void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

        /** Moves the object; false when the object refuses the new values. */
        boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        /** obj is null when the gesture ends or nothing was hit. */
        void selectObject(T obj, PointInfo touchPoint);
    }

    /** The fingers of one event: their centre, and with two fingers their spread and angle. */
    public static class PointInfo {
        private int count;
        private float x, y, spanX, spanY, angle;

        /** Takes the first two pointers still down (a pointer going up is left out). */
        void set(MotionEvent event) {
            int leaving = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            float[] xs = new float[2], ys = new float[2];
            count = 0;
            for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
                if (i != leaving) {
                    xs[count] = event.getX(i);
                    ys[count++] = event.getY(i);
                }
            }
            boolean two = count == 2;
            x = two ? (xs[0] + xs[1]) / 2 : xs[0];
            y = two ? (ys[0] + ys[1]) / 2 : ys[0];
            spanX = Math.abs(xs[1] - xs[0]);
            spanY = Math.abs(ys[1] - ys[0]);
            angle = (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
        }

        public void set(PointInfo other) {
            count = other.count;
            x = other.x;
            y = other.y;
            spanX = other.spanX;
            spanY = other.spanY;
            angle = other.angle;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * An object's centre, scale and angle (radians), with what a gesture may change: a uniform
     * scale, x and y scales apart, the angle. A uniform scale stands for both axes.
     */
    public static class PositionAndScale {
        private float xOff, yOff, scale, scaleX, scaleY, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
                        float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = updateScale ? scale : scaleX;
            this.scaleY = updateScale ? scale : scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getXOff() {
            return xOff;
        }

        public float getYOff() {
            return yOff;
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
    }

    /** Pixels: a shorter span between two fingers scales nothing. */
    private static final float MIN_SPAN = 10;

    private final MultiTouchObjectCanvas<T> objectCanvas;
    private final PointInfo start = new PointInfo(), curr = new PointInfo();
    private final PositionAndScale startPos = new PositionAndScale(), nextPos = new PositionAndScale();
    private T dragged;

    public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
        this.objectCanvas = objectCanvas;
    }

    public boolean onTouchEvent(MotionEvent event) {
        curr.set(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = objectCanvas.getDraggableObjectAtPoint(curr);
                objectCanvas.selectObject(dragged, curr);
                anchor();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The fingers changed: measure the gesture from here on.
                anchor();
                break;
            case MotionEvent.ACTION_MOVE:
                move();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                objectCanvas.selectObject(null, curr);
                break;
        }
        return true;
    }

    private void anchor() {
        if (dragged != null) {
            start.set(curr);
            objectCanvas.getPositionAndScale(dragged, startPos);
        }
    }

    private void move() {
        if (dragged == null) {
            return;
        }
        float scale = startPos.scale, scaleX = startPos.scaleX, scaleY = startPos.scaleY, angle = startPos.angle;
        if (start.count == 2 && curr.count == 2) {
            if (startPos.updateScale) {
                scale *= ratio((float) Math.hypot(curr.spanX, curr.spanY), (float) Math.hypot(start.spanX, start.spanY));
            }
            if (startPos.updateScaleXY) {
                scaleX *= ratio(curr.spanX, start.spanX);
                scaleY *= ratio(curr.spanY, start.spanY);
            }
            if (startPos.updateAngle) {
                angle += curr.angle - start.angle;
            }
        }
        nextPos.set(startPos.xOff + curr.x - start.x, startPos.yOff + curr.y - start.y, startPos.updateScale, scale,
                startPos.updateScaleXY, scaleX, scaleY, startPos.updateAngle, angle);
        objectCanvas.setPositionAndScale(dragged, nextPos, curr);
    }

    /** How much a span grew; 1 when it started too short to measure (fingers in line on that axis). */
    private static float ratio(float now, float then) {
        return then < MIN_SPAN ? 1 : now / then;
    }
}
