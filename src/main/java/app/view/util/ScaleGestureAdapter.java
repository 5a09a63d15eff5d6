package app.view.util;

import android.view.ScaleGestureDetector;

/**
 * Hands the pinches of a ScaleGestureDetector to the listener of a TouchGestureDetector: the focus
 * point and the scale factor since the last event.
 */
public class ScaleGestureAdapter implements ScaleGestureDetector.OnScaleGestureListener {

    public final TouchGestureDetector detector;

    public ScaleGestureAdapter(TouchGestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        // The listener is read here, not in the constructor: create sets it after construction.
        detector.listener.onScale(scaleDetector.getFocusX(), scaleDetector.getFocusY(), scaleDetector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
    }
}
