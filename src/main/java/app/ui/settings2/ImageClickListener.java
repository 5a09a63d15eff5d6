/*
 * Forwards a tap on the thumbnail to the owning BgSettingItem's listener as onImageClick, doing
 * nothing while none is set.
 */
package app.ui.settings2;

import android.view.View;

public class ImageClickListener implements View.OnClickListener {

    public final BgSettingItem owner;

    public ImageClickListener(BgSettingItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onImageClick();
        }
    }
}
