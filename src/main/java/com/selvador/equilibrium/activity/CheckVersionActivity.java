/*
 * Lets the user choose between a normal and an aging display mode, saving the choice in
 * preferences and opening the main screen. open passes a "show" flag: when false the toolbar is
 * hidden; when true a choice also finishes every activity and routes to "/main/main". onResume
 * checks the option matching the stored "aging" value.
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvador.equilibrium.base.manager.ActivityManager;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.utils.ARouterHelper;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.MainActivity;
import com.selvador.equilibrium.main.R;

@Route(path = "/main/checkVersion")
public class CheckVersionActivity extends BaseActivity {
    public TextView normalTv;
    public TextView agingTv;
    public ImageView normalCheckIv;
    public ImageView agingCheckIv;
    /**
     * Read from the "show" extra, defaulting to false when absent.
     */
    public Boolean showToolbar;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_check_version;
    }

    public static void open(Context context, Boolean show) {
        Intent intent = new Intent(context, CheckVersionActivity.class);
        intent.putExtra("show", show);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar = getIntent().getBooleanExtra("show", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (!showToolbar) {
            toolbar.setVisibility(View.GONE);
        }

        toolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        normalTv = findViewById(R.id.check_version_normal_tv);
        agingTv = findViewById(R.id.check_version_aging_tv);
        normalCheckIv = findViewById(R.id.check_version_normal_check_iv);
        agingCheckIv = findViewById(R.id.check_version_aging_check_iv);

        // Stores aging as false and resets "hasChoice" to false before closing this screen.
        normalTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCheckIcons(false);
                MainActivity.open(CheckVersionActivity.this);
                SpUtil.getInstance().put("aging", false);
                SpUtil.getInstance().put("hasChoice", false);
                finish();
                // When opened with the toolbar, the whole activity stack is cleared and the main
                // route opened, so the mode applies from a fresh start.
                if (showToolbar) {
                    ActivityManager.getInstance().finishAllActivities();
                    ARouterHelper.getActivity("/main/main");
                }
            }
        });

        // Same flow as the normal option, but stores aging as true.
        agingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCheckIcons(true);
                MainActivity.open(CheckVersionActivity.this);
                SpUtil.getInstance().put("aging", true);
                SpUtil.getInstance().put("hasChoice", false);
                finish();
                if (showToolbar) {
                    ActivityManager.getInstance().finishAllActivities();
                    ARouterHelper.getActivity("/main/main");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored mode on each resume; the default false marks the normal option.
        updateCheckIcons(SpUtil.getInstance().getBoolean("aging", false));
    }

    /**
     * Only the chosen option's check icon is visible; the other is hidden.
     */
    public final void updateCheckIcons(boolean aging) {
        if (aging) {
            normalCheckIv.setVisibility(View.GONE);
            agingCheckIv.setVisibility(View.VISIBLE);
            agingCheckIv.setImageResource(R.mipmap.ic_check_box_checked);
        } else {
            normalCheckIv.setImageResource(R.mipmap.ic_check_box_checked);
            normalCheckIv.setVisibility(View.VISIBLE);
            agingCheckIv.setVisibility(View.GONE);
        }
    }
}
