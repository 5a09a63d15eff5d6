/*
 * Lists the what values that BaseReceiver subclasses pass to registerMessage and that
 * MessageDispatcher matches against getWhats to route a Message.
 */
package app.resources.constants;

/**
 * Message ids routed by MessageDispatcher. Each value is distinct; NONE is 0, the what of a fresh
 * Message, and nobody registers it.
 */
public final class MessageCodes {
    public static final int NONE = 0;
    /**
     * BaseReceiver.handleSyncMessage runs handleMessage first and then finishes the activity when
     * what equals this value.
     */
    public static final int EXIT = 1;
    public static final int SHOW_HOME = 2;
    public static final int SHOW_APP_ADS = 3;
    public static final int SHOW_SETTINGS = 4;
    public static final int SHOW_BUTTERFLY = 5;
    public static final int SHOW_ANIMALS = 6;
    public static final int SHOW_WALLPAPER = 7;
    public static final int SWITCH_POP = 8;
    public static final int SHOW_MORE_APPS = 9;
    public static final int SHOW_SHARE = 10;
    public static final int MSG_SHARE_OPEN_SHARE = 11;
    public static final int SHOW_WEB_PAGE = 12;
    public static final int IMAGE_PICK = 13;
    public static final int PICK_MUSIC = 14;
    public static final int REFRESH = 15;
    public static final int DATA_CHANGED = 16;
    public static final int SPLASH_DONE = 17;
    public static final int SECURITY_FAILED = 18;
    public static final int MESSAGE = 19;
    public static final int REPORT = 20;
    /**
     * The values run from 0 to 21 with no gaps, so a new code can take 22 and stay distinct.
     */
    public static final int DELAY_DONE = 21;
}
