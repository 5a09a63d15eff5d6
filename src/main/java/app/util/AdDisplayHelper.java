package app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galreria.funny.animals.R;

/**
 * Shows the home window's banner ad in full or compact (one banner line high), or hides it. Does
 * nothing while the activity holds no ad container.
 */
public class AdDisplayHelper {
    private final Activity activity;

    public AdDisplayHelper(Activity activity) {
        this.activity = activity;
    }

    public void showAd() {
        show(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showCompactAd() {
        show(ResourceUtils.getDimension(R.dimen.space_50));
    }

    public void hideAd() {
        View container = activity.findViewById(R.id.window_ad_container);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    private void show(int height) {
        View container = activity.findViewById(R.id.window_ad_container);
        if (container != null) {
            container.getLayoutParams().height = height;
            container.setVisibility(View.VISIBLE);
            container.requestLayout();
        }
    }
}
