package app.ui.widget;

import com.galreria.widget.AlphaImageView;

/** Restores the view's normal alpha after the touch ends. */
public class ImageViewReleaseRunnable implements Runnable {

    public final AlphaImageView view;

    public ImageViewReleaseRunnable(AlphaImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateAlpha(false);
    }
}
