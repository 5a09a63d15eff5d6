package app.butterfly;

import app.cache.AnimalCategory;
import app.cache.AnimalRepository;

import com.galreria.funny.model.AnimalInfo;

import java.util.ArrayList;

public class ButterflyDataListener implements AnimalRepository.LoadCallback {
    public final ButterflyWindow window;

    public ButterflyDataListener(ButterflyWindow window) {
        this.window = window;
    }
    @Override
    public void onAnimalsLoaded(ArrayList<AnimalInfo> list) {
        ArrayList<AnimalInfo> animals = ButterflyWindow.getAnimals(this.window);
        animals.clear();
        animals.addAll(list);
        ButterflyWindow.getAdapter(this.window).notifyDataSetChanged();
        int countSelected = AnimalRepository.countSelected(AnimalCategory.Butterfly);
        ButterflyWindow.getCountItem(this.window).setText(String.valueOf(countSelected));
        ButterflyWindow.getLoadingLayout(this.window).hide(false);
    }
}
