/*
 * Runnable that does the work of a load. It queries the media store, then re-links the previously
 * checked items to the fresh rows by path. It then replaces the loader's two lists, each under its
 * own lock, so readers copying them under the same lock see either the old contents or the new.
 */
package app.music;

import android.content.Context;

import java.util.ArrayList;

public class LoadTask implements Runnable {
    public final MusicLoader loader;
    public final Context context;

    public LoadTask(MusicLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override public void run() {
        ArrayList<MusicItem> list = loader.queryMusic(context);
        ArrayList<MusicItem> checked = loader.getCheckedItems();
        checked = loader.filterItems(list, checked);
        synchronized (loader.allItems) {
            loader.allItems.clear();
            loader.allItems.addAll(list);
        }
        synchronized (loader.checkedItems) {
            loader.checkedItems.clear();
            loader.checkedItems.addAll(checked);
        }
    }
}
