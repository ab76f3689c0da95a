/*
 * Edit text that shows a clear icon at the right end only while it has text. A TextWatcher updates
 * the icon on each change, and a touch released inside the icon's strip calls clear(). clear()
 * empties the field and then notifies the optional OnClearClickListener. The icon replaces all
 * compound drawables, so drawables set in the layout are removed.
 */
package com.selvador.library.customview.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.selvador.library.R;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击清空内容并通知监听
 */
public class ClearEditText extends AppCompatEditText {

    public final Drawable clearDrawable;
    public OnClearClickListener clearClickListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear);
        // setCompoundDrawables needs bounds, and onTouchEvent reads the bounds width as the width
        // of the tap zone.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Called once here because the watcher added next sees only later changes, not text
        // already set from the layout.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        // Passing null for the other three sides also clears any left, top or bottom drawable.
        setCompoundDrawables(null, null, length() > 0 ? clearDrawable : null, null);
    }

    /** 清空内容，并通知监听 */
    public void clear() {
        // setText("") fires the watcher, so the icon is hidden before the listener runs.
        setText("");
        if (clearClickListener != null) {
            clearClickListener.onClearClick();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap zone is a vertical strip as wide as the icon, ending at the right padding. Only
        // the release is checked, and only while there is text.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            clear();
            // Returning true stops this release from reaching the normal EditText touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        this.clearClickListener = listener;
    }

    public interface OnClearClickListener {
        void onClearClick();
    }
}
