package app.resources.codes;

/**
 * Event types posted through ListenerBus. Each value is distinct, since the bus keys its listeners
 * by type.
 */
public final class EventCode {
    public static final int ACTIVITY_RESULT = 1;
    public static final int ACTIVITY_STATE_CHANGED = 2;
    public static final int PERMISSION_RESULT = 3;
    public static final int APP_START = 4;
    public static final int RATE_ANIMATION = 5;
    public static final int REFRESH_CONTENT = 6;
    public static final int CANCEL_DELAY = 7;
    public static final int MARKET_REVIEW = 8;
    public static final int NETWORK_STATE_CHANGED = 9;
    public static final int ADS_REWARD = 10;
    public static final int PHOTO_PICKER_CLOSE = 11;
}
