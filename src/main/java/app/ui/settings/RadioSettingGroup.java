/*
 * Builds a SettingGroup whose content is a RadioGroup of text-only buttons, one per non-empty
 * name, and reports to one GroupChangeListener along two paths. Every button click goes through
 * onClick to onPositionChanged with the button's id, even if it was already checked. A change of
 * checked state goes through RadioGroupCheckListener to onPositionSelected, but only while
 * selectNotifying is true; setSelect clears it around its own check. A click that changes the
 * selection can therefore produce both callbacks.
 */
package app.ui.settings;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.util.ResourceUtils;
import app.util.StringUtils;

/**
 * Group里面的ContentView为RadioGroup
 */
public class RadioSettingGroup extends SettingGroup implements View.OnClickListener {

    /**
     * Assigned by getContentView while the SettingGroup constructor runs. It has no initializer,
     * so that value survives; adding "= null" would wipe it before addRadioButtons runs.
     */
    public RadioGroup radioGroup;
    public GroupChangeListener listener;
    /**
     * Read by RadioGroupCheckListener; false only for the duration of setSelect.
     */
    public boolean selectNotifying = true;

    public int getCheckedId() {
        // -1 when no button is checked.
        return radioGroup.getCheckedRadioButtonId();
    }

    /**
     * @param context        上下文
     * @param itemNames      子按钮的名称
     * @param radioIDs       子按钮的ID
     * @param radioOrientation      LinearLayout.HORIZONTAL,LinearLayout.VERTICAL
     * @see LinearLayout#VERTICAL
     * @see LinearLayout#HORIZONTAL
     */
    public RadioSettingGroup(Context context, String[] itemNames, int[] radioIDs, int radioOrientation) {
        super(context);
        addRadioButtons(itemNames, radioIDs, radioOrientation);
    }

    /**
     * Null arrays add nothing and install no check listener. Blank names are skipped but i still
     * advances, so ids pair by position: names {"A","","C"} with ids {1,2,3} give buttons 1 and 3.
     * radioIDs must be at least as long as itemNames.
     */
    public final void addRadioButtons(String[] itemNames, int[] radioIDs, int radioOrientation) {
        if (radioIDs == null || itemNames == null) {
            return;
        }
        radioGroup.setOrientation(radioOrientation);
        int height = ResourceUtils.getDimension(DimenRes.group_radio_item_height);
        for (int i = 0; i < itemNames.length; i++) {
            if(StringUtils.isEmpty(itemNames[i])){
                continue;
            }
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setText(itemNames[i]);
            // setSelect and the listeners identify buttons only by this id, so ids should be
            // distinct within the group.
            radioButton.setId(radioIDs[i]);
            // Hides the radio circle; the checked state is shown only by the background set below.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setTextColor(ResourceUtils.getColorStateList(ColorRes.group_radio_item_text_selector));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenRes.group_title_textsize));
            radioButton.setBackgroundDrawable(ResourceUtils.getCheckedColorDrawable(ColorRes.group_radio_item_bg_color, ColorRes.group_radio_item_checked_color));
            radioButton.setOnClickListener(this);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            // Width 0 with weight 1 splits the row equally, for example three buttons each take a
            // third.
            if (radioOrientation == LinearLayout.HORIZONTAL) {
                layoutParams.width = 0;
                layoutParams.weight = 1;
            }
            if (radioOrientation == LinearLayout.VERTICAL) {
                radioButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                radioButton.setPadding(ResourceUtils.getDimension(DimenRes.group_marginHorizontal), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
            } else {
                radioButton.setGravity(Gravity.CENTER);
            }
            radioGroup.addView(radioButton, layoutParams);
        }
        // Each call installs a new check listener in place of the previous one.
        radioGroup.setOnCheckedChangeListener(new RadioGroupCheckListener(this));
    }

    @Override
    public View getContentView() {
        radioGroup = new RadioGroup(getContext());
        return radioGroup;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onPositionChanged(view.getId());
        }
    }

    /**
     * 设置RadioGroup改变后的回调
     * @param listener GroupChangeListener
     */
    public void setRadioGroupListener(GroupChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置按钮的按下状态
     * @param checkedId 当前选中的ID
     */
    public void setSelect(int checkedId) {
        // Mutes onPositionSelected for this programmatic check; onPositionChanged is not involved
        // because no click happens.
        selectNotifying = false;
        radioGroup.check(checkedId);
        selectNotifying = true;
    }
}
