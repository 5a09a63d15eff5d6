/*
 * Shows share targets as a grid of icon-and-label cells in a scrollable white panel.
 * ShareController uses it for the preferred apps. createContentView builds the scroll view.
 * setData appends a "more" cell to the given list and adds one cell per target. A tap dismisses
 * the sheet and reports that cell's target, with the stored intent, to the listener. GridLayout
 * fits as many fixed-width columns as the width allows, widens the gaps to use up the leftover
 * width, and stores each cell's position during measure for onLayout to read. The scroll view caps
 * its height at the smaller of the screen height and a dimension resource.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.resources.StringRes;
import app.util.ResourceUtils;
import app.ui.widget.BaseDialog;

import java.util.ArrayList;

public class ShareSheet extends BaseDialog {
    /**
     * Holds the scroll view built in createContentView. setData calls into it, so
     * createContentView must have run before setData.
     */
    public ShareScrollView dialog;
    public Intent intent;
    public ShareTargetListener listener;


    public ShareSheet(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        dialog = new ShareScrollView(context);
        return dialog;
    }


    public void setListener(ShareTargetListener listener) {
        this.listener = listener;
    }


    public void setData(Intent intent, ArrayList<ShareTarget> targets) {
        this.intent = intent;
        // The "more" entry has type 2 and no package or activity. It is appended to the caller's
        // own list, so the caller sees the list grow by one.
        ShareTarget shareTarget = new ShareTarget();
        shareTarget.type = 2;
        shareTarget.label = ResourceUtils.getString(StringRes.more);
        shareTarget.icon = ResourceUtils.getDrawable(DrawableIds.icon_more);
        targets.add(shareTarget);
        // Cells are added in list order, so the "more" cell always ends up last.
        for (int i = 0; i < targets.size(); i++) {
            ShareTarget target = targets.get(i);
            dialog.addTarget(target);
        }
    }

    /**
     * Not static, because onClick reads the sheet's listener and intent and calls the sheet's
     * dismiss.
     */
    private class ShareScrollView extends ScrollView implements View.OnClickListener {

        public int maxHeight;
        public GridLayout grid;

        public ShareScrollView(Context context) {
            super(context);
            buildContent(context);
            setBackgroundColor(ResourceUtils.getColor(ColorRes.white));
        }


        public final void buildContent(Context context) {
            setVerticalScrollBarEnabled(false);

            // The upper height bound onMeasure applies, together with the screen height.
            maxHeight = ResourceUtils.getDimension(DimenRes.space_460);

            LinearLayout content = new LinearLayout(context);

            content.setOrientation(LinearLayout.VERTICAL);

            // A ScrollView takes a single child, so the title and the grid both go into this
            // vertical container.
            addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            //title
            TextView title = new TextView(context);
            title.setText(StringRes.share);

            title.setTextColor(ResourceUtils.getColor(ColorRes.black_light_2));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenRes.space_24));

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.CENTER_HORIZONTAL;
            llp.topMargin = ResourceUtils.getDimension(DimenRes.space_20);
            content.addView(title, llp);

            //grid
            grid = new GridLayout(context);
            llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.CENTER_HORIZONTAL;
            llp.topMargin = ResourceUtils.getDimension(DimenRes.space_26);
            llp.bottomMargin = ResourceUtils.getDimension(DimenRes.space_30);
            llp.leftMargin = ResourceUtils.getDimension(DimenRes.space_16);
            // The right margin mirrors the left so the grid sits evenly within the panel width.
            llp.rightMargin = llp.leftMargin;
            content.addView(grid, llp);
        }

        @Override
        public void onClick(View view) {
            // With no listener, the tap is ignored and the sheet stays open.
            if (listener == null) {
                return;
            }
            // The sheet closes before the listener runs, so a "more" tap opens the full list only
            // after this panel is gone.
            dismiss();
            if (view instanceof GridItemView) {
                ShareTarget target = ((GridItemView) view).getTarget();
                listener.onTargetSelected(target, intent);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The first pass measures normally to learn the content height. The height is then
            // clamped to the limit, and the children are measured again at exactly that size so
            // the grid scrolls within it. For example, content 600 high with a limit of 460 yields
            // a view 460 high.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int limit = Math.min(displayMetrics.heightPixels, maxHeight);
            if (h > limit) {
                h = limit;
            }

            setMeasuredDimension(w, h);
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }

        public void addTarget(ShareTarget target) {
            Context context = getContext();
            GridItemView item = new GridItemView(context);
            item.setOnClickListener(this);
            item.bind(target);
            // Fresh params with zero margins. GridLayout fills in the cell's size and position
            // during its measure pass.
            GridLayoutParams params = new GridLayoutParams();
            grid.addView(item, params);
        }
    }

    private static class GridItemView extends LinearLayout {
        public TextView label;
        public ImageView icon;
        public ShareTarget target;

        public GridItemView(Context context) {
            super(context);
            buildItem(context);
        }

        public final void buildIcon(Context context) {
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Neither the icon nor the label is clickable, so taps reach the cell itself, which
            // holds the click listener.
            icon.setFocusable(false);
            icon.setClickable(false);

            int iconSize = ResourceUtils.getDimension(DimenRes.space_40);
            LayoutParams llp = new LayoutParams(iconSize, iconSize);
            llp.topMargin = ResourceUtils.getDimension(DimenRes.space_4);
            llp.gravity = Gravity.CENTER_HORIZONTAL;
            addView(icon, llp);
        }

        public final void buildLabel(Context context) {
            label = new TextView(context);
            label.setFocusable(false);
            label.setClickable(false);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenRes.space_12));
            label.setTextColor(ResourceUtils.getColor(ColorRes.black_light_2));
            // Labels wrap to at most two lines and end with an ellipsis when the text is longer.
            label.setSingleLine(false);
            label.setMaxLines(2);
            label.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.CENTER;
            llp.topMargin = ResourceUtils.getDimension(DimenRes.space_2);
            llp.leftMargin = llp.rightMargin = ResourceUtils.getDimension(DimenRes.space_3);
            addView(label, llp);
        }

        public final void buildItem(Context context) {
            setOrientation(VERTICAL);
            setBackgroundResource(DrawableIds.share_panel_item_bg);
            buildIcon(context);

            buildLabel(context);
        }

        public void bind(ShareTarget shareTarget) {
            this.target = shareTarget;
            // The target is dereferenced without a null check, so binding a null target throws.
            icon.setImageDrawable(target.icon);
            label.setText(target.label);
        }

        public ShareTarget getTarget() {
            return target;
        }
    }

    /**
     * A minimal ViewGroup whose cells share one fixed size taken from dimension resources. Column
     * gaps stretch to fill the width.
     */
    private static class GridLayout extends ViewGroup {
        /**
         * Cell width and height, plus the minimum gaps. onMeasure derives the actual column gap
         * from the available width.
         */
        public int itemWidth = ResourceUtils.getDimension(DimenRes.space_72);
        public int itemHeight = ResourceUtils.getDimension(DimenRes.space_80);
        public int columnSpacing = ResourceUtils.getDimension(DimenRes.space_5);
        public int rowSpacing = ResourceUtils.getDimension(DimenRes.space_4);

        public GridLayout(Context context) {
            super(context);
        }

        /**
         * Overloads ViewGroup's measureChild rather than overriding it. It places child number
         * index at column index % columnCount and row index / columnCount, then measures the child
         * to the cell size. For example, with 4 columns, index 6 lands at column 2, row 1.
         */
        public void measureChild(View child, int columnSpacing, int rowSpacing,
                                 int index, int columnCount, int rowCount) {
            // A zero column count would divide by zero below, so in that case the child is left
            // unmeasured and unplaced.
            if (child == null || columnCount <= 0) {
                return;
            }

            int w = itemWidth;
            int h = itemHeight;

            int x = index % columnCount;
            int y = index / columnCount;

            // The cast holds because addTarget attaches GridLayoutParams to every cell it adds.
            GridLayoutParams layoutParams = (GridLayoutParams) child.getLayoutParams();
            layoutParams.place(w, h, columnSpacing, rowSpacing, x, y);

            child.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            // Uses the x and y stored by measureChild, offset by padding. Positions are not
            // recomputed here, so onMeasure must have run first.
            int childCount = this.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = this.getChildAt(i);
                // A GONE cell is skipped here but still counted in onMeasure, where it keeps its
                // slot and leaves a gap.
                if (child == null || child.getVisibility() == GONE) continue;
                GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
                int x = lp.x + this.getPaddingLeft();
                int y = lp.y + this.getPaddingTop();
                child.layout(x, y, x + lp.width, y + lp.height);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int h = MeasureSpec.getSize(heightMeasureSpec);
            int w = MeasureSpec.getSize(widthMeasureSpec);

            int childCount = this.getChildCount();

            int columnSpace = columnSpacing;
            // Counts the columns that fit with one gap each. For example, width 340, cell 72 and
            // gap 5 give 340 / 77 = 4 columns.
            int columnCount = w / (itemWidth + columnSpace);
            int rowCount = 1;
            if (columnCount > 0) {
                // Continuing the example: the leftover 340 % 77 = 32, split over 3 gaps, adds 10
                // to each, so the gap becomes 15. The cells then span 4×72 + 3×15 = 333, leaving 7
                // unused. A single column gets no extra gap.
                if (columnCount > 1) {
                    // spread the leftover width over the gaps between columns
                    columnSpace += (w % (itemWidth + columnSpace) / (columnCount - 1));
                }
                // Rows round up, so 5 cells in 4 columns need 2 rows. When no column fits,
                // rowCount stays at 1.
                rowCount = childCount / columnCount;
                if (childCount % columnCount > 0) {
                    rowCount++;
                }
            }

            int leftPadding = this.getPaddingLeft();
            int topPadding = this.getPaddingTop();
            int rightPadding = this.getPaddingRight();
            int bottomPadding = this.getPaddingBottom();

            this.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

            int totalHeight = 0;
            totalHeight += (getPaddingTop() + getPaddingBottom());
            // Adds rowCount rows with rowSpacing between them. For example, 2 rows of 80 with a
            // gap of 4 give 164, plus padding.
            totalHeight += (itemHeight * rowCount + rowSpacing * (rowCount - 1));

            // A zero size falls back to the content height. Otherwise the result is the smaller of
            // the given size and the content height.
            if (h <= 0) {
                h = totalHeight;
            }
            if (totalHeight <= h) {
                h = totalHeight;
            }

            this.setMeasuredDimension(w, h);

            // Children are measured after this view's size is set. Each one is placed using the
            // widened column gap.
            for (int i = 0; i < childCount; i++) {
                this.measureChild(getChildAt(i), columnSpace, rowSpacing, i, columnCount, rowCount);
            }
            this.setMeasuredDimension(w, h);
        }
    }


    /**
     * Carries a cell's pixel position, written by place and read by onLayout. Width and height
     * start as MATCH_PARENT until place overwrites them.
     */
    private class GridLayoutParams extends ViewGroup.MarginLayoutParams {
        public int x;
        public int y;

        public GridLayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        /**
         * Margins shrink the cell within its slot and shift it right and down, while the slot
         * pitch stays at width plus gap. For example, column 2 with width 72 and gap 15 gives x =
         * 174.
         */
        public void place(int width, int height, int columnSpacing, int rowSpacing, int x, int y) {
            this.width = width - leftMargin - rightMargin;
            this.height = height - topMargin - bottomMargin;
            this.x = x * (width + columnSpacing) + leftMargin;
            this.y = y * (height + rowSpacing) + topMargin;
        }
    }

}
