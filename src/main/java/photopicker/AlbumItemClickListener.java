/*
 * Maps a clicked row position straight into the panel's albums list, which is the adapter's
 * backing list, and hands that album to selectAlbum.
 */
package photopicker;

import android.view.View;
import android.widget.AdapterView;

public class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    public final AlbumPanel panel;

    public AlbumItemClickListener(AlbumPanel p) {
        panel = p;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PhotoItem album = panel.albums.get(position);
        panel.selectAlbum(album);
    }
}
