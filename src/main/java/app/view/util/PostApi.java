package app.view.util;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Calls of API 16 and later, kept apart so older platforms never load them.
 */
@TargetApi(16)
public class PostApi {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
