/*
 * Builds one settings row in a RelativeLayout: a left text column with a title and an optional
 * summary, plus a 1px divider along the bottom. The type passed in picks the behaviour. Type 4 is
 * a plain clickable row reported by SettingItemClickListener. Every other type adds a check box on
 * the right, toggled from a row click by SettingItemCheckClickListener and reported on change by
 * SettingItemCheckedListener. The five-argument constructor builds and then themes; the
 * three-argument one builds no child views. setValue(boolean) lowers checkNotifying so
 * programmatic changes stay silent.
 */
package app.ui.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.util.ResourceUtils;
import app.util.StringUtils;

/**
 * 带标题、Summery和右侧选择框的设置Item
 */
public class SettingItem extends RelativeLayout {

    public TextView titleView;
    public TextView summaryView;
    public View dividerView;
    public CheckBox checkBox;
    public RadioGroup radioGroup;
    /**
     * Read by SettingItemCheckedListener; false only inside setValue(boolean).
     */
    public boolean checkNotifying = true;
    /**
     * When true, a row click flips the check box. When false, the click only reports the box's
     * current state.
     */
    public boolean textIconUnion = true;

    /**
     * For types other than 4, set this before the row is clicked or the box changes, because both
     * check listeners call it without a null test.
     */
    public ItemChangeListener listener;
    /**
     * 4 means click-only; applyTheme styles boxes for 1 and 2; setValue(int) acts only for 3.
     */
    public int type;
    public int index;

    /**
     * 回调接口
     */
    public interface ItemChangeListener {

        /**
         * 改变的时候回调
         * @param index item的index,标记点击，或者选中的是哪个item
         * @param type  item 的类型
         * @param value 选中或者改变时对应的状态
         */
        void onItemChanged(int index, int type, Object value);
    }


    /**
     * 构造函数,设置点击的数据
     * @param context     设置Item的上下文
     * @param index 					item的标示
     * @param type						item 的类型
     */
    public SettingItem(Context context, int index, int type) {
        // Creates no child views, so titleView, checkBox and dividerView stay null until
        // addItemViews runs.
        super(context);
        this.type = type;
        this.index = index;
    }

    public void resetDividerMargin(){
        // Requires addItemViews to have run, which creates the divider with RelativeLayout params;
        // zero margins make it span the full width.
        LayoutParams layoutParams = (LayoutParams) dividerView.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        dividerView.setLayoutParams(layoutParams);
    }

    /**
     * 构造函数,设置点击的数据
     * @param context     设置Item的上下文
     * @param index 			item的标示
     * @param type				item 的类型
     * @param title				第一行显示的标题
     */
    public SettingItem(Context context, int index, int type, String title, String summery) {
        this(context, index, type);
        // Views must exist before applyTheme, which styles only the ones that are non-null.
        addItemViews(title, summery);
        applyTheme();
    }


