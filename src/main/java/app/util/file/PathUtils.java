package app.util.file;

import java.io.File;

public class PathUtils {

    /**
     * False for a null or empty path.
     */
    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * The last segment of a path or URL, without its query or fragment; the extension is kept
     * only when withExtension is true ("http://h/a/b.apk?x=1" gives "b.apk" or "b").
     */
    public static String getFileName(String url, boolean withExtension) {
        String name = url;
        int end = name.length();
        int query = name.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = name.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        name = name.substring(name.lastIndexOf('/', end - 1) + 1, end);
        if (!withExtension) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    /**
     * Renames from to the full path to, creating its directory and replacing a file already
     * there.
     */
    public static boolean moveFile(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (target.exists()) {
            target.delete();
        }
        return source.renameTo(target);
    }
}
