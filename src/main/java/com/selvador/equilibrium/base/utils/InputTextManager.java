/*
 * Keeps a main button enabled only while every registered text field is non-empty. Fields are
 * collected with addView and the button with setMain. build registers this object as a text
 * watcher on each field and sets the button's state once. After that, every text change re-runs
 * the check.
 */
package com.selvador.equilibrium.base.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框联动：所有输入框都有内容时主按钮才可点击
 */
public final class InputTextManager implements TextWatcher {

    /**
     * Fields checked in the order they were added; a field added twice is watched twice, which
     * only repeats the check.
     */
    private final List<TextView> views = new ArrayList<>();
    private View main;

    private InputTextManager() {}

    public static InputTextManager with(Activity activity) {
        return new InputTextManager();
    }

    public InputTextManager addView(TextView view) {
        views.add(view);
        return this;
    }

    public InputTextManager setMain(View view) {
        this.main = view;
        return this;
    }

    public InputTextManager build() {
        for (TextView view : views) {
            view.addTextChangedListener(this);
        }
        // Sets the initial state right away so the button matches text that is already filled in
        // before any typing.
        notifyChanged();
        return this;
    }

    /** 根据输入内容刷新主按钮的可点击状态 */
    public void notifyChanged() {
        // With no main view set, nothing is updated.
        if (main == null) {
            return;
        }
        for (TextView view : views) {
            // Only an empty string counts as missing; text of only spaces counts as content.
            if (view.getText().toString().isEmpty()) {
                main.setEnabled(false);
                return;
            }
        }
        main.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }
}
