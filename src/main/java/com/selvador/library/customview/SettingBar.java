/*
 * A horizontal, vertically centred, clickable row built in code from two text views: a left label
 * read from the bar_leftText attribute and a right value set with setRightText. The label takes
 * the remaining width, which pushes the value to the right end.
 */
package com.selvador.library.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvador.library.R;

/**
 * 设置项：左边是名称（bar_leftText），右边是当前值
 */
public class SettingBar extends LinearLayout {

    public final TextView leftView;
    public final TextView rightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        leftView = new TextView(context);
        rightView = new TextView(context);
        leftView.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
        rightView.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
        // With the one-argument constructor attrs is null, so the attribute is missing and the
        // label is left without text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        leftView.setText(array.getString(R.styleable.SettingBar_bar_leftText));
        // The attribute array is recycled as soon as the single value has been read, since
        // TypedArray instances are pooled.
        array.recycle();
        // Width 0 with weight 1 lets the label fill whatever space the wrap-content value view
        // leaves.
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns this so calls can be chained.
     */
    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }
}
