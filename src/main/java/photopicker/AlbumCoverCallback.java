package photopicker;

import android.graphics.Bitmap;

import app.util.ThumbnailCache;

/**
 * Sets an album row's cover once its thumbnail loads.
 */
public class AlbumCoverCallback implements ThumbnailCache.LoadCallback {

    public final AlbumAdapter adapter;
    public final PhotoItem item;
    public final AlbumAdapter.AlbumViewHolder holder;

    public AlbumCoverCallback(AlbumAdapter album, PhotoItem photoItem, AlbumAdapter.AlbumViewHolder viewHolder) {
        adapter = album;
        item = photoItem;
        holder = viewHolder;
    }

    @Override
    public void onThumbLoaded(Bitmap bitmap, String path) {
        // The cover is set only for a non-null bitmap whose path equals this item's path.
        boolean ret = path != null && path.equals(item.path);
        if (bitmap != null && ret) {
            holder.cover.setImageBitmap(bitmap);
        }
    }
}
