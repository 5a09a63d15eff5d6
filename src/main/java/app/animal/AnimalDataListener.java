package app.animal;

import app.cache.AnimalCategory;
import app.cache.AnimalRepository;

import com.galreria.funny.model.AnimalInfo;

import java.util.ArrayList;

public class AnimalDataListener implements AnimalRepository.LoadCallback {
    public final AnimalWindow window;

    public AnimalDataListener(AnimalWindow window) {
        this.window = window;
    }
    @Override
    public void onAnimalsLoaded(ArrayList<AnimalInfo> list) {
        ArrayList<AnimalInfo> animals = AnimalWindow.getAnimals(this.window);
        animals.clear();
        animals.addAll(list);
        AnimalWindow.getAdapter(this.window).notifyDataSetChanged();
        int countSelected = AnimalRepository.countSelected(AnimalCategory.Animal);
        AnimalWindow.getCountItem(this.window).setText(String.valueOf(countSelected));
        AnimalWindow.getLoadingLayout(this.window).hide(false);
    }
}
