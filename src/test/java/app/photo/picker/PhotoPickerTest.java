/*
 * Each test launches the app with FakeMediaStore installed and three real PNGs registered in two
 * albums. The tests then drive the picker through its windows, the activity-result path and a
 * directly constructed multi-select picker. await alternates main-looper runs with short sleeps so
 * work on the background worker can finish. clickItem presses title bar items by id, and
 * openPicker walks from settings to a picker showing its photos. The teardown waits on the
 * background worker, so no load is still running when the next test starts.
 */
package app.photo.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import app.cache.ButterflyPrefs;
import app.main.MainController;
import app.main.SettingsDialog;
import app.main.wallpaper.WallpaperWindow;
import app.resources.IdRes;
import app.resources.MessageDispatcher;
import app.resources.constants.MessageCodes;
import app.util.BackgroundTasks;
import app.ui.settings2.BgSettingItem;

import com.galreria.framework.ui.TitleBarActionItem;
import com.galreria.funny.AppLauncher;
import com.galreria.funny.FakeMediaStore;
import com.galreria.funny.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import photopicker.AlbumPanel;
import photopicker.PhotoCropPanel;
import photopicker.PhotoItem;
import photopicker.PhotoPickerView;
import photopicker.PickerOptions;
import photopicker.ResultCallback;

