/*
 * Gives the view ids of the music list and of the photo picker, album panel and crop screens short
 * names, for looking views up with findViewById.
 */
package app.resources;

import com.galreria.funny.animals.R;

/**
 * View ids of the app's R.
 */
public final class IdRes {
    public static final int music_artist_text = R.id.music_artist_text;
    public static final int music_duration_text = R.id.music_duration_text;
    /**
     * This is an R.id value, while LayoutRes.music_item_layout of the same name is an R.layout
     * value. The two are different ids and cannot be used in place of each other.
     */
    public static final int music_item_layout = R.id.music_item_layout;
    public static final int music_play_button = R.id.music_play_button;
    public static final int music_recycler_view = R.id.music_recycler_view;
    public static final int music_thumb_view = R.id.music_thumb_view;
    public static final int music_title_text = R.id.music_title_text;
    public static final int photo_album_image = R.id.photo_album_image;
    public static final int photo_album_panel_list_view = R.id.photo_album_panel_list_view;
    public static final int photo_album_select_mark = R.id.photo_album_select_mark;
    public static final int photo_album_size = R.id.photo_album_size;
    public static final int photo_album_title = R.id.photo_album_title;
    public static final int photo_crop_cancel = R.id.photo_crop_cancel;
    public static final int photo_crop_view = R.id.photo_crop_view;
    public static final int photo_crop_yes = R.id.photo_crop_yes;
    public static final int photo_picker_all_photos = R.id.photo_picker_all_photos;
    public static final int photo_picker_empty = R.id.photo_picker_empty;
    public static final int photo_picker_recycler_view = R.id.photo_picker_recycler_view;
    public static final int photo_picker_select_album = R.id.photo_picker_select_album;
    /**
     * An id only identifies a view inside the view tree that declares it, so findViewById must be
     * called on a view or window that contains it.
     */
    public static final int photo_picker_send = R.id.photo_picker_send;
}
