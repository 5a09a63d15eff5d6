package app.util;

import android.widget.ImageView;

public class ViewUtils {

    /**
     * Readies a view that plays a frame animation: it draws in a software layer (type 1).
     */
    public static void prepare(ImageView view) {
        SystemInfo.setLayerTypeCompat(view, 1);
    }
}
