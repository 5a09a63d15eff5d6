package app.util;

import android.content.Context;

import java.io.File;

/**
 * The app's storage directories; init must run first (BaseApplication does).
 */
public class StorageInfo {

    private static StorageInfo instance;

    private final String rootDir;
    private final String dataDir;

    private StorageInfo(Context context) {
        // External app files when mounted, else internal files; no permission is needed for either.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        rootDir = root.getAbsolutePath() + "/";
        dataDir = context.getFilesDir().getAbsolutePath();
    }

    public static void init(Context context) {
        instance = new StorageInfo(context.getApplicationContext());
    }

    public static StorageInfo getInstance() {
        return instance;
    }

    /**
     * Shared files (downloads, screenshots); ends with "/".
     */
    public String getRootDir() {
        return rootDir;
    }

    /**
     * Private app data; has no trailing "/".
     */
    public String getDataDir() {
        return dataDir;
    }
}
