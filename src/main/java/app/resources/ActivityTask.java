package app.resources;

import com.galreria.framework.ActivityEx;

/**
 * Defers ActivityEx.cleanup on the captured activity until run is called, for example when
 * posted to a handler.
 */
public class ActivityTask implements Runnable {

    public final ActivityEx activity;

    public ActivityTask(ActivityEx result) {
        super();
        this.activity = result;
    }

    @Override
    public void run() {
        this.activity.cleanup();
    }
}
