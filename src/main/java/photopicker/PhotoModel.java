package photopicker;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.util.BackgroundTasks;

import com.galreria.funny.animals.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The device's photos (MediaStore images, newest first) with their albums, and the user's
 * selection, kept by path. Album 0 holds every photo; the others are the media store's buckets.
 */
public class PhotoModel {
    public final ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    public final ArrayList<PhotoItem> albums = new ArrayList<PhotoItem>();
    public final ArrayList<PhotoItem> selected = new ArrayList<PhotoItem>();
    public final List<WeakReference<RefreshListener>> listeners = new ArrayList<WeakReference<RefreshListener>>();
    public ContentObserver observer;

    /**
     * The photos of an album, the model's own items, so their selected flags stay current.
     */
    public ArrayList<PhotoItem> queryPhotos(Context context, int albumId) {
        ArrayList<PhotoItem> result = new ArrayList<PhotoItem>();
        for (PhotoItem p : photos) {
            if (albumId == 0 || p.albumId == albumId) {
                result.add(p);
            }
        }
        return result;
    }

    /**
     * Album rows: name, count, the newest photo as cover (path) and albumId.
     */
    public ArrayList<PhotoItem> getAlbums(Context context) {
        return albums;
    }

    /**
     * Reads the media store in the background, then, on the main thread, takes the new photos and
     * tells the listener.
     */
    public void requestReload(final Context context, final ReloadListener listener) {
        final ArrayList<PhotoItem> newPhotos = new ArrayList<PhotoItem>();
        final ArrayList<PhotoItem> newAlbums = new ArrayList<PhotoItem>();
        BackgroundTasks.execute(1, new Runnable() {
            @Override
            public void run() {
                query(context, newPhotos, newAlbums);
            }
        }, new Runnable() {
            @Override
            public void run() {
                apply(newPhotos, newAlbums);
                listener.onReloadRequested();
            }
        });
    }

    /**
     * Follows the media store: each change reloads the photos and then refreshes the listeners.
     */
    public void loadCache(final Context context) {
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                requestReload(context, new ReloadListener() {
                    @Override
                    public void onReloadRequested() {
                        // Already on the main thread.
                        new RefreshListenersTask(PhotoModel.this).run();
                    }
                });
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void clearCache(Context context) {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        photos.clear();
        albums.clear();
    }

    public void register(RefreshListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<RefreshListener>(listener));
        }
    }

    public void unregister(RefreshListener listener) {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (listeners.get(i).get() == listener) {
                    listeners.remove(i);
                }
            }
        }
    }

    /**
     * A path already selected is not added again.
     */
    public void select(Context context, PhotoItem item, boolean notify) {
        for (PhotoItem p : selected) {
            if (p.path.equals(item.path)) {
                return;
            }
        }
        selected.add(item);
        notifyChanged(notify);
    }

    public void deselect(Context context, PhotoItem item, boolean notify) {
        item.selected = false;
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (selected.get(i).path.equals(item.path)) {
                selected.remove(i).selected = false;
            }
        }
        notifyChanged(notify);
    }

    public ArrayList<PhotoItem> getSelected(Context context) {
        return new ArrayList<PhotoItem>(selected);
    }

    public void clearSelection() {
        for (PhotoItem p : selected) {
            p.selected = false;
        }
        selected.clear();
    }

    public final void notifyChanged(boolean notify) {
        if (notify) {
            BackgroundTasks.post(2, new RefreshListenersTask(this));
        }
    }

    /**
     * Fills the lists from the media store; runs off the main thread.
     */
    public final void query(Context context, ArrayList<PhotoItem> newPhotos, ArrayList<PhotoItem> newAlbums) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        PhotoItem all = new PhotoItem();
        all.name = context.getString(R.string.photo_album_all);
        HashMap<Integer, PhotoItem> buckets = new HashMap<Integer, PhotoItem>();
        try {
            while (cursor.moveToNext()) {
                PhotoItem photo = new PhotoItem();
                photo.path = cursor.getString(0);
                photo.name = cursor.getString(1);
                photo.timestamp = cursor.getLong(2);
                photo.albumId = cursor.getInt(3);
                newPhotos.add(photo);
                PhotoItem album = buckets.get(photo.albumId);
                if (album == null) {
                    album = new PhotoItem();
                    album.albumId = photo.albumId;
                    album.name = cursor.getString(4);
                    album.path = photo.path;
                    buckets.put(album.albumId, album);
                    newAlbums.add(album);
                }
                album.count++;
                if (all.path == null) {
                    all.path = photo.path;
                }
                all.count++;
            }
        } finally {
            cursor.close();
        }
        // Album 0 leads the list once there is a photo to show on it.
        if (all.count > 0) {
            newAlbums.add(0, all);
        }
    }

    /**
     * Takes freshly read photos; those whose path is selected replace their old items in the
     * selection.
     */
    public final void apply(ArrayList<PhotoItem> newPhotos, ArrayList<PhotoItem> newAlbums) {
        for (PhotoItem p : newPhotos) {
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i).path.equals(p.path)) {
                    p.selected = true;
                    selected.set(i, p);
                }
            }
        }
        photos.clear();
        photos.addAll(newPhotos);
        albums.clear();
        albums.addAll(newAlbums);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface ReloadListener {
        void onReloadRequested();
    }
}
