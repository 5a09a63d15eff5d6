/*
 * Draws a faint full ring and, while spinning, a 90° arc whose position advances by elapsed clock
 * time. onDraw computes the new angle, draws, then invalidates itself, so frames repeat until
 * stopSpinning clears the flag. The spinning flag and the angle pass through WheelSavedState
 * across instance-state saves, and restoring calls startSpinning or stopSpinning again.
 */
package com.galreria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;

import app.ui.widget.EmptyMarker;
import app.ui.widget.WheelSavedStateCreator;

/**
 * Indeterminate spinner: an arc that turns while spinning.
 */
public class ProgressWheel extends View {
    /**
     * Degrees turned per second.
     */
    public static final float SPIN_SPEED = 270f;
    /**
     * Sweep of the moving arc, in degrees.
     */
    public static final float ARC_LENGTH = 90f;

    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public boolean spinning;
    public float angle;
    public long lastFrameTime;

    public ProgressWheel(Context context) {
        super(context);
        // 4 dp; at density 2 that is 8 px.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFF3F8FD2);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(stroke);
        // Same colour as the bar with alpha 0x33, so the rim is faint.
        rimPaint.setColor(0x333F8FD2);
    }

    public void startSpinning() {
        spinning = true;
        // Resetting the frame time keeps the first frame from jumping by the whole time it was
        // stopped.
        lastFrameTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the stroke keeps it inside the view; only the larger of the left and top padding is
        // used.
        float inset = barPaint.getStrokeWidth() / 2 + Math.max(getPaddingLeft(), getPaddingTop());
        // For 100×80 with an 8 px stroke and no padding: inset 4, size 72, bounds (14, 4, 86, 76).
        float size = Math.min(w, h) - 2 * inset;
        bounds.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (!spinning) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Time-based: a 16 ms frame adds 270 × 0.016 = 4.32°; the modulo wraps it below 360.
        angle = (angle + SPIN_SPEED * (now - lastFrameTime) / 1000f) % 360;
        lastFrameTime = now;
        // Subtracting 90 moves angle 0 from drawArc's three-o'clock start to the top.
        canvas.drawArc(bounds, angle - 90, ARC_LENGTH, false, barPaint);
        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        WheelSavedState state = new WheelSavedState(super.onSaveInstanceState());
        state.spinning = spinning;
        state.angle = angle;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof WheelSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        WheelSavedState saved = (WheelSavedState) state;
        // Super gets its own nested state, not the wrapper.
        super.onRestoreInstanceState(saved.getSuperState());
        angle = saved.angle;
        if (saved.spinning) {
            // Also resets the frame time, so the restored angle does not jump.
            startSpinning();
        } else {
            stopSpinning();
        }
    }

    public static class WheelSavedState extends BaseSavedState {
        /**
         * Parcelable needs this static CREATOR to rebuild the state.
         */
        public static final Creator<WheelSavedState> CREATOR = new WheelSavedStateCreator();

        public boolean spinning;
        public float angle;

        public WheelSavedState(Parcelable superState) {
            super(superState);
        }

        public WheelSavedState(Parcel in, EmptyMarker marker) {
            super(in);
            // Must be read in the order writeToParcel wrote: super state, int, float.
            spinning = in.readInt() != 0;
            angle = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(spinning ? 1 : 0);
            out.writeFloat(angle);
        }
    }
}
