package app.main;

import app.cache.ButterflyPrefs;
import app.ui.settings2.BgSettingItem;

public class BgPickListener implements BgSettingItem.ItemActionListener {

  public final SettingsDialog dialog;

  public BgPickListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onEditClick() {
    SettingsDialog.pickImageOf(dialog);
  }

  @Override
  public void onImageClick() {
    SettingsDialog.pickImageOf(dialog);
  }

  @Override
  public void onDeleteClick() {
    SettingsDialog.setDirtyOf(dialog, true);
    SettingsDialog.getBgView(dialog).setImagePath(null);
    ButterflyPrefs.setBackgroundPath(dialog.getContext(), null);
    AppUtils.sendBackgroundBroadcast(dialog.getContext());
  }
}
