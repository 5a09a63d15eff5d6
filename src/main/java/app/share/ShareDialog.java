/*
 * Shows share targets as a vertical list inside a titled material dialog that has one cancel
 * button. The list view and adapter are built once in the constructor around the targets field.
 * setData later refills that same list in place and notifies the adapter. Row taps go through
 * ItemClickListener, which reads the adapter, intent and targetListener from this dialog. For that
 * reason, setData and setListener need to be called before the user can tap a row.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.resources.StringRes;
import app.util.AppUtils;
import app.util.ResourceUtils;
import app.ui.widget.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends MaterialDialog {
    public TargetAdapter adapter;
    public ListView listView;
    /**
     * The adapter holds this exact list object. setData therefore replaces its contents in place
     * rather than assigning a new list to the field.
     */
    public ArrayList<ShareTarget> targets = new ArrayList<>();
    public Intent intent;
    public ShareTargetListener targetListener;

    public ShareDialog(Context context) {
        super(context);
        setupView();
    }


    public final void setupView() {
        setTitleRes(StringRes.share);
        // Must run first, because the list view it creates is added to the content just below.
        setupListView();
        LinearLayout contentView = new LinearLayout(getContext());

        contentView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        contentView.addView(listView, llp);

        addContentView(contentView);
        addButton(144471, ResourceUtils.getString(StringRes.cancel));
    }

    public void setData(Intent intent, ArrayList<ShareTarget> targets) {
        this.intent = intent;
        // The caller's list is copied, not kept, so the adapter's reference stays valid. Passing
        // this dialog's own targets list would empty it before the copy.
        this.targets.clear();
        this.targets.addAll(targets);
        adapter.notifyDataSetChanged();
    }

    public final void setupListView() {
        adapter = new TargetAdapter(getContext(), targets);
        listView = new ListView(getContext());
        listView.setScrollingCacheEnabled(false);
        listView.setDivider(new ColorDrawable(ResourceUtils.getColor(ColorRes.dialog_divider_color)));
        listView.setSelector(ResourceUtils.getDrawable(DrawableIds.default_list_view_selector));

        listView.setDividerHeight(ResourceUtils.getDimension(DimenRes.dialog_divider_height));
        listView.setFadingEdgeLength(0);
        listView.setFocusable(true);

        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);

        AppUtils.disableOverScroll(listView);

        // The listener keeps a reference to this dialog and reads its fields only at tap time.
        // Later setData or setListener calls therefore take effect without registering it again.
        ItemClickListener itemClickListener = new ItemClickListener(this);

        listView.setOnItemClickListener(itemClickListener);
    }

    public void setListener(ShareTargetListener targetListener) {
        this.targetListener = targetListener;
    }

    /**
     * One row: an icon, then a label with a left margin, both vertically centred. The row has a
     * minimum height. All sizes come from dimension resources.
     */
    private static class TargetItemView extends LinearLayout {
        public ShareTarget target;
        public ImageView icon;
        public TextView label;

        public TargetItemView(Context context) {
            super(context);
            buildLayout();
        }

        public final void buildLayout() {
            setOrientation(HORIZONTAL);

            LayoutParams llp;

            icon = new ImageView(getContext());

            int iconSize = ResourceUtils.getDimension(DimenRes.space_36);
            llp = new LayoutParams(iconSize, iconSize);
            llp.gravity = Gravity.CENTER_VERTICAL;
            addView(icon, llp);

            label = new TextView(getContext());
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenRes.space_16));

            label.setTextColor(ResourceUtils.getColor(ColorRes.share_list_item_text_color));
            label.setGravity(Gravity.CENTER_VERTICAL);

            llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llp.leftMargin = ResourceUtils.getDimension(DimenRes.space_14);
            llp.gravity = Gravity.CENTER_VERTICAL;
            addView(label, llp);

            setMinimumHeight(ResourceUtils.getDimension(DimenRes.space_48));
        }

        public void bind(ShareTarget shareTarget) {
            this.target = shareTarget;
            // A null target leaves the row showing whatever icon and text it last had.
            if (target != null) {
                icon.setImageDrawable(target.icon);
                label.setText(target.label);
            }
        }
    }

    /**
     * Adapter over the dialog's shared targets list. Both resource ids are 0 because getView
     * builds each row in code instead of inflating a layout.
     */
    class TargetAdapter extends ArrayAdapter<ShareTarget> {
        public TargetAdapter(Context context, List<ShareTarget> objects) {
            super(context, 0, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            TargetItemView targetItemView;
            // A non-null convertView is a row this adapter built earlier, so the cast holds.
            // Reusing it avoids building a new row per position.
            if (convertView == null) {
                view = new TargetItemView(getContext());
                targetItemView = (TargetItemView) view;
            } else {
                view = convertView;
                targetItemView = (TargetItemView) view;
            }

            targetItemView.bind(getItem(position));
            return view;
        }
    }
}
