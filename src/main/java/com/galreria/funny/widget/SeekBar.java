/*
 * An AppCompat seek bar that also implements TouchGuard.Guard; its isGuarded always answers false,
 * and otherwise it behaves like the base seek bar.
 */
package com.galreria.funny.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import app.core.common.TouchGuard;

public class SeekBar extends AppCompatSeekBar implements TouchGuard.Guard{

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isGuarded() {
        return false;
    }
}
