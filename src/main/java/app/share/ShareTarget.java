package app.share;

import android.graphics.drawable.Drawable;

/**
 * One resolved activity that can take a share, or the "more" entry, which has no package or
 * activity.
 */
public class ShareTarget {
    public String packageName;
    public String activityName;
    public Drawable icon;
    public String label;
    // 1 for an app target, 2 for the "more" entry
    public int type = 1;

    public boolean isMoreItem(){
        return type == 2;
    }
}
