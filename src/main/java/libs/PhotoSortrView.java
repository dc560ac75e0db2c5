/*
 * Keeps an ordered list of layers (photo, filter, frame, sticker and text entities), draws them
 * from first to last so that later entries appear on top, and passes touches to a
 * MultiTouchController, which calls this class back through the MultiTouchObjectCanvas methods.
 * Hit testing walks the list from the end, so the topmost layer that accepts the touch wins.
 * Selecting a layer moves it to the end of the list and stores it in img. changeColor, iniSelect,
 * finishSelect and delete then act on img. The blockAll and blockFirth flags, the isOverPhotoSortr
 * flag and the selectPhoto menu controller decide which layers can be grabbed and which menus
 * open.
 */
package libs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import libs.MultiTouchController.PointInfo;
import libs.MultiTouchController.PositionAndScale;

public class PhotoSortrView extends View implements
        MultiTouchController.MultiTouchObjectCanvas<MultiTouchEntity> {

    /**
     * Added to each computed starting x and y in the load methods, which shifts new layers right
     * and down.
     */
    private static final float SCREEN_MARGIN = 100;

    /**
     * Draw order: index 0 is painted first (bottom) and the last entry is painted last and
     * hit-tested first.
     */
    private ArrayList<MultiTouchEntity> mImages = new ArrayList<MultiTouchEntity>();
    private ArrayList<MultiTouchEntity> mImagesFilter = new ArrayList<MultiTouchEntity>();
    private MultiTouchController<MultiTouchEntity> multiTouchController = new MultiTouchController<MultiTouchEntity>(
            this);

    /**
     * While true, getDraggableObjectAtPoint never returns the entry at index 0.
     * loadImagesFramesBack sets it.
     */
    public boolean isOverPhotoSortr = false;

    private MultiTouchController.PointInfo currTouchPoint = new MultiTouchController.PointInfo();

    /**
     * Values are tested as bit flags in getPositionAndScale. trackballClicked cycles mUIMode
     * through 0, 1 and 2.
     */
    private static final int UI_MODE_ROTATE = 1, UI_MODE_ANISOTROPIC_SCALE = 2;

    private int mUIMode = UI_MODE_ROTATE;

    /**
     * The screen size adjusted for orientation, used to place new layers.
     */
    private int displayWidth, displayHeight;
    private int colorChange = Color.WHITE;
    /**
     * When true, getDraggableObjectAtPoint returns null for every touch, so nothing can be
     * grabbed.
     */
    private boolean blockAll = false;
    /**
     * Limits which bitmap layers can be grabbed, and chooses the ImageEntity constructor in
     * loadImages1Bg.
     */
    private boolean blockFirth = false;
    /**
     * Dereferenced without a null check in getDraggableObjectAtPoint, so it must be set before
     * touches reach the view.
     */
    private SelectPhoto selectPhoto;
    /**
     * The current selection; it is null after delete.
     */
    private ImageEntity img;

    public int getmImagesSize() {
        return mImages.size();
    }

    public PhotoSortrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean isBlockAll() {
        return blockAll;
    }

    public void setBlockAll(boolean blockAll) {
        this.blockAll = blockAll;
    }

    public SelectPhoto getSelectPhoto() {
        return selectPhoto;
    }

    public void setSelectPhoto(SelectPhoto selectPhoto) {
        this.selectPhoto = selectPhoto;
    }

    public ImageEntity getImg() {
        return img;
    }

    public void setImg(ImageEntity img) {
        this.img = img;
    }

    public boolean isBlockFirth() {
        return blockFirth;
    }

    public void setBlockFirth(boolean blockFirth) {
        this.blockFirth = blockFirth;
    }

    public boolean isHaveFilter() {
        return haveFilter;
    }

    public void setHaveFilter(boolean haveFilter) {
        this.haveFilter = haveFilter;
    }

    public PhotoSortrView(Context context) {
        this(context, null);
    }

    /**
     * Toggles each menu only when its flag differs from the wanted state. Any exception, including
     * one from a null selectPhoto, is swallowed, so selectObject always completes.
     */
    public void openColor() {
        try {
            if (!selectPhoto.directStikerMenu) {
                selectPhoto.toggleStikerMenu();
            }

            if (selectPhoto.openMenuColor) {
                selectPhoto.toggleMenuColor();
            }
            if (!selectPhoto.directMainMenu) {
                selectPhoto.toggleMainMenu();
            }
        } catch (Exception e) {

        }
    }

    public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        Resources res = context.getResources();

        // A fully transparent background, so whatever lies behind the view shows through areas
        // with no layers.
        setBackgroundColor(0x00000000);

        DisplayMetrics metrics = res.getDisplayMetrics();
        // The longer side becomes the width in landscape and the shorter side otherwise. For
        // metrics of 1080x1920, portrait gives 1080 wide by 1920 high and landscape gives 1920 by
        // 1080.
        displayWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
                .max(metrics.widthPixels, metrics.heightPixels) : Math.min(
                metrics.widthPixels, metrics.heightPixels);

        displayHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
                .min(metrics.widthPixels, metrics.heightPixels) : Math.max(
                metrics.widthPixels, metrics.heightPixels);

    }

    /**
     * Appends a new layer on top, places it and makes it the selection.
     */
    public void loadImages1(Context context, int resId) {
        Resources res = context.getResources();

        // Set up the initial position of the image

        ImageEntity img = new ImageEntity(resId, res);
        img.setDisplayHeight(displayHeight);
        img.setDisplayWidth(displayWidth);

        mImages.add(img);
        // Integer division happens before the margin is added. With displayWidth 1080: 540 - 200 +
        // 100 = 440.
        float cX = ((displayWidth / 2) - (400 / 2) + SCREEN_MARGIN);

        // Floating-point division. With displayHeight 1920: 548.57 - 200 = 348.57, and adding the
        // margin below gives 448.57.
        double cY = displayHeight / 3.5 - (400 / 2);

        mImages.get(mImages.size() - 1).load(context, cX,
                (float) cY + SCREEN_MARGIN);

        setImg(img);
        invalidate();

    }

    private boolean haveFilter = false;

    /**
     * Requires an existing entry at index 0, which is kept as the bottom layer; mImages.get(0)
     * throws on an empty list.
     */
    public void loadImages1(Context context, int resId, boolean isFilter) {
        Resources res = context.getResources();

        // Set up the initial position of the image
        ImageEntity imgfilt = new ImageEntity(resId, res);
        imgfilt.setFilter(true);
        imgfilt.setDisplayHeight(displayHeight);
        imgfilt.setDisplayWidth(displayWidth);
        setHaveFilter(true);
        ImageEntity imgPhoto = (ImageEntity) mImages.get(0);

        Log.d("mImages.size()+1", "" + (mImages.size() + 1));
        ArrayList<MultiTouchEntity> mAux = new ArrayList<MultiTouchEntity>();


        mAux.add(imgPhoto);
        mAux.add(imgfilt);

        // Starts at 1 because the photo is already copied. Earlier filters are dropped, so at most
        // one filter remains: [photo, filterA, sticker] becomes [photo, newFilter, sticker].
        for (int i = 1; i < mImages.size(); i++) {
            if (!((ImageEntity) mImages.get(i)).isFilter()) {
                mAux.add(mImages.get(i));
            }
        }

        // Replaces the list object, so a list obtained earlier from getmImages no longer reflects
        // what is drawn.
        mImages = mAux;

        float cX = ((displayWidth / 2) - (400 / 2) + SCREEN_MARGIN);

        double cY = displayHeight / 3.5 - (400 / 2);

        imgfilt.load(context, cX, (float) cY + SCREEN_MARGIN);

        setImg(imgfilt);

        invalidate();

    }

    /**
     * Same placement as loadImages1, but the display size is not passed to the new entity.
     */
    public void loadText1(Context context, int resId) {
        Resources res = context.getResources();
        // Set up the initial position of the image
        ImageEntity img = new ImageEntity(resId, res);
        mImages.add(img);
        float cX = ((displayWidth / 2) - (400 / 2) + SCREEN_MARGIN);

        double cY = displayHeight / 3.5 - (400 / 2);
        mImages.get(mImages.size() - 1).load(context, cX,
                (float) cY + SCREEN_MARGIN);
        setImg((ImageEntity) mImages.get(mImages.size() - 1));
        invalidate();
    }

    public ArrayList<MultiTouchEntity> getmImages() {
        return mImages;
    }

    /**
     * Replaces the layer list without changing img, so the selection may refer to an entity that
     * is no longer drawn.
     */
    public void setmImages(ArrayList<MultiTouchEntity> mImages) {
        this.mImages = mImages;
    }

    /**
     * Index 0 is replaced when present, so the frame or background stays at the bottom. Setting
     * isOverPhotoSortr makes hit testing skip index 0 from now on.
     */
    public void loadImagesFramesBack(Context context, int resId,
                                     Bitmap photoBitmap, int screenWidth, int screenHeight) {
        Resources res = context.getResources();
        this.isOverPhotoSortr = true;
        if (mImages.size() > 0) {
            mImages.set(0, new ImageEntity(resId, res, photoBitmap, 0, 0));
        } else {
            mImages.add(new ImageEntity(resId, res, photoBitmap, 0, 0));
        }

        mImages.get(0).setDisplayHeight(screenHeight);
        mImages.get(0).setDisplayWidth(screenWidth);

        // Centers the frame in the given screen size, independent of displayWidth and
        // displayHeight.
        mImages.get(0).load(context, screenWidth / 2, screenHeight / 2);
        setImg((ImageEntity) mImages.get(0));
        invalidate();
    }

    /**
     * Appends a layer on top. When blockFirth is set, the constructor with a trailing true is
     * used.
     */
    public void loadImages1Bg(Context context, int resId, Bitmap bgBitmap) {
        Resources res = context.getResources();

        if (isBlockFirth()) {
            mImages.add(new ImageEntity(resId, res, bgBitmap, true));
        } else {
            mImages.add(new ImageEntity(resId, res, bgBitmap));
        }
        mImages.get(mImages.size() - 1).setDisplayHeight(this
                .getWidth());
        mImages.get(mImages.size() - 1)
                .setDisplayWidth(this.getWidth());
        // Both x and y are derived from the view width. Width 1080 gives 440 for each, and a width
        // of 0 before layout gives -100.
        float cX = (getWidth() / 2) - (400 / 2) + SCREEN_MARGIN;
        float cY = (getWidth() / 2) - (400 / 2) + SCREEN_MARGIN;

        mImages.get(mImages.size() - 1).load(context, cX, cY);
        setImg((ImageEntity) mImages.get(mImages.size() - 1));
        invalidate();
    }

    /**
     * Unlike the other loaders, this does not call setImg, so the previous selection stays active.
     */
    public void loadImages1Text(Context context, int resId, String mText,
                                Typeface typeFace) {
        Resources res = context.getResources();

        mImages.add(new ImageEntity(resId, res, mText, typeFace));

        // With displayWidth 1080: 432 - 200 = 232, and adding the margin below gives 332.
        double cX = displayWidth / 2.5 - (400 / 2);
        double cY = displayHeight / 3.5 - (400 / 2);

        mImages.get(mImages.size() - 1).load(context, (float) cX + SCREEN_MARGIN, (float) cY + SCREEN_MARGIN);
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Painting in list order puts the last entry on top, which matches the reverse walk in
        // getDraggableObjectAtPoint.
        for (int i = 0; i < mImages.size(); i++) {
            mImages.get(i).draw(canvas);

        }
    }

    public void trackballClicked() {
        // Cycles 1, 2, 0. Mode 0 turns off both rotation and anisotropic scaling, leaving only
        // uniform scaling.
        mUIMode = (mUIMode + 1) % 3;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return multiTouchController.onTouchEvent(event);

    }

    @Override
    public MultiTouchEntity getDraggableObjectAtPoint(PointInfo touchPoint) {


        // Registers this view with the menu controller on every hit test.
        this.selectPhoto.photoSorter = this;

        if (!isBlockAll()) {
            float x = touchPoint.getX(), y = touchPoint.getY();

            int n = mImages.size();

            // Walks from the top layer down, so overlapping layers yield the one drawn last.
            for (int i = n - 1; i >= 0; i--) {

                ImageEntity im = (ImageEntity) mImages.get(i);
                if (im.containsPoint(x, y)) {
                    // A layer can be grabbed if blockFirth is off, if it is not a bitmap, or if it
                    // is a scalable bitmap. A bitmap is also allowed while blockFirth is on and
                    // typeFramesSelectPhoto is not -1.
                    if ((!isBlockFirth() || !im.isBitmap() || (im.isBitmap() && im
                            .isScale()))
                            || (this.selectPhoto.typeFramesSelectPhoto != -1 && isBlockFirth() && im
                            .isBitmap())) {

                        // When isOverPhotoSortr is set, index 0 is never returned, so the
                        // background cannot be dragged.
                        if (!im.isFilter() && (!isOverPhotoSortr || i != 0)) {

                            // Filter layers are never returned, so a touch on a filter falls
                            // through to the layers beneath it.
                            if (!this.selectPhoto.directMorePicture) {
                                this.selectPhoto.toggleMorePictureMenu();
                            }

                            return im;

                        }
                    }

                }
            }
            // nothing was hit on an empty canvas: open frame selection and reset the menus
            if (n == 0 && (this.selectPhoto.typeFramesSelectPhoto != 0 || this.selectPhoto.typeFramesSelectPhoto != -1))

            {

                this.selectPhoto.photoSorter = this;

                this.selectPhoto.selectMarco();

                // Only an empty list reaches this menu reset; a miss on a non-empty list just
                // returns null.
                if (this.selectPhoto.directMorePicture) {
                    this.selectPhoto.toggleMorePictureMenu();

                }
                if (!this.selectPhoto.directColorMenu) {
                    this.selectPhoto.toggleColorMenu();
                }
                if (!this.selectPhoto.directMenuAceptText) {
                    this.selectPhoto.toggleMenuAceptText();
                }
                if (!this.selectPhoto.directMenuColor) {
                    this.selectPhoto.toggleMenuColor();
                }
                if (!this.selectPhoto.directMenuTextMain) {
                    this.selectPhoto.toggleMenuTextMain();
                }

                if (!this.selectPhoto.directStikerMenu) {
                    this.selectPhoto.toggleStikerMenu();
                }

                if (!this.selectPhoto.directFilterMenu) {
                    this.selectPhoto.toggleFilterMenu();
                }

                if (!this.selectPhoto.directMainMenu) {
                    this.selectPhoto.toggleMainMenu();
                }

            }

            return null;
        } else
            return null;
    }

    /**
     * Requires a selection. Removing and re-adding moves it to the end of the list, so it is drawn
     * on top.
     */
    public void changeColor(int color) {
        ImageEntity im = getImg();
        im.setColor(color);
        mImages.remove(im);
        mImages.add(im);
        invalidate();
    }

    /**
     * Marks the selection and raises it to the top with the same remove-then-add step.
     */
    public void iniSelect(int resolucion) {
        ImageEntity im = getImg();
        im.setSelectFlag(true);
        mImages.remove(im);
        mImages.add(im);
        invalidate();
    }

    /**
     * Clears the selection mark and also raises the selection to the top.
     */
    public void finishSelect(int resolucion) {
        ImageEntity im = getImg();
        im.setSelectFlag(false);
        mImages.remove(im);
        mImages.add(im);
        invalidate();
    }

    /**
     * Tolerates no selection. Clearing haveFilter when a filter goes keeps isHaveFilter matching
     * the list. Afterwards nothing is selected, so getImg returns null.
     */
    public void delete() {
        ImageEntity im = getImg();
        if (im != null) {
            if (im.isFilter()) {
                setHaveFilter(false);
            }
            mImages.remove(im);
            setImg(null);
        }
        invalidate();
    }

    @Override
    public void selectObject(MultiTouchEntity obj, PointInfo touchPoint) {

        // Records the touch even when obj is null; in that case the method only redraws and opens
        // menus.
        currTouchPoint.set(touchPoint);
        if (obj != null) {
            ImageEntity im = (ImageEntity) obj;
            im.setSelectFlag(true);
            setImg(im);
            // Removing by equality and appending makes the grabbed layer the topmost for drawing
            // and later hit tests.
            mImages.remove(obj);
            mImages.add(obj);

        }
        invalidate();
        openColor();
    }

    @Override
    public void getPositionAndScale(MultiTouchEntity img,
                                    PositionAndScale objPosAndScaleOut) {

        // Mode 1 enables uniform scaling from the average scale plus rotation: scaleX 1.0 and
        // scaleY 2.0 give 1.5. Mode 2 enables separate x and y scales without rotation.
        objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
                (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
                (img.getScaleX() + img.getScaleY()) / 2,
                (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(),
                img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,
                img.getAngle());

    }

    @Override
    public boolean pointInObjectGrabArea(PointInfo touchPoint,
                                         MultiTouchEntity img) {
        // Returns false for every point and entity.
        return false;

    }

    @Override
    public boolean setPositionAndScale(MultiTouchEntity img,
                                       PositionAndScale newImgPosAndScale, PointInfo touchPoint) {

        currTouchPoint.set(touchPoint);
        // Redraws only when the entity accepts the new position and scale.
        boolean ok = ((ImageEntity) img).setPos(newImgPosAndScale);
        if (ok)
            invalidate();
        return ok;
    }

    /**
     * Writes the same field as setColorChange.
     */
    public void setColor(int colorChange) {
        this.colorChange = colorChange;
    }

    public int getColorChange() {
        return colorChange;
    }

    public void setColorChange(int colorChange) {
        this.colorChange = colorChange;
    }

}
