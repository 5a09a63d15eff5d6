package app.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The application ids this app may run under. SecurityChecker compares the native library's
 * answer about the running app with them.
 */
public class AppList {

    public static List<String> getWhitelist(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getPackageName());
        return list;
    }
}
