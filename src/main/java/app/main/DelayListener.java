package app.main;

import app.tracking.ButterflyTracker;
import app.ui.settings.SettingGroup;

public class DelayListener implements SettingGroup.GroupChangeListener {

  public final SettingsDialog dialog;

  public DelayListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onPositionSelected(int resIndex) {
    SettingsDialog.saveDelayOf(dialog,resIndex);
    ButterflyTracker.reportDelay(resIndex);
  }

  @Override
  public void onPositionChanged(int resIndex) {
  }
}
