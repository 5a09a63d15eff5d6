package app.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.framework.ui.TitleBarActionItem;

/**
 * A window's title bar: the back button with the title on the left, the action items on the
 * right. Back reports onAction and an item click reports the item's id through onSelected.
 */
public abstract class TitleBar extends LinearLayout implements View.OnClickListener {
    public ActionListener actionListener;
    public BackActionView backView;
    public ActionBarView actionBarView;

    public TitleBar(Context context, ActionListener listener) {
        super(context);
        this.actionListener = listener;
        backView = new BackActionView(context);
        backView.pressEffectEnabled = true;
        backView.setOnClickListener(new ButtonClickListener(this));
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        actionBarView = createActionView();
        addView(actionBarView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public abstract ActionBarView createActionView();

    public void addActionItem(TitleBarActionItem item) {
        actionBarView.addActionItem(item);
    }

    public void setTitle(String title) {
        TextView titleView = backView.getTextView();
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View item) {
        if (actionListener != null) {
            actionListener.onSelected(((TitleBarActionItem) item).getItemId());
        }
    }
}
