package com.galreria.photo.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galreria.photo.PhotoView;

/**
 * The crop step's photo view: the photo is zoomed and dragged under the view's bounds, and the part
 * of it that shows there is the crop.
 */
public class PhotoCropImageView extends PhotoView {

    public PhotoCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /**
     * The shown part of the photo, at the photo's own resolution; null without a photo.
     */
    public Bitmap getClipBitmap() {
        RectF rect = getDisplayRect();
        if (bitmap == null || rect == null) {
            return null;
        }
        float scale = bitmap.getWidth() / rect.width();
        int left = Math.max(0, Math.round(-rect.left * scale));
        int top = Math.max(0, Math.round(-rect.top * scale));
        int right = Math.min(bitmap.getWidth(), Math.round((getWidth() - rect.left) * scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round((getHeight() - rect.top) * scale));
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
