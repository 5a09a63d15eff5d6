/*
 * Bottom dialog that lists albums from a PhotoModel, reports the tapped one to a listener, and
 * dismisses. The adapter is built over the albums list itself, so refreshContent refills that list
 * in place and notifies. setCacheManager needs albumAdapter, which createContentView creates.
 * refreshContent needs setPhotoModel to have been called first.
 */
package photopicker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.ui.widget.BaseDialog;
import app.util.SystemInfo;
import app.util.ThumbnailCache;

import java.util.ArrayList;

public class AlbumPanel extends BaseDialog {
    /**
     * Refilled in place, never replaced, so the adapter keeps showing this same list.
     */
    public ArrayList<PhotoItem> albums = new ArrayList<PhotoItem>();
    public AlbumSelectListener selectListener;
    public AlbumAdapter albumAdapter;
    public PhotoModel photoModel;
    public ThumbnailCache cacheManager;
    public ListView albumListView;
    /**
     * Compared with each album's albumId, not with its position in the list.
     */
    public int selectedIndex = 0;

    public AlbumPanel(Context context) {
        super(context, false);
        initContent();
    }

    public void setPhotoModel(PhotoModel photoModel) {
        this.photoModel = photoModel;
    }

    public void setCacheManager(ThumbnailCache cacheManager) {
        this.cacheManager = cacheManager;
        albumAdapter.setCacheManager(cacheManager);
    }

    public void setSelectListener(AlbumSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams() {
        // Three quarters of the screen height, using integer division. For example, 2000 - 500 =
        // 1500.
        int panelHeight = SystemInfo.heightPx - SystemInfo.heightPx / 4;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, panelHeight);
        layoutParams.gravity = Gravity.BOTTOM;
        return layoutParams;
    }

    @Override
    public View createContentView() {
        final View contentView = View.inflate(context, LayoutRes.photo_album_panel_layout, null);
        albumListView = contentView.findViewById(IdRes.photo_album_panel_list_view);
        albumAdapter = new AlbumAdapter(context, albums);
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(new AlbumItemClickListener(this));
        return contentView;
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
        // Cleared first, so repeated refreshes do not duplicate rows.
        albums.clear();
        ArrayList<PhotoItem> photos = photoModel.getAlbums(context);
        albums.addAll(photos);
        for (PhotoItem p : photos) {
            if (p.albumId == selectedIndex) {
                p.selected = true;
            } else {
                p.selected = false;
            }
        }
        albumAdapter.notifyDataSetChanged();
    }

    public final void selectAlbum(PhotoItem album) {
        // Marks the chosen album, then clears every other one by identity, so exactly one stays
        // selected.
        album.selected = true;
        for (PhotoItem item : albums) {
            if (item != album) {
                item.selected = false;
            }
        }
        if (selectListener != null) {
            selectListener.onAlbumSelected(album);
        }
        // Dismisses only after the listener has been told.
        dismiss();
    }

    public interface AlbumSelectListener {
        void onAlbumSelected(PhotoItem albumItem);
    }
}
