/*
 * Checks how launch moves from the splash stage to home: HomeWindow comes only when the stage
 * ends, becomes the root of the window stack, and APP_START is posted once with it on top. A
 * second test makes SecurityChecker's integrity check fail and expects a toast, a finishing
 * activity and no home window at all.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.resources.ListenerBus;
import app.resources.MessageListener;
import app.resources.SecurityChecker;
import app.resources.codes.EventCode;

import com.galreria.funny.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchStageTest {
    /**
     * Each APP_START adds whether HomeWindow was the current window at that moment.
     */
    final List<Boolean> started = new ArrayList<>();
    final MessageListener startListener = event ->
            started.add(MainController.getInstance().getCurrentWindow() instanceof HomeWindow);

    @Test
    public void homeComesWhenTheLaunchStageEnds() {
        Robolectric.buildActivity(MainActivity.class).create();
        // Added after create, so it sees the APP_START the stage's end posts.
        ListenerBus.getInstance().addListener(startListener, EventCode.APP_START);
        MainController controller = MainController.getInstance();
        // The splash window is up; home waits for the stage to end.
        assertNull(controller.homeWindow);
        assertNotNull(controller.getCurrentWindow());

        // Nine seconds of looper time are expected to cover the whole launch stage.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(controller.getCurrentWindow() instanceof HomeWindow);
        assertEquals(controller.homeWindow, controller.windowStack.getRootWindow());
        // APP_START comes once, with home on top.
        assertEquals(List.of(true), started);
    }

    @Test
    public void failedSecurityCheckClosesTheAppBeforeHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // Replacing the shared instance makes the check the chain runs fail without touching the
        // device.
        SecurityChecker.instance = new SecurityChecker(activity) {
            @Override
            public boolean checkIntegrity() {
                return false;
            }
        };
        // The chain reports the failure at once: the asserts need no looper idling.
        new SecurityTaskChain().execute();

        assertEquals(activity.getString(com.galreria.umeng.R.string.security_check_failed),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Even with the stage's time passed, a closed app must never build home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(MainController.getInstance().homeWindow);
    }
}
