/*
 * Drives the picker windows the home tiles open and checks what a tap on a grid row does: the pick
 * flips, the counter moves, the pick is saved, an "com.mangd.butterfly.UPDATE" broadcast goes out
 * and closing the window posts REFRESH_CONTENT. A second test walks a locked entry through the
 * unlock panel and ad rewards. Each test gets a freshly launched MainActivity from startApp. Every
 * click is followed by idle(), which drains the catalogue worker and the main looper so that
 * results passed from one to the other land before the asserts.
 */
package app.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.butterfly.ButterflyWindow;
import app.cache.AnimalCategory;
import app.cache.AnimalRepository;
import app.cache.ButterflyPrefs;
import app.resources.BaseDialog;
import app.resources.Event;
import app.resources.ListenerBus;
import app.resources.MessageListener;
import app.resources.codes.EventCode;
import app.ui.settings2.UnlockPanelDialog;
import app.util.BackgroundTasks;

import com.galreria.ads.AdsReward;
import com.galreria.funny.AppLauncher;
import com.galreria.funny.MainActivity;
import com.galreria.funny.animals.R;
import com.galreria.funny.model.AnimalInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PickerWindowsTest {
    private Application app;
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = AppLauncher.launch();
        idle();
        // The catalogue is process-wide, so earlier tests may have left their locks in it.
        AnimalRepository.refreshLocks(app);
    }

    /** Lets the catalogue's worker and the main looper finish what they have queued. */
    private void idle() throws Exception {
        // Two rounds, so work that each side posted to the other during the first round also runs.
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            // The latch opens once the worker runs this task, and settle then drains the main
            // looper; the 10 s await makes a stuck worker fail the test instead of hanging it.
            BackgroundTasks.post(1, done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            AppLauncher.settle(activity);
        }
    }

    /**
     * Clicks a home tile and returns whatever window AppLauncher reports on top after idling;
     * callers cast it to the window they expect.
     */
    private BaseDialog open(int tileId) throws Exception {
        activity.findViewById(tileId).performClick();
        idle();
        return AppLauncher.currentWindow();
    }

    /**
     * The row must already be laid out: if it is not, findViewHolderForAdapterPosition returns
     * null and the click throws.
     */
    private void tap(RecyclerView grid, int position) throws Exception {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Reads only the newest broadcast, so it must follow the tap it checks; an empty list makes
     * get(-1) throw, and another action fails the assert; the changed entries travel under the
     * "animal_id" extra.
     */
    private List<AnimalInfo> lastUpdate() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.mangd.butterfly.UPDATE", last.getAction());
        return last.getParcelableArrayListExtra("animal_id");
    }

    @Test
    public void pickersToggleSaveBroadcastAndReportTheChange() throws Exception {
        // Collects every REFRESH_CONTENT event for the whole test; exactly one is expected after
        // the animal window closes.
        final ArrayList<Event> refreshed = new ArrayList<>();
        MessageListener listener = refreshed::add;
        ListenerBus.getInstance().addListener(listener, EventCode.REFRESH_CONTENT);

        AnimalWindow animals = (AnimalWindow) open(R.id.main_window_animals_layout);
        assertEquals(20, animals.animals.size());
        assertFalse(animals.loadingLayout.isShowing());
        AnimalInfo ladybug = animals.animals.get(1);
        boolean wasPicked = ladybug.selected;
        // The counter is read from its text; a tap must move it by one, e.g. 5 picks become 4 if
        // the entry was picked and 6 if not.
        int count = Integer.parseInt(animals.countItem.getText().toString());
        tap(animals.recyclerView, 1);
        assertEquals(!wasPicked, ladybug.selected);
        assertEquals(count + (wasPicked ? -1 : 1), Integer.parseInt(animals.countItem.getText().toString()));
        assertEquals(!wasPicked, ButterflyPrefs.getPickedNames(app, AnimalCategory.Animal).contains("ladybug"));
        assertEquals("ladybug", lastUpdate().get(0).name);
        // A back key down and up closes the window, and that close must post the single refresh.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(1, refreshed.size());

        ButterflyWindow butterflies = (ButterflyWindow) open(R.id.main_window_butterfly_layout);
        assertEquals(3, butterflies.animals.size());
        AnimalInfo blue = butterflies.animals.get(0);
        wasPicked = blue.selected;
        tap(butterflies.recyclerView, 0);
        assertEquals(!wasPicked, blue.selected);
        assertEquals(blue.selected, ButterflyPrefs.getPickedNames(app, AnimalCategory.Butterfly).contains(blue.name));
        assertEquals(blue.name, lastUpdate().get(0).name);
    }

    /** Taps a locked entry and confirms the unlock panel that the tap opens, laid out at its full width with no line cut. */
    private void askToUnlock(AnimalWindow animals, int position) throws Exception {
        tap(animals.recyclerView, position);
        UnlockPanelDialog panel = (UnlockPanelDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        View confirm = panel.findViewById(R.id.unlock_panel_confirm_bt);
        Resources res = app.getResources();
        assertEquals(res.getDimensionPixelSize(R.dimen.unlock_panel_width)
                - 2 * res.getDimensionPixelSize(R.dimen.space_16), confirm.getWidth());
        ArrayList<View> found = new ArrayList<>();
        for (int text : new int[] {R.string.unlock_panel_title, R.string.unlock_panel_message}) {
            panel.getWindow().getDecorView().findViewsWithText(found, app.getString(text), View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(2, found.size());
        assertTrue(((TextView) found.get(1)).getLineCount() > 1);
        for (View view : found) {
            TextView text = (TextView) view;
            assertTrue(text.getHeight() >= text.getLineCount() * text.getLineHeight());
        }
        // The confirm click starts the ad flow, and idle lets its reward come back before the
        // caller asserts.
        confirm.performClick();
        idle();
    }

    // Real text measuring (legacy graphics gives each letter 1 px), so the panel's message wraps on this phone screen.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlyARewardForItsOwnCodeUnlocksTheAnimals() throws Exception {
        AnimalWindow animals = (AnimalWindow) open(R.id.main_window_animals_layout);
        // Position 6 holds the squirrel, which the catalogue starts locked.
        AnimalInfo squirrel = animals.animals.get(6);
        assertTrue(squirrel.locked);
        // No ad fills: the ad managers answer with a failed reward.
        askToUnlock(animals, 6);
        assertFalse(squirrel.selected);
        assertTrue(squirrel.locked);
        assertEquals(app.getString(R.string.unlock_failed), ShadowToast.getTextOfLatestToast());

        // A successful reward under request code 200 does not answer the panel's request, so the
        // animal and its category must stay locked.
        AdsReward butterflyReward = new AdsReward();
        butterflyReward.requestCode = 200;
        butterflyReward.success = true;
        ListenerBus.getInstance().postEvent(new Event(EventCode.ADS_REWARD, butterflyReward));
        idle();
        assertTrue(squirrel.locked);
        assertTrue(ButterflyPrefs.isLocked(app, AnimalCategory.Animal));

        // With fill set on both ad SDK classes the next ad fills; the finally block clears both
        // flags even if the unlock throws, so later tests again see no fill.
        com.qq.e.comm.StandIn.fill = true;
        com.bytedance.sdk.openadsdk.StandIn.fill = true;
        try {
            askToUnlock(animals, 6);
        } finally {
            com.qq.e.comm.StandIn.fill = false;
            com.bytedance.sdk.openadsdk.StandIn.fill = false;
        }
        // A filled ad unlocks the squirrel and clears the category lock, and only then does a tap
        // select it.
        assertFalse(squirrel.locked);
        assertEquals(app.getString(R.string.unlock_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ButterflyPrefs.isLocked(app, AnimalCategory.Animal));
        tap(animals.recyclerView, 6);
        assertTrue(squirrel.selected);
    }
}
