/*
 * Receives page events from a LoopViewPager, converts raw positions to real ones through the
 * pager's loop adapter, and relays each event to every non-null listener in the pager's listener
 * list. When the pager settles on the first or last raw page, it jumps there without animation by
 * calling setCurrentItem with the real position. previousOffset and lastPosition both start at -1
 * and carry state between calls: the first detects two zero offsets in a row, and the second drops
 * a repeated selection of the same real page.
 */
package app.ui.widget;

import android.support.v4.view.ViewPager;

import com.galreria.widget.LoopViewPager;

/** Maps the pager's raw positions to real positions and forwards page events to the registered listeners. */
public class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
	public final LoopViewPager pager;
	public float previousOffset;
	public float lastPosition;

	public LoopPageChangeListener(LoopViewPager pager) {
		this.pager = pager;
		previousOffset = -1;
		lastPosition = -1;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (LoopViewPager.getLoopAdapter(pager) != null) {
			int rawPosition = LoopViewPager.getRawCurrentItem(pager);
			int position = LoopViewPager.getLoopAdapter(pager).toRealPosition(rawPosition);
			// The jump happens only when scrolling reaches idle on raw page 0 or the last raw
			// page, so the pager does not rest on an edge page.
			if ((state == ViewPager.SCROLL_STATE_IDLE)
					&& (rawPosition == 0 || rawPosition == LoopViewPager.getLoopAdapter(pager)
							.getCount() - 1)) {
				pager.setCurrentItem(position, false);
			}
		}
		if (LoopViewPager.getPageChangeListeners(pager) != null) {
			for (int i = 0; i < LoopViewPager.getPageChangeListeners(pager).size(); i++) {
				ViewPager.OnPageChangeListener listener = (ViewPager.OnPageChangeListener) LoopViewPager
						.getPageChangeListeners(pager).get(i);
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (LoopViewPager.getLoopAdapter(pager) != null) {
			int virtualPosition = LoopViewPager.getLoopAdapter(pager).toRealPosition(position);
			// A zero offset in both this call and the previous one at an edge raw page means the
			// scroll has stopped there, so the pager jumps to the real item.
			if (positionOffset == 0 && previousOffset == 0 && (position == 0 || position == LoopViewPager.getLoopAdapter(pager).getCount() - 1)) {
				pager.setCurrentItem(virtualPosition, false);
			}
			position = virtualPosition;
		}
		// This is stored only after the check above, so the next call compares against this call's
		// offset.
		previousOffset = positionOffset;
		if (LoopViewPager.getPageChangeListeners(pager) != null) {
			for (int i = 0; i < LoopViewPager.getPageChangeListeners(pager).size(); i++) {
				ViewPager.OnPageChangeListener listener = (ViewPager.OnPageChangeListener) LoopViewPager
						.getPageChangeListeners(pager).get(i);
				if (listener != null) {
					// The scroll from the last real page toward the wrapped first page is not
					// forwarded. Past half a page, listeners see page 0 at offset 0; otherwise
					// they see the last page at offset 0. For example, with 4 real pages, position
					// 3 at offset 0.7 is reported as (0, 0, 0).
					if (position != LoopViewPager.getLoopAdapter(pager).getRealCount() - 1) {
						listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
					}
					else {
						if (positionOffset > .5) {
							listener.onPageScrolled(0, 0, 0);
						}
						else {
							listener.onPageScrolled(position, 0, 0);
						}
					}
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		int virtualPosition = LoopViewPager.getLoopAdapter(pager).toRealPosition(position);
		// A selection whose real position equals the last one forwarded is dropped, so two raw
		// pages that map to one real page notify listeners once.
		if (lastPosition == virtualPosition) {
			return;
		}
		lastPosition = virtualPosition;
		if (LoopViewPager.getPageChangeListeners(pager) != null) {
			for (int i = 0; i < LoopViewPager.getPageChangeListeners(pager).size(); i++) {
				ViewPager.OnPageChangeListener listener = (ViewPager.OnPageChangeListener) LoopViewPager
						.getPageChangeListeners(pager).get(i);
				if (listener != null) {
					listener.onPageSelected(virtualPosition);
				}
			}
		}
	}
}
