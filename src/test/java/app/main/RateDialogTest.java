/*
 * Checks the rate-us prompt MainController shows when home comes back on top: only once an hour
 * has passed since the saved rate time, with an animation that runs while it shows and stops on
 * dismiss. Its two buttons must stop PopService and finish the activity, or open the store listing
 * without finishing.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import app.cache.ButterflyPrefs;

import com.galreria.funny.AppLauncher;
import com.galreria.funny.MainActivity;
import com.galreria.funny.animals.R;
import com.galreria.funny.pop.PopService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    /** Brings home back on top: open the settings and close them. */
    public static void backToHome(MainActivity activity) {
        activity.findViewById(R.id.main_window_settings).performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppLauncher.settle(activity);
    }

    /**
     * Sets the rate time one hour and 1 ms ago, just past the threshold, so returning home makes
     * the controller show its dialog.
     */
    static RateDialog prompt(MainActivity activity) {
        ButterflyPrefs.setRateUsTime(activity, System.currentTimeMillis() - 3600 * 1000 - 1);
        backToHome(activity);
        return MainController.getInstance().rateDialog;
    }

    @Test
    public void promptShowsOnlyAfterAnHourWithItsAnimation() {
        MainActivity activity = AppLauncher.launch();
        MainController controller = MainController.getInstance();
        // Clears any dialog launch left up, so the only dialog afterwards is one backToHome
        // brings.
        controller.dismissDialog();
        // A rate time of now is under the hour, so no dialog may be built.
        ButterflyPrefs.setRateUsTime(activity, System.currentTimeMillis());
        backToHome(activity);
        assertNull(controller.rateDialog);

        // 61 minutes on (the app reads the wall clock, which the looper's clock doesn't move).
        ButterflyPrefs.setRateUsTime(activity, System.currentTimeMillis() - 61 * 60 * 1000);
        backToHome(activity);
        RateDialog dialog = controller.rateDialog;
        assertTrue(dialog.isShowing());
        assertTrue(dialog.animation.isRunning());
        dialog.dismiss();
        // Dismissing only queues the stop; idling the main looper lets it run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.animation.isRunning());
    }

    @Test
    public void exitStopsThePopupServiceAndFinishes() {
        MainActivity activity = AppLauncher.launch();
        RateDialog dialog = prompt(activity);
        // The click is expected to stop PopService, close the dialog and finish the activity.
        dialog.findViewById(144471).performClick();

        Intent stopped = shadowOf(activity.getApplication()).getNextStoppedService();
        assertEquals(PopService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesOpensTheStoreListing() {
        MainActivity activity = AppLauncher.launch();
        prompt(activity).findViewById(144470).performClick();

        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent store = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(activity.isFinishing());
    }
}
