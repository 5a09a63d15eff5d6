/*
 * Keeps an application context and a system context in static fields and looks up system services
 * through the system context.
 */
package app.resources;

import android.content.Context;

/**
 * Holds two shared contexts for later lookup.
 */
public class ContextHolder {
    public static Context appContext;
    public static Context systemContext;

    public static void setSystemContext(Context context) {
        systemContext = context;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getSystemContext() {
        return systemContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * A null service name returns null; any other name requires setSystemContext to have been
     * called first.
     */
    public static Object getSystemService(String serviceName) {
        if (serviceName == null) {
            return null;
        }
        return systemContext.getSystemService(serviceName);
    }
}
