/*
 * Stacks a title, a content view supplied by the subclass and a spacer, in that order, in a
 * vertical LinearLayout with one background color. The constructor calls the abstract
 * getContentView through addContent before the subclass constructor body or its field initializers
 * run. Implementations must build their view from the context alone, and anything they store must
 * not be reset by a field initializer. A null content view leaves only the title and spacer.
 */
package app.ui.settings;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.util.ResourceUtils;

/**
 * 包括标题，和一个内容可变的ContentView的组
 */
public abstract class SettingGroup extends LinearLayout {

    /**
     * Both fields are set in the constructor, so the show/hide setters can use them without
     * checks.
     */
    public TextView titleView;
    public View bottomPadding;

    public interface GroupChangeListener {
        /**
         * 点击按钮的时候回调
         * @param selectId 点击的ID
         */
        void onPositionChanged(int selectId);

        /**
         * 选中改变的时候回调
         * @param checkId 选中的ID
         */
        void onPositionSelected(int checkId);
    }

    public SettingGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addTitle();
        addContent();
        addBottomPadding();
        setBackgroundColor(ResourceUtils.getColor(ColorRes.group_bg_color));
    }

    /**
     * Full-width empty view whose height group_verticalPadding gives the gap below the content.
     */
    public final void addBottomPadding() {
        bottomPadding = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimension(DimenRes.group_verticalPadding));
        addView(bottomPadding, layoutParams);
    }

    /**
     * Called exactly once, from the constructor; returning null skips the content row.
     */
    public abstract View getContentView();

    public final void addContent() {
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        // Width fills the group, height follows the content, with the same side margins as the
        // title.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        final int margin = ResourceUtils.getDimension(DimenRes.group_marginHorizontal);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        addView(contentView, layoutParams);
    }

    /**
     * Title row has a fixed height group_title_height and left, vertically centered text.
     */
    public final void addTitle() {
        titleView = new TextView(getContext());
        titleView.setTextColor(ResourceUtils.getColor(ColorRes.group_title_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenRes.group_title_textsize));
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        final int height = ResourceUtils.getDimension(DimenRes.group_title_height);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                height);
        final int margin = ResourceUtils.getDimension(DimenRes.group_marginHorizontal);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        addView(titleView, layoutParams);
    }

    /**
     * 设置是否显示title
     * @param enable 是否显示
     */
    public void setEnableTitle(boolean enable) {
        // The title and the bottom padding are switched together, and GONE frees their space. Call
        // setEnableBottomPadding afterwards to keep the spacer while hiding the title.
        titleView.setVisibility(enable ? VISIBLE : GONE);
        bottomPadding.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * 设置是否显示bottom padding
     * @param enable 是否显示
     */
    public void setEnableBottomPadding(boolean enable) {
        // Only the spacer changes; a later setEnableTitle call overrides this.
        bottomPadding.setVisibility(enable ? VISIBLE : GONE);
    }



    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }


}
