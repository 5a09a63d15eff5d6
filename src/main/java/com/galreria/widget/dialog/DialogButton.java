/*
 * Makes a centred, clickable text button with equal padding and grey text; highlighting swaps in
 * the blue accent colour.
 */
package com.galreria.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text button of MaterialDialog; a highlighted one takes the accent colour.
 */
public class DialogButton extends TextView {
    public static final int TEXT_COLOR = 0xFF555555;
    public static final int HIGHLIGHT_COLOR = 0xFF1E88E5;

    public DialogButton(Context context) {
        super(context);
        // 12 dp; at density 3 that is 36 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(TEXT_COLOR);
        setClickable(true);
    }

    public void setTextHighlightEnabled(boolean enabled) {
        setTextColor(enabled ? HIGHLIGHT_COLOR : TEXT_COLOR);
    }
}
