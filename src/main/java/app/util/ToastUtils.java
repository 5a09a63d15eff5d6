package app.util;

import android.widget.Toast;

/**
 * Short toasts through the application context that ResourceUtils holds.
 */
public class ToastUtils {

    public static void show(int resId) {
        show(ResourceUtils.getString(resId));
    }

    /**
     * A null or empty text shows nothing.
     */
    public static void show(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(ResourceUtils.context, text, Toast.LENGTH_SHORT).show();
    }
}
