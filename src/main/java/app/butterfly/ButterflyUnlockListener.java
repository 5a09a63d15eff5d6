/*
 * When the unlock panel opened by ButterflyWindow.showUnlockDialog is confirmed, it triggers the
 * window's ad flow and reports true to ButterflyTracker.
 */
package app.butterfly;

import app.ui.settings2.UnlockPanelDialog;
import app.tracking.ButterflyTracker;

public class ButterflyUnlockListener implements UnlockPanelDialog.UnlockPanelListener {
    public final ButterflyWindow window;

    public ButterflyUnlockListener(ButterflyWindow window) {
        this.window = window;
    }

    @Override
    public void onConfirm() {
        this.window.showAd();
        ButterflyTracker.report(true);
    }
}
