/*
 * Finishes a repository load on the thread where BackgroundTasks runs it. It sets the state to
 * Loaded and replaces the contents of the shared lists with the lists PopulateTask filled, each
 * under its own monitor. It then selects a default if nothing is selected, and answers the
 * original callback followed by each queued one.
 */
package app.cache;

import android.content.Context;

import com.galreria.funny.model.AnimalInfo;

import java.util.ArrayList;

final class LoadCompleteTask implements Runnable {

    private final ArrayList<AnimalInfo> animals;
    private final ArrayList<AnimalInfo> butterflies;
    private final AnimalRepository.LoadCallback callback;
    private final Context context;
    private final AnimalCategory category;

    LoadCompleteTask(ArrayList<AnimalInfo> animalList, ArrayList<AnimalInfo> butterflyList, Context ctx,
                     AnimalRepository.LoadCallback cb, AnimalCategory cat) {
        animals = animalList;
        butterflies = butterflyList;
        context = ctx;
        callback = cb;
        category = cat;
    }

    @Override
    public void run() {
        AnimalRepository.setLoadState(AnimalRepository.LoadState.Loaded);

        synchronized (AnimalRepository.getAnimals()) {
            AnimalRepository.getAnimals().clear();
            AnimalRepository.getAnimals().addAll(animals);
        }
        synchronized (AnimalRepository.getButterflies()) {
            AnimalRepository.getButterflies().clear();
            AnimalRepository.getButterflies().addAll(butterflies);
        }

        // With nothing selected in either list, the first butterfly, the lowest asset name after
        // sorting, is selected in memory and passed to ButterflyPrefs.togglePicked.
        if (AnimalRepository.countSelected(AnimalCategory.All) == 0) {
            AnimalInfo butterfly = AnimalRepository.getButterflies().get(0);
            butterfly.selected = true;
            ButterflyPrefs.togglePicked(context, butterfly, AnimalCategory.Butterfly);
        }

        AnimalRepository.deliverAnimals(callback, category);

        // The queue is emptied after delivery.
        ArrayList<AnimalRepository.PendingCallback> pending = AnimalRepository.getPendingCallbacks();
        // Each queued entry is answered with the category it asked for.
        for (AnimalRepository.PendingCallback entry : pending) {
            AnimalRepository.deliverAnimals(entry.callback, entry.category);
        }
        pending.clear();
    }
}
