/*
 * Checks that the app starts on the home window and that the drawer and the back key follow the
 * expected order. The drawer closes first, a pushed settings window next, and home stays without
 * finishing the activity. Helpers print the home window's view tree and send back-key presses.
 */
package com.galreria.funny;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.main.HomeWindow;
import app.main.SettingsDialog;

import com.galreria.funny.animals.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static void print(View view, String indent) {
        // Views without an id print no name, and TextViews add their text in quotes.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    static void pressBack(MainActivity activity) {
        // Both halves of the key press are sent; settle then runs animations such as the drawer's
        // slide to their end.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppLauncher.settle(activity);
    }

    @Test
    public void startOpensHomeWindowWithDrawerAndBackKeyOrder() {
        MainActivity activity = AppLauncher.launch();
        HomeWindow home = (HomeWindow) AppLauncher.currentWindow();
        print(home.getBaseLayer(), "");
        assertTrue(home.getBaseLayer().isShown());

        // The user-settings button opens and closes the drawer.
        View userSettings = activity.findViewById(R.id.main_window_user_settings);
        // Each click toggles the drawer, and the state is checked after settle.
        userSettings.performClick();
        AppLauncher.settle(activity);
        assertTrue(home.drawer.isDrawerOpen(GravityCompat.START));
        userSettings.performClick();
        AppLauncher.settle(activity);
        assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));

        // Back closes an open drawer first, a pushed window next; home itself stays.
        userSettings.performClick();
        AppLauncher.settle(activity);
        pressBack(activity);
        assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.main_window_settings).performClick();
        // The settings button pushes SettingsDialog at once, with no settle before the check.
        assertTrue(AppLauncher.currentWindow() instanceof SettingsDialog);
        pressBack(activity);
        assertSame(home, AppLauncher.currentWindow());
        pressBack(activity);
        // With home alone on the stack, back is consumed and the activity keeps running.
        assertSame(home, AppLauncher.currentWindow());
        assertFalse(activity.isFinishing());
    }
}
