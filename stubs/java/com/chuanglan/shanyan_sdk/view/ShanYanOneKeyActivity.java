/* Plain stand-in for the ShanYan one-key login service (vendor SDK, not rebuilt): the number is the device's own, from TelephonyManager, and the token is that number in Base64, which the backend replacement resolves back. */
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/** The auth page, built from the ShanYanUIConfig: logo, masked number, login button, privacy box, custom views. */
public class ShanYanOneKeyActivity extends Activity {
    private boolean privacyChecked;
    private ImageView checkBox;
    private ProgressBar loading;
    private ShanYanUIConfig config;

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private RelativeLayout.LayoutParams at(int topDp) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = dp(topDp);
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        config = manager.getAuthThemeConfig() != null ? manager.getAuthThemeConfig() : new ShanYanUIConfig.Builder().build();
        privacyChecked = config.privacyState;
        RelativeLayout root = new RelativeLayout(this);

        ImageView logo = new ImageView(this);
        logo.setImageDrawable(config.logo);
        // The logo sits at a fixed 60 dp here, while the SDK lets setLogoOffsetY move it.
        root.addView(logo, at(60));

        TextView number = new TextView(this);
        number.setText(manager.getMaskedPhone());
        number.setTextSize(config.numberSize);
        root.addView(number, at(config.numFieldOffsetY));

        TextView slogan = new TextView(this);
        // The slogan is fixed text in this stub, whereas the SDK names the carrier that serves the
        // number.
        slogan.setText("认证服务由运营商提供");
        root.addView(slogan, at(config.sloganOffsetY));

        Button login = new Button(this);
        login.setText("本机号码一键登录");
        login.setOnClickListener(v -> {
            if (!privacyChecked) {
                Toast.makeText(this, "请勾选同意服务条款", Toast.LENGTH_SHORT).show();
            } else {
                setLoading(true);
                manager.onAuthLogin();
            }
        });
        root.addView(login, at(config.logBtnOffsetY));

        loading = new ProgressBar(this);
        loading.setVisibility(View.GONE);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(loading, center);

        LinearLayout privacy = new LinearLayout(this);
        privacy.setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new ImageView(this);
        checkBox.setContentDescription("同意协议");
        checkBox.setOnClickListener(v -> {
            privacyChecked = !privacyChecked;
            showCheck();
        });
        showCheck();
        privacy.addView(checkBox, new LinearLayout.LayoutParams(dp(config.checkBoxWidth), dp(config.checkBoxHeight)));
        TextView privacyText = new TextView(this);
        privacyText.setTextColor(config.privacyBaseColor);
        // Only privacyText[0], the one app agreement and privacyText[4] are shown, with no link to
        // the carrier's service terms, which the SDK always lists.
        SpannableStringBuilder text = new SpannableStringBuilder(config.privacyText[0]);
        if (config.privacyOneName != null) {
            int start = text.length();
            text.append("《").append(config.privacyOneName).append("》");
            text.setSpan(new ForegroundColorSpan(config.privacyLinkColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The agreement opens in an outside app through ACTION_VIEW, not in the SDK's
                    // own in-app web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.privacyOneUrl)));
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(config.privacyText[4]);
        privacyText.setText(text);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.addView(privacyText);
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottom.bottomMargin = dp(config.privacyOffsetBottomY);
        root.addView(privacy, bottom);

        for (ShanYanUIConfig.CustomView custom : config.customViews) {
            if (custom.view.getParent() instanceof ViewGroup) ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            custom.view.setOnClickListener(v -> {
                if (custom.listener != null) custom.listener.onClick(this, v);
                if (custom.finish) finish();
            });
            root.addView(custom.view);
        }
        setContentView(root);
        manager.onAuthOpened(this);
    }

    private void showCheck() {
        checkBox.setImageDrawable(privacyChecked ? config.checkedImg : config.uncheckedImg);
    }

    public void setLoading(boolean visible) {
        loading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        OneKeyLoginManager.getInstance().onAuthCancel();
        super.onBackPressed();
    }
}
