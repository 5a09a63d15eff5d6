package app.core.main.render;

import app.cache.AnimalRepository;

import com.galreria.funny.model.AnimalInfo;
import com.galreria.funny.wallpaper.WallpaperService;

import java.util.ArrayList;

/**
 * Applies an UPDATE broadcast's selection to the catalogue once it has loaded, so a wallpaper
 * started in a fresh process keeps the picks in step.
 */
public class AnimalListCallback implements AnimalRepository.LoadCallback {
    public final ArrayList<AnimalInfo> animals;

    public AnimalListCallback(WallpaperService service, ArrayList<AnimalInfo> animals) {
        this.animals = animals;
    }

    /**
     * The load asks for no category, so the list given here is null.
     */
    @Override
    public void onAnimalsLoaded(ArrayList<AnimalInfo> list) {
        if (animals == null) {
            return;
        }
        for (AnimalInfo info : animals) {
            AnimalInfo entry = AnimalRepository.findByName(info.name);
            if (entry != null) {
                entry.selected = info.selected;
            }
        }
    }
}
