/*
 * Declares callbacks for a range change, an insert and a removal, plus a canLoadMore query.
 */
package app.ui.widget;

public interface RangeCallback {
	public void onRangeChanged(int count, int changed);

	public void onRangeInserted(int start, int count);

	public void onRangeRemoved(int start, int count);

	public boolean canLoadMore();
}
