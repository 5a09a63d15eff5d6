/*
 * Shows recommended apps as a four-column grid of icon cells. The grid owns the items list and
 * hands that same list object to its adapter, so setupHotLayout refills it in place and then
 * notifies the adapter to redraw. Each cell is a HotItemView built in code and rebound whenever
 * the grid recycles it; binding loads the icon bitmap from the item's path and sets the label
 * text. Taps go to a HotItemClickListener created with this grid, while the listener field is
 * filled separately through setAppRecListener.
 */
package com.galreria.apprec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apprec.AppRecInfo;
import apprec.AppRecListener;
import apprec.AppRecUtil;
import apprec.HotItemClickListener;
import app.resources.ColorRes;
import app.resources.DimenRes;
import app.util.AppUtils;
import app.util.BitmapUtil;
import app.util.ResourceUtils;

import java.util.ArrayList;

public class AppRecHotLayout extends GridView {

    /**
     * Shared by reference with the adapter, so it must be changed in place rather than reassigned,
     * or the adapter would keep showing the old list.
     */
    public ArrayList<AppRecInfo> items = new ArrayList<>();
    public HotAdapter adapter;
    public AppRecListener listener;

    public AppRecHotLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecHotLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        AppUtils.disableOverScroll(this);

        // set grid view
        setNumColumns(4);
        // The column width equals the icon size used in HotItemView, and STRETCH_SPACING_UNIFORM
        // puts any leftover width into the gaps instead of widening the cells.
        setColumnWidth(ResourceUtils.getDimension(DimenRes.space_60));
        setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        setSelector(new ColorDrawable(0)); // Clear selection background
        setVerticalSpacing(ResourceUtils.getDimension(DimenRes.space_16));
        adapter = new HotAdapter(context, items);
        setAdapter(adapter);
        setVerticalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        setPadding(0, 0, 0, 0);

        setOnItemClickListener(new HotItemClickListener(this));
    }

    /**
     * set app rec listener
     * @param listener app rec listener
     */
    public void setAppRecListener(AppRecListener listener) {
        this.listener = listener;
    }

    /**
     * setup hot layout
     * @param appList app recommend information list
     */
    public void setupHotLayout(ArrayList<AppRecInfo> appList) {
        // Clearing and then adding keeps the adapter's list reference. The elements of appList are
        // copied over, so later changes to the caller's list do not show until this is called
        // again. A null appList throws at addAll after the list has already been emptied.
        items.clear();
        items.addAll(appList);
        adapter.notifyDataSetChanged();
    }

    public class HotAdapter extends ArrayAdapter<AppRecInfo> {
        public HotAdapter(Context context, ArrayList<AppRecInfo> objects) {
            // Resource id 0 is passed because getView builds every cell itself, so ArrayAdapter's
            // own inflation is never used.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotItemView itemView;
            // The grid passes back views this adapter returned before; the cast holds because only
            // HotItemView instances are ever returned here.
            if (convertView == null) {
                itemView = new HotItemView(getContext());
                convertView = itemView;
            } else {
                itemView = (HotItemView) convertView;
            }
            AppRecInfo item = getItem(position);
            itemView.bind(item);
            return convertView;
        }
    }

    private static class HotItemView extends LinearLayout {
        public AppRecInfo item;
        public ImageView image;
        public TextView title;

        public HotItemView(Context context) {
            super(context);
            initViews();
        }

        public final void initViews() {
            setOrientation(VERTICAL);

            image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each cell gets its own animation instance from createAnimation.
            image.setAnimation(createAnimation());
            int iconSize = ResourceUtils.getDimension(DimenRes.space_60);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(image, params);

            title = new TextView(getContext());
            title.setMaxLines(2);
            title.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenRes.space_14));
            title.setTextColor(ResourceUtils.getColor(ColorRes.gray));
            title.setGravity(Gravity.CENTER_VERTICAL);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The chained assignment gives both side margins the same value.
            params.leftMargin = params.rightMargin = ResourceUtils.getDimension(DimenRes.space_4);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            addView(title, params);
        }

        public final ScaleAnimation createAnimation() {
            float scale = 0.9f;
            // Scales both axes from 90% to full size, pivoting on the horizontal center and the
            // top edge. Repeat count 4 with REVERSE gives five 1000 ms passes (grow, shrink, grow,
            // shrink, grow), about 5 seconds, ending at full size; fill-after false drops the
            // transform once it ends.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    scale, 1, scale, 1, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0);
            scaleAnimation.setInterpolator(new DecelerateInterpolator());
            scaleAnimation.setFillAfter(false);
            scaleAnimation.setRepeatCount(4);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setDuration(1000);
            return scaleAnimation;
        }

        public void bind(AppRecInfo item) {
            this.item = item;
            // A null item changes nothing, so a recycled cell keeps the icon and text it showed
            // before.
            if (item != null) {
                // Load image bitmap
                Bitmap iconBitmap = BitmapUtil.loadBitmap(item.iconPath);
                image.setImageBitmap(iconBitmap);

                // Set the label text; the label itself stays hidden
                String text = AppRecUtil.getDisplayText(getContext(), item, true);
                title.setText(text);
                // GONE takes the label out of layout, so the cell's height comes from the icon
                // alone.
                title.setVisibility(View.GONE);
            }
        }
    }
}
