package app.ui.stats;

import android.content.Context;

/**
 * An analytics backend that EventTracker reports to.
 */
public interface AnalyticsTracker {
    void initialize();

    void onResume(Context context);

    void onPause(Context context);

    void onEvent(String key);

    void onEventWithAttribute(String key, String attrKey, String attrValue);
}
