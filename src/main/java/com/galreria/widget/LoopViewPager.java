/*
 * Converts between real and raw positions. LoopAdapter reports two extra pages and maps each raw
 * position to a real one for the wrapped adapter; setCurrentItem shifts a real index up by one and
 * getCurrentItem maps the raw position back. The only listener registered with ViewPager itself is
 * a LoopPageChangeListener. Callers' listeners are kept in pageChangeListeners, and the static
 * getters expose that list, the adapter and the raw position.
 */
package com.galreria.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.LoopPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager whose pages go round: the adapter is wrapped with a copy of the last page before the first
 * and a copy of the first after the last, and LoopPageChangeListener jumps from a copy to the real
 * page once the scroll settles. Positions in and out are real ones.
 */
public class LoopViewPager extends ViewPager {
    public LoopAdapter loopAdapter;
    public List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();

    public LoopViewPager(Context context) {
        super(context);
        // super is called to bypass the override below, which would only store the listener in the
        // list.
        super.addOnPageChangeListener(new LoopPageChangeListener(this));
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new LoopPageChangeListener(this));
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        // Without this the pager would start at raw 0, the copy of the last page; real 0 maps to
        // raw 1.
        setCurrentItem(0, false);
    }

    @Override
    public int getCurrentItem() {
        // Before any adapter is set, this reports 0.
        return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Real to raw: real 0 becomes raw 1. The one-argument form goes through this method, so
        // the shift is applied once.
        super.setCurrentItem(item + 1, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Not registered with ViewPager: the listener is only stored in pageChangeListeners.
        pageChangeListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public static LoopAdapter getLoopAdapter(LoopViewPager pager) {
        return pager.loopAdapter;
    }

    public static int getRawCurrentItem(LoopViewPager pager) {
        return pager.getRawItem();
    }

    /**
     * Private so the static getter can reach ViewPager's raw position, which a static method
     * cannot get through super.
     */
    private int getRawItem() {
        return super.getCurrentItem();
    }

    public static List<OnPageChangeListener> getPageChangeListeners(LoopViewPager pager) {
        return pager.pageChangeListeners;
    }

    /**
     * Raw position 0 shows the last real page and raw position count + 1 the first.
     */
    public static class LoopAdapter extends PagerAdapter {
        public final PagerAdapter adapter;

        public LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        public int getRealCount() {
            return adapter.getCount();
        }

        public int toRealPosition(int raw) {
            // An empty adapter maps every raw position to 0, avoiding a remainder by zero.
            int realCount = getRealCount();
            if (realCount == 0) {
                return 0;
            }
            // With 3 real pages: raw 0 gives -1 % 3 = -1, plus 3 = 2 (the last page); raw 1 to 3
            // give 0 to 2; raw 4 gives 3 % 3 = 0 (the first page).
            int position = (raw - 1) % realCount;
            return position < 0 ? position + realCount : position;
        }

        @Override
        public int getCount() {
            // One copy before the first page and one after the last, so 3 real pages give 5 raw
            // ones.
            return getRealCount() + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Both copy positions go to the wrapped adapter as real positions, so it is asked for
            // the same real page twice.
            return adapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page objects come from the wrapped adapter unchanged, so its own check decides which
            // view belongs to which page.
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }
    }
}
