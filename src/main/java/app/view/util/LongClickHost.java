/*
 * Keeps three matrices for an ImageView: baseMatrix fits the drawable to the view's padded content
 * area, suppMatrix holds the user's zoom and drag, and drawMatrix is their product, rebuilt on
 * demand. Touches go through onTouch to TouchGestureDetector, which calls back onScroll, onScale
 * and onFling, and to a GestureDetector. Each change to suppMatrix is followed by
 * checkMatrixBounds, which pulls the picture back into place and sets scrollEdge before the matrix
 * reaches the view. Layout changes rebuild baseMatrix and reset suppMatrix; cleanup removes the
 * listeners the constructor registered.
 */
package app.view.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Gives an ImageView drag, fling and pinch zoom. The view draws through a matrix: the base matrix
 * fits the drawable by the scale type, and the user's zoom and drag go on top of it. Long presses
 * reach the long-click listener (GestureHandler).
 */
public class LongClickHost implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener,
        TouchGestureDetector.GestureListener {
    /**
     * Values of scrollEdge: which horizontal edges of the picture sit at the view's edges, as set
     * by checkMatrixBounds; EDGE_BOTH also covers a picture no wider than the view.
     */
    public static final int EDGE_NONE = -1;
    public static final int EDGE_LEFT = 0;
    public static final int EDGE_RIGHT = 1;
    public static final int EDGE_BOTH = 2;

    public ImageView imageView;
    public GestureDetector gestureDetector;
    public TouchGestureDetector touchDetector;

    /**
     * drawMatrix is overwritten by every getDrawMatrix call, and displayRect and matrixValues are
     * reused the same way, so a returned rect or matrix changes on the next call and must be
     * copied if kept.
     */
    public final Matrix baseMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final Matrix suppMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final float[] matrixValues = new float[9];

    public float minScale = 1.0f;
    public float midScale = 1.75f;
    public float maxScale = 3.0f;
    public boolean allowParentInterceptOnEdge = true;
    public boolean canInterceptTouchEvent = true;
    public boolean enableGesture = true;
    public boolean enableScale = true;
    public boolean limitBounds = true;
    public boolean limitMinScale = false;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    public int scrollEdge = EDGE_BOTH;
    // The view's last layout bounds; the base matrix is rebuilt when they change.
    public int ivTop, ivRight, ivBottom, ivLeft;
    public FlingTask currentFling;

    public View.OnLongClickListener longClickListener;
    public OnMatrixChangeListener matrixChangeListener;
    public OnPhotoTapListener photoTapListener;
    public OnTouchInterceptListener touchInterceptListener;
    public OnViewDragListener viewDragListener;

    /**
     * update runs here before layout, when the view may have no size; the bounds fields start at
     * 0, so the first global layout with a real size rebuilds the base matrix.
     */
    public LongClickHost(ImageView view) {
        imageView = view;
        view.setOnTouchListener(this);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        touchDetector = TouchGestureDetector.create(view.getContext(), this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureHandler(this));
        update();
    }

    /**
     * Where the drawable shows, in view coordinates; null without a drawable.
     */
    public RectF getDisplayRect() {
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMidScale() {
        return midScale;
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * The user's zoom over the fitted picture: 1 is as fitted.
     */
    public float getScale() {
        // The length of the mapped x axis, sqrt(scaleX² + skewY²), is the zoom even if the matrix
        // held a rotation; a plain zoom of 2 gives sqrt(4 + 0) = 2.
        suppMatrix.getValues(matrixValues);
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Lets go of the view; called when it leaves the window.
     */
    public void cleanup() {
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        imageView.setOnTouchListener(null);
        // forceFinished makes an already queued FlingTask return at its next run.
        cancelFling();
        longClickListener = null;
        matrixChangeListener = null;
        photoTapListener = null;
        touchInterceptListener = null;
        viewDragListener = null;
    }

    /**
     * Fits the view's drawable again, dropping the user's zoom and drag.
     */
    public void update() {
        // With gestures off the base matrix stays as last fitted and only the user's zoom and drag
        // are dropped.
        if (enableGesture) {
            updateBaseMatrix(imageView.getDrawable());
        } else {
            resetMatrix();
        }
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    /**
     * True: a touch that starts on the view keeps the parents from taking the gesture.
     */
    public void setCanInterceptTouchEvent(boolean canIntercept) {
        canInterceptTouchEvent = canIntercept;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
        update();
    }

    public void setEnableScale(boolean enable) {
        enableScale = enable;
    }

    /**
     * True: the picture is kept over the view, centred where it is smaller.
     */
    public void setLimitBounds(boolean limit) {
        limitBounds = limit;
    }

    /**
     * True: a pinch stops at the minimum scale; otherwise it may go below and springs back when
     * the fingers lift.
     */
    public void setLimitMinScale(boolean limit) {
        limitMinScale = limit;
    }

    public void setMaxScale(float scale) {
        maxScale = scale;
    }

    public void setMidScale(float scale) {
        midScale = scale;
    }

    public void setMinScale(float scale) {
        minScale = scale;
    }

    /**
     * Zooms to the scale about the view's centre.
     */
    public void setScale(float scale) {
        // This replaces the whole supplementary matrix, so any drag is lost; the bounds check then
        // recentres or clamps the result.
        suppMatrix.setScale(scale, scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        checkAndDisplayMatrix();
    }

    public void setScaleType(ImageView.ScaleType type) {
        if (type != scaleType) {
            scaleType = type;
            update();
        }
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnTouchInterceptListener(OnTouchInterceptListener listener) {
        touchInterceptListener = listener;
    }

    /**
     * The listener hears each drag step of the picture.
     */
    public void setOnViewDragListener(OnViewDragListener listener) {
        viewDragListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        int top = imageView.getTop();
        int right = imageView.getRight();
        int bottom = imageView.getBottom();
        int left = imageView.getLeft();
        // The base matrix is rebuilt before the new bounds are stored; a layout that leaves all
        // four edges unchanged keeps the user's zoom and drag.
        if (top != ivTop || bottom != ivBottom || left != ivLeft || right != ivRight) {
            updateBaseMatrix(imageView.getDrawable());
            ivTop = top;
            ivRight = right;
            ivBottom = bottom;
            ivLeft = left;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the view handle the touch normally when there is nothing to move.
        if (!enableGesture || imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Asked on each ACTION_DOWN; onScroll may hand the gesture back to the parent once
                // the picture reaches an edge.
                if (canInterceptTouchEvent && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Below the minimum the picture springs back to it, about its centre.
                float scale = getScale();
                RectF rect = getDisplayRect();
                if (scale < minScale && rect != null) {
                    // Example: a pinch left the zoom at 0.5 with minScale 1, so the picture grows
                    // by 1 / 0.5 = 2 about its own centre.
                    suppMatrix.postScale(minScale / scale, minScale / scale, rect.centerX(), rect.centerY());
                    checkAndDisplayMatrix();
                }
                break;
        }
        // Both detectors see every event, including the final up, and the touch is consumed so the
        // later events of the gesture keep arriving.
        touchDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onScroll(float dx, float dy) {
        // Drag steps are skipped while touchDetector reports a gesture in progress.
        if (touchDetector.isInProgress()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        if (viewDragListener != null) {
            viewDragListener.onDrag(imageView, dx, dy);
        }
        // At an edge the parent may take the drag over, e.g. to page.
        ViewParent parent = imageView.getParent();
        // EDGE_LEFT means the picture's left edge is at the view's left, so only a rightward step
        // (dx of at least 1 px) would pull past it; EDGE_RIGHT is the mirror case, and EDGE_BOTH
        // lets any step through.
        if (allowParentInterceptOnEdge && parent != null && (scrollEdge == EDGE_BOTH
                || (scrollEdge == EDGE_LEFT && dx >= 1f) || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float x, float y, float vX, float vY) {
        currentFling = new FlingTask(imageView.getContext());
        // Sizes are the padded content area, the same space checkMatrixBounds clamps to; the task
        // then runs from the view's message queue.
        currentFling.fling(getImageViewWidth(), getImageViewHeight(), (int) vX, (int) vY);
        imageView.post(currentFling);
    }

    @Override
    public void onScale(float focusX, float focusY, float factor) {
        if (!enableScale) {
            return;
        }
        float scale = getScale();
        // Example: at scale 1.2 with minScale 1, a factor of 0.5 would give 0.6, so it is cut to 1
        // / 1.2 ≈ 0.83 and the pinch stops at 1.
        if (limitMinScale && scale * factor < minScale) {
            factor = minScale / scale;
        }
        // At or above maxScale only shrinking factors are applied.
        if (scale < maxScale || factor < 1f) {
            suppMatrix.postScale(factor, factor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    public final void cancelFling() {
        if (currentFling != null) {
            currentFling.scroller.forceFinished(true);
            currentFling = null;
        }
    }

    public final Matrix getDrawMatrix() {
        // Base first, then the user's matrix, so zoom focus points and drag steps are in view
        // coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public final RectF getDisplayRect(Matrix matrix) {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's own bounds through the matrix; a 400x300 drawable under a scale of 2
        // then a shift of (10, 20) gives the rect (10, 20, 810, 620).
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    public final void checkAndDisplayMatrix() {
        if (checkMatrixBounds()) {
            imageView.setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Moves the picture back inside its limits and records which edges it touches.
     */
    public final boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        // Without limits the picture may leave the view, and EDGE_NONE keeps onScroll from handing
        // drags to the parent.
        if (!limitBounds) {
            scrollEdge = EDGE_NONE;
            return true;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        int viewHeight = getImageViewHeight();
        // A picture no taller than the view is placed by the scale type, centred for all but
        // FIT_START and FIT_END; a taller one is only pushed so no gap shows at top or bottom.
        if (height <= viewHeight) {
            if (scaleType == ImageView.ScaleType.FIT_START) {
                deltaY = -rect.top;
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                deltaY = viewHeight - height - rect.top;
            } else {
                deltaY = (viewHeight - height) / 2 - rect.top;
            }
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        int viewWidth = getImageViewWidth();
        // Example: view 1000 px wide, picture 800 wide at left 50 gives deltaX = (1000 - 800) / 2
        // - 50 = 50 and EDGE_BOTH; a 1500-wide picture at left 20 gives deltaX = -20 and
        // EDGE_LEFT.
        if (width <= viewWidth) {
            if (scaleType == ImageView.ScaleType.FIT_START) {
                deltaX = -rect.left;
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                deltaX = viewWidth - width - rect.left;
            } else {
                deltaX = (viewWidth - width) / 2 - rect.left;
            }
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            scrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        // This corrects suppMatrix but not the view; checkAndDisplayMatrix is what applies it.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    public final void resetMatrix() {
        suppMatrix.reset();
        imageView.setImageMatrix(getDrawMatrix());
        checkMatrixBounds();
    }

    public final int getImageViewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    public final int getImageViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * Fits the drawable into the view by the scale type.
     */
    public final void updateBaseMatrix(Drawable d) {
        if (d == null) {
            return;
        }
        // Example for CENTER_CROP: a 500x500 drawable in a 1000x500 view gives scales 2 and 1,
        // takes 2, and shifts by (0, -250) so the 1000x1000 picture is cut evenly top and bottom.
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        baseMatrix.reset();
        float widthScale = viewWidth / dw;
        float heightScale = viewHeight / dh;
        if (scaleType == ImageView.ScaleType.CENTER) {
            baseMatrix.postTranslate((viewWidth - dw) / 2f, (viewHeight - dh) / 2f);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        } else {
            RectF src = new RectF(0, 0, dw, dh);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
            if (scaleType == ImageView.ScaleType.FIT_START) {
                fit = Matrix.ScaleToFit.START;
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                fit = Matrix.ScaleToFit.END;
            } else if (scaleType == ImageView.ScaleType.FIT_XY) {
                fit = Matrix.ScaleToFit.FILL;
            }
            baseMatrix.setRectToRect(src, dst, fit);
        }
        // Every rebuild also resets the user's zoom and drag.
        resetMatrix();
    }

    /**
     * Carries a fling on, one frame at a time, until the scroller stops at the picture's edges.
     */
    public class FlingTask implements Runnable {
        public final OverScroller scroller;
        public int currentX, currentY;

        public FlingTask(Context context) {
            scroller = new OverScroller(context);
        }

        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroller positions count how far the picture's left and top lie beyond the view's; a
            // picture 1500 wide at left -200 in a 1000 view starts at 200 with a range of 0 to
            // 500.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            // An axis on which the picture fits has min = max = start, so the scroller cannot move
            // it.
            int minX = startX, maxX = startX, minY = startY, maxY = startY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            }
            currentX = startX;
            currentY = startY;
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // Ends the chain once the scroller stops or was force-finished by cancelFling.
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // Moves by the change since the last frame, negated: as the scroller position grows
            // the picture shifts left or up.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplayMatrix();
            currentX = newX;
            currentY = newY;
            ViewUtils.postOnNextFrame(imageView, this);
        }
    }

    /**
     * Takes matrix changes; no part of the app listens yet.
     */
    public interface OnMatrixChangeListener {
    }

    /**
     * Takes taps on the photo; no part of the app listens yet.
     */
    public interface OnPhotoTapListener {
    }

    /**
     * Takes intercepted touches; no part of the app listens yet.
     */
    public interface OnTouchInterceptListener {
    }

    /**
     * onDrag gets the raw step dx, dy from onScroll, even when the bounds check took part of it
     * back.
     */
    public interface OnViewDragListener {
        void onDrag(View view, float x, float y);
    }
}
