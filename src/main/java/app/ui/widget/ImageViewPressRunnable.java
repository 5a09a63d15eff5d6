package app.ui.widget;

import com.galreria.widget.AlphaImageView;

/** Marks the view pressed (runs 200 ms after the touch went down). */
public class ImageViewPressRunnable implements Runnable {

    public final AlphaImageView view;

    public ImageViewPressRunnable(AlphaImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateAlpha(true);
    }
}
