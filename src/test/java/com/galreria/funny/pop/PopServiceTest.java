/*
 * Drives the home window's start button and the overlay service it controls. Without overlay
 * permission a guide dialog appears and no service starts. With permission the service runs, shows
 * the overlay and a foreground notification, and reacts to delay and size broadcasts. The main
 * looper stays paused, so posted work and delayed timers run only when a test calls idleFor.
 * PopManager.popManager is static and outlives a test, so each test ends by releasing it.
 */
package com.galreria.funny.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import app.cache.ButterflyPrefs;
import app.gl.render.SceneRecorder;
import app.gl.render.SceneRenderer;
import app.main.AppUtils;
import app.popup.PermissionGuideView;
import app.popup.PopManager;

import com.galreria.funny.AppLauncher;
import com.galreria.funny.MainActivity;
import com.galreria.funny.animals.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopServiceTest {
    final Application app = RuntimeEnvironment.getApplication();

    static void idleFor(int seconds) {
        // Advances the paused main looper's clock and runs whatever falls due; zero runs only work
        // already posted, such as what a click queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static TextView startButton() {
        return (TextView) AppLauncher.launch().findViewById(R.id.main_window_start);
    }

    @After
    public void releaseOverlay() {
        if (PopManager.popManager != null) {
            PopManager.popManager.release();
        }
    }

    @Test
    public void startWithoutOverlayPermissionShowsTheGuide() {
        ShadowSettings.setCanDrawOverlays(false);
        TextView start = startButton();
        start.performClick();
        idleFor(0);

        // With permission refused, the click starts nothing and the label stays Start.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Start", start.getText().toString());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof PermissionGuideView);
        // its confirm opens the permission page
        guide.findViewById(144470).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void startAndStopFromTheHomeWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        TextView start = startButton();
        start.performClick();
        idleFor(0);

        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(PopService.class.getName(), intent.getComponent().getClassName());
        assertEquals("Stop", start.getText().toString());
        // The service is built from the very intent the click started, with start id 1, because
        // the recorded start does not run it.
        ServiceController<PopService> service = Robolectric.buildService(PopService.class, intent).create().startCommand(0, 1);
        PopManager manager = PopManager.popManager;
        assertTrue(manager.isOverlayShown());
        // the notification's tap opens the app
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The notification's pending intent targets the service again; delivering its saved intent
        // as a second command, id 2, is what starts MainActivity.
        service.withIntent(shadowOf(notification.contentIntent).getSavedIntent()).startCommand(0, 2);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        start.performClick();
        idleFor(0);
        assertEquals(PopService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The stop request is only recorded, so the test destroys the service itself; the overlay
        // is hidden by that teardown.
        service.destroy();
        assertFalse(manager.isOverlayShown());
        assertEquals("Start", start.getText().toString());
    }

    @Test
    public void timeAndSizeBroadcastsReachTheirOwnEffects() {
        SceneRecorder.select(app, "bee");
        ButterflyPrefs.setDelayTime(app, 5);
        // Started with no intent; the start toast reports the delay saved just before.
        Robolectric.buildService(PopService.class).create().startCommand(0, 1);
        PopManager manager = PopManager.popManager;
        assertEquals("The animals appear in 5 seconds", ShadowToast.getTextOfLatestToast());

        // TIME: the pending delay starts again with the new one
        idleFor(3);
        ButterflyPrefs.setDelayTime(app, 10);
        AppUtils.sendTimeBroadcast(app);
        idleFor(0);
        assertEquals("The animals appear in 10 seconds", ShadowToast.getTextOfLatestToast());
        // The new 10 seconds count from the broadcast. At 9 the overlay is still hidden, though
        // the first 5-second delay would have ended 2 seconds after the broadcast, and at 10 it
        // appears.
        idleFor(9);
        assertFalse(manager.isOverlayShown());
        idleFor(1);
        assertTrue(manager.isOverlayShown());

        // SIZE: the animals on the overlay grow, and the delay is left alone
        SceneRecorder recorder = new SceneRecorder();
        SceneRenderer scene = (SceneRenderer) manager.overlay.renderer;
        // A 720 by 1280 surface sets the base sprite scale that the size change is compared with.
        scene.onSurfaceChanged(recorder.gl, 720, 1280);
        float scale = recorder.spriteScale(scene);
        ButterflyPrefs.setAnimalSize(app, 1.5f);
        AppUtils.sendSizeBroadcast(app);
        idleFor(0);
        assertEquals(1.5f * scale, recorder.spriteScale(scene), 0.001f);
        // Two toasts, the start one and the delay one: the size broadcast shows none.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
