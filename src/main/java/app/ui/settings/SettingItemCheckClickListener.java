/*
 * Handles a row click on an item with a check box: flips the box when textIconUnion is set, then
 * reports the box's current state with type 4, whatever the item's type.
 */
package app.ui.settings;

import android.view.View;

/**
 * SettingItem CheckBox点击的处理
 */
public class SettingItemCheckClickListener implements View.OnClickListener {

    public final SettingItem item;

    public SettingItemCheckClickListener(SettingItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.textIconUnion) {
            item.checkBox.setChecked(!item.checkBox.isChecked());
        }
        final int type = 4;
        item.listener.onItemChanged(item.index, type, item.checkBox.isChecked());
    }

}
