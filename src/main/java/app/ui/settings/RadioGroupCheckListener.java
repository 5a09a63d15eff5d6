package app.ui.settings;

import android.widget.RadioGroup;

/**
 * RadioSettingGroup选中改变的监听
 */
public class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {


    public final RadioSettingGroup group;

    public RadioGroupCheckListener(RadioSettingGroup radioSettingGroup) {
        this.group = radioSettingGroup;
    }

    /**
     * Fires only when the checked id changes, not on repeated clicks. checkedId is the new id, or -1
     * if the check was cleared. Stays silent while setSelect runs.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (group.listener != null && group.selectNotifying) {
            group.listener.onPositionSelected(checkedId);
        }
    }


}
