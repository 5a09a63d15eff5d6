/*
 * Passes each seek-bar value, inside the 0.5 to 1.5 range the dialog sets, to
 * SettingsDialog.setButterflySize, which saves and broadcasts it.
 */
package app.main;

import app.ui.settings2.SeekBarSettingItem;

public class ButterflySizeListener implements SeekBarSettingItem.ValueChangeListener {

  public final SettingsDialog dialog;

  public ButterflySizeListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onValueChanged(float value) {
    dialog.setButterflySize(value);
  }
}
