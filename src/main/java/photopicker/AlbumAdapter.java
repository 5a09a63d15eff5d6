/*
 * Binds album rows, each showing a cover thumbnail, name, photo count and selection mark. Rows
 * reuse their views through a holder kept in the view tag. The cover comes from the thumbnail
 * cache, either at once or later through an AlbumCoverCallback that checks the holder still shows
 * that album. setCacheManager must be called before the first getView, because bindItem uses the
 * cache without a check.
 */
package photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.util.ThumbnailCache;

import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter<PhotoItem> {
    public ThumbnailCache cacheManager;

    public AlbumAdapter(Context context, ArrayList<PhotoItem> list) {
        // Layout id 0 is passed because getView inflates its own row layout.
        super(context, 0, list);
    }

    public void setCacheManager(ThumbnailCache cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItem item = getItem(position);
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), LayoutRes.photo_album_item_layout, null);
            holder = new AlbumViewHolder();
            holder.cover = convertView.findViewById(IdRes.photo_album_image);
            holder.title = convertView.findViewById(IdRes.photo_album_title);
            holder.size = convertView.findViewById(IdRes.photo_album_size);
            holder.selectMark = convertView.findViewById(IdRes.photo_album_select_mark);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        bindItem(holder, item);
        return convertView;
    }

    public final void bindItem(AlbumViewHolder holder, PhotoItem item) {
        if (item.selected) {
            holder.selectMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectMark.setVisibility(View.GONE);
        }
        holder.title.setText(item.name);
        // Set before the thumbnail request, so a late callback for this row's previous album sees
        // a different path and drops its bitmap.
        holder.item = item;
        Bitmap bitmap = cacheManager.loadThumb(item.path, new AlbumCoverCallback(this, item, holder));
        // Null means the thumbnail is not cached yet. The placeholder stays until the callback
        // replaces it.
        if (bitmap == null) {
            holder.cover.setImageDrawable(ThumbnailCache.placeholder());
        } else {
            holder.cover.setImageBitmap(bitmap);
        }
        // The count plus a fixed suffix, for example 12 gives "12" followed by the suffix.
        String size = item.count + "张";
        holder.size.setText(size);
    }

    public static class AlbumViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView size;
        public ImageView selectMark;
        public PhotoItem item;
    }
}
