/*
 * Robolectric tests that drive a music pick through the app's message dispatcher, checking first
 * the storage-permission gate and then the picker window's list, preview playback and handed-back
 * path. pickMusic posts a PICK_MUSIC message whose PickerConfig callback appends to picked. answer
 * delivers a permission result to the activity under the storage request code. idle then runs the
 * main looper so the queued work takes effect. JUnit builds a new instance for each test, so the
 * field initializers give every test its own launched activity and empty picked list.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galreria.framework.ui.TitleBarActionItem;
import com.galreria.funny.AppLauncher;
import com.galreria.funny.FakeMediaStore;
import com.galreria.funny.animals.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.resources.BaseDialog;
import app.resources.MessageDispatcher;
import app.resources.codes.RequestCodes;
import app.resources.constants.MessageCodes;

@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
    final Activity activity = AppLauncher.launch();
    /**
     * Paths the picker hands back through the config callback, in the order they arrive.
     */
    final List<String> picked = new ArrayList<>();

    void idle() {
        // Advances the main looper's clock by 100 ms, running whatever was posted to it and falls
        // due within that span.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    BaseDialog window() {
        // Tests check the type of this window to tell whether the picker is open.
        return AppLauncher.currentWindow();
    }

    /**
     * Inserts one row into the audio media store; duration is in milliseconds (61000 is later
     * shown as "01:01") and the size is always 10.
     */
    void addSong(String title, String path, int duration, String artist) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.SIZE, 10);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    void pickMusic() {
        PickerConfig config = new PickerConfig();
        config.callback = path -> picked.add(path);
        Message msg = Message.obtain();
        msg.what = MessageCodes.PICK_MUSIC;
        msg.obj = config;
        // The message is queued rather than handled inline, so idle must run before the picker or
        // the permission request can be observed.
        MessageDispatcher.getInstance().sendMessage(msg);
        idle();
    }

    void answer(int result) {
        // Feeds a single READ_EXTERNAL_STORAGE result back to the activity as if the system dialog
        // had answered; result is PERMISSION_GRANTED or PERMISSION_DENIED.
        activity.onRequestPermissionsResult(RequestCodes.STORAGE_PERMISSION,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {result});
        idle();
    }

    @Test
    public void withoutThePermissionItIsAskedForAndOnlyAGrantOpensThePicker() {
        pickMusic();
        // With no permission held, the pick becomes a permission request under the storage code
        // instead of opening a window.
        assertEquals(RequestCodes.STORAGE_PERMISSION, Shadows.shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(PackageManager.PERMISSION_DENIED);
        // A denial shows the permission explanation toast and leaves the picker closed.
        assertEquals(activity.getString(R.string.permission_external_storage), ShadowToast.getTextOfLatestToast());
        assertFalse(window() instanceof MusicPickerWindow);

        // The shadow application is granted the permission before the granted answer arrives, so
        // any later permission check also passes.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(PackageManager.PERMISSION_GRANTED);
        assertTrue(window() instanceof MusicPickerWindow);

        // An answer to the ads' request under the same code, with no picker pending, is ignored.
        answer(PackageManager.PERMISSION_DENIED);
        // The count stays at one, the toast from the first denial, because the stray denial shows
        // nothing.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void thePickerListsPlaysAndHandsBackTheChosenFile() throws Exception {
        File song = new File(activity.getFilesDir(), "song.mp3");
        // The file must exist on disk, and ShadowMediaPlayer needs media info registered for its
        // path (1000 ms long, no preparation delay) before a player can prepare it.
        song.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Installs FakeMediaStore for the media authority so the inserts below and the picker's
        // query reach the same store.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // This row's file is never created; the single row expected below shows the picker drops
        // entries whose file is missing.
        addSong("Gone", new File(activity.getFilesDir(), "gone.mp3").getPath(), 1000, "Nobody");
        addSong("Song", song.getPath(), 61000, "Singer");
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        pickMusic();
        MusicPickerWindow window = (MusicPickerWindow) window();
        // The list fills asynchronously: up to 50 rounds of a 20 ms sleep plus a looper run,
        // stopping as soon as items arrive.
        for (int i = 0; i < 50 && window.items.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, window.recyclerView.getChildCount());
        View row = window.recyclerView.getChildAt(0);
        assertEquals("Song", text(row, R.id.music_title_text));
        assertEquals("Singer", text(row, R.id.music_artist_text));
        // 61000 ms is 61 s, which formats as one minute and one second.
        assertEquals("01:01", text(row, R.id.music_duration_text));
        View play = row.findViewById(R.id.music_play_button);

        // The first click only selects the row and reveals its play button; a second click on the
        // selected row starts looping playback, and the play button then stops it.
        row.performClick();
        idle();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertFalse(window.player.isPlaying());
        row.performClick();
        idle();
        assertTrue(window.player.isPlaying());
        assertTrue(window.player.player.isLooping());
        play.performClick();
        idle();
        assertFalse(window.player.isPlaying());

        // Confirming through the title bar item hands the chosen path to the callback, closes the
        // window and releases the player, leaving its field null.
        find(window.getTitleBarInner()).performClick();
        idle();
        assertEquals(song.getPath(), picked.get(0));
        assertFalse(window() instanceof MusicPickerWindow);
        assertNull(window.player.player);
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The title bar's "next" item. */
    View find(View view) {
        // Depth-first search: the view itself is checked before its children, so the first
        // TitleBarActionItem in tree order wins; null if there is none.
        if (view instanceof TitleBarActionItem) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
