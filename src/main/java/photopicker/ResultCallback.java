package photopicker;

import java.util.ArrayList;

/**
 * Receives the photos the user picked.
 */
public interface ResultCallback {
    void onResult(ArrayList<PhotoItem> photos);
}
