/*
 * Stacks its children in horizontal bands chosen by each child's ActionLayoutParams.gravity: a
 * header band sized to the immersive bar height, a top band, a bottom band, a center area between
 * them, and an area filling everything below the header. onMeasure sorts the children that are not
 * GONE into per-band lists and computes headerHeight, topHeight and bottomHeight. onLayout reads
 * those lists and heights, so it depends on a measure pass having run first, as Android's
 * measure-then-layout order provides. Every child is placed at the left padding plus its left
 * margin and is measured to the inner width less its side margins.
 */
package app.ui.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.resources.ImmersiveController;
import app.util.RomChecker;

import java.util.ArrayList;
import java.util.List;

public class ActionLayout extends ViewGroup {
    /**
     * Parallel to centerViews: gravities.get(i) is the gravity of centerViews.get(i), used to tell
     * 1 from 5. addChildByGravity appends to both lists together, which keeps the indexes aligned.
     */
    public List<Integer> gravities = new ArrayList<>();
    /**
     * Set in onMeasure and read by onLayout. It is 0 when there is no header child or RomChecker
     * reports no immersive support.
     */
    public int headerHeight = 0;
    public List<View> headerViews = new ArrayList<>();
    /**
     * The tallest bottom child plus its top and bottom margins, rebuilt on every onMeasure;
     * topHeight is built the same way for the top band.
     */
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
     * Files a child into the list for its gravity, skipping a child that is already there. Gravity
     * 1 skips the whole chain, and gravity 5 fails the checks for 2, 3, 4 and "not 5"; both reach
     * the center branch, where the gravity is recorded too. Any other value, 0 included, goes to
     * otherViews.
     */
    public final void addChildByGravity(View child, ActionLayoutParams layoutParams) {
        int gravity = layoutParams.gravity;
        if (gravity != 1) {
            if (gravity == 2) {
                if (!this.topViews.contains(child)) {
                    this.topViews.add(child);
                }
                return;
            } else if (gravity == 3) {
                if (!this.bottomViews.contains(child)) {
                    this.bottomViews.add(child);
                }
                return;
            } else if (gravity == 4) {
                if (!this.headerViews.contains(child)) {
                    this.headerViews.add(child);
                }
                return;
            } else if (gravity != 5) {
                if (!this.otherViews.contains(child)) {
                    this.otherViews.add(child);
                }
                return;
            }
        }
        if (!this.centerViews.contains(child)) {
            this.gravities.add(layoutParams.gravity);
            this.centerViews.add(child);
        }
    }

