/*
 * Calls onRefresh on each listener still reachable through the model's weak references, under the
 * list's lock. Cleared references are skipped, not removed.
 */
package photopicker;

import java.lang.ref.WeakReference;

public class RefreshListenersTask implements Runnable {
    public final PhotoModel model;

    public RefreshListenersTask(PhotoModel m) {
        model = m;
    }

    @Override
    public void run() {
        synchronized (model.listeners) {
            for (WeakReference<PhotoModel.RefreshListener> reference : model.listeners) {
                PhotoModel.RefreshListener listener = reference.get();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }
    }
}
