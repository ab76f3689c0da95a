/*
 * Text view whose marquee can be switched on or off. Switching on makes it single-line with
 * marquee ellipsize, unlimited repeats and the selected state. isFocused stays true while the
 * marquee is on.
 */
package com.selvador.library.customview.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯文字：打开后单行显示，过长的文字滚动
 */
public class MarqueeTextView extends AppCompatTextView {

    public boolean marqueeEnable;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeEnable(boolean enable) {
        marqueeEnable = enable;
        setSingleLine(enable);
        // Switching off restores an end ellipsis and calls setSingleLine(false), so long text
        // wraps again.
        setEllipsize(enable ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // -1 repeats the scroll without limit.
        setMarqueeRepeatLimit(-1);
        setSelected(enable);
    }

    /** 滚动需要焦点：打开跑马灯时一直当作有焦点 */
    @Override
    public boolean isFocused() {
        return marqueeEnable || super.isFocused();
    }
}
