/*
 * Handles the background item's actions for SettingsDialog: edit and image taps both start an
 * image pick, while delete clears the chosen image.
 */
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
    dialog.requestImagePick();
  }

  @Override
  public void onImageClick() {
    dialog.requestImagePick();
  }

  @Override
  public void onDeleteClick() {
    // Repeats the steps of SettingsDialog.applyImagePath with a null path: mark dirty, empty the
    // item, clear the stored path, then broadcast.
    dialog.dirty = true;
    dialog.bgItem.setImagePath(null);
    ButterflyPrefs.setBackgroundPath(dialog.getContext(), null);
    AppUtils.sendBackgroundBroadcast(dialog.getContext());
  }
}
