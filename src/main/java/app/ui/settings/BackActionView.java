/*
 * A back button row: a back icon followed by a single-line title that starts hidden. setEnabled
 * dims both parts. When pressEffectEnabled is true, a touch down dims them through
 * applyPressedAlpha, and a touch up or cancel posts a ResetPressedTask that restores full alpha.
 * initViews creates both child views from the constructor, and the other methods reach them
 * through the backIcon and titleView fields.
 */
package app.ui.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.util.ResourceUtils;

public class BackActionView extends LinearLayout {
    public ImageView backIcon;
    /**
     * Off by default, so touches change no alpha until a caller sets this to true.
     */
    public boolean pressEffectEnabled = false;
    public TextView titleView;

    public BackActionView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Gives callers the title view itself, for example to set its text or make it visible, since
     * it starts GONE.
     */
    public TextView getTextView() {
        return this.titleView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first, so normal click handling is unchanged. The reset is posted rather than
        // applied at once, so it runs after the current event is handled.
        boolean ret = super.onTouchEvent(event);
        // A disabled view gets no press effect, so the dimmed alpha from setEnabled stays.
        // ACTION_MOVE is not handled, so moves during a press change nothing.
        if (isEnabled() && this.pressEffectEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    applyPressedAlpha(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    post(new ResetPressedTask(this));
                    break;
            }
        }
        return ret;
    }

    public void setBackActionIcon(Drawable drawable) {
        this.backIcon.setImageDrawable(drawable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The icon's setAlpha(int) uses a 0-255 scale and the title's setAlpha uses 0.0-1.0.
        // Disabled means 90 of 255 (about 35%) for the icon and 0.4 for the title; enabled means
        // full for both. The null checks let this run before initViews has created the views.
        super.setEnabled(enabled);
        ImageView imageView = this.backIcon;
        if (imageView != null) {
            if (enabled) {
                imageView.setAlpha(255);
            } else {
                imageView.setAlpha(90);
            }
        }
        TextView textView = this.titleView;
        if (textView != null) {
            if (enabled) {
                textView.setAlpha(1.0f);
            } else {
                textView.setAlpha(0.4f);
            }
        }
    }

    public void setTextColor(int color) {
        this.titleView.setTextColor(color);
    }

    public final void initViews() {
        this.backIcon = new ImageView(getContext());
        // Padding goes only on the left and right of the icon, so its height follows the row.
        int padding = ResourceUtils.getDimension(DimenRes.titlebar_action_item_padding);
        this.backIcon.setPadding(padding, 0, padding, 0);
        this.backIcon.setImageDrawable(ResourceUtils.getDrawable(DrawableIds.title_back));
        this.titleView = new TextView(getContext());
        this.titleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        // The dimension is in pixels and is applied without further scaling.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenRes.defaultwindow_title_text_size));
        padding = ResourceUtils.getDimension(DimenRes.titlebar_title_text_padding);
        this.titleView.setPadding(0, 0, padding, 0);
        // GONE below means the title takes no space until made visible.
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setVisibility(GONE);
        this.titleView.setTextColor(ResourceUtils.getColor(ColorRes.title_text_color));
        // The icon is added before the title, so it comes first in the row.
        addView(this.backIcon);
        addView(this.titleView);
    }

    /**
     * Pressed alpha is 128 of 255 (about half) for the icon and 0.6 for the title. Unpressed
     * restores both to full, whatever the enabled state.
     */
    public final void applyPressedAlpha(boolean pressed) {
        if (this.backIcon != null) {
            if (pressed) {
                this.backIcon.setAlpha(128);
            } else {
                this.backIcon.setAlpha(255);
            }
        }
        if (this.titleView != null) {
            if (pressed) {
                this.titleView.setAlpha(0.6f);
            } else {
                this.titleView.setAlpha(1.0f);
            }
        }
    }
}
