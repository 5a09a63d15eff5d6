/*
 * Banner container that puts a close button over its content and reports touch state to a
 * TabPager. Every addView and addViewInLayout overload calls addCloseButton after adding the
 * child, so the button is created once, with the first child, and drawn above it as the later
 * child. Tapping the button hides the whole container with GONE, and setEnableClose switches the
 * button between VISIBLE and INVISIBLE.
 */
package com.galreria.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.resources.DrawableIds;

import com.galreria.widget.AlphaImageView;
import com.galreria.widget.TabPager;

/**
 * 支持关闭功能的Banner布局
 */
public class AppBannerAdsView extends FrameLayout implements TabPager.ScrollInterceptor {
    /**
     * Read when the button is created, so a value set before any child is added still applies.
     */
    private boolean closeEnabled = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL reaches this view.
     */
    private boolean pressed;
    private AlphaImageView closeButton;
    public AppBannerAdsView(Context context) {
        super(context);
    }

    public AppBannerAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * closeButton is assigned before addView, so the addView override reached by that call finds
     * it set and does not add a second button.
     */
    private void addCloseButton() {
        if (closeButton == null) {
            closeButton = new AlphaImageView(getContext());
            closeButton.setImageResource(DrawableIds.close_button);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppBannerAdsView.this.setVisibility(GONE);
                }
            });
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            addView(closeButton, params);
            closeButton.setVisibility(closeEnabled ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void addView(View view) {
        super.addView(view);
        addCloseButton();
    }

    @Override
    public void addView(View view, int index) {
        super.addView(view, index);
        addCloseButton();
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        boolean result = super.addViewInLayout(child, index, params, preventRequestLayout);
        addCloseButton();
        return result;
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        boolean result = super.addViewInLayout(child, index, params);
        addCloseButton();
        return result;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        addCloseButton();
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        super.addView(view, params);
        addCloseButton();
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        addCloseButton();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = true;
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            pressed = false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Ignores the scrollable argument and answers with the press state alone.
     */
    @Override
    public boolean interceptScroll(boolean scrollable) {
        return pressed;
    }

    /**
     * Before the button exists only the flag changes; addCloseButton applies it later.
     */
    public void setEnableClose(boolean enabled) {
        closeEnabled = enabled;
        if (closeButton != null) {
            closeButton.setVisibility(closeEnabled ? VISIBLE : INVISIBLE);
        }
    }
}
