package com.galreria.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import app.ui.widget.TabPagerSelectTask;

/**
 * Pager of tabs. A new adapter starts on the first tab, and a horizontal drag is left to any view
 * under the finger that is a ScrollInterceptor and asks to keep it.
 */
public class TabPager extends ViewPager {

    public TabPager(Context context) {
        super(context);
    }

    public TabPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectTab(int index, boolean animate) {
        setCurrentItem(index, animate);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        post(new TabPagerSelectTask(this));
    }

    /**
     * ViewPager asks this for each view under the touch before it takes a drag; true keeps the
     * drag in the child.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        boolean scrollable = super.canScroll(v, checkV, dx, x, y);
        if (v instanceof ScrollInterceptor) {
            return ((ScrollInterceptor) v).interceptScroll(scrollable) || scrollable;
        }
        return scrollable;
    }

    public interface ScrollInterceptor {
        boolean interceptScroll(boolean scrollable);
    }
}
