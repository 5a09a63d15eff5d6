/*
 * Receives the butterfly list that AnimalRepository.load delivers for a ButterflyWindow, refills
 * the window's list in place, then redraws the grid, sets the Butterfly selected count and hides
 * the loading spinner.
 */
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
        ArrayList<AnimalInfo> animals = this.window.animals;
        // The list is cleared and refilled in place because the window's adapter reads
        // window.animals.
        animals.clear();
        animals.addAll(list);
        this.window.adapter.notifyDataSetChanged();
        int countSelected = AnimalRepository.countSelected(AnimalCategory.Butterfly);
        this.window.countItem.setText(String.valueOf(countSelected));
        this.window.loadingLayout.hide(false);
    }
}
