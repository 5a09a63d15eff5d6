/*
 * Forwards drawer menu selections to the home window's handleNavigationItem and returns false, so
 * NavigationView does not mark the tapped item as selected.
 */
package app.main;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

public class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final HomeWindow homeWindow;

    public NavigationItemListener(HomeWindow window) {
        homeWindow = window;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        homeWindow.handleNavigationItem(item);
        return false;
    }
}
