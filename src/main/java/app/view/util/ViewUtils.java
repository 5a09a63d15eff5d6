/*
 * Runs a task through PostApi.postOnAnimation on SDK 16 and newer, otherwise posts it after a
 * fixed delay.
 */
package app.view.util;

import android.os.Build;
import android.view.View;

public class ViewUtils {

    public static void postOnNextFrame(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 16){
            PostApi.postOnAnimation(view, runnable);
        } else {
            view.postDelayed(runnable, 16);  // 16 = 1000/60
        }
    }

}
