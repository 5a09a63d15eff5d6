package com.galreria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports each scroll change to one optional listener.
 */
public class CustomScrollView extends ScrollView {
    public ScrollViewListener scrollViewListener = null;

    public CustomScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public CustomScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        // With no listener set, which is the default, scrolling is not reported.
        if (this.scrollViewListener != null) {
            this.scrollViewListener.onScrollChanged2(this, paramInt1, paramInt2, paramInt3, paramInt4);
        }
    }

    /**
     * Setting null stops forwarding. Only one listener is kept.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public static abstract interface ScrollViewListener {
        public abstract void onScrollChanged2(CustomScrollView paramCustomScrollView, int paramInt1, int paramInt2, int paramInt3, int paramInt4);
    }
}
