package app.ui.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.resources.ImmersiveController;
import app.util.RomChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks children in bands: a header sized to the immersive bar, top views below it, bottom views
 * on the bottom edge, and center views filling the gap. The lists are rebuilt in onMeasure and
 * read in onLayout, so layout is only valid after a measure pass.
 */
public class ActionLayout extends ViewGroup {
    public List<Integer> gravities = new ArrayList<>();
    public int headerHeight = 0;
    public List<View> headerViews = new ArrayList<>();
    public int bottomHeight = 0;
    public List<View> bottomViews = new ArrayList<>();
    public List<View> centerViews = new ArrayList<>();
    public List<View> otherViews = new ArrayList<>();
    public int topHeight = 0;
    public List<View> topViews = new ArrayList<>();

    public static class ActionLayoutParams extends ViewGroup.MarginLayoutParams {
        // 1: center, 2: top, 3: bottom, 4: header, 5: center reaching up to the top padding;
        // any other value fills the area below the header
        public int gravity = 0;

        /**
         * Converting plain params keeps width and height. Gravity starts at 0, so such a child
         * falls in the "other" band.
         */
        public ActionLayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }

        public ActionLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public ActionLayout(Context context) {
        super(context);
    }

    /**
     * Each list keeps a child only once. gravities is appended only together with centerViews, so
     * index i in both refers to the same child; keep that pairing when changing either.
     */
    public final void addChildByGravity(View child, ActionLayoutParams layoutParams) {
        int i = layoutParams.gravity;
        if (i != 1) {
            if (i == 2) {
                if (!this.topViews.contains(child)) {
                    this.topViews.add(child);
                }
                return;
            } else if (i == 3) {
                if (!this.bottomViews.contains(child)) {
                    this.bottomViews.add(child);
                }
                return;
            } else if (i == 4) {
                if (!this.headerViews.contains(child)) {
                    this.headerViews.add(child);
                }
                return;
            } else if (i != 5) {
                if (!this.otherViews.contains(child)) {
                    this.otherViews.add(child);
                }
                return;
            }
        }
        if (!this.centerViews.contains(child)) {
            this.gravities.add(Integer.valueOf(layoutParams.gravity));
            this.centerViews.add(child);
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only ActionLayoutParams pass, because measure and layout cast every child's params to
        // that type. Other params are converted through generateLayoutParams.
        return p instanceof ActionLayoutParams;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int headerBottom = this.headerHeight + paddingTop;
        int centerTop = this.topHeight + headerBottom;
        int contentBottom = b - t - paddingBottom;
        int centerBottom = contentBottom - this.bottomHeight;
        int size = this.headerViews.size();
        for (int i = 0; i < size; i++) {
            View child = this.headerViews.get(i);
            if (child.getVisibility() != 8) {
                ActionLayoutParams layoutParams = (ActionLayoutParams) child.getLayoutParams();
                int startX = layoutParams.leftMargin + paddingLeft;
                int childWidth = child.getMeasuredWidth();
                int startY = layoutParams.topMargin + paddingTop;
                child.layout(startX, startY, childWidth + startX, child.getMeasuredHeight() + startY);
            }
        }
        size = this.topViews.size();
        for (int i2 = 0; i2 < size; i2++) {
            View child2 = this.topViews.get(i2);
            if (child2.getVisibility() != 8) {
                ActionLayoutParams layoutParams = (ActionLayoutParams) child2.getLayoutParams();
                int startX2 = layoutParams.leftMargin + paddingLeft;
                int childWidth2 = child2.getMeasuredWidth();
                int startY2 = layoutParams.topMargin + headerBottom;
                child2.layout(startX2, startY2, childWidth2 + startX2, child2.getMeasuredHeight() + startY2);
            }
        }
        // onMeasure never adds GONE children to these lists, so the bottom, center and other loops
        // skip the visibility check.
        size = this.bottomViews.size();
        for (int i3 = 0; i3 < size; i3++) {
            View child3 = this.bottomViews.get(i3);
            ActionLayoutParams layoutParams = (ActionLayoutParams) child3.getLayoutParams();
            int childBottom = contentBottom - layoutParams.bottomMargin;
            int childTop = childBottom - child3.getMeasuredHeight();
            int startX3 = layoutParams.leftMargin + paddingLeft;
            child3.layout(startX3, childTop, child3.getMeasuredWidth() + startX3, childBottom);
        }
        size = this.centerViews.size();
        for (int i4 = 0; i4 < size; i4++) {
            View child4 = this.centerViews.get(i4);
            ActionLayoutParams layoutParams = (ActionLayoutParams) child4.getLayoutParams();
            int startX4 = layoutParams.leftMargin + paddingLeft;
            int childWidth3 = child4.getMeasuredWidth();
            // The center band runs from paddingTop + headerHeight + topHeight down to
            // contentBottom - bottomHeight, each side inset by the child's margin. Gravity 5
            // starts at paddingTop instead and drops the top margin.
            int childTop2 = layoutParams.topMargin + centerTop;
            int childBottom2 = centerBottom - layoutParams.bottomMargin;
            if (this.gravities.get(i4).intValue() == 5) {
                childTop2 = paddingTop;
            }
            child4.layout(startX4, childTop2, childWidth3 + startX4, childBottom2);
        }
        size = this.otherViews.size();
        for (int i5 = 0; i5 < size; i5++) {
            View child5 = this.otherViews.get(i5);
            ActionLayoutParams layoutParams = (ActionLayoutParams) child5.getLayoutParams();
            int startX = layoutParams.leftMargin + paddingLeft;
            // Other views start below the header and run to the bottom padding, overlapping the
            // top and bottom bands.
            child5.layout(startX, layoutParams.topMargin + headerBottom, child5.getMeasuredWidth() + startX, contentBottom - layoutParams.bottomMargin);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.headerViews.clear();
        this.topHeight = 0;
        this.bottomHeight = 0;
        this.topViews.clear();
        this.bottomViews.clear();
        this.centerViews.clear();
        this.gravities.clear();
        this.otherViews.clear();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != 8) {
                addChildByGravity(child, (ActionLayoutParams) child.getLayoutParams());
            }
        }
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        boolean headerFound = false;
        count = this.headerViews.size();
        // The header height is the bar height from ImmersiveController only when a header child
        // exists and RomChecker.isImmersiveSupported() is true; otherwise it is 0.
        this.headerHeight = (count <= 0 || !RomChecker.isImmersiveSupported()) ? 0 : ImmersiveController.getInstance().getBarHeight();
        for (int i2 = 0; i2 < count; i2++) {
            View child2 = this.headerViews.get(i2);
            if (child2.getVisibility() != 8) {
                ActionLayoutParams params = (ActionLayoutParams) child2.getLayoutParams();
                // 1073741824 is MeasureSpec.EXACTLY (1 << 30). Every child is measured to an exact
                // width: the inner width minus its side margins.
                child2.measure(MeasureSpec.makeMeasureSpec(selfWidth - (params.leftMargin + params.rightMargin), 1073741824), MeasureSpec.makeMeasureSpec(this.headerHeight, 1073741824));
                headerFound = true;
            }
        }
        // With no visible header the band collapses, so nothing is reserved above the top views.
        if (!headerFound) {
            this.headerHeight = 0;
        }
        count = this.topViews.size();
        for (int i3 = 0; i3 < count; i3++) {
            View child3 = this.topViews.get(i3);
            if (child3.getVisibility() != 8) {
                ActionLayoutParams params2 = (ActionLayoutParams) child3.getLayoutParams();
                // params.height is used as an exact size, so top and bottom children need a fixed
                // pixel height. A band's height is its tallest child plus that child's vertical
                // margins.
                child3.measure(MeasureSpec.makeMeasureSpec(selfWidth - (params2.leftMargin + params2.rightMargin), 1073741824), MeasureSpec.makeMeasureSpec(params2.height, 1073741824));
                int margins = params2.topMargin + params2.bottomMargin;
                int viewHeight = child3.getMeasuredHeight() + margins;
                if (this.topHeight < viewHeight) {
                    this.topHeight = viewHeight;
                }
            }
        }
        count = this.bottomViews.size();
        for (int i4 = 0; i4 < count; i4++) {
            View child4 = this.bottomViews.get(i4);
            ActionLayoutParams params3 = (ActionLayoutParams) child4.getLayoutParams();
            child4.measure(MeasureSpec.makeMeasureSpec(selfWidth - (params3.leftMargin + params3.rightMargin), 1073741824), MeasureSpec.makeMeasureSpec(params3.height, 1073741824));
            int margins = params3.topMargin + params3.bottomMargin;
            int viewHeight = child4.getMeasuredHeight() + margins;
            if (this.bottomHeight < viewHeight) {
                this.bottomHeight = viewHeight;
            }
        }
        count = this.centerViews.size();
        for (int i5 = 0; i5 < count; i5++) {
            View child5 = this.centerViews.get(i5);
            ActionLayoutParams params4 = (ActionLayoutParams) child5.getLayoutParams();
            int horizontalMargins = params4.leftMargin + params4.rightMargin;
            int verticalMargins = params4.topMargin + params4.bottomMargin;
            int childWidth = selfWidth - horizontalMargins;
            // Example: inner height 1000, header 60, top 100, bottom 120 and no margins give 720.
            // A gravity 5 child gets 1000 - 120 = 880, reaching up over the header and top bands.
            int viewHeight = selfHeight - this.topHeight - this.headerHeight - this.bottomHeight - verticalMargins;
            if (this.gravities.get(i5).intValue() == 5) {
                viewHeight = selfHeight - this.bottomHeight - verticalMargins;
            }
            child5.measure(MeasureSpec.makeMeasureSpec(childWidth, 1073741824), MeasureSpec.makeMeasureSpec(viewHeight, 1073741824));
        }
        count = this.otherViews.size();
        for (int i6 = 0; i6 < count; i6++) {
            View child6 = this.otherViews.get(i6);
            ActionLayoutParams params5 = (ActionLayoutParams) child6.getLayoutParams();
            int horizontalMargins = params5.leftMargin + params5.rightMargin;
            int verticalMargins = params5.topMargin + params5.bottomMargin;
            // Measured to the area below the header, where onLayout places it.
            child6.measure(MeasureSpec.makeMeasureSpec(selfWidth - horizontalMargins, 1073741824), MeasureSpec.makeMeasureSpec(selfHeight - this.headerHeight - verticalMargins, 1073741824));
        }
        // The layout's own size comes only from the specs; the children's sizes never affect it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public ActionLayoutParams generateDefaultLayoutParams() {
        return new ActionLayoutParams(-1, -1);
    }

    @Override
    public ActionLayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new ActionLayoutParams(params);
    }
}
