/*
 * Tests the more-apps entry of the home window on the launched app. One test taps it, finds the
 * grid it adds to the top window's base layer, and checks the listed apps and the store intent
 * that a tap starts. The other checks that the entry and its drawer item are hidden when
 * AppInfo.fullFeatured is false before launch.
 */
package apprec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;

import app.info.AppInfo;

import com.galreria.apprec.AppRecHotLayout;
import com.galreria.funny.AppLauncher;
import com.galreria.funny.MainActivity;
import com.galreria.funny.animals.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsHandlerTest {

    @Test
    public void moreOpensGridOfShippedAppsAndTapOpensStoreListing() {
        MainActivity activity = AppLauncher.launch();
        activity.findViewById(R.id.main_window_more_small).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup layer = AppLauncher.currentWindow().getBaseLayer();
        AppRecHotLayout grid = null;
        // Scans every child of the base layer; if several grids were present, the last one is
        // used.
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof AppRecHotLayout) {
                grid = (AppRecHotLayout) layer.getChildAt(i);
            }
        }
        // The four apps of assets/apprec/apps.json, each with its icon in a file.
        assertEquals(4, grid.getAdapter().getCount());
        AppRecInfo birds = (AppRecInfo) grid.getAdapter().getItem(1);
        assertEquals("com.example.funny.birds", birds.packageName);
        assertTrue(new File(birds.iconPath).length() > 0);

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The started activity carries the store intent as its EXTRA_INTENT extra, so the link is
        // read from there.
        Intent store = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=com.example.funny.birds", store.getDataString());
    }

    @Test
    public void moreIsHiddenWhenBuildIsNotFullFeatured() {
        // Set before launch, so the home window is created with the flag already off.
        AppInfo.fullFeatured = false;
        MainActivity activity = AppLauncher.launch();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_window_more_small).getVisibility());
        NavigationView navigation = activity.findViewById(R.id.home_navigation_view);
        assertFalse(navigation.getMenu().findItem(R.id.nav_more_app).isVisible());
    }
}
