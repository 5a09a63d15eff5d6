/*
 * Holds the app-wide catalogue of animal entries in two static lists, built-in animals and
 * butterflies found under the assets folder, along with each entry's selected and locked flags.
 * load runs a one-time fill: PopulateTask builds fresh lists in the background, then
 * LoadCompleteTask copies them into the shared lists, marks the state Loaded and answers the
 * caller and any callbacks queued meanwhile. Code that touches either list locks on that list.
 * selected mirrors the picked names saved in ButterflyPrefs, and while a category is locked every
 * entry past its first third is locked.
 */
package app.cache;

import android.content.Context;
import android.content.res.Resources;

import app.util.AppUtils;
import app.util.BackgroundTasks;

import com.galreria.funny.animals.R;
import com.galreria.funny.model.AnimalInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnimalRepository {

    /**
     * Shared lists, each guarded by its own monitor. LoadCompleteTask refills them in place, so
     * the objects returned by getAnimals and getButterflies stay the same.
     */
    private static final ArrayList<AnimalInfo> animals = new ArrayList<>();
    private static final ArrayList<AnimalInfo> butterflies = new ArrayList<>();
    /**
     * Callbacks that arrived while Loading; LoadCompleteTask answers them and clears the queue.
     */
    private static final ArrayList<PendingCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Volatile because the background task writes it while load reads it on callers' threads; load
     * sets Loading and LoadCompleteTask sets Loaded, both through setLoadState.
     */
    private static volatile LoadState loadState = LoadState.Null;

    public static String antName = "ant";
    public static String batName = "bat";
    public static String beeName = "bee";
    /**
     * Besides naming the butterfly asset folder, this is the prefix of every butterfly entry name,
     * which findByName uses to pick the list to search.
     */
    public static String butterflyName = "butterfly";
    public static String dobermanName = "doberman";
    public static String dragonflyName = "dragonfly";
    public static String flyName = "fly";
    public static String mosquitoName = "mosquito";
    public static String scorpionName = "scorpion";
    public static String shepherdName = "shepherd";
    public static String spiderName = "spider";
    private static String animalsDir = "animals";
    public static String mouseName = "mouse";
    public static String ladybugName = "ladybug";
    public static String snailName = "snail";
    public static String dinosaurName = "dinosaur";
    public static String squirrelName = "squirrel";
    public static String lizardName = "lizard";
    public static String hamsterName = "hamster";
    public static String cockroachName = "cockroach";
    public static String crayfishName = "crayfish";
    public static String crabName = "crab";

    /**
     * imageRes holds the thumbnail drawable id.
     */
    private static AnimalInfo createAnimalInfo(String name, int resId) {
        // Only name and imageRes are set here; loadAnimalEntries fills in selected and locked.
        AnimalInfo info = new AnimalInfo();
        info.name = name;
        info.imageRes = resId;
        return info;
    }

    /**
     * Order matters: position decides which entries stay locked while the category is locked.
     */
    private static void addBuiltInAnimals(ArrayList<AnimalInfo> items) {
        items.add(createAnimalInfo(scorpionName, R.drawable.animal_thumb_scorpion));
        items.add(createAnimalInfo(ladybugName, R.drawable.animal_thumb_ladybug));
        items.add(createAnimalInfo(snailName, R.drawable.animal_thumb_snail));
        items.add(createAnimalInfo(mouseName, R.drawable.animal_thumb_mouse));
        items.add(createAnimalInfo(dinosaurName, R.drawable.animal_thumb_dinosaur));
        items.add(createAnimalInfo(spiderName, R.drawable.animal_thumb_spider));
        items.add(createAnimalInfo(squirrelName, R.drawable.animal_thumb_squirrel));
        items.add(createAnimalInfo(lizardName, R.drawable.animal_thumb_lizard));
        items.add(createAnimalInfo(hamsterName, R.drawable.animal_thumb_hamster));
        items.add(createAnimalInfo(cockroachName, R.drawable.animal_thumb_cockroach));
        items.add(createAnimalInfo(antName, R.drawable.animal_thumb_ant));
        items.add(createAnimalInfo(crayfishName, R.drawable.animal_thumb_crayfish));
        items.add(createAnimalInfo(crabName, R.drawable.animal_thumb_crab));
        items.add(createAnimalInfo(beeName, R.drawable.animal_thumb_bee));
        items.add(createAnimalInfo(dragonflyName, R.drawable.animal_thumb_dragonfly));
        items.add(createAnimalInfo(dobermanName, R.drawable.animal_thumb_doberman));
        items.add(createAnimalInfo(shepherdName, R.drawable.animal_thumb_shepherd));
        items.add(createAnimalInfo(flyName, R.drawable.animal_thumb_fly));
        items.add(createAnimalInfo(mosquitoName, R.drawable.animal_thumb_mosquito));
        items.add(createAnimalInfo(batName, R.drawable.animal_thumb_bat));
    }

    /**
     * Package access lets LoadCompleteTask drain the queue.
     */
    static ArrayList<PendingCallback> getPendingCallbacks() {
        return pendingCallbacks;
    }

    /**
     * Fills a fresh list on the background thread. selected comes from the saved names. When the
     * category is locked, only the first third stays unlocked; for example, 20 built-ins give
     * threshold 6, so indices 6 to 19 are locked.
     */
    static void loadAnimalEntries(Context ctx, ArrayList<AnimalInfo> items) {
        boolean locked = ButterflyPrefs.isLocked(ctx, AnimalCategory.Animal);
        ArrayList<String> picked = ButterflyPrefs.getPickedNames(ctx, AnimalCategory.Animal);

        addBuiltInAnimals(items);

        int lockThreshold = items.size() / 3;
        for (int i = 0; i < items.size(); i++) {
            AnimalInfo info = items.get(i);
            // contains compares with equals, so a saved name must match the entry name exactly.
            if (picked.contains(info.name)) {
                info.selected = true;
            } else {
                info.selected = false;
            }
            if (locked && i >= lockThreshold) {
                info.locked = true;
            } else {
                info.locked = false;
            }
        }
    }

    /**
     * Each asset under animals/butterfly becomes an entry named "butterfly_" plus the file name.
     * imageRes is the drawable with that name, or 0 if there is none. Sorting keeps the order, and
     * so the locked third, stable. A failure is printed and leaves the entries added so far.
     */
    private static void scanButterflyAssets(Context ctx, ArrayList<AnimalInfo> items) {
        String assetPath = animalsDir + "/" + butterflyName;
        try {
            // Arrays.asList gives a fixed-size list, which Collections.sort can still reorder in
            // place. The sorted order decides which files land in the unlocked first third.
            List<String> assetList = Arrays.asList(ctx.getAssets().list(assetPath));
            sortNames(assetList);
            String pkg = ctx.getPackageName();
            Resources res = ctx.getResources();
            for (String assetName : assetList) {
                AnimalInfo info = new AnimalInfo();
                info.label = assetPath + "/" + assetName;
                info.name = butterflyName + "_" + assetName;
                info.imageRes = res.getIdentifier(info.name, "drawable", pkg);
                items.add(info);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same selection rule and first-third lock rule as loadAnimalEntries, applied to the
     * scanned butterflies; for example, 9 files give threshold 3, so indices 3 to 8 are locked
     * while the category is locked. If the scan failed partway, the threshold counts only the
     * entries it added.
     */
    static void loadButterflyEntries(Context ctx, ArrayList<AnimalInfo> items) {
        boolean locked = ButterflyPrefs.isLocked(ctx, AnimalCategory.Butterfly);
        ArrayList<String> picked = ButterflyPrefs.getPickedNames(ctx, AnimalCategory.Butterfly);

        scanButterflyAssets(ctx, items);

        int lockThreshold = items.size() / 3;
        for (int i = 0; i < items.size(); i++) {
            AnimalInfo info = items.get(i);
            if (picked.contains(info.name)) {
                info.selected = true;
            } else {
                info.selected = false;
            }
            if (locked && i >= lockThreshold) {
                info.locked = true;
            } else {
                info.locked = false;
            }
        }
    }

    private static void sortNames(List<String> items) {
        Collections.sort(items, new NameComparator());
    }

    /**
     * Animal or Butterfly hands over a shallow clone of that list, taken and delivered while its
     * monitor is held, so the callback owns the list but shares the AnimalInfo objects. All builds
     * a new list with butterflies first, then animals, and calls back outside both monitors. Null
     * gets null, and a null callback gets nothing.
     */
    static void deliverAnimals(LoadCallback cb, AnimalCategory category) {
        if (cb == null) {
            return;
        }
        if (category == AnimalCategory.Animal) {
            synchronized (animals) {
                cb.onAnimalsLoaded(AppUtils.castUnchecked(animals.clone()));
                return;
            }
        }
        if (category == AnimalCategory.Butterfly) {
            synchronized (butterflies) {
                cb.onAnimalsLoaded(AppUtils.castUnchecked(butterflies.clone()));
                return;
            }
        }
        if (category == AnimalCategory.All) {
            ArrayList<AnimalInfo> combined = new ArrayList<>();
            synchronized (butterflies) {
                combined.addAll(butterflies);
            }
            synchronized (animals) {
                combined.addAll(animals);
            }
            cb.onAnimalsLoaded(combined);
        } else {
            cb.onAnimalsLoaded(null);
        }
    }

    /**
     * When Loaded, the callback is answered at once on this thread. When Loading, it is queued
     * until LoadCompleteTask answers it, and a null callback is dropped. Otherwise one PopulateTask
     * runs, followed by LoadCompleteTask.
     */
    public static void load(Context ctx, LoadCallback cb, AnimalCategory category) {
        if (loadState == LoadState.Loaded) {
            deliverAnimals(cb, category);
            return;
        }
        if (loadState == LoadState.Loading) {
            if (cb == null) {
                return;
            }
            PendingCallback pending = new PendingCallback();
            pending.callback = cb;
            pending.category = category;
            pendingCallbacks.add(pending);
            return;
        }
        // Loading is set before the tasks are queued, so a load that arrives meanwhile joins
        // pendingCallbacks instead of starting a second fill.
        setLoadState(LoadState.Loading);
        // Fresh lists are filled off-thread; the shared lists keep their contents until
        // LoadCompleteTask copies these in.
        ArrayList<AnimalInfo> animalList = new ArrayList<>();
        ArrayList<AnimalInfo> butterflyList = new ArrayList<>();
        BackgroundTasks.execute(
                new PopulateTask(ctx, animalList, butterflyList),
                new LoadCompleteTask(animalList, butterflyList, ctx, cb, category));
    }

    /**
     * Before loading has finished, this starts a load whose callback reapplies the locked flags;
     * once loaded, it reapplies them directly.
     */
    public static void ensureLoaded(Context ctx) {
        if (loadState != LoadState.Loaded) {
            load(ctx, new ReloadCallback(ctx), AnimalCategory.Null);
        } else {
            refreshLocks(ctx);
        }
    }

    /**
     * Unlocks every entry in the chosen categories and saves the unlocked state. Null changes no
     * list but is still passed to setLocked.
     */
    public static void unlock(Context ctx, AnimalCategory category) {
        if (category == AnimalCategory.Butterfly || category == AnimalCategory.All) {
            synchronized (butterflies) {
                for (AnimalInfo info : butterflies) {
                    info.locked = false;
                }
            }
        }
        if (category == AnimalCategory.Animal || category == AnimalCategory.All) {
            synchronized (animals) {
                for (AnimalInfo info : animals) {
                    info.locked = false;
                }
            }
        }
        ButterflyPrefs.setLocked(ctx, false, category);
    }

    /**
     * Recomputes locked from the lock settings with the same first-third rule, and leaves selected
     * untouched.
     */
    public static void refreshLocks(Context ctx) {
        boolean butterflyLocked = ButterflyPrefs.isLocked(ctx, AnimalCategory.Butterfly);
        synchronized (butterflies) {
            // Example: 7 butterflies give threshold 2, so indices 2 to 6 are locked while the
            // category is locked.
            int threshold = butterflies.size() / 3;
            for (int i = 0; i < butterflies.size(); i++) {
                AnimalInfo info = butterflies.get(i);
                if (butterflyLocked && i >= threshold) {
                    info.locked = true;
                } else {
                    info.locked = false;
                }
            }
        }
        boolean animalLocked = ButterflyPrefs.isLocked(ctx, AnimalCategory.Animal);
        synchronized (animals) {
            int threshold = animals.size() / 3;
            for (int i = 0; i < animals.size(); i++) {
                AnimalInfo info = animals.get(i);
                if (animalLocked && i >= threshold) {
                    info.locked = true;
                } else {
                    info.locked = false;
                }
            }
        }
    }

    static void setLoadState(LoadState state) {
        loadState = state;
    }

    static ArrayList<AnimalInfo> getAnimals() {
        return animals;
    }

    static ArrayList<AnimalInfo> getButterflies() {
        return butterflies;
    }

    /**
     * The prefix picks one list to search, so a name is looked up in butterflies only if it starts
     * with butterflyName. Null or no match returns null.
     */
    public static AnimalInfo findByName(String name) {
        if (name == null) {
            return null;
        }
        if (name.startsWith(butterflyName)) {
            synchronized (butterflies) {
                for (AnimalInfo info : butterflies) {
                    if (name.equals(info.name)) {
                        return info;
                    }
                }
            }
        } else {
            synchronized (animals) {
                for (AnimalInfo info : animals) {
                    if (name.equals(info.name)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a new list of the shared AnimalInfo objects, with butterflies before animals for
     * All; Null yields an empty list.
     */
    public static ArrayList<AnimalInfo> getSelected(AnimalCategory category) {
        ArrayList<AnimalInfo> result = new ArrayList<>();
        if (category == AnimalCategory.Butterfly || category == AnimalCategory.All) {
            synchronized (butterflies) {
                for (AnimalInfo info : butterflies) {
                    if (info.selected) {
                        result.add(info);
                    }
                }
            }
        }
        if (category == AnimalCategory.Animal || category == AnimalCategory.All) {
            synchronized (animals) {
                for (AnimalInfo info : animals) {
                    if (info.selected) {
                        result.add(info);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same category rule as getSelected, and Null counts 0. LoadCompleteTask uses the All count to
     * detect an empty selection.
     */
    public static int countSelected(AnimalCategory category) {
        int count = 0;
        if (category == AnimalCategory.Butterfly || category == AnimalCategory.All) {
            synchronized (butterflies) {
                for (AnimalInfo info : butterflies) {
                    if (info.selected) {
                        count++;
                    }
                }
            }
        }
        if (category == AnimalCategory.Animal || category == AnimalCategory.All) {
            synchronized (animals) {
                for (AnimalInfo info : animals) {
                    if (info.selected) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Clears the in-memory flags and the saved picked names of each chosen category; Null changes
     * nothing.
     */
    public static void clearSelected(Context ctx, AnimalCategory category) {
        if (category == AnimalCategory.Animal || category == AnimalCategory.All) {
            synchronized (animals) {
                for (AnimalInfo info : animals) {
                    info.selected = false;
                }
            }
            ButterflyPrefs.clearPicked(ctx, AnimalCategory.Animal);
        }
        if (category == AnimalCategory.Butterfly || category == AnimalCategory.All) {
            synchronized (butterflies) {
                for (AnimalInfo info : butterflies) {
                    info.selected = false;
                }
            }
            ButterflyPrefs.clearPicked(ctx, AnimalCategory.Butterfly);
        }
    }

    /**
     * A queued load request: the callback and the category it asked for.
     */
    static class PendingCallback {
        public LoadCallback callback;
        public AnimalCategory category;
    }

    /**
     * Null before any load, Loading while the tasks run, and Loaded from the start of
     * LoadCompleteTask's run.
     */
    enum LoadState {
        Null,
        Loading,
        Loaded
    }

    /**
     * Receives a list for the requested category, or null for Null; see deliverAnimals.
     */
    public interface LoadCallback {
        void onAnimalsLoaded(ArrayList<AnimalInfo> list);
    }
}