    /**
     * Only ActionLayoutParams pass. Android's addView replaces other params with ones from
     * generateLayoutParams, which keeps the casts in onMeasure and onLayout from failing.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ActionLayoutParams;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Band edges, for example with paddingTop 10, headerHeight 60 and topHeight 56:
        // headerBottom is 70 and centerTop is 126. With a height of 800, paddingBottom 0 and
        // bottomHeight 100: contentBottom is 800 and centerBottom is 700.
        int headerBottom = this.headerHeight + paddingTop;
        int centerTop = this.topHeight + headerBottom;
        int contentBottom = b - t - paddingBottom;
        int centerBottom = contentBottom - this.bottomHeight;
        int size = this.headerViews.size();
        for (int i = 0; i < size; i++) {
            View child = this.headerViews.get(i);
            if (child.getVisibility() != GONE) {
                ActionLayoutParams layoutParams = (ActionLayoutParams) child.getLayoutParams();
                int startX = layoutParams.leftMargin + paddingLeft;
                int childWidth = child.getMeasuredWidth();
                int startY = layoutParams.topMargin + paddingTop;
                child.layout(startX, startY, childWidth + startX, child.getMeasuredHeight() + startY);
            }
        }
        size = this.topViews.size();
        for (int i = 0; i < size; i++) {
            View child = this.topViews.get(i);
            if (child.getVisibility() != GONE) {
                ActionLayoutParams layoutParams = (ActionLayoutParams) child.getLayoutParams();
                int startX = layoutParams.leftMargin + paddingLeft;
                int childWidth = child.getMeasuredWidth();
                int startY = layoutParams.topMargin + headerBottom;
                child.layout(startX, startY, childWidth + startX, child.getMeasuredHeight() + startY);
            }
        }
        // Bottom children are anchored from below: each bottom edge sits at contentBottom minus
        // the child's bottom margin, and its top is that edge less its measured height. These
        // lists hold only children that were not GONE at the last measure.
        size = this.bottomViews.size();
        for (int i = 0; i < size; i++) {
            View child = this.bottomViews.get(i);
            ActionLayoutParams layoutParams = (ActionLayoutParams) child.getLayoutParams();
            int childBottom = contentBottom - layoutParams.bottomMargin;
            int childTop = childBottom - child.getMeasuredHeight();
            int startX = layoutParams.leftMargin + paddingLeft;
            child.layout(startX, childTop, child.getMeasuredWidth() + startX, childBottom);
        }
        // Center children take their top and bottom from the bands, not from their measured
        // height. With the numbers above and no margins, a gravity 1 child spans 126 to 700, while
        // a gravity 5 child starts at paddingTop (10), ignoring the header, the top band and its
        // own top margin.
        size = this.centerViews.size();
        for (int i = 0; i < size; i++) {
            View child = this.centerViews.get(i);
            ActionLayoutParams layoutParams = (ActionLayoutParams) child.getLayoutParams();
            int startX = layoutParams.leftMargin + paddingLeft;
            int childWidth = child.getMeasuredWidth();
            int childTop = layoutParams.topMargin + centerTop;
            int childBottom = centerBottom - layoutParams.bottomMargin;
            if (this.gravities.get(i) == 5) {
                childTop = paddingTop;
            }
            child.layout(startX, childTop, childWidth + startX, childBottom);
        }
        // Other children run from below the header down to the bottom padding, overlapping the top
        // and bottom bands and any center children.
        size = this.otherViews.size();
        for (int i = 0; i < size; i++) {
            View child = this.otherViews.get(i);
            ActionLayoutParams layoutParams = (ActionLayoutParams) child.getLayoutParams();
            int startX = layoutParams.leftMargin + paddingLeft;
            child.layout(startX, layoutParams.topMargin + headerBottom, child.getMeasuredWidth() + startX, contentBottom - layoutParams.bottomMargin);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every pass starts from empty lists and zero band heights, so children that were added,
        // removed or given a new gravity since the last pass are sorted afresh. headerHeight is
        // recomputed further down.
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
            if (child.getVisibility() != GONE) {
                addChildByGravity(child, (ActionLayoutParams) child.getLayoutParams());
            }
        }
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        // Inner size is the spec's size less padding, whatever the spec's mode.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        boolean headerFound = false;
        count = this.headerViews.size();
        // The header band takes the bar height from ImmersiveController only when there is at
        // least one header child and RomChecker.isImmersiveSupported() is true. Otherwise it is 0,
        // and header children are then measured 0 tall.
        this.headerHeight = (count <= 0 || !RomChecker.isImmersiveSupported()) ? 0 : ImmersiveController.getInstance().getBarHeight();
        for (int i = 0; i < count; i++) {
            View child = this.headerViews.get(i);
            if (child.getVisibility() != GONE) {
                ActionLayoutParams params = (ActionLayoutParams) child.getLayoutParams();
                // Every child is measured to an exact width: the inner width minus its side
                // margins.
                child.measure(MeasureSpec.makeMeasureSpec(selfWidth - (params.leftMargin + params.rightMargin), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.headerHeight, MeasureSpec.EXACTLY));
                headerFound = true;
            }
        }
        // Keeps headerHeight nonzero only when a header child was actually measured.
        if (!headerFound) {
            this.headerHeight = 0;
        }
        count = this.topViews.size();
        for (int i = 0; i < count; i++) {
            View child = this.topViews.get(i);
            if (child.getVisibility() != GONE) {
                ActionLayoutParams params = (ActionLayoutParams) child.getLayoutParams();
                // params.height is passed as an exact size, so a top child's height comes straight
                // from its layout params. topHeight becomes the tallest child plus its vertical
                // margins: a child of 48 with margins 4 and 4, next to one of 40 with none, gives
                // 56.
                child.measure(MeasureSpec.makeMeasureSpec(selfWidth - (params.leftMargin + params.rightMargin), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
                int margins = params.topMargin + params.bottomMargin;
                int viewHeight = child.getMeasuredHeight() + margins;
                if (this.topHeight < viewHeight) {
                    this.topHeight = viewHeight;
                }
            }
        }
        count = this.bottomViews.size();
        for (int i = 0; i < count; i++) {
            View child = this.bottomViews.get(i);
            ActionLayoutParams params = (ActionLayoutParams) child.getLayoutParams();
            // Uses the same sizing as the top band and feeds bottomHeight.
            child.measure(MeasureSpec.makeMeasureSpec(selfWidth - (params.leftMargin + params.rightMargin), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
            int margins = params.topMargin + params.bottomMargin;
            int viewHeight = child.getMeasuredHeight() + margins;
            if (this.bottomHeight < viewHeight) {
                this.bottomHeight = viewHeight;
            }
        }
        count = this.centerViews.size();
        for (int i = 0; i < count; i++) {
            View child = this.centerViews.get(i);
            ActionLayoutParams params = (ActionLayoutParams) child.getLayoutParams();
            int horizontalMargins = params.leftMargin + params.rightMargin;
            int verticalMargins = params.topMargin + params.bottomMargin;
            int childWidth = selfWidth - horizontalMargins;
            // Fills what the bands leave: an inner height of 800 with header 60, top 56, bottom
            // 100 and no margins gives 584. Gravity 5 leaves the header and top band out of the
            // sum: 800 - 100 = 700.
            int viewHeight = selfHeight - this.topHeight - this.headerHeight - this.bottomHeight - verticalMargins;
            if (this.gravities.get(i) == 5) {
                viewHeight = selfHeight - this.bottomHeight - verticalMargins;
            }
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
        }
        count = this.otherViews.size();
        for (int i = 0; i < count; i++) {
            View child = this.otherViews.get(i);
            ActionLayoutParams params = (ActionLayoutParams) child.getLayoutParams();
            int horizontalMargins = params.leftMargin + params.rightMargin;
            int verticalMargins = params.topMargin + params.bottomMargin;
            // Measured to the area below the header, where onLayout places it.
            child.measure(MeasureSpec.makeMeasureSpec(selfWidth - horizontalMargins, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(selfHeight - this.headerHeight - verticalMargins, MeasureSpec.EXACTLY));
        }
        // The view's own size comes only from the specs and its minimum size, not from its
        // children.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public ActionLayoutParams generateDefaultLayoutParams() {
        // Full-size params with gravity 0, so a child added without params lands in otherViews.
        return new ActionLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ActionLayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        // Wraps foreign params: width and height carry over through the MarginLayoutParams
        // constructor, and gravity starts at 0, so the child goes to otherViews until its gravity
        // is set.
        return new ActionLayoutParams(params);
    }
}
