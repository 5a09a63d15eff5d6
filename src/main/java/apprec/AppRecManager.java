/*
 * Loads the recommended apps into the static apps list and empties it again on release. init
 * parses the asset JSON with Gson, makes sure each app's icon exists as a file under the data
 * folder's apprec directory, sets iconPath to that file, and only then publishes the list. Any
 * exception is printed and swallowed.
 */
package apprec;

import android.app.Activity;

import app.util.StorageInfo;
import app.util.io.IOUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the recommended apps for the activity's life. The list ships as assets/apprec/apps.json;
 * the icon of each app is assets/apprec/<packageName>.png, copied once into the data folder so
 * that iconPath is a file.
 */
public class AppRecManager {
    public static final ArrayList<AppRecInfo> apps = new ArrayList<>();

    public static void init(Activity activity) {
        // Cleared first so a second init does not list each app twice; if anything below throws,
        // the list stays empty.
        apps.clear();
        InputStream in = null;
        try {
            in = activity.getAssets().open("apprec/apps.json");
            AppRecInfo[] list = new Gson().fromJson(new String(IOUtils.readBytes(in), "UTF-8"), AppRecInfo[].class);
            File dir = new File(StorageInfo.getInstance().getDataDir(), "apprec");
            dir.mkdirs();
            for (AppRecInfo info : list) {
                File icon = new File(dir, info.packageName + ".png");
                // An icon file that already exists is reused as it is, so the asset is copied only
                // on the first run.
                if (!icon.exists()) {
                    copyAsset(activity, "apprec/" + icon.getName(), icon);
                }
                info.iconPath = icon.getAbsolutePath();
            }
            // Added only after every icon has a path: one missing icon asset throws in copyAsset
            // and no app is listed at all.
            apps.addAll(Arrays.asList(list));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Reads the whole asset into memory and writes it in one call; both streams are closed even
     * when reading or writing fails, and the exception goes to the caller.
     */
    public static void copyAsset(Activity activity, String asset, File target) throws Exception {
        InputStream in = activity.getAssets().open(asset);
        FileOutputStream out = new FileOutputStream(target);
        try {
            out.write(IOUtils.readBytes(in));
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

    public static void release() {
        apps.clear();
    }
}
