/*
 * Offers an init hook that takes a Context; its body is empty, so calling it has no effect.
 */
package app.init;

import android.content.Context;

public class AppInitializer {

    public static void init(Context context) {
    }
}
