/*
 * Smooth-scrolls the snap task's WheelView forward to the next item boundary.
 */
package app.ui.widget;

/** Scrolls forward to the next item boundary. */
public class WheelOffsetScrollTask implements Runnable {
	public final WheelSnapTask outer;
	public final int offset;

	public WheelOffsetScrollTask(WheelSnapTask outer, int offset) {
		this.outer = outer;
		this.offset = offset;
	}

	@Override
	public void run() {

		// For example, lastScrollY 130, offset 30 and itemHeight 50 give a target of 130 - 30 + 50
		// = 150.
		outer.view.smoothScrollTo(0, outer.view.lastScrollY - offset + outer.view.itemHeight);

	}
}
