/*
 * Holds shared key strings and asset folder names, and builds the app's own folder in external
 * storage.
 */
package saul.appandroid.fotomontajes1;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Utils {

    public static final String ASSET_BG               = "bg";
    public static final String ASSET_COLLEGE_FRAME     = "college_frame";
    public static final String ASSET_FRAME     = "frame";

    /**
     * Unlike the three names above, this one is a sub-path inside the sticker folder.
     */
    public static final String ASSET_STICKER_SUB_LOVE = "sticker/love";


    static File filepath;
    static File dir;

    public static final String CALL_CHOOSER_FROM_GRID_CLICK = "show_chooser_from_grid_click";

    public static final String GRID_ITEM_NO ="grid_item_no";
    public static final String SAVED_FILE_PATH_FOR_STICKER="saved_file_path_for_sticker";
    /**
     * Builds the path from the storage root and the app_name string, and creates the folder on
     * first use. Later calls find it and skip creation. The two static fields keep the values from
     * the latest call.
     */
    public static String getFilePath(Context context){

        filepath = Environment.getExternalStorageDirectory();
        dir = new File(filepath.getAbsolutePath() + "/" + context.getString(R.string.app_name) + "/");
        if(!dir.exists())
        {
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }
}
