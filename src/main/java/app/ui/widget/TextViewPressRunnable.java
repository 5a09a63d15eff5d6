package app.ui.widget;

import com.galreria.widget.AlphaTextView;

/** Marks the view pressed (runs 200 ms after the touch went down). */
public class TextViewPressRunnable implements Runnable {

    public final AlphaTextView view;

    public TextViewPressRunnable(AlphaTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateAlpha(true);
    }
}
