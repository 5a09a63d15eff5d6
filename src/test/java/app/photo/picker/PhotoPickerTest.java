package app.photo.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.cache.ButterflyPrefs;
import app.main.SettingsDialog;
import app.main.wallpaper.WallpaperWindow;
import app.resources.IdRes;
import app.resources.MessageDispatcher;
import app.resources.constants.MessageCodes;

import com.galreria.funny.AppLauncher;
import com.galreria.funny.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import photopicker.AlbumPanel;
import photopicker.PhotoCropPanel;
import photopicker.PhotoItem;
import photopicker.PhotoPickerView;

/**
 * The background picture from the settings row: photos of two albums in the device's media store,
 * pick, crop and place, with the path saved and broadcast; the gallery; delete.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private MainActivity activity;
    private final ArrayList<String> photos = new ArrayList<>();

    /** The device's image table: the rows the test inserts, in any projection. */
    public static class MediaRows extends ContentProvider {
        final ArrayList<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaRows.class, "media");
        activity = AppLauncher.launch();
        addPhoto("camera1.png", 11, "Camera");
        addPhoto("camera2.png", 11, "Camera");
        addPhoto("shot1.png", 22, "Screenshots");
    }

    private void addPhoto(String name, int bucket, String album) throws Exception {
        File file = new File(activity.getExternalFilesDir("DCIM"), name);
        ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_ADDED, photos.size());
        values.put(MediaStore.Images.Media.BUCKET_ID, bucket);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        photos.add(file.getPath());
    }

    /** Runs the main looper, while the background worker goes on, until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens settings and taps the background row; returns the picker once its photos show. */
    private PhotoPickerView openPicker() throws InterruptedException {
        MessageDispatcher.getInstance().send(MessageCodes.SHOW_SETTINGS);
        await(() -> AppLauncher.currentWindow() instanceof SettingsDialog);
        SettingsDialog.getBgView((SettingsDialog) AppLauncher.currentWindow()).performClick();
        await(() -> AppLauncher.currentWindow() instanceof PhotoPickerView
                && ((PhotoPickerView) AppLauncher.currentWindow()).recyclerView.getChildCount() > 0);
        return (PhotoPickerView) AppLauncher.currentWindow();
    }

    @Test
    public void pickFromAnAlbumCropAndPlace() throws Exception {
        PhotoPickerView picker = openPicker();
        SettingsDialog settings = (SettingsDialog) picker.dialogManager.windows.get(1);
        assertEquals(3, picker.recyclerView.getChildCount());

        // The album panel: all photos, then each album with its name and count.
        picker.getBaseLayer().findViewById(IdRes.photo_picker_select_album).performClick();
        AlbumPanel panel = picker.albumPanel;
        ListView albums = panel.albumListView;
        assertEquals(3, albums.getAdapter().getCount());
        PhotoItem screenshots = (PhotoItem) albums.getAdapter().getItem(2);
        assertEquals("Screenshots", screenshots.name);
        assertEquals(1, screenshots.count);
        albums.performItemClick(null, 1, 0);
        assertFalse(panel.isShowing());
        await(() -> picker.recyclerView.getChildCount() == 2);

        picker.recyclerView.getChildAt(1).performClick();
        await(() -> AppLauncher.currentWindow() instanceof PhotoCropPanel
                && ((PhotoCropPanel) AppLauncher.currentWindow()).cropView.bitmap != null);
        AppLauncher.currentWindow().getBaseLayer().findViewById(IdRes.photo_crop_yes).performClick();
        await(() -> AppLauncher.currentWindow() instanceof WallpaperWindow
                && ((WallpaperWindow) AppLauncher.currentWindow()).editLayout.photoView.bitmap != null);
        AppLauncher.currentWindow().onActionClicked(WallpaperWindow.ITEM_DONE);
        await(() -> AppLauncher.currentWindow() == settings);

        String saved = ButterflyPrefs.getBackgroundPath(activity);
        assertTrue(new File(saved).exists());
        assertEquals(View.VISIBLE, SettingsDialog.getBgView(settings).editPanel.getVisibility());
        assertEquals("com.mangd.butterfly.BACKGROUND",
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
