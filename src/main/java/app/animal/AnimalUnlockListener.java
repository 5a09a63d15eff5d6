/*
 * When the unlock panel opened by AnimalWindow.showUnlockDialog is confirmed, it starts the
 * window's ad flow and reports true to ButterflyTracker.
 */
package app.animal;

import app.ui.settings2.UnlockPanelDialog;
import app.tracking.ButterflyTracker;

public class AnimalUnlockListener implements UnlockPanelDialog.UnlockPanelListener {
    public final AnimalWindow window;

    public AnimalUnlockListener(AnimalWindow window) {
        this.window = window;
    }

    @Override
    public void onConfirm() {
        this.window.showAd();
        ButterflyTracker.report(true);
    }
}
