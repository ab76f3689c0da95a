/*
 * Shows the About screen: the installed version, a tip when an upgrade is already known, a button
 * that asks Bugly to check for updates, and one that opens the update log in an in-app browser.
 * Other screens start it through open. onCreate looks up every view after super.onCreate, so the
 * layout named by getLayoutResource must contain each id it finds.
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.tencent.bugly.beta.Beta;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.activity.BrowserActivity;
import com.selvador.equilibrium.base.utils.APKVersionInfoUtils;
import com.selvador.equilibrium.main.R;

/**
 * AboutUs
 */
public class AboutUsActivity extends BaseActivity {

    public TextView versionText;
    public TextView newVersionTipText;
    public AppCompatButton checkUpdateButton;
    public AppCompatButton updateLogButton;

    /**
     * Static launcher, so callers need no intent setup of their own.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_about_us;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // back_iv is searched inside the toolbar, so the toolbar's layout must hold it. Tapping it
        // just finishes this screen.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        versionText = findViewById(R.id.activity_about_us_version_tv);
        newVersionTipText = findViewById(R.id.activity_about_us_new_version_tip_tv);
        checkUpdateButton = findViewById(R.id.activity_about_us_check_update_btn);
        updateLogButton = findViewById(R.id.activity_about_us_update_log_btn);
        // With a version name of 1.2.1 this reads "当前版本：v1.2.1".
        versionText.setText(String.format("当前版本：v%s", APKVersionInfoUtils.getVersionName(AboutUsActivity.this)));
        // A null upgrade info means no newer version is known yet, so the tip stays hidden.
        if (Beta.getUpgradeInfo() == null) {
            newVersionTipText.setVisibility(View.GONE);
        }else {
            newVersionTipText.setVisibility(View.VISIBLE);
        }
        updateLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed update-log page in the app's own BrowserActivity.
                BrowserActivity.open(AboutUsActivity.this, "https://help.example/#/appDetail?cId=200&showHeader=false");
            }
        });
        checkUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument marks this as a user-triggered check and the second as a
                // non-silent one.
                Beta.checkUpgrade(true, false);
            }
        });
    }
}
