/*
 * Shows the wallpaper-stopped toast when BitmapLoader reports back to HomeWindow's stop action,
 * whether replaced is true or false.
 */
package app.main;

import app.main.wallpaper.BitmapLoader;
import app.util.ToastUtils;

import com.galreria.funny.animals.R;

public class WallpaperStopCallback implements BitmapLoader.Callback {
    public final HomeWindow homeWindow;

    public WallpaperStopCallback(HomeWindow window) {
        homeWindow = window;
    }

    @Override
    public void onLoaded(boolean replaced) {
        ToastUtils.show(R.string.wallpaper_stop_success);
    }
}
