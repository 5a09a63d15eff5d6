/*
 * Background half of a repository load: fills the two fresh lists handed in by
 * AnimalRepository.load, built-in animals first and then butterfly assets, for LoadCompleteTask to
 * publish afterwards.
 */
package app.cache;

import android.content.Context;

import com.galreria.funny.model.AnimalInfo;

import java.util.ArrayList;

final class PopulateTask implements Runnable {

    private final ArrayList<AnimalInfo> animals;
    private final ArrayList<AnimalInfo> butterflies;
    private final Context context;

    PopulateTask(Context ctx, ArrayList<AnimalInfo> animalList, ArrayList<AnimalInfo> butterflyList) {
        context = ctx;
        animals = animalList;
        butterflies = butterflyList;
    }

    @Override
    public void run() {
        AnimalRepository.loadAnimalEntries(context, animals);
        AnimalRepository.loadButterflyEntries(context, butterflies);
    }
}
