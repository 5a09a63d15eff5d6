package apprec;

import android.content.Context;

public class AppRecUtil {

    /**
     * The label of an app in the grid: its title from the list.
     */
    public static String getDisplayText(Context context, AppRecInfo info, boolean hot) {
        return info.title;
    }
}
