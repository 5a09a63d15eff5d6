package app.cache;

import android.content.Context;

import com.galreria.funny.model.AnimalInfo;

import java.util.ArrayList;

/**
 * Ignores the delivered list and only reapplies the locked flags once loading finishes.
 */
final class ReloadCallback implements AnimalRepository.LoadCallback {

    private final Context context;

    ReloadCallback(Context ctx) {
        context = ctx;
    }

    @Override
    public void onAnimalsLoaded(ArrayList<AnimalInfo> animals) {
        AnimalRepository.refreshLocks(context);
    }
}
