/*
 * Forwards the repository's load callback to its AnimalRenderer: the list argument is ignored, and
 * owner.loadAnimals is called instead.
 */
package app.animal.sprite;

import app.cache.AnimalRepository;

import com.galreria.funny.model.AnimalInfo;

import java.util.ArrayList;

public class AnimalListListener implements AnimalRepository.LoadCallback {

    public final AnimalRenderer owner;

    public AnimalListListener(AnimalRenderer r){
        super();
        owner = r;
    }

    @Override
    public void onAnimalsLoaded(ArrayList<AnimalInfo> animals) {
        owner.loadAnimals();
    }
}
