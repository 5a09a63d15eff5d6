/*
 * Checks the app's integrity through native calls and compares a native result with an
 * app-provided whitelist. init creates the single static instance, and getInstance throws until
 * that has happened. After markVerified is called, checkIntegrity returns true without running any
 * check.
 */
package app.resources;

import android.content.Context;

import com.galreria.security.SecurityNative;

import app.info.AppInfo;
import app.util.AppList;

import java.util.List;

public class SecurityChecker {

    public boolean verified = false;
    public static SecurityChecker instance;

    public Context context;

    public static void init(Context context) {
        instance = new SecurityChecker(context);
    }

    public static SecurityChecker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("should init before get instance");
        }

        return instance;
    }


    public SecurityChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns true when the native result is null, when the whitelist is null or empty, or when
     * any entry matches the result ignoring case. It returns false only when a non-empty whitelist
     * has no match.
     */
    public boolean checkIntegrity() {
        if (verified) {
            return true;
        }
        runSecurityCheck();
        String result = SecurityNative.verityApp();
        if (result == null) {
            return true;
        }

        List<String> whitelist = AppList.getWhitelist(context);
        if (whitelist == null || whitelist.size() == 0) {
            return true;
        }

        for (String item : whitelist) {
            if (result.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    public void markVerified() {
        verified = true;
    }

    public final void runSecurityCheck() {
        // Which native call runs depends on whether the native MD5 equals the signature MD5 from
        // AppInfo.
        if (SecurityNative.verityMd5().equals(AppInfo.getSignatureMd5())) {
            SecurityNative.veritySign();
        } else {
            SecurityNative.checkSecurity();
        }
    }
}
