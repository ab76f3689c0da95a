/*
 * Text view that switches between three lines and unlimited lines on each click, keeping the
 * current mode in expanded; updateText sets new text and always collapses.
 */
package com.selvador.library.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开的文字：默认最多显示三行，点击展开全文，再点收起
 */
public class ExpandTextView extends AppCompatTextView {

    public static final int COLLAPSED_LINES = 3;

    public boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        // A view holds only one click listener, so a later setOnClickListener call replaces this
        // one and ends the toggle.
        setOnClickListener(v -> setExpanded(!expanded));
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    /** 换成新的文字，并收起 */
    public void updateText(String text) {
        setText(text);
        setExpanded(false);
    }
}
