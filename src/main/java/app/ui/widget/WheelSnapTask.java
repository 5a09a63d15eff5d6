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
		if (WheelView.getLastScrollY(view) - y == 0) {
			int off = WheelView.getLastScrollY(view) % WheelView.getItemHeight(view);
			// This is the index of the item at the top. The selected index adds the view's offset
			// to it.
			int position = WheelView.getLastScrollY(view) / WheelView.getItemHeight(view);

			if (off == 0) {
				// Already aligned on an item
				WheelView.setSelectedIndex(view, position + WheelView.getOffset(view));
				WheelView.notifySelectedChanged(view);
			} else {
				// scroll next or previous
				if (off > WheelView.getItemHeight(view) / 2) {
					// A remainder above half the item height snaps forward, otherwise back. With
					// height 40, 21 goes forward and 20 goes back.
					view.post(new WheelOffsetScrollTask(this, off));
				} else {
					view.post(new WheelScrollTask(this, off));
				}
			}
		} else {
			// track scroll state
			WheelView.setLastScrollY(view, view.getScrollY());
			view.postDelayed(WheelView.getScrollerTask(view), WheelView.getCheckDelay(view));
		}
	}
}
