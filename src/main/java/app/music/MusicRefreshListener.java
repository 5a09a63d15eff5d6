/*
 * Load callback that refreshes its picker window's rows from the loader once loading completes.
 */
package app.music;

public class MusicRefreshListener implements MusicLoader.LoadCallback {
    public final MusicPickerWindow window;

    public MusicRefreshListener(MusicPickerWindow window) {
        this.window = window;
    }

    @Override public void onLoaded() {
        window.refreshItems();
    }
}
