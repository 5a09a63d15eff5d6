/*
 * An image view that keeps its base ImageView in MATRIX scale type and forwards scaling, gesture,
 * listener and scale-type settings to a LongClickHost attacher. Each image setter calls
 * attacher.update so the attacher sees the new image, and setImageBitmap also records the bitmap.
 * A scale type requested before the attacher exists is parked in pendingScaleType and applied once
 * the constructor has created the attacher. onDraw skips drawing a bitmap drawable whose bitmap is
 * missing or recycled.
 */
package com.galreria.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import app.view.util.LongClickHost;
import app.core.photo.PhotoViewApi;

public class PhotoView extends AppCompatImageView implements PhotoViewApi{

    public final LongClickHost attacher;

    /**
     * pendingScaleType holds a scale type requested while attacher was still null, which can only
     * happen during the superclass constructor.
     */
    public ScaleType pendingScaleType;
    
    /**
     * bitmap changes only through setImageBitmap. Setting a drawable, resource or URI leaves it
     * pointing at the last bitmap passed there.
     */
    public Bitmap bitmap;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calling super bypasses the override below, so the real ImageView matrix mode stays
        // MATRIX while getScaleType reports the attacher's type.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new LongClickHost(this);
        // The ImageView constructor can call setScaleType from XML attributes before attacher is
        // assigned. That request is replayed here, now that the attacher exists.
        if (null != pendingScaleType) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    public float getMaxScale() {
        return attacher.getMaxScale();
    }

    public float getMidScale() {
        return attacher.getMidScale();
    }

    public float getMinScale() {
        return attacher.getMinScale();
    }

    public float getScale() {
        return attacher.getScale();
    }

    @Override
    public ScaleType getScaleType() {
        return attacher.getScaleType();
    }

    @Override
    public void onDetachedFromWindow() {
        // The attacher is cleaned up before the view finishes detaching.
        attacher.cleanup();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {

        Drawable dw = getDrawable();

        if (dw instanceof BitmapDrawable) {

            final Bitmap bitmap = ((BitmapDrawable) dw).getBitmap();

            // Canvas throws when asked to draw a recycled bitmap. Skipping the draw leaves the
            // view blank instead.
            if(bitmap != null && !bitmap.isRecycled()){
                super.onDraw(canvas);
            }

            // This return keeps bitmap drawables from reaching the second super.onDraw below.
            return;
        }

        super.onDraw(canvas);
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        attacher.setAllowParentInterceptOnEdge(allow);
    }

    public void setCanInterceptTouchEvent(boolean canIntercept) {
        attacher.setCanInterceptTouchEvent(canIntercept);
    }

    public void setEnableGesture(boolean enable) {
        attacher.setEnableGesture(enable);
    }

    public void setEnableScale(boolean enable) {
        attacher.setEnableScale(enable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The ImageView constructor can set an image before attacher is assigned, which is why the
        // null checks below are needed.
        super.setImageDrawable(drawable);

        // notify the attacher of the new image
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // notify the attacher of the new image
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // notify the attacher of the new image
        if (null != attacher) {
            attacher.update();
        }
    }

    public void setLimitBounds(boolean limitBounds) {
        attacher.setLimitBounds(limitBounds);
    }

    public void setLimitMinScale(boolean limitMinScale) {
        attacher.setLimitMinScale(limitMinScale);
    }

    public void setMaxScale(float maxScale) {
        attacher.setMaxScale(maxScale);
    }

    public void setMidScale(float midScale) {
        attacher.setMidScale(midScale);
    }

    public void setMinScale(float minScale) {
        attacher.setMinScale(minScale);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // This overrides View's own setter: the listener is handed to the attacher and is not
        // registered on the view itself.
        attacher.setOnLongClickListener(l);
    }

    public void setOnMatrixChangeListener(LongClickHost.OnMatrixChangeListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    public void setOnPhotoTapListener(LongClickHost.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnTouchInterceptListener(LongClickHost.OnTouchInterceptListener listener) {
        attacher.setOnTouchInterceptListener(listener);
    }

    public void setOnViewDragListener(LongClickHost.OnViewDragListener listener) {
        attacher.setOnViewDragListener(listener);
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A null attacher means this call came from the superclass constructor. The value is kept
        // and applied at the end of this class's constructor.
        if (null != attacher) {
            attacher.setScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }
}
