/*
 * Relays the butterfly count picked in a radio group to SettingsDialog.setAnimalNum and reports it
 * to ButterflyTracker; only a final selection acts, since onPositionChanged does nothing.
 */
package app.main;

import app.tracking.ButterflyTracker;
import app.ui.settings.SettingGroup;

public class ButterflyNumListener implements SettingGroup.GroupChangeListener {

  public final SettingsDialog dialog;

  public ButterflyNumListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onPositionChanged(int number) {
  }

  @Override
  public void onPositionSelected(int number) {
    dialog.setAnimalNum(number);
    ButterflyTracker.reportButterflyNum(number);
  }
}
