/*
 * Forwards a click on the background setting row to SettingsDialog.requestImagePick, which starts
 * picking a new image.
 */
package app.main;

import android.view.View;

public class BgClickListener implements View.OnClickListener {

  public final SettingsDialog dialog;

  public BgClickListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.requestImagePick();
  }
}