/**
 * The background picture from the settings row: photos of two albums in the device's media store,
 * pick, crop and place, with the path saved and broadcast; the gallery; delete.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    /**
     * Broadcast action expected each time the background picture is set or cleared.
     */
    private static final String BACKGROUND = "com.mangd.butterfly.BACKGROUND";
    private MainActivity activity;
    /**
     * File paths of the added photos in insertion order; its size also supplies each photo's
     * DATE_ADDED.
     */
    private final ArrayList<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The provider is installed before launch so the app's media queries read the rows
        // inserted below.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        activity = AppLauncher.launch();
        // Two photos in bucket 11 named Camera and one in bucket 22 named Screenshots.
        addPhoto("camera1.png", 11, "Camera");
        addPhoto("camera2.png", 11, "Camera");
        addPhoto("shot1.png", 22, "Screenshots");
    }

    /**
     * The crop panel loads its photo on the app's background worker, which outlives the test: the
     * load finishes here, not after the test's teardown, where it would kill the worker.
     */
    @After
    public void finishBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundTasks.post(1, done::countDown);
        // Fails the teardown if the posted task has not run within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private void addPhoto(String name, int bucket, String album) throws Exception {
        File file = new File(activity.getExternalFilesDir("DCIM"), name);
        // A real 160×90 PNG so the thumbnail and crop loads can decode a bitmap from the file.
        ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // Takes the count added so far, 0, 1 and 2, so each photo gets a distinct, rising date.
        values.put(MediaStore.Images.Media.DATE_ADDED, photos.size());
        values.put(MediaStore.Images.Media.BUCKET_ID, bucket);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        photos.add(file.getPath());
    }

    /** Runs the main looper, while the background worker goes on, until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each advancing the looper 100 ms and sleeping 10 ms; the assertion
        // after the loop fails if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the title bar item with the id, as the user does. */
    private static void clickItem(View view, int itemId) {
        // Every matching item in the tree is clicked; the search does not stop at the first match.
        if (view instanceof TitleBarActionItem && ((TitleBarActionItem) view).getItemId() == itemId) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickItem(((ViewGroup) view).getChildAt(i), itemId);
            }
        }
    }

    /** Opens settings and taps the background row; returns the picker once its photos show. */
    private PhotoPickerView openPicker() throws InterruptedException {
        MessageDispatcher.getInstance().send(MessageCodes.SHOW_SETTINGS);
        await(() -> AppLauncher.currentWindow() instanceof SettingsDialog);
        ((SettingsDialog) AppLauncher.currentWindow()).bgItem.performClick();
        // Waits for photo rows to appear, not just the window, since the grid fills after an
        // asynchronous load.
        await(() -> AppLauncher.currentWindow() instanceof PhotoPickerView
                && ((PhotoPickerView) AppLauncher.currentWindow()).recyclerView.getChildCount() > 0);
        return (PhotoPickerView) AppLauncher.currentWindow();
    }

    @Test
    public void pickFromAnAlbumCropAndPlace() throws Exception {
        PhotoPickerView picker = openPicker();
        // Position 1 of the manager's window list holds the settings dialog that opened the
        // picker; the test waits to return to it at the end.
        SettingsDialog settings = (SettingsDialog) picker.dialogManager.windows.get(1);
        // All three photos show before an album is chosen.
        assertEquals(3, picker.recyclerView.getChildCount());

        // The album panel: all photos, then each album with its name and count.
        picker.getBaseLayer().findViewById(IdRes.photo_picker_select_album).performClick();
        AlbumPanel panel = picker.albumPanel;
        ListView albums = panel.albumListView;
        // Three entries: all photos, then the Camera and Screenshots albums; entry 2 is
        // Screenshots with its one photo.
        assertEquals(3, albums.getAdapter().getCount());
        PhotoItem screenshots = (PhotoItem) albums.getAdapter().getItem(2);
        assertEquals("Screenshots", screenshots.name);
        assertEquals(1, screenshots.count);
        // A cover the thumbnail cache already holds shows at once.
        await(() -> ((ImageView) albums.getAdapter().getView(2, null, albums)
                .findViewById(IdRes.photo_album_image)).getDrawable() instanceof BitmapDrawable);
        // Position 1 is the Camera album; choosing it closes the panel and narrows the grid to its
        // two photos.
        albums.performItemClick(null, 1, 0);
        assertFalse(panel.isShowing());
        await(() -> picker.recyclerView.getChildCount() == 2);

        // Opens the crop panel for the second Camera photo; the wait covers the decode that sets
        // cropView.bitmap.
        picker.recyclerView.getChildAt(1).performClick();
        await(() -> AppLauncher.currentWindow() instanceof PhotoCropPanel
                && ((PhotoCropPanel) AppLauncher.currentWindow()).cropView.bitmap != null);
        // Accepting the crop opens the wallpaper window, which loads the photo again before
        // placing.
        AppLauncher.currentWindow().getBaseLayer().findViewById(IdRes.photo_crop_yes).performClick();
        await(() -> AppLauncher.currentWindow() instanceof WallpaperWindow
                && ((WallpaperWindow) AppLauncher.currentWindow()).editLayout.photoView.bitmap != null);
        // The done item places the picture and returns to the settings dialog.
        clickItem(AppLauncher.currentWindow().getActionBar(), WallpaperWindow.ITEM_DONE);
        await(() -> AppLauncher.currentWindow() == settings);

        String saved = ButterflyPrefs.getBackgroundPath(activity);
        // The saved background path names a file that exists on disk.
        assertTrue(new File(saved).exists());
        BgSettingItem row = settings.bgItem;
        // The row shows its edit panel once a background is set.
        assertEquals(View.VISIBLE, row.editPanel.getVisibility());
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(BACKGROUND, broadcasts.get(0).getAction());

        // Delete: the row's second button clears the picture and broadcasts again.
        ((ViewGroup) row.editPanel.getChildAt(1)).getChildAt(1).performClick();
        assertNull(ButterflyPrefs.getBackgroundPath(activity));
        assertEquals(View.GONE, row.editPanel.getVisibility());
        assertEquals(BACKGROUND, broadcasts.get(1).getAction());
    }

    @Test
    public void theGalleryAnswerGoesToTheCrop() throws Exception {
        PhotoPickerView picker = openPicker();
        picker.getBaseLayer().findViewById(IdRes.photo_picker_all_photos).performClick();
        // The all-photos button starts an ACTION_PICK activity for result rather than opening a
        // window.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());

        // The gallery answer is a file URI for the Screenshots photo; the crop panel should
        // resolve it back to that path.
        Intent answer = new Intent().setData(Uri.fromFile(new File(photos.get(2))));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        await(() -> AppLauncher.currentWindow() instanceof PhotoCropPanel);
        assertEquals(photos.get(2), ((PhotoCropPanel) AppLauncher.currentWindow()).pathProvider.getPath());
    }

    @Test
    public void aDownloadsAnswerNamingItsFileByPathGoesToTheCrop() throws Exception {
        // The system's Downloads documents provider.
        ProviderInfo downloads = new ProviderInfo();
        // The Downloads documents provider authority; its document IDs with a "raw:" prefix carry
        // a file path.
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = activity.getPackageName();
        downloads.name = "Downloads";
        // Registering the provider and its PROVIDER_INTERFACE intent filter lets the package
        // manager resolve the authority as a documents provider.
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(activity.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName,
                downloads.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        PhotoPickerView picker = openPicker();
        picker.getBaseLayer().findViewById(IdRes.photo_picker_all_photos).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;

        // A document URI whose ID is "raw:" followed by the Camera photo's path; the crop panel is
        // expected to extract that path.
        Uri document = DocumentsContract.buildDocumentUri(downloads.authority, "raw:" + photos.get(1));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(document));
        await(() -> AppLauncher.currentWindow() instanceof PhotoCropPanel);
        assertEquals(photos.get(1), ((PhotoCropPanel) AppLauncher.currentWindow()).pathProvider.getPath());
    }

    @Test
    public void multiSelectKeepsTheCountsAndSends() throws Exception {
        PickerOptions options = new PickerOptions();
        // Equal minimum and maximum, so only a selection of exactly two photos can be sent.
        options.maxCount = 2;
        options.minCount = 2;
        final ArrayList<PhotoItem> sent = new ArrayList<>();
        options.resultCallback = new ResultCallback() {
            @Override
            public void onResult(ArrayList<PhotoItem> result) {
                sent.addAll(result);
            }
        };
        MainController controller = MainController.getInstance();
        PhotoPickerView picker = new PhotoPickerView(activity, controller, options);
        // The picker is built with these options and pushed straight onto the window stack,
        // skipping settings.
        controller.windowStack.pushWindow(picker, true);
        await(() -> picker.recyclerView.getChildCount() == 3);
        ViewGroup grid = picker.recyclerView;
        View send = picker.getBaseLayer().findViewById(IdRes.photo_picker_send);

        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // The third pick goes over the maximum: a toast is shown and the selected count in the
        // title stays at 2.
        grid.getChildAt(2).performClick();
        assertEquals("You can pick at most 2 photos", ShadowToast.getTextOfLatestToast());
        assertEquals("2", picker.titleItem.getText().toString());

        // A tap on a selected photo deselects it; one photo is below the minimum.
        grid.getChildAt(0).performClick();
        send.performClick();
        assertEquals("Pick at least 2 photos", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        // Title bar item 100 clears the selection: the title reads 0 and the model holds no
        // selected photos.
        clickItem(picker.getActionBar(), 100);
        assertEquals("0", picker.titleItem.getText().toString());
        assertTrue(picker.photoModel.getSelected(activity).isEmpty());

        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        // With photos 0 and 2 picked, send hands both to the callback and removes the picker from
        // the window stack.
        send.performClick();
        assertEquals(2, sent.size());
        // The second item sent is the grid's third photo, the second one picked.
        assertEquals(picker.recyclerView.photos.get(2).path, sent.get(1).path);
        assertFalse(controller.windowStack.windows.contains(picker));
    }
}
