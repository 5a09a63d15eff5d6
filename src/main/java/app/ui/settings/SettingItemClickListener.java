/*
 * Reports a row click with the item's own index and type and the value true; ignored when no
 * listener is set.
 */
package app.ui.settings;

import android.view.View;

/**
 * SettingItem点击的事件
 */
public class SettingItemClickListener implements View.OnClickListener {
    public final SettingItem item;

    public SettingItemClickListener(SettingItem settingItem) {
        this.item = settingItem;
    }

    @Override
    public void onClick(View view) {
        if (item.listener != null) {
            item.listener.onItemChanged(item.index, item.type, true);
        }
    }
}
