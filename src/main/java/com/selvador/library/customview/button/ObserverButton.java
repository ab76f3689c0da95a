/*
 * Keeps a button disabled and in its default colors until every EditText it observes holds
 * non-blank text, then enables it with the press colors. Colors and background drawables come from
 * styled XML attributes in the constructor, which then applies the style once; filled is still
 * false at that point, so the button starts disabled. observer registers one shared TextWatcher on
 * each field, and every text change rechecks all fields through refreshState and checkFilled,
 * which recompute filled and restyle.
 */
package com.selvador.library.customview.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import com.selvador.library.R;

import java.util.ArrayList;
import java.util.List;

public class ObserverButton extends AppCompatButton {
    /**
     * Fields in registration order; passing the same field twice adds it to the list twice.
     */
    public List<EditText> editTexts = new ArrayList<>();
    public boolean filled;
    public int defaultBgColor = Color.GRAY;
    public int pressBgColor = Color.BLUE;
    public int defaultTextColor = Color.WHITE;
    public int pressTextColor = Color.WHITE;
    /**
     * Resource ids, where 0 means none and the matching color is used instead.
     */
    public int defaultBgResource;
    public int pressBgResource;


    public ObserverButton(Context context) {
        this(context, null);
    }

    public ObserverButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObserverButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ObserverButton);
        defaultBgColor = typedArray.getColor(R.styleable.ObserverButton_defaultBgColor, defaultBgColor);
        pressBgColor = typedArray.getColor(R.styleable.ObserverButton_pressBgColor, pressBgColor);
        defaultTextColor = typedArray.getColor(R.styleable.ObserverButton_defaultTextColor, defaultTextColor);
        pressTextColor = typedArray.getColor(R.styleable.ObserverButton_pressTextColor, pressTextColor);
        defaultBgResource = typedArray.getResourceId(R.styleable.ObserverButton_defaultBgResource, 0);
        pressBgResource = typedArray.getResourceId(R.styleable.ObserverButton_pressBgResource, 0);
        typedArray.recycle();
        applyStyle();
    }

    public static void refreshState(ObserverButton button) {
        button.checkFilled();
    }

    // Enabled only when every observed field has non-blank text
    public final void checkFilled() {
        // Starts true, so an empty list counts as filled and enables the button; trim makes
        // whitespace-only text count as empty.
        filled = true;
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                filled = false;
                break;
            }
        }
        applyStyle();
    }

    /**
     * A background resource, when set, takes the place of the color background. The enabled flag
     * always follows filled, so an enabled state set elsewhere is overwritten at the next text
     * change.
     */
    public final void applyStyle() {
        if (filled) {
            setTextColor(pressTextColor);
            if (pressBgResource != 0) {
                setBackgroundResource(pressBgResource);
            } else {
                setBackgroundColor(pressBgColor);
            }
            setEnabled(true);
        } else {
            setTextColor(defaultTextColor);
            setBackgroundColor(defaultBgColor);
            if (defaultBgResource != 0) {
                setBackgroundResource(defaultBgResource);
            } else {
                setBackgroundColor(defaultBgColor);
            }
            setEnabled(false);
        }
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit of any observed field and rechecks all of them, not only the
            // one that changed.
            refreshState(ObserverButton.this);
        }
    };

    /**
     * Registering does not recheck anything: the button keeps its current state until one of the
     * fields changes or checkFilled is called.
     */
    public void observer(EditText... editText) {
        for (EditText edit : editText) {
            edit.addTextChangedListener(textWatcher);
            editTexts.add(edit);
        }
    }
}
