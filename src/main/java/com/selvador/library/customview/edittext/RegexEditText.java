/*
 * A plain edit text that only passes its constructor arguments to AppCompatEditText. This class
 * does no filtering of its own, so any limits come from the attributes the base class reads.
 */
package com.selvador.library.customview.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 按正则限制输入的输入框，规则由布局的 inputType 与 digits 给出
 */
public class RegexEditText extends AppCompatEditText {

    public RegexEditText(Context context) {
        super(context);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
