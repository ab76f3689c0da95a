/*
 * Button with a GradientDrawable background in the primary colour and white text. Every size
 * change sets the corner radius to half the height, which gives fully round ends.
 */
package com.selvador.library.customview.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.selvador.library.R;

/**
 * 圆角按钮：两端为半圆的主色背景，按下与不可用时变淡
 */
public class RoundButton extends AlphaButton {

    /**
     * Changes made through this field show directly, but the corner radius is overwritten on every
     * size change.
     */
    public final GradientDrawable background = new GradientDrawable();

    public RoundButton(Context context) {
        super(context);
        init();
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        background.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        setBackground(background);
        setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a height of 96px gives radius 48, so each end is a half circle; the radius
        // stays 0 until the first size change.
        background.setCornerRadius(h / 2f);
    }
}
