package app.tracking;

import app.stats.EventTracker;

/**
 * Named analytics events of the home window, the pickers' unlock flow and the settings, reported
 * through EventTracker.
 */
public class ButterflyTracker {

    /**
     * The home window was built.
     */
    public static void init() {
        EventTracker.logEvent("home");
    }

    /**
     * The unlock panel was shown (false) or confirmed (true).
     */
    public static void report(boolean confirmed) {
        EventTracker.logEvent("unlock", "panel", confirmed ? "confirm" : "show");
    }

    /**
     * An animal or butterfly was toggled in a picker.
     */
    public static void report(String name) {
        EventTracker.logEvent("select", "name", name);
    }

    public static void reportReward(boolean success) {
        EventTracker.logEvent("unlock", "reward", success ? "success" : "fail");
    }

    public static void reportSettingsOpened() {
        EventTracker.logEvent("settings");
    }

    public static void reportDelay(int delay) {
        EventTracker.logEvent("settings", "delay", String.valueOf(delay));
    }

    public static void reportButterflyNum(int number) {
        EventTracker.logEvent("settings", "butterfly_num", String.valueOf(number));
    }
}
