package app.ui.widget;

import com.galreria.widget.WheelView;

/** Waits for the scroll to stop, then snaps to the nearest item. */
public class WheelSnapTask implements Runnable {
	public final WheelView view;

	public WheelSnapTask(WheelView view) {
		this.view = view;
	}

	@Override
	public void run() {
		int y = view.getScrollY();
		// If the scroll Y is unchanged since the last check, scrolling has stopped. Otherwise
		// record Y and check again after the delay.
		if (view.lastScrollY - y == 0) {
			int off = view.lastScrollY % view.itemHeight;
			// This is the index of the item at the top. The selected index adds the view's offset
			// to it.
			int position = view.lastScrollY / view.itemHeight;

			if (off == 0) {
				// Already aligned on an item
				view.selectedIndex = position + view.offset;
				view.notifySelectedChanged();
			} else {
				// scroll next or previous
				if (off > view.itemHeight / 2) {
					// A remainder above half the item height snaps forward, otherwise back. With
					// height 40, 21 goes forward and 20 goes back.
					view.post(new WheelOffsetScrollTask(this, off));
				} else {
					view.post(new WheelScrollTask(this, off));
				}
			}
		} else {
			// track scroll state
			view.lastScrollY = view.getScrollY();
			view.postDelayed(view.scrollerTask, view.checkDelay);
		}
	}
}
