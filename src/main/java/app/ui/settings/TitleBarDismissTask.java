/*
 * Sets the TitleBarActionItem given at construction back to state false each time it is run.
 */
package app.ui.settings;

import com.galreria.framework.ui.TitleBarActionItem;

/**
 * 将TitleBarActionItem的状态重置为false
 */
public class TitleBarDismissTask implements Runnable {

    public final TitleBarActionItem item;

    public TitleBarDismissTask(TitleBarActionItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.setState(false);
    }
}
