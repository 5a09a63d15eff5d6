/*
 * Loads the device's audio list from the media store and keeps two lists: every file that exists,
 * and the items checked before, re-linked to the new rows. load schedules a LoadTask and a
 * CallbackTask through BackgroundTasks. The task fills allItems and checkedItems through
 * queryMusic and filterItems. Readers take copies through getAllItems and getCheckedItems under
 * the same list locks.
 */
package app.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import app.util.BackgroundTasks;
import app.util.file.PathUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class MusicLoader {
    public interface LoadCallback {
        void onLoaded();
    }

    public boolean loaded = false;
    public final ArrayList<SoftReference<Object>> softRefs = new ArrayList<>();

    public final ArrayList<MusicItem> checkedItems = new ArrayList<>();
    public final ArrayList<MusicItem> allItems = new ArrayList<>();

    public static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.ARTIST
    };

    public ArrayList<MusicItem> getCheckedItems() {
        synchronized (checkedItems) {
            // Shallow copy: the list is new, but its MusicItem objects are shared, so setting
            // selected on them changes the loader's items too.
            return (ArrayList<MusicItem>) checkedItems.clone();
        }
    }

    public ArrayList<MusicItem> getAllItems() {
        synchronized (allItems) {
            return (ArrayList<MusicItem>) allItems.clone();
        }
    }

    public final void loadInBackground(final Context context, final LoadCallback callback) {
        BackgroundTasks.execute(new LoadTask(this, context), new CallbackTask(this, callback));
    }

    /**
     * loaded turns true as soon as the work is scheduled. A later call, even one made before the
     * load ends, calls back at once with whatever the lists hold then.
     */
    public synchronized void load(final Context context, final LoadCallback callback) {
        if (loaded) {
            if (callback != null) {
                callback.onLoaded();
            }
            return;
        }
        loadInBackground(context, callback);
        loaded = true;
    }

    public final ArrayList<MusicItem> queryMusic(Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String sortOrder = "title_key";
        ArrayList<MusicItem> items = new ArrayList<>();
        try {
            Cursor cursor = cr.query(uri, PROJECTION, null, null, sortOrder);
            if (cursor == null) {
                return items;
            }
            while (cursor.moveToNext()) {
                MusicItem item = new MusicItem();
                // Column indexes follow PROJECTION's order: 0 title, 1 file path, 2 duration, 3
                // size, 4 artist.
                item.path = cursor.getString(1);
                // Rows whose file is gone are skipped before the other columns are read.
                if (!PathUtils.exists(item.path)) {
                    Log.w("MusicLoader", "file donot exist, skip it!!");
                    continue;
                }
                item.title = cursor.getString(0);
                item.duration = cursor.getLong(2);
                item.size = cursor.getLong(3);
                item.artist = cursor.getString(4);
                items.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            // A failure during the query keeps whatever rows were collected before it, possibly
            // none.
            e.printStackTrace();
        }
        return items;
    }

    /**
     * For each checked item, finds the first fresh item with the same path, marks it selected and
     * keeps it. Checked paths no longer present drop out, and a path checked twice appears twice.
     * Example: checked [a.mp3, x.mp3] against items [a.mp3, b.mp3] gives only the fresh a.mp3
     * item.
     */
    public final ArrayList<MusicItem> filterItems(ArrayList<MusicItem> items, ArrayList<MusicItem> checked) {
        if (checked.isEmpty()) {
            return checked;
        }
        ArrayList<MusicItem> result = new ArrayList<>();
        for (MusicItem item : checked) {
            for (MusicItem dst : items) {
                if (item.path.equals(dst.path)) {
                    dst.selected = true;
                    result.add(dst);
                    break;
                }
            }
        }
        return result;
    }
}
