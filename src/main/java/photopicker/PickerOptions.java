package photopicker;

import java.util.ArrayList;

/**
 * What a caller asks of the photo picker: more than one photo makes it multi-select, between
 * minCount and maxCount photos; selectedPaths are marked when the photos load.
 */
public class PickerOptions {
    public ResultCallback resultCallback;
    public ArrayList<String> selectedPaths = new ArrayList<String>();
    public int maxCount = 1;
    public int minCount = 1;

    public boolean isMultiSelect() {
        return maxCount > 1;
    }
}
