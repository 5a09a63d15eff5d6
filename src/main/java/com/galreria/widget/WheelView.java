package com.galreria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.resources.DimenRes;
import app.ui.widget.WheelSnapTask;
import app.util.ResourceUtils;

import java.util.List;

/**
 * Vertical wheel of equal rows. It shows offset blank rows above and below the middle row, and once
 * a scroll stops it snaps to the nearest row (WheelSnapTask) and reports the row in the middle.
 */
public class WheelView extends ScrollView {
    public LinearLayout rows;
    public int itemHeight;
    // Blank rows above and below, so the first and last items can reach the middle
    public int offset = 1;
    public int selectedIndex;
    public int lastScrollY;
    public long checkDelay = 50;
    public boolean touching;
    public Runnable scrollerTask = new WheelSnapTask(this);
    public OnWheelSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = ResourceUtils.getDimension(DimenRes.space_40);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setItems(List<String> items) {
        rows.removeAllViews();
        for (int i = 0; i < offset; i++) {
            addRow("");
        }
        for (String item : items) {
            addRow(item);
        }
        for (int i = 0; i < offset; i++) {
            addRow("");
        }
        selectedIndex = offset;
    }

    public void setListener(OnWheelSelectedListener listener) {
        this.listener = listener;
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, checkDelay);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A fling or a snap scroll moves the wheel after the finger is up, so the check runs again once
     * it has stopped; the check on an aligned row sets the selection.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!touching) {
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, checkDelay);
        }
    }

    /**
     * Reports the index in the list given to setItems, without the blank rows.
     */
    public void notifySelectedChanged() {
        if (listener != null) {
            listener.onWheelSelected(selectedIndex - offset);
        }
    }

    public interface OnWheelSelectedListener {
        void onWheelSelected(int index);
    }
}
