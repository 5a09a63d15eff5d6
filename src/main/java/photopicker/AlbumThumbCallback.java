/*
 * Shows a loaded thumbnail in a photo cell only if its path still matches the item bound to that
 * holder. Null bitmaps or paths leave the cell unchanged.
 */
package photopicker;

import android.graphics.Bitmap;

import app.util.ThumbnailCache;

import com.galreria.photo.picker.PhotoRecycleView;

public class AlbumThumbCallback implements ThumbnailCache.LoadCallback {

    public final PhotoRecycleView.PhotoViewHolder holder;

    public AlbumThumbCallback(PhotoRecycleView.PhotoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onThumbLoaded(Bitmap bitmap, String path) {
        boolean ret = path != null && path.equals(PhotoRecycleView.PhotoViewHolder.getItem(holder).path);
        if (bitmap != null && ret) {
            PhotoRecycleView.PhotoViewHolder.getImageView(holder).setImageBitmap(bitmap);
        }
    }
}
