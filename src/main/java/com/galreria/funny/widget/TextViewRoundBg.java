/*
 * A text view whose background is built once in its constructor from three styled attributes: fill
 * colour, border colour and corner radius. They default to white, white and the space_2 dimension
 * and are passed to ResourceUtils.createRoundBackground. No single-argument constructor exists, so
 * it is meant to be inflated from XML.
 */
package com.galreria.funny.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import app.core.ui.attrs.Styleables;
import app.util.ResourceUtils;

import com.galreria.umeng.R;

public class TextViewRoundBg extends AppCompatTextView{

    public TextViewRoundBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewRoundBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.TextViewRoundBg);
        final int bgColor, bgBorder, bgRadius;
        bgColor = ta.getColor(R.styleable.TextViewRoundBg_roundBgColor, Color.WHITE);
        bgBorder = ta.getColor(R.styleable.TextViewRoundBg_roundBorderColor, Color.WHITE);
        bgRadius = ta.getDimensionPixelSize(R.styleable.TextViewRoundBg_roundRadius, ResourceUtils.getDimension(R.dimen.space_2));
        // All three values are read before recycling, because the TypedArray must not be used
        // after recycle.
        ta.recycle();
        Drawable background = ResourceUtils.createRoundBackground(bgColor, bgBorder, bgRadius);
        setBackground(background);
    }

}
