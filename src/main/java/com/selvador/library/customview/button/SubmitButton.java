/*
 * Button that swaps its text and enabled state for progress, success and error, while reset()
 * restores the original label. showState saves the label only when leaving STATE_NONE, so a run
 * such as progress, error, progress keeps the first label for reset.
 */
package com.selvador.library.customview.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 提交按钮：提交中、成功、失败三种状态，reset() 回到初始状态
 */
public class SubmitButton extends AppCompatButton {

    public static final int STATE_NONE = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_SUCCEED = 2;
    public static final int STATE_ERROR = 3;

    public int state = STATE_NONE;
    public CharSequence normalText;

    public SubmitButton(Context context) {
        super(context);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void showState(int newState, String text, boolean enabled) {
        if (state == STATE_NONE) {
            // Saving only from STATE_NONE stops a status text such as the error text from
            // replacing the saved label.
            normalText = getText();
        }
        state = newState;
        setText(text);
        // Progress and success disable the button; error enables it again so the user can
        // resubmit.
        setEnabled(enabled);
    }

    public void showProgress() {
        showState(STATE_PROGRESS, "提交中…", false);
    }

    public void showSucceed() {
        showState(STATE_SUCCEED, "提交成功", false);
    }

    public void showError() {
        showState(STATE_ERROR, "提交失败", true);
    }

    public void reset() {
        // In STATE_NONE normalText may be null or stale, so the text is left alone; the button is
        // enabled either way.
        if (state != STATE_NONE) {
            setText(normalText);
            state = STATE_NONE;
        }
        setEnabled(true);
    }
}
