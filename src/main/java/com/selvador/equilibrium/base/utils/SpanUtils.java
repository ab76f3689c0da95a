/*
 * Builds styled text piece by piece. append records where each piece starts, and the next
 * setForegroundColor or setClickSpan call styles only that last piece. create puts the result on
 * the TextView and turns on link clicks if any click span was added.
 */
package com.selvador.equilibrium.base.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 富文本拼接：每段文字可设颜色与点击事件，create() 时设置到 TextView
 */
public final class SpanUtils {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /** 当前段的起始位置 */
    private int start;
    private boolean clickable;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // For example, after append("Agree ") and append("terms"), start is 6 and the length is
        // 11, so only "terms" is colored. Before any append the range is 0 to 0, which is empty.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Same range as the color span. SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge
     * later is not covered.
     */
    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        builder.setSpan(clickSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickable = true;
        return this;
    }

    public SpannableStringBuilder create() {
        if (clickable) {
            // A ClickableSpan gets clicks only with LinkMovementMethod. The transparent highlight
            // hides the colored background shown while a link is pressed.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        textView.setText(builder);
        return builder;
    }
}
