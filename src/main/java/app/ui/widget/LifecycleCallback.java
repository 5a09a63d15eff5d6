/*
 * Declares two argument-less callbacks, onOpen and onClose, with no results.
 */
package app.ui.widget;

public interface LifecycleCallback {
	void onOpen();

	void onClose();
}
