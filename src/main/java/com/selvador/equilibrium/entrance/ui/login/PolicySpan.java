/*
 * Clickable span for the bind notice that opens a fixed rule page in the in-app browser and draws
 * its text in a fixed colour without underline.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.ui.activity.BrowserActivity;

public class PolicySpan extends ClickableSpan {

    /**
     * Used as the context when the browser page is opened.
     */
    private final BindPhoneActivity bindPhoneActivity;

    public PolicySpan(BindPhoneActivity activity) {
        this.bindPhoneActivity = activity;
    }

    @SingleClick(1500L)
    @Override
    public void onClick(@NonNull View widget) {
        BrowserActivity.open(bindPhoneActivity, "http://www.cac.gov.cn/2015-02/04/c_1114246561.htm");
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Replaces the default link colour with a fixed one and turns off the underline that super
        // applied.
        ds.setColor(Color.parseColor("#198BFF"));
        ds.setUnderlineText(false);
    }
}