    /**
     * 设置是否要显示分割线
     *
     * @param visible 可见性
     */
    public void setEnableDivider(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 可能会用到的内容和布局
     * @param title   标题
     * @param summary 详细描述
     */
    public final void addItemViews(String title, String summary) {
        final int margin = ResourceUtils.getDimension(DimenRes.setting_item_marginHorizontal);
        LinearLayout textLayout = new LinearLayout(getContext());
        textLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        // Both branches add a title; a summary view is created only for non-empty text, otherwise
        // summaryView stays null and setSummery does nothing.
        if (StringUtils.isEmpty(summary)) {
            titleView = new TextView(getContext());
            titleView.setSingleLine();
            titleView.setText(title);
            textLayout.addView(titleView);
        } else {
            titleView = new TextView(getContext());
            titleView.setSingleLine();
            titleView.setText(title);
            textLayout.addView(titleView);

            summaryView = new TextView(getContext());
            summaryView.setSingleLine();
            summaryView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            summaryView.setText(summary);
            textLayout.addView(summaryView);
        }
        // 类型4只响应点击，其余类型带选择框
        if (type == 4) {

            // For this type a click always reports the value true with the item's own type.
            setOnClickListener(new SettingItemClickListener(this));

            dividerView = new View(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = ResourceUtils.getDimension(DimenRes.setting_item_divider_margin);
            params.rightMargin = params.leftMargin;
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(dividerView, params);
        } else {
            //计算单选和多选按钮占用右边的距离
            layoutParams.rightMargin = ResourceUtils.getDimension(DimenRes.space_70);
            checkBox = new CheckBox(getContext());
            // The box draws nothing itself; applyTheme gives it a background only for types 1 and
            // 2.
            checkBox.setButtonDrawable(android.R.color.transparent);
            LayoutParams boxParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            boxParams.addRule(ALIGN_PARENT_RIGHT);
            boxParams.addRule(CENTER_VERTICAL);
            boxParams.rightMargin = margin;
            addView(checkBox, boxParams);

            dividerView = new View(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = ResourceUtils.getDimension(DimenRes.setting_item_divider_margin);
            params.rightMargin = params.leftMargin;
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(dividerView, params);
            // Both listeners fire on a row click that flips the box. With textIconUnion true and
            // an unchecked box, setChecked first triggers onItemChanged(index, 1, true), and then
            // the click listener sends onItemChanged(index, 4, true).
            setOnClickListener(new SettingItemCheckClickListener(this));
            checkBox.setOnCheckedChangeListener(new SettingItemCheckedListener(this));
        }
        // Added last, with the right margin space_70 for boxed rows so the text clears the check
        // box.
        addView(textLayout, layoutParams);
    }

    /**
     * 设置单选框的状态
     * @param currIndex 单选框的ID
     */
    public void setValue(int currIndex) {
        // No effect for any other type or while radioGroup is null.
        if (type == 3) {
            if (radioGroup != null) {
                radioGroup.check(currIndex);
            }
        }
    }


    /**
     * 设置多选按钮的状态
     *
     * @param isChecked 选中还是不选中
     */
    public void setValue(boolean isChecked) {
        // Suppresses the SettingItemCheckedListener callback for this change; needs a check box,
        // so not for type 4.
        checkNotifying = false;
        checkBox.setChecked(isChecked);
        checkNotifying = true;
    }

    /**
     * 返回item的类型
     * @return item的类型
     */
    public int getType() {
        return type;
    }

    /**
     * 返回选择框是否选中
     * @return 是否选中
     */
    public boolean getValue() {
        // Valid only for types that created a check box.
        return checkBox.isChecked();
    }


    /**
     * 设置标题
     *
     * @param titleStr 标题
     */
    public void setTitle(String titleStr) {
        // Null after the three-argument constructor, in which case the call does nothing.
        if (titleView != null)
            titleView.setText(titleStr);
    }

    /**
     * 设置summery
     *
     * @param summeryStr summery内容
     */
    public void setSummery(String summeryStr) {
        if (summaryView != null)
            summaryView.setText(summeryStr);
    }



    /**
     * 对通用的item对象进行主题渲染
     */
    public final void applyTheme() {
        // The whole row gets a background that changes color while pressed.
        Drawable bgDrawable = ResourceUtils.getPressedColorDrawable(ColorRes.setting_item_bg_color, ColorRes.setting_item_bg_pressed_color);
        setBackgroundDrawable(bgDrawable);
        if (titleView != null) {
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.setting_item_title_color));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenRes.setting_item_title_text));
        }
        if (summaryView != null) {
            summaryView.setTextColor(ResourceUtils.getColor(ColorRes.setting_item_subtitle_color));
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenRes.setting_item_summery_text));
        }
        if (dividerView != null) {
            dividerView.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_color));
        }
        if (checkBox != null) {
            if (type == 1) {
                checkBox.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.checkbox_selector));
            } else if (type == 2) {
                // The intrinsic width of the checked drawable is used for both sides, so a 48px
                // drawable gives a 48x48 box.
                final int width = ResourceUtils.getDrawable(DrawableIds.single_checkbox_checked).getIntrinsicWidth();
                LayoutParams layoutParams = (LayoutParams) checkBox.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                checkBox.setLayoutParams(layoutParams);
                checkBox.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.single_checkbox_selector));
            }
        }
    }

    /**
     * Shows the check box on the right, for the item types that have one.
     */
    public void showSwitch() {
        if (checkBox != null) {
            checkBox.setVisibility(VISIBLE);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTextIconUnion(boolean textIconUnion) {
        this.textIconUnion = textIconUnion;
    }

    /**
     * 设置事件回调
     * @param listener ItemChangeListener
     */
    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选项文字大小
     * @param textSize 字体大小
     */
    public void setTitleTextSize(int textSize) {
        if(titleView!=null){
            // The size is taken in pixels, not scaled units.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
