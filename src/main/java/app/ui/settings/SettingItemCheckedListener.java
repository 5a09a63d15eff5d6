/*
 * Reports each check box change with the fixed type 1 and the box's state, unless checkNotifying
 * is false, as it is during setValue(boolean).
 */
package app.ui.settings;

import android.widget.CompoundButton;

/**
 * SettingItem CheckBox CheckChange的事件处理类
 */
public class SettingItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingItem item;

    public SettingItemCheckedListener(SettingItem item) {
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (item.checkNotifying) {
            item.listener.onItemChanged(item.index, 1, item.checkBox.isChecked());
        }
    }
}
