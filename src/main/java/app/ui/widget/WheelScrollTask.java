/*
 * Smooth-scrolls the snap task's WheelView back to the previous item boundary. For example,
 * lastScrollY 120 with offset 20 targets 100.
 */
package app.ui.widget;

/** Scrolls back to the previous item boundary. */
public class WheelScrollTask implements Runnable {
	public final WheelSnapTask outer;
	public final int offset;

	public WheelScrollTask(WheelSnapTask outer, int offset) {
		this.outer = outer;
		this.offset = offset;
	}

	@Override
	public void run() {
		outer.view.smoothScrollTo(0, outer.view.lastScrollY - offset);
	}
}
