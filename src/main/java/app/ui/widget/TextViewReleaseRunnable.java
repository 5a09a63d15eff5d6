package app.ui.widget;

import com.galreria.widget.AlphaTextView;

/** Restores the view's normal alpha after the touch ends. */
public class TextViewReleaseRunnable implements Runnable {

    public final AlphaTextView view;

    public TextViewReleaseRunnable(AlphaTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateAlpha(false);
    }
}
