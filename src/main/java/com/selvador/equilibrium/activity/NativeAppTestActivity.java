/*
 * Shows a fixed layout whose toolbar back button closes the screen, with no other behaviour.
 */
package com.selvador.equilibrium.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.main.R;

/**
 * Registered with ARouter under this path, so other code can open the screen by route rather than
 * by class.
 */
@Route(path = "/app/native/testActivity")
public class NativeAppTestActivity extends BaseActivity {
    @Override
    public int getLayoutResource() {
        return R.layout.activity_app_native_test;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        View back = toolbar.findViewById(R.id.back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
