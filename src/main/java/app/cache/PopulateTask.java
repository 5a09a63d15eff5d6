package app.cache;

import android.content.Context;

import java.util.ArrayList;

/**
 * Runs in the background and fills fresh lists that LoadCompleteTask publishes later. It never
 * touches the shared repository lists.
 */
final class PopulateTask implements Runnable {

    private final ArrayList animals;
    private final ArrayList butterflies;
    private final Context context;

    PopulateTask(Context ctx, ArrayList animalList, ArrayList butterflyList) {
        context = ctx;
        animals = animalList;
        butterflies = butterflyList;
    }

    @Override
    public void run() {
        AnimalRepository.fillAnimals(context, animals);
        AnimalRepository.fillButterflies(context, butterflies);
    }
}
