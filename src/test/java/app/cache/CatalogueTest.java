/*
 * Covers two catalogue rules: ButterflyPrefs.togglePicked matches whole names when it adds or
 * drops saved picks, and AnimalRepository answers a callback queued while a load is still running.
 * The second test forces the Loading state and then runs PopulateTask and LoadCompleteTask by hand
 * in place of the real load.
 */
package app.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galreria.funny.model.AnimalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void togglePickedMatchesWholeNames() {
        AnimalInfo dragonfly = new AnimalInfo();
        dragonfly.name = "dragonfly";
        dragonfly.selected = true;
        AnimalInfo fly = new AnimalInfo();
        fly.name = "fly";
        fly.selected = true;

        // The entry's selected flag decides whether the toggle adds or removes its name; adding
        // fly twice must save it once and must not match it inside "dragonfly".
        ButterflyPrefs.togglePicked(ctx, dragonfly, AnimalCategory.Animal);
        ButterflyPrefs.togglePicked(ctx, fly, AnimalCategory.Animal);
        ButterflyPrefs.togglePicked(ctx, fly, AnimalCategory.Animal);
        assertEquals(Arrays.asList("dragonfly", "fly"), ButterflyPrefs.getPickedNames(ctx, AnimalCategory.Animal));

        fly.selected = false;
        // Removing fly twice drops only fly; dragonfly stays, though it contains "fly".
        ButterflyPrefs.togglePicked(ctx, fly, AnimalCategory.Animal);
        ButterflyPrefs.togglePicked(ctx, fly, AnimalCategory.Animal);
        assertEquals(Collections.singletonList("dragonfly"), ButterflyPrefs.getPickedNames(ctx, AnimalCategory.Animal));
    }

    @Test
    public void callbackQueuedDuringTheLoadIsAnswered() {
        // In the Loading state, load queues the callback instead of starting another load.
        AnimalRepository.setLoadState(AnimalRepository.LoadState.Loading);
        ArrayList<ArrayList<AnimalInfo>> delivered = new ArrayList<>();
        AnimalRepository.load(ctx, delivered::add, AnimalCategory.Butterfly);
        // Forces a collection before completion, so the test also checks that the queued callback
        // is still answered afterwards.
        System.gc();

        ArrayList animals = new ArrayList();
        ArrayList butterflies = new ArrayList();
        new PopulateTask(ctx, animals, butterflies).run();
        // Completion answers the queued callback once, with the 3 butterflies of the requested
        // category.
        new LoadCompleteTask(animals, butterflies, ctx, null, AnimalCategory.Null).run();
        assertEquals(1, delivered.size());
        assertEquals(3, delivered.get(0).size());
    }
}
