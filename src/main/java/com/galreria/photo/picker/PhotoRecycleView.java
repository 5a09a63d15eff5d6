/*
 * Shows the list given to setPhotos as a grid. PhotoAdapter builds each cell from an image and a
 * check mark. On each bind it sets the holder's item, shows the check mark when item.selected is
 * true and takes the thumbnail from cacheHelper. Each holder handles its own cell's tap and passes
 * its current item to the owner's listener. Selection lives in PhotoItem.selected, so whoever
 * changes it must call refresh to redraw the check marks.
 */
package com.galreria.photo.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resources.DrawableIds;
import app.util.ResourceUtils;
import app.util.ThumbnailCache;

import photopicker.AlbumThumbCallback;
import photopicker.PhotoItem;

import java.util.ArrayList;

/**
 * The photo grid: square thumbnails, four to a row, with a check mark on the selected ones. A tap
 * goes to the listener.
 */
public class PhotoRecycleView extends RecyclerView {
    /**
     * Used both as the grid's span count and as the divisor of the cell height, so the cells stay
     * square only while the two agree.
     */
    public static final int COLUMNS = 4;

    /**
     * Must be set before the first bind: onBindViewHolder calls it with no null check.
     */
    public ThumbnailCache cacheHelper;
    public Listener listener;
    /**
     * Starts empty, so the grid shows nothing until setPhotos is called.
     */
    public ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();

    public PhotoRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setAdapter(new PhotoAdapter());
    }

    public void setCacheHelper(ThumbnailCache cacheHelper) {
        this.cacheHelper = cacheHelper;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPhotos(ArrayList<PhotoItem> list) {
        // The caller's list itself is kept, so later changes to it show after refresh; a null list
        // would fail in getItemCount.
        photos = list;
        refresh();
    }

    /**
     * Redraws the cells, e.g. after the selection changed.
     */
    public void refresh() {
        getAdapter().notifyDataSetChanged();
    }

    public class PhotoAdapter extends Adapter<PhotoViewHolder> {
        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A quarter of the screen width, the thumbnail size of the cache.
            int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
            FrameLayout cell = new FrameLayout(getContext());
            // Inside this class LayoutParams is RecyclerView's own type, which a cell's params
            // must be. Integer division drops the remainder, so a 1081 px wide screen still gives
            // 270 px.
            cell.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView check = new ImageView(getContext());
            // Added after the image, so the check mark is drawn above it in the top right corner.
            cell.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            // The drawable is set once per cell; binding only changes whether it is visible.
            check.setImageDrawable(ResourceUtils.getDrawable(DrawableIds.photo_preview_check));
            return new PhotoViewHolder(PhotoRecycleView.this, cell, image, check);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            PhotoItem item = photos.get(position);
            // Holders are recycled, so the item is set again on every bind and a tap reports the
            // photo the cell shows now.
            holder.item = item;
            holder.checkView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            // A new callback is made for each bind with this holder; a cached bitmap comes back at
            // once.
            Bitmap bitmap = cacheHelper.loadThumb(item.path, new AlbumThumbCallback(holder));
            // Without a cached thumbnail a placeholder shows until AlbumThumbCallback fills it.
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                // Set even when the cell is reused, so it never shows an earlier photo's
                // thumbnail.
                holder.imageView.setImageDrawable(ThumbnailCache.placeholder());
            }
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    public static class PhotoViewHolder extends ViewHolder implements View.OnClickListener {
        public final PhotoRecycleView owner;
        public final ImageView imageView;
        public final ImageView checkView;
        public PhotoItem item;

        public PhotoViewHolder(PhotoRecycleView view, View cell, ImageView image, ImageView check) {
            super(cell);
            owner = view;
            imageView = image;
            checkView = check;
            // The whole cell, image and check mark included, is the click target.
            cell.setOnClickListener(this);
        }

        public static PhotoItem getItem(PhotoViewHolder holder) {
            return holder.item;
        }

        public static ImageView getImageView(PhotoViewHolder holder) {
            return holder.imageView;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (owner.listener != null) {
                owner.listener.onPhotoSelected(item);
            }
        }
    }

    public interface Listener {
        void onPhotoSelected(PhotoItem item);
    }
}
