package app.resources;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.core.ui.KeyDispatcher;

import java.util.ArrayList;

/**
 * The activity's window stack. Each window's base layer is a full-size child of one FrameLayout,
 * the activity's content view, and the last one pushed is on top. The root window is the bottom
 * one. Windows hear their state through onStateChanged (see BaseDialog), and the receivers hear
 * each window that comes on top through onWindowEvent.
 */
public class DialogManager implements EventListener {
    public final Activity activity;
    public final FrameLayout contentView;
    public final KeyDispatcher keyDispatcher;
    public final ArrayList<BaseDialog> windows = new ArrayList<>();
    public final ArrayList<BaseReceiver> receivers = new ArrayList<>();

    public DialogManager(Activity activity) {
        this.activity = activity;
        this.contentView = new FrameLayout(activity);
        this.keyDispatcher = new KeyDispatcher(this);
    }

    public View getContentView() {
        return contentView;
    }

    public BaseDialog getCurrentWindow() {
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    public BaseDialog getRootWindow() {
        return windows.isEmpty() ? null : windows.get(0);
    }

    public void show(BaseDialog window) {
        pushWindow(window, true);
    }

    /**
     * Puts the window on top: the window below is paused (5), the new one is created (12) and
     * shown (1). Animated, it slides in from the right.
     */
    public void pushWindow(BaseDialog window, boolean animate) {
        BaseDialog below = getCurrentWindow();
        windows.add(window);
        View view = window.getBaseLayer();
        contentView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (animate) {
            view.setTranslationX(contentView.getWidth());
            view.animate().translationX(0).setDuration(250);
        }
        if (below != null) {
            below.onStateChanged(5);
        }
        window.onStateChanged(12);
        showWindow(window);
    }

    /**
     * Makes the window the root: every other window is closed, and the root is shown.
     */
    public void pushRootWindow(BaseDialog window) {
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i) != window) {
                remove(windows.get(i), false);
            }
        }
        if (windows.isEmpty()) {
            pushWindow(window, false);
        } else {
            showWindow(window);
        }
    }

    /**
     * Takes the window off the stack. If it was on top, the one below is shown again.
     */
    public void close(BaseDialog window, boolean animate) {
        boolean top = window == getCurrentWindow();
        remove(window, animate);
        if (top) {
            resume();
        }
    }

    /**
     * Shows the top window again, as when the activity resumes or the window above it closes.
     */
    public void resume() {
        BaseDialog current = getCurrentWindow();
        if (current != null) {
            showWindow(current);
        }
    }

    /**
     * Closes every window, top first.
     */
    public void clear() {
        for (int i = windows.size() - 1; i >= 0; i--) {
            remove(windows.get(i), false);
        }
    }

    /**
     * A closed window goes through closed (4), stopped (3) and destroyed (13). Animated, its view
     * slides out to the right before it leaves the content view.
     */
    public final void remove(BaseDialog window, boolean animate) {
        if (!windows.remove(window)) {
            return;
        }
        window.onStateChanged(4);
        final View view = window.getBaseLayer();
        if (animate) {
            view.animate().translationX(contentView.getWidth()).setDuration(250).withEndAction(new Runnable() {
                @Override
                public void run() {
                    contentView.removeView(view);
                }
            });
        } else {
            contentView.removeView(view);
        }
        window.onStateChanged(3);
        window.onStateChanged(13);
    }

    /**
     * The window on top is shown (1), its listener hears of it, and then the receivers in turn
     * until one takes the event.
     */
    public final void showWindow(BaseDialog window) {
        window.onStateChanged(1);
        if (window.listener != null) {
            window.listener.onEvent(window);
        }
        WindowEvent event = new WindowEvent(window, 1);
        for (BaseReceiver receiver : new ArrayList<>(receivers)) {
            if (receiver.onWindowEvent(event)) {
                break;
            }
        }
    }

    @Override
    public DialogManager getDialogManager() {
        return this;
    }

    /**
     * A window that was handed this manager reports to the receivers that listen to windows.
     */
    @Override
    public void onEvent(EventArgs event) {
        for (BaseReceiver receiver : new ArrayList<>(receivers)) {
            if (receiver instanceof EventListener) {
                ((EventListener) receiver).onEvent(event);
            }
        }
    }
}
