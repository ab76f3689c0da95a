/*
 * Shows a fixed message saying that preview of the given file type isn't supported here and
 * directing the user to another client to preview and edit it. The type comes from the "type"
 * extra set by open and is inserted into the message twice, so a missing extra prints as "null".
 * The back icon only finishes the activity.
 */
package com.selvador.equilibrium.base.ui.activity.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selvador.base.R;
import com.selvador.equilibrium.base.mvp.BaseActivity;

/**
 * describe 在线的预览
 */
public class OnlineOfficePreviewActivity extends BaseActivity {

    public TextView tipTv;

    public String previewType;

    /**
     * Passes only the type string that the message displays.
     */
    public static void open(Context context, String type) {
        Intent intent = new Intent(context, OnlineOfficePreviewActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_online_office_preview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        previewType = getIntent().getStringExtra("type");

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tipTv = findViewById(R.id.activity_online_office_preview_tip_tv);
        tipTv.setText(String.format("暂不支持%s预览，请到“均衡学堂-备课端”中进行%s的预览及编辑", previewType, previewType));
    }
}
