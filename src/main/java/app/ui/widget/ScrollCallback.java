/*
 * Declares callbacks for an index change, a range change and a range removal.
 */
package app.ui.widget;

public interface ScrollCallback
{
	void onIndexChanged(int index);

	void onRangeChanged(int endIndex, int length);

	void onRangeRemoved(int startIndex, int length);
}
