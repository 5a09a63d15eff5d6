/*
 * Maps a numeric type to an HttpService: 1 gives a DefaultHttpService, and any other value gives
 * null.
 */
package app.network;

import android.content.Context;

import app.network.http.DefaultHttpService;

public class DownloaderFactory {

    public static HttpService createDefault() {
        return create(1);
    }

    public static HttpService create(int type) {
        if (type == 1) return new DefaultHttpService();
        return null;
    }

    public static void initialize(Context context) {

    }
}
