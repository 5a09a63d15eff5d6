package app.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.galreria.funny.model.AnimalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ButterflyPrefsTest {

    @Test
    public void togglePickedMatchesWholeNames() {
        Context ctx = RuntimeEnvironment.getApplication();
        AnimalInfo dragonfly = new AnimalInfo();
        dragonfly.name = "dragonfly";
        dragonfly.selected = true;
        AnimalInfo fly = new AnimalInfo();
        fly.name = "fly";
        fly.selected = true;

        ButterflyPrefs.togglePicked(ctx, dragonfly, AnimalCategory.Animal);
        ButterflyPrefs.togglePicked(ctx, fly, AnimalCategory.Animal);
        ButterflyPrefs.togglePicked(ctx, fly, AnimalCategory.Animal);
        assertEquals(Arrays.asList("dragonfly", "fly"), ButterflyPrefs.getPickedNames(ctx, AnimalCategory.Animal));

        fly.selected = false;
        ButterflyPrefs.togglePicked(ctx, fly, AnimalCategory.Animal);
        ButterflyPrefs.togglePicked(ctx, fly, AnimalCategory.Animal);
        assertEquals(Collections.singletonList("dragonfly"), ButterflyPrefs.getPickedNames(ctx, AnimalCategory.Animal));
    }
}
