package app.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import app.butterfly.ButterflyWindow;
import app.cache.AnimalCategory;
import app.cache.ButterflyPrefs;
import app.main.MainController;
import app.resources.BaseDialog;
import app.resources.Event;
import app.resources.ListenerBus;
import app.resources.MessageListener;
import app.resources.codes.EventCode;
import app.ui.settings2.UnlockPanelDialog;
import app.util.BackgroundTasks;

import com.galreria.ads.AdsReward;
import com.galreria.funny.MainActivity;
import com.galreria.funny.animals.R;
import com.galreria.funny.model.AnimalInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Lets the catalogue's worker and the main looper finish what they have queued. */
    private void idle() throws Exception {
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            BackgroundTasks.post(1, done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        }
    }

    private BaseDialog open(int tileId) throws Exception {
        activity.findViewById(tileId).performClick();
        idle();
        return MainController.getInstance().getCurrentWindow();
    }

    private void tap(RecyclerView grid, int position) throws Exception {
        grid.scrollToPosition(position);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private List<AnimalInfo> lastUpdate() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.mangd.butterfly.UPDATE", last.getAction());
        return last.getParcelableArrayListExtra("animal_id");
    }

    @Test
    public void pickersToggleSaveBroadcastAndReportTheChange() throws Exception {
        final ArrayList<Event> refreshed = new ArrayList<>();
        MessageListener listener = refreshed::add;
        ListenerBus.getInstance().addListener(listener, EventCode.REFRESH_CONTENT);

        AnimalWindow animals = (AnimalWindow) open(R.id.main_window_animals_layout);
        assertEquals(20, animals.adapter.getItemCount());
        tap(animals.recyclerView, 1);
        AnimalInfo ladybug = animals.animals.get(1);
        assertTrue(ladybug.selected);
        assertEquals("1", animals.countItem.getText().toString());
        assertTrue(ButterflyPrefs.getPickedNames(app, AnimalCategory.Animal).contains("ladybug"));
        assertEquals("ladybug", lastUpdate().get(0).name);
        animals.onBackKey();
        idle();
        assertEquals(1, refreshed.size());

        ButterflyWindow butterflies = (ButterflyWindow) open(R.id.main_window_butterfly_layout);
        assertEquals(3, butterflies.adapter.getItemCount());
        AnimalInfo blue = butterflies.animals.get(0);
        boolean wasSelected = blue.selected;
        tap(butterflies.recyclerView, 0);
        assertEquals(!wasSelected, blue.selected);
        assertEquals(blue.selected, ButterflyPrefs.getPickedNames(app, AnimalCategory.Butterfly).contains(blue.name));
        assertEquals(blue.name, lastUpdate().get(0).name);
    }

    @Test
    public void onlyARewardForItsOwnCodeUnlocksTheAnimals() throws Exception {
        AnimalWindow animals = (AnimalWindow) open(R.id.main_window_animals_layout);
        AnimalInfo squirrel = animals.animals.get(6);
        assertTrue(squirrel.hidden);
        tap(animals.recyclerView, 6);
        assertFalse(squirrel.selected);
        UnlockPanelDialog panel = (UnlockPanelDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.unlock_panel_confirm_bt).performClick();
        idle();

        postReward(200, true);
        assertTrue(squirrel.hidden);
        postReward(100, false);
        assertTrue(squirrel.hidden);
        assertEquals(app.getString(R.string.unlock_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(ButterflyPrefs.isLocked(app, AnimalCategory.Animal));

        postReward(100, true);
        assertFalse(squirrel.hidden);
        assertEquals(app.getString(R.string.unlock_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ButterflyPrefs.isLocked(app, AnimalCategory.Animal));
        tap(animals.recyclerView, 6);
        assertTrue(squirrel.selected);
    }

    private void postReward(int requestCode, boolean success) throws Exception {
        AdsReward reward = new AdsReward();
        reward.requestCode = requestCode;
        reward.success = success;
        ListenerBus.getInstance().postEvent(new Event(EventCode.ADS_REWARD, reward));
        idle();
    }
}
