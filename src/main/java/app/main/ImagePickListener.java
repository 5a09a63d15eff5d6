/*
 * Receives the path chosen by an ImagePickTask and hands it to SettingsDialog.applyImagePath,
 * which shows, stores and broadcasts it.
 */
package app.main;

import app.imagepick.ImagePickTask;

public class ImagePickListener implements ImagePickTask.ImagePickCallback {

  public final SettingsDialog dialog;

  public ImagePickListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onImagePicked(String path) {
    dialog.applyImagePath(path);
  }
}
