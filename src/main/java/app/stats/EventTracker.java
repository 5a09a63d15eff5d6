/*
 * Forwards analytics calls to one static AnalyticsTracker, which init creates as a UmengStats and
 * initializes. Every other method checks the field for null first.
 */
package app.stats;

import android.app.Activity;
import android.content.Context;

import app.ui.stats.AnalyticsTracker;

import com.galreria.umeng.UmengStats;

/**
 * Static analytics facade; calls made before init are dropped.
 */
public class EventTracker {
    public static AnalyticsTracker tracker;

    /**
     * Calling init again replaces the tracker with a new one and initializes it again.
     */
    public static void init(Context context) {
        tracker = new UmengStats(context);
        tracker.initialize();
    }

    /**
     * Pair this with onPause for the same activity.
     */
    public static void onResume(Activity activity) {
        if (tracker != null) tracker.onResume(activity);
    }

    public static void onPause(Activity activity) {
        if (tracker != null) tracker.onPause(activity);
    }

    public static void logEvent(String key) {
        if (tracker != null) tracker.onEvent(key);
    }

    /**
     * One event with one attribute, e.g. ("ads_tt", "banner", "show").
     */
    public static void logEvent(String key, String attrKey, String attrValue) {
        if (tracker != null) tracker.onEventWithAttribute(key, attrKey, attrValue);
    }
}
