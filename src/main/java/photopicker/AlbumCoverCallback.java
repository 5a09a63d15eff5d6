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
        // The row may have been rebound while the thumbnail loaded, so a bitmap for another path
        // than the row's album now shows is dropped.
        boolean ret = path != null && path.equals(holder.item.path);
        if (bitmap != null && ret) {
            holder.cover.setImageBitmap(bitmap);
        }
    }
}
