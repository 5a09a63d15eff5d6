package app.ui.widget;

import com.galreria.widget.MaterialRippleLayout;

/** Encapsulates the action of resetting the pressed state. */
public class RippleResetTask implements Runnable {

    public final MaterialRippleLayout layout;

    public RippleResetTask(MaterialRippleLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
    	// Clears the child view's pressed state each time it runs.
    	layout.childView.setPressed(false);
    }
}
