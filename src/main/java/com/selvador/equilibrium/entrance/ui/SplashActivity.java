/*
 * Decides where the app starts. If the app is relaunched from the launcher onto an existing task,
 * it finishes itself. Otherwise it reads the saved token and the bindPhone flag from SpUtil, then
 * either routes to the main area through ARouterHelper or opens LoginActivity. Every path finishes
 * the splash, so it never stays on the back stack.
 */
package com.selvador.equilibrium.entrance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.selvador.equilibrium.BuildConfig;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.utils.ARouterHelper;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.entrance.R;
import com.selvador.equilibrium.entrance.ui.login.LoginActivity;
import com.selvador.library.customview.textview.SlantedTextView;

public class SplashActivity extends BaseActivity {

    public SlantedTextView splashDebugView;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher MAIN intent arriving while this activity is not the task root means the task
        // already holds other activities, so it finishes without routing again.
        if (!isTaskRoot()) {
            //防止重复 问题
            final Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        splashDebugView = findViewById(R.id.iv_splash_debug);

        splashDebugView.setText(BuildConfig.BUILD_TYPE.toUpperCase());

        splashDebugView.setVisibility(View.GONE);
        // An empty or missing token always leads to login. A stored token still needs bindPhone
        // true before login is skipped; BindAccountActivity saves that flag after a successful
        // bind.
        String token = SpUtil.getInstance().getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            Log.d("TAG", " 是否绑定====" + SpUtil.getInstance().getBoolean("bindPhone", false));
            boolean binded = SpUtil.getInstance().getBoolean("bindPhone", false);
            if (binded) {
                navigateToHome();
            } else {
                openLogin();
            }
        } else {// 跳转到登录页
            openLogin();
        }
    }

    public final void navigateToHome() {
        // hasChoice defaults to true, so a missing key routes to /main/checkVersion; only a stored
        // false goes straight to /main/main.
        boolean hasChoice = SpUtil.getInstance().getBoolean("hasChoice", true);
        if (hasChoice) {
            ARouterHelper.getActivity("/main/checkVersion");
        } else {
            ARouterHelper.getActivity("/main/main");
        }
        finish();
    }

    public final void openLogin() {
        LoginActivity.open(this);
        finish();

    }
}
