/*
 * Checks SettingsDialog: the delay and count pickers and the size seek bar save their values,
 * broadcast them, and show them again when the dialog reopens. The bar is moved with real touch
 * events through the activity, not with setProgress, so its listener sees a user drag. A second
 * test follows the privacy row to a WebPageWindow loading the policy page.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.cache.ButterflyPrefs;
import app.ui.settings.SettingItem;
import app.web.WebPageWindow;

import com.galreria.funny.AppLauncher;
import com.galreria.funny.MainActivity;
import com.galreria.funny.animals.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    static SettingsDialog open(MainActivity activity) {
        activity.findViewById(R.id.main_window_settings).performClick();
        return (SettingsDialog) AppLauncher.currentWindow();
    }

    /** Drags the size bar with a finger, across the window, from one end to the other. */
    static void slide(MainActivity activity, SettingsDialog dialog, boolean toEnd) {
        SeekBar bar = dialog.sizeBar.seekBar;
        // Settling first lays the bar out, so its location and width are real.
        AppLauncher.settle(activity);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float left = at[0] + 1, right = at[0] + bar.getWidth() - 1, y = at[1] + bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, toEnd ? left : right, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toEnd ? right : left, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toEnd ? right : left, y, 0));
    }

    /**
     * Depth-first: returns the first SettingItem in the tree with this index, or null if there is
     * none.
     */
    static SettingItem row(View view, int index) {
        if (view instanceof SettingItem && ((SettingItem) view).index == index) {
            return (SettingItem) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SettingItem item = row(((ViewGroup) view).getChildAt(i), index);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    @Test
    public void delayNumberAndSizeAreSavedBroadcastAndShownOnReopen() {
        MainActivity activity = AppLauncher.launch();
        SettingsDialog dialog = open(activity);
        // The choices' view ids are their values: getCheckedId below must return the same 5 and 8.
        dialog.delayPicker.findViewById(5).performClick();
        dialog.butterflyNumPicker.findViewById(8).performClick();
        // The seek bar's two ends are 0.5 and 1.5.
        slide(activity, dialog, false);
        // The low end must be saved and shown as "0.5" before the drag back to the top.
        assertEquals(0.5f, ButterflyPrefs.getAnimalSize(activity), 0.001f);
        assertEquals("0.5", dialog.sizeBar.valueView.getText().toString());
        slide(activity, dialog, true);

        assertEquals(5, ButterflyPrefs.getDelayTime(activity));
        assertEquals(8, ButterflyPrefs.getAnimalNum(activity));
        assertEquals(1.5f, ButterflyPrefs.getAnimalSize(activity), 0.001f);
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // The action list is the assert message, so a failure shows every action sent.
        assertTrue(actions.toString(), actions.containsAll(List.of("com.mangd.butterfly.TIME",
                "com.mangd.butterfly.NUMBER", "com.mangd.butterfly.SIZE")));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppLauncher.settle(activity);
        dialog = open(activity);
        assertEquals(5, dialog.delayPicker.getCheckedId());
        assertEquals(8, dialog.butterflyNumPicker.getCheckedId());
        // Progress 100 is the bar's far end, where the size is 1.5.
        assertEquals(100, dialog.sizeBar.seekBar.getProgress());
        assertEquals("1.5", dialog.sizeBar.valueView.getText().toString());
    }

    @Test
    public void privacyRowOpensThePolicyPage() {
        MainActivity activity = AppLauncher.launch();
        // Row index 2 is the privacy row; idling lets the click open the web window.
        row(open(activity).getBaseLayer(), 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        WebPageWindow page = (WebPageWindow) AppLauncher.currentWindow();
        assertEquals("http://www.appmaker.example/privacy-policy/", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Privacy policy", page.getTitleBarInner().backView.getTextView().getText().toString());
    }
}
