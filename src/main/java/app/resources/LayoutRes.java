/*
 * Gives the layout ids of the music window and list items and of the photo picker, album panel and
 * crop screens short names, for use with LayoutInflater.inflate.
 */
package app.resources;

import com.galreria.funny.animals.R;

/**
 * Layout ids of the app's R.
 */
public final class LayoutRes {
    public static final int music_item_layout = R.layout.music_item_layout;
    public static final int music_window_layout = R.layout.music_window_layout;
    public static final int photo_album_item_layout = R.layout.photo_album_item_layout;
    public static final int photo_album_panel_layout = R.layout.photo_album_panel_layout;
    public static final int photo_crop_layout = R.layout.photo_crop_layout;
    public static final int photo_picker_layout = R.layout.photo_picker_layout;
}
