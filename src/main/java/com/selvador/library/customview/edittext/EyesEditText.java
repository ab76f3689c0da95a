/*
 * Password field with an eye icon at the right end. Releasing a touch over the icon calls
 * setPasswordVisible with the opposite value, which switches the input type between visible and
 * hidden password text, dims the icon when hidden and puts the cursor back at the end. The field
 * starts hidden.
 */
package com.selvador.library.customview.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.selvador.library.R;

/**
 * 密码输入框：右侧的眼睛切换明文与密文
 */
public class EyesEditText extends AppCompatEditText {

    public boolean visible;
    public final Drawable eyeDrawable;

    public EyesEditText(Context context) {
        this(context, null);
    }

    public EyesEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EyesEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        eyeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_eye);
        // Bounds are required for setCompoundDrawables, and their width also sets the width of the
        // tap zone.
        eyeDrawable.setBounds(0, 0, eyeDrawable.getIntrinsicWidth(), eyeDrawable.getIntrinsicHeight());
        setCompoundDrawables(null, null, eyeDrawable, null);
        setPasswordVisible(false);
    }

    public void setPasswordVisible(boolean visible) {
        this.visible = visible;
        // The variation is combined with TYPE_CLASS_TEXT because a variation alone does not make a
        // text input type.
        setInputType(InputType.TYPE_CLASS_TEXT
                | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // The icon is at full alpha 255 when the text is shown and 110 of 255 when it is hidden.
        eyeDrawable.setAlpha(visible ? 255 : 110);
        // Keeps the cursor after the last character once the input type has been replaced.
        setSelection(length());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the clear field, the toggle also works when the text is empty.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - eyeDrawable.getBounds().width()) {
            setPasswordVisible(!visible);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
