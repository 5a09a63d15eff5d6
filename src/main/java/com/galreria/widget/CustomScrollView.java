/*
 * Passes each scroll position change of a ScrollView to one optional listener, along with the view
 * and its old and new offsets.
 */
package com.galreria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    /**
     * No callbacks are sent until a listener is set.
     */
    public ScrollViewListener scrollViewListener = null;

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The scroll state is updated by the superclass before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollViewListener != null) {
            this.scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is held, so setting another replaces it, and null stops callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
         * previous ones.
         */
        void onScrollChanged(CustomScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
