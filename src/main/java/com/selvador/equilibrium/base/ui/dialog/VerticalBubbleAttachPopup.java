/*
 * Shows a bubble popup attached to an anchor view with one piece of tip text. setTipText stores
 * the text and, once onCreate has found the view, writes it straight in; otherwise onCreate
 * applies a stored non-empty text and keeps the layout's text for an empty one.
 */
package com.selvador.equilibrium.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.selvador.base.R;

public class VerticalBubbleAttachPopup extends BubbleAttachPopupView {

    public TextView textView;
    public String tipText;

    public VerticalBubbleAttachPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_vertical_bubble_attach;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        textView = findViewById(R.id.tv);
        if(!TextUtils.isEmpty(tipText)){
            textView.setText(tipText);
        }
    }

    public VerticalBubbleAttachPopup setTipText(String text) {
        this.tipText = text;
        // Unlike onCreate, this writes an empty or null text through as well, clearing the shown
        // tip.
        if(textView!=null){
            textView.setText(text);
        }
        return this;
    }
}
