/*
 * Relays the delay picked in a radio group to SettingsDialog.setDelayTime and reports it to
 * ButterflyTracker; only a final selection acts, since onPositionChanged does nothing.
 */
package app.main;

import app.tracking.ButterflyTracker;
import app.ui.settings.SettingGroup;

public class DelayListener implements SettingGroup.GroupChangeListener {

  public final SettingsDialog dialog;

  public DelayListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onPositionSelected(int delay) {
    dialog.setDelayTime(delay);
    ButterflyTracker.reportDelay(delay);
  }

  @Override
  public void onPositionChanged(int delay) {
  }
}
