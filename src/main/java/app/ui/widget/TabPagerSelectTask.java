/*
 * A Runnable that, each time it runs, calls selectTab(0, false) on the stored TabPager.
 */
package app.ui.widget;

import com.galreria.widget.TabPager;

/** Moves the pager to position 0. */
public class TabPagerSelectTask implements Runnable
{
	public final TabPager pager;

	public TabPagerSelectTask(TabPager pager)
	{
		this.pager = pager;
	}

	@Override
	public void run()
	{
		pager.selectTab(0, false);
	}
}
