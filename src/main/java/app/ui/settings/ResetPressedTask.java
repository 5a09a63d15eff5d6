/*
 * A Runnable that restores a BackActionView's unpressed alpha; BackActionView posts it when a
 * touch ends or is cancelled.
 */
package app.ui.settings;

public class ResetPressedTask implements Runnable {
    public final BackActionView owner;

    public ResetPressedTask(BackActionView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.applyPressedAlpha(false);
    }
}
