/*
 * Builds the editor screen in code and routes each choice to the PhotoSortrView. onCreate creates
 * every panel hidden inside the panels container, except the bar, and puts buttons in them whose
 * listeners call the toggles, the picker or the view. A photo comes back through onActivityResult,
 * which picks the frame or plain-photo loader from the request code and typeFramesSelectPhoto.
 * Saving draws the view into an off-screen bitmap and writes it as a PNG.
 */
package libs;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import saul.appandroid.fotomontajes1.R;
import saul.appandroid.fotomontajes1.Utils;

/**
 * The editor: a square PhotoSortrView with the menus that it opens and closes. Every menu is one
 * panel, hidden while its direct flag is true; toggleX() flips the flag and the panel together.
 */
public class SelectPhoto extends AppCompatActivity {

    private static final int PICK_FRAME_PHOTO = 1, PICK_MORE_PHOTO = 2;
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK, Color.WHITE};

    public PhotoSortrView photoSorter;
    /** The chosen frame's position in the frames array, -1 while none is chosen. */
    public int typeFramesSelectPhoto = -1;
    public boolean directMainMenu = true, directStikerMenu = true, directMorePicture = true,
            directColorMenu = true, directMenuColor = true, openMenuColor = false,
            directMenuAceptText = true, directMenuTextMain = true, directFilterMenu = true;

    LinearLayout bar, mainMenu, stikerMenu, morePicture, colorMenu, menuColor, menuAceptText, menuTextMain,
            filterMenu, framesMenu;
    EditText editText;
    private LinearLayout panels;
    private TypedArray frames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        photoSorter = findViewById(R.id.photoSorter);
        photoSorter.setSelectPhoto(this);
        // Sets the height to the display width in pixels before the first layout pass; the frame
        // photo later takes getWidth() for both its sides.
        photoSorter.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        panels = findViewById(R.id.panels);
        // Kept as a field, unlike the sticker and filter arrays, because onActivityResult reads a
        // frame's resource id from it by typeFramesSelectPhoto long after onCreate.
        frames = getResources().obtainTypedArray(R.array.frames);

        // The bar is the one panel made visible here; each other panel starts GONE with its flag
        // true.
        bar = panel();
        bar.setVisibility(View.VISIBLE);
        button(bar, "Menú", v -> toggleMainMenu());
        button(bar, "Editar", v -> toggleColorMenu());
        button(bar, "Guardar", v -> save());

        mainMenu = panel();
        button(mainMenu, "Fotos", v -> toggleMorePictureMenu());
        button(mainMenu, "Stickers", v -> toggleStikerMenu());
        button(mainMenu, "Filtros", v -> toggleFilterMenu());
        // Flips both text panels together so they stay in step; tapping Texto again while they are
        // open hides both.
        button(mainMenu, "Texto", v -> {
            toggleMenuTextMain();
            toggleMenuAceptText();
        });
        button(mainMenu, "Marcos", v -> selectMarco());

        morePicture = panel();
        button(morePicture, "Otra foto", v -> pick(PICK_MORE_PHOTO));

        stikerMenu = panel();
        TypedArray stickers = getResources().obtainTypedArray(R.array.stickers);
        for (int i = 0; i < stickers.length(); i++) {
            int resId = stickers.getResourceId(i, 0);
            // resId is a fresh local in each pass, so each button's lambda loads its own sticker
            // and not the last one.
            image(stikerMenu, resId, v -> photoSorter.loadImages1(this, resId));
        }

        filterMenu = panel();
        TypedArray filters = getResources().obtainTypedArray(R.array.filters);
        for (int i = 0; i < filters.length(); i++) {
            int resId = filters.getResourceId(i, 0);
            image(filterMenu, resId, v -> {
                // A filter goes over the photo at index 0, so it needs one.
                if (photoSorter.getmImagesSize() == 0) {
                    Toast.makeText(this, "Elige primero una foto", Toast.LENGTH_SHORT).show();
                } else {
                    photoSorter.loadImages1(this, resId, true);
                }
            });
        }

        menuTextMain = panel();
        editText = new EditText(this);
        // Width 0 with weight 1 lets the field take the row's free width; button() and image()
        // share this layout.
        menuTextMain.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        menuAceptText = panel();
        button(menuAceptText, "Aceptar", v -> {
            // Adds the typed text with resId 0 and a serif face, then clears the field and hides
            // both text panels with the same pair of toggles that opened them.
            photoSorter.loadImages1Text(this, 0, editText.getText().toString(), Typeface.SERIF);
            editText.setText("");
            toggleMenuTextMain();
            toggleMenuAceptText();
        });

        colorMenu = panel();
        button(colorMenu, "Color", v -> toggleMenuColor());
        button(colorMenu, "Borrar", v -> photoSorter.delete());

        menuColor = panel();
        for (int color : COLORS) {
            // One unlabeled button per entry of COLORS, coloured through the Button that button()
            // returns. A tap does nothing unless getImg() returns an object. Otherwise the colour
            // is stored with setColorChange first and then read back for changeColor.
            button(menuColor, "", v -> {
                if (photoSorter.getImg() != null) {
                    photoSorter.setColorChange(color);
                    photoSorter.changeColor(photoSorter.getColorChange());
                }
            }).setBackgroundColor(color);
        }

        framesMenu = panel();
        for (int i = 0; i < frames.length(); i++) {
            // Copies i for the lambda, which needs an effectively final value.
            int position = i;
            image(framesMenu, frames.getResourceId(i, 0), v -> {
                // The index is stored before the picker opens because onActivityResult needs it
                // once the photo comes back.
                typeFramesSelectPhoto = position;
                framesMenu.setVisibility(View.GONE);
                pick(PICK_FRAME_PHOTO);
            });
        }

        // Without the extra this stays -1, so a returned photo takes the plain-photo path even for
        // PICK_FRAME_PHOTO.
        typeFramesSelectPhoto = getIntent().getIntExtra(Utils.GRID_ITEM_NO, -1);
        // Opened from the grid, the picker starts at once for the frame chosen there.
        if (getIntent().getBooleanExtra(Utils.CALL_CHOOSER_FROM_GRID_CLICK, false)) {
            pick(PICK_FRAME_PHOTO);
        }
    }

    private LinearLayout panel() {
        LinearLayout panel = new LinearLayout(this);
        panel.setVisibility(View.GONE);
        panels.addView(panel);
        return panel;
    }

    /**
     * Returns the Button so a caller can style it, as the colour buttons do.
     */
    private Button button(LinearLayout panel, String text, View.OnClickListener click) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(click);
        panel.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void image(LinearLayout panel, int resId, View.OnClickListener click) {
        ImageButton image = new ImageButton(this);
        image.setImageResource(resId);
        image.setScaleType(ImageButton.ScaleType.FIT_CENTER);
        image.setOnClickListener(click);
        // Each image button is 160 pixels high and shares the row width equally with its
        // neighbours.
        panel.addView(image, new LinearLayout.LayoutParams(0, 160, 1));
    }

    /**
     * Shows the panel when direct is true and returns the flipped flag. Example: directMainMenu
     * starts true, so the first tap shows mainMenu and stores false; the second tap hides it and
     * stores true.
     */
    private static boolean toggle(View panel, boolean direct) {
        panel.setVisibility(direct ? View.VISIBLE : View.GONE);
        return !direct;
    }

    public void toggleMainMenu() {
        directMainMenu = toggle(mainMenu, directMainMenu);
    }

    public void toggleStikerMenu() {
        directStikerMenu = toggle(stikerMenu, directStikerMenu);
    }

    public void toggleMorePictureMenu() {
        directMorePicture = toggle(morePicture, directMorePicture);
    }

    public void toggleColorMenu() {
        directColorMenu = toggle(colorMenu, directColorMenu);
    }

    public void toggleMenuColor() {
        directMenuColor = toggle(menuColor, directMenuColor);
        // openMenuColor runs opposite to directMenuColor, so it is true exactly while menuColor is
        // shown.
        openMenuColor = !openMenuColor;
    }

    public void toggleMenuAceptText() {
        directMenuAceptText = toggle(menuAceptText, directMenuAceptText);
    }

    public void toggleMenuTextMain() {
        directMenuTextMain = toggle(menuTextMain, directMenuTextMain);
    }

    public void toggleFilterMenu() {
        directFilterMenu = toggle(filterMenu, directFilterMenu);
    }

    /** Shows the frames; a tap on one asks for the photo to put in it. */
    public void selectMarco() {
        framesMenu.setVisibility(View.VISIBLE);
    }

    private void pick(int requestCode) {
        // Asks any app that can return an image; the result comes back in onActivityResult under
        // the same request code.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, changes nothing and shows no message.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap photo = null;
        // try-with-resources closes the stream; decodeStream returns null for data it cannot
        // decode, so that case and an IOException both leave photo null.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // Reported below, as for a file that is no picture.
        }
        if (photo == null) {
            Toast.makeText(this, "No se pudo abrir la foto", Toast.LENGTH_SHORT).show();
        } else if (requestCode == PICK_FRAME_PHOTO && typeFramesSelectPhoto != -1) {
            int side = photoSorter.getWidth();
            photoSorter.loadImagesFramesBack(this, frames.getResourceId(typeFramesSelectPhoto, 0), photo, side, side);
        } else {
            photoSorter.loadImages1Bg(this, 0, photo);
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Every trackball event goes to the view and counts as handled.
        photoSorter.trackballClicked();
        return true;
    }

    /** Writes the canvas, without the selection outline, as a PNG into Utils.getFilePath. */
    void save() {
        // The selection is dropped before drawing and set again after. iniSelect must run only
        // when something was selected, or the saved state would differ from the state before
        // saving.
        boolean selected = photoSorter.getImg() != null;
        if (selected) {
            photoSorter.finishSelect(0);
        }
        // The bitmap is as large as the view in pixels; draw() renders the view's content into it
        // as on screen.
        Bitmap bitmap = Bitmap.createBitmap(photoSorter.getWidth(), photoSorter.getHeight(), Bitmap.Config.ARGB_8888);
        photoSorter.draw(new Canvas(bitmap));
        if (selected) {
            photoSorter.iniSelect(0);
        }
        // The millisecond timestamp gives each save its own file name instead of overwriting the
        // last one.
        File file = new File(Utils.getFilePath(this), "Fotomontaje_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "No se pudo guardar", Toast.LENGTH_LONG).show();
        }
    }
}
