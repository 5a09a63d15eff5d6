/*
 * Lays out title-bar action items in a horizontal row pushed to the right, wrapping items in a
 * MaterialRippleLayout to give a touch ripple. Every item added gets the single click listener
 * passed to the constructor, and actionItems keeps the items in the order they were added.
 * setActionItems replaces the whole row; addActionItem appends one item and honours that item's
 * own ripple setting and layout params.
 */
package app.ui.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.DimenRes;
import app.util.ResourceUtils;

import com.galreria.framework.ui.TitleBarActionItem;
import com.galreria.widget.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ActionBarView extends LinearLayout {
    /**
     * Holds the items themselves, not their ripple wrappers; when an item is wrapped, the wrapper
     * is the actual child view.
     */
    public List<TitleBarActionItem> actionItems = new ArrayList<>();
    public View.OnClickListener clickListener;

    public ActionBarView(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        applyGravity();
    }

    public final void applyGravity() {
        // Items sit at the right end, centered vertically.
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    /**
     * Clears both the child views and actionItems before adding, so a null or empty list leaves
     * the bar empty. Every item added here is wrapped in a ripple with default corners, whatever
     * its isRippleEnabled returns, and takes the full bar height.
     */
    public void setActionItems(List<TitleBarActionItem> items) {
        removeAllViews();
        this.actionItems.clear();
        if (items != null && items.size() != 0) {
            // Copies the caller's elements, so later changes to the caller's list do not change
            // actionItems.
            this.actionItems.addAll(items);
            int size = items.size();
            for (int i = 0; i < size; i++) {
                TitleBarActionItem item = this.actionItems.get(i);
                item.setOnClickListener(this.clickListener);
                MaterialRippleLayout rippleLayout = new MaterialRippleLayout(getContext());
                rippleLayout.addView(item);
                addView(rippleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Appends without clearing. A ripple-enabled item is wrapped with rounded corners and defaults
     * to full bar height; any other item is added bare and defaults to wrapping its content in
     * both directions. In both cases, non-null layout params from getItemLayoutParams take
     * precedence.
     */
    public void addActionItem(TitleBarActionItem item) {
        LayoutParams layoutParams;
        this.actionItems.add(item);
        item.setOnClickListener(this.clickListener);
        if (item.isRippleEnabled()) {
            MaterialRippleLayout rippleLayout = new MaterialRippleLayout(getContext());
            rippleLayout.setRippleRoundedCorners(ResourceUtils.getDimension(DimenRes.space_2));
            rippleLayout.addView(item);
            layoutParams = item.getItemLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
            }
            addView(rippleLayout, layoutParams);
            return;
        }
        layoutParams = item.getItemLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        addView(item, layoutParams);
    }
}
