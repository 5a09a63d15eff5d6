/*
 * Runnable that signals that a load is done by calling the callback's onLoaded, and does nothing
 * if the callback is null.
 */
package app.music;

public class CallbackTask implements Runnable {
    public final MusicLoader.LoadCallback callback;
    public final MusicLoader loader;

    public CallbackTask(MusicLoader loader, MusicLoader.LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override public void run() {
        if (callback != null) {
            callback.onLoaded();
        }
    }
}
