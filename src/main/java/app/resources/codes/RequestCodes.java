package app.resources.codes;

/**
 * Request codes for startActivityForResult and permission requests; each value is distinct.
 */
public final class RequestCodes {
    public static final int ADS_PERMISSIONS = 1001;
    public static final int STORAGE_PERMISSION = 1002;
    public static final int INSTALL_PERMISSION = 1003;
    public static final int PICK_IMAGE = 1004;
    public static final int LIVE_WALLPAPER = 1005;
}
