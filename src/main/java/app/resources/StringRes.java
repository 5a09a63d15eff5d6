/*
 * Gives the app's string resource ids short names. Each field is only an id, and the text comes
 * from a Context, as in context.getString(StringRes.cancel).
 */
package app.resources;

import com.galreria.funny.animals.R;

/**
 * String ids of the app's R.
 */
public final class StringRes {
    public static final int app_name = R.string.app_name;
    public static final int cancel = R.string.cancel;
    public static final int error = R.string.error;
    public static final int more = R.string.more;
    public static final int music_picker = R.string.music_picker;
    public static final int next = R.string.next;
    public static final int permission_external_storage = R.string.permission_external_storage;
    public static final int photo_picker_max_limit = R.string.photo_picker_max_limit;
    public static final int photo_picker_min_limit = R.string.photo_picker_min_limit;
    public static final int photo_picker_title = R.string.photo_picker_title;
    public static final int privacy_policy = R.string.privacy_policy;
    /**
     * The field takes the resource's name exactly as it is spelled, so the two must stay
     * identical.
     */
    public static final int ratting_app = R.string.ratting_app;
    public static final int settings_ad = R.string.settings_ad;
    public static final int settings_ad_context = R.string.settings_ad_context;
    public static final int share = R.string.share;
    /**
     * A string that holds format arguments needs the getString overload that takes them.
     */
    public static final int share_content = R.string.share_content;
}
