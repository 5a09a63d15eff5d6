/*
 * Forwards the grid's item taps to the layout's AppRecListener, passing the app at the tapped
 * position.
 */
package apprec;

import android.view.View;
import android.widget.AdapterView;

import com.galreria.apprec.AppRecHotLayout;

/**
 * Hands the tapped app of the grid to the grid's AppRecListener.
 */
public class HotItemClickListener implements AdapterView.OnItemClickListener {
    public final AppRecHotLayout layout;

    public HotItemClickListener(AppRecHotLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read on every tap, so a listener set on the layout after this object was made is still
        // reached; with none set, the tap is dropped.
        AppRecListener listener = layout.listener;
        if (listener != null) {
            listener.onAppClicked(layout.adapter.getItem(position));
        }
    }
}
