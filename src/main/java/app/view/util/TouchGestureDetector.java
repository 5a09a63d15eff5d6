/*
 * Turns raw touch events into scroll and fling calls on a GestureListener. create() picks one of
 * three chained implementations by SDK level. BasicTouchHelper keeps the last position, a dragging
 * flag and a VelocityTracker between events. PointerTouchHelper adds tracking of one active finger
 * across multi-touch and then calls into the basic logic. ScaleTouchHelper first feeds every event
 * to a ScaleGestureDetector and then runs the pointer logic. The listener must be set before a
 * drag starts, and create does this.
 */
package app.view.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureDetector {
    /**
     * Assigned by create after construction. It is called without a null check once a drag passes
     * the slop.
     */
    public GestureListener listener;

    /**
     * Top of the chain, used from FROYO on. isInProgress reports the scale detector's state, not
     * the drag state.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class ScaleTouchHelper extends PointerTouchHelper {
        /**
         * Field initializers run before the constructor body, so this adapter already exists when
         * scaleDetector is built with it.
         */
        public final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureAdapter(this);
        public final ScaleGestureDetector scaleDetector;

        public ScaleTouchHelper(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isInProgress() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector's return value is ignored. The result always comes from the pointer and
            // basic chain.
            scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }

    private static class BasicTouchHelper extends TouchGestureDetector {
        /**
         * Read from ViewConfiguration as density-scaled pixels.
         */
        public final float touchSlop, minFlingVelocity;
        /**
         * Position of the DOWN event or of the last reported scroll. Each MOVE delta is measured
         * from here.
         */
        public float lastX, lastY;
        public boolean dragging;
        /**
         * Obtained on DOWN, then recycled and nulled on UP or CANCEL. It is null between gestures,
         * which is why it is checked before use.
         */
        public VelocityTracker velocityTracker;

        public BasicTouchHelper(Context context) {
            ViewConfiguration config = ViewConfiguration.get(context);
            minFlingVelocity = config.getScaledMinimumFlingVelocity();
            touchSlop = config.getScaledTouchSlop();
        }

        public float getTouchX(MotionEvent event) {
            return event.getX();
        }

        public float getTouchY(MotionEvent event) {
            return event.getY();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The action is not masked. Actions with pointer-index bits, and other pointer
            // actions, match no case and are ignored.
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                    lastX = getTouchX(event);
                    lastY = getTouchY(event);
                    dragging = false;
                    break;

                case MotionEvent.ACTION_MOVE: {
                    float curX = getTouchX(event);
                    float curY = getTouchY(event);
                    float dX = curX - lastX;
                    float dY = curY - lastY;
                    if (!dragging) {
                        // Uses the straight-line distance from the DOWN point. For example, with a
                        // slop of 8, a move of (6, 6) gives 8.49, which starts the drag. The flag
                        // then stays true until the next DOWN.
                        dragging = Math.sqrt(dX * dX + dY * dY) >= touchSlop;
                    }
                    if (dragging) {
                        // The first scroll after crossing the slop carries the whole distance
                        // moved so far.
                        listener.onScroll(dX, dY);
                        lastX = curX;
                        lastY = curY;

                        // Only DOWN and moves made while dragging feed the tracker, so the
                        // velocity reflects the drag.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_UP: {
                    // A tap that never passed the slop never flings.
                    if (dragging && velocityTracker != null) {
                        lastX = getTouchX(event);
                        lastY = getTouchY(event);
                        velocityTracker.addMovement(event);
                        // A unit of 1000 gives pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        float vX = velocityTracker.getXVelocity();
                        float vY = velocityTracker.getYVelocity();

                        // Compares the faster axis. For example, vX -1200 and vY 300 against a
                        // minimum of 150 gives 1200 ≥ 150, so it flings.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are negated, so a finger moving right reports a negative
                            // vX.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }
            return true;
        }

        @Override
        public boolean isInProgress() {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class PointerTouchHelper extends BasicTouchHelper {
        /**
         * Id of the finger whose coordinates drive the drag. It is INVALID between gestures.
         */
        public int activePointerId = MotionEvent.INVALID_POINTER_ID;
        /**
         * Recomputed on every event, because pointer indices shift as fingers go down and up.
         */
        public int activePointerIndex = 0;

        public PointerTouchHelper(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Masked so pointer actions are recognised whatever pointer index they carry.
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = event.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_POINTER_UP: {
                    // Index of the lifted pointer, taken from the action's index bits.
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        // Resets the last position to the remaining finger, so the next MOVE delta
                        // does not jump.
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    break;
                }
            }

            // When no pointer is active, 0 is looked up. findPointerIndex returns -1 for an id the
            // event lacks, and getTouchX then falls back.
            final int pointerIndex = (activePointerId == MotionEvent.INVALID_POINTER_ID) ? 0 : activePointerId;
            activePointerIndex = event.findPointerIndex(pointerIndex);
            return super.onTouchEvent(event);
        }

        @Override
        public float getTouchX(MotionEvent event) {
            // An invalid index may throw here. The catch falls back to the first pointer's
            // coordinate.
            try {
                return event.getX(activePointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        @Override
        public float getTouchY(MotionEvent event) {
            try {
                return event.getY(activePointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }
    }

    public abstract boolean isInProgress();

    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * For example, a level between ECLAIR and FROYO gets pointer tracking without scaling. The
     * listener is set after the constructor returns.
     */
    public static TouchGestureDetector create(final Context context, GestureListener listener) {
        TouchGestureDetector detector;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            detector = new BasicTouchHelper(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            detector = new PointerTouchHelper(context);
        } else {
            detector = new ScaleTouchHelper(context);
        }
        detector.listener = listener;
        return detector;
    }

    public interface GestureListener {
        /**
         * Receives the position change since the last reported point, not a velocity.
         */
        void onScroll(float vX, float vY);

        /**
         * x and y are the final touch position. The velocities are negated and in pixels per
         * second.
         */
        void onFling(float x, float y, float vX, float vY);

        void onScale(float detectorX, float detectorY, float delta);
    }
}
