/*
 * Feedback form screen. onCreate wires the toolbar buttons and fills the phone field from the
 * stored "phone" preference. It then starts the request for feedback types and attaches the
 * spinner listener. The types arrive asynchronously and become the spinner's adapter, and each
 * selection stores the chosen Bean in selectedType. Submit clicks go to SubmitClickListener, which
 * checks selectedType, the content and the phone number before calling submitFeedback.
 * submitFeedback posts the three values and closes the screen on success.
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.selvador.equilibrium.adapter.SpinnerAdapter;
import com.selvador.equilibrium.base.http.api.FeedBackApi;
import com.selvador.equilibrium.base.http.api.FeedBackTypeApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;

import java.util.List;

/**
 * description: 意见反馈页面
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * Static launcher that starts this screen with no extras.
     */
    public static void open(Context context) {
        Intent i = new Intent(context, FeedBackActivity.class);
        context.startActivity(i);
    }

    public AppCompatSpinner spinner;
    public EditText contentEdt, phoneEdt;
    public Button submitBtn;

    /**
     * Stays null until the type request succeeds, because only loadFeedBackTypes assigns it.
     */
    public SpinnerAdapter<FeedBackTypeApi.Bean> typeAdapter;
    /**
     * Only the spinner listener assigns this. It stays null until an item is selected, and
     * SubmitClickListener checks for that null before submitting.
     */
    public FeedBackTypeApi.Bean selectedType;   // 选择的反馈建议类型


    @Override
    public int getLayoutResource() {
        return R.layout.activity_feed_back;
    }

    /**
     * On success, wraps the returned list in a new SpinnerAdapter and installs it. On failure,
     * only the base callback runs, so the spinner keeps no adapter and no type can be selected.
     */
    public final void loadFeedBackTypes() {
        EasyHttp.get(this).api(new FeedBackTypeApi())
                .request(new HttpCallback<HttpData<List<FeedBackTypeApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<FeedBackTypeApi.Bean>> data) {
                        super.onSucceed(data);
                        typeAdapter = new SpinnerAdapter<>(FeedBackActivity.this, data.getData());
                        spinner.setAdapter(typeAdapter);

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Reads both text fields at call time and dereferences selectedType, so the caller must first
     * ensure a type is selected, as checkAndSubmit does. On success a toast is shown and the
     * screen finishes; on failure the screen stays open with the input intact for another try.
     */
    public final void submitFeedback() {
        EasyHttp.post(this).api(new FeedBackApi()
                .setPhoneNum(phoneEdt.getText().toString())
                .setSuggestion(contentEdt.getText().toString())
                .setSuggestTypeId(selectedType.getSuggestTypeId()))
                .request(new HttpCallback<HttpData<FeedBackApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FeedBackApi.Bean> data) {
                        super.onSucceed(data);
                        ToastUtils.show("提交成功");
                        FeedBackActivity.this.finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.this.finish();
            }
        });
        toolbar.findViewById(R.id.feedback_history_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackHistoryActivity.open(FeedBackActivity.this);
            }
        });


        // These fields must be assigned before the listeners below run, because
        // SubmitClickListener and the request callbacks read them through this activity.
        spinner = findViewById(R.id.feedback_type_spinner);
        contentEdt = findViewById(R.id.feedback_content_edt);
        phoneEdt = findViewById(R.id.feedback_phone_edt);
        submitBtn = findViewById(R.id.activity_feedback_submit_btn);
        // 回显手机号
        phoneEdt.setText(SpUtil.getInstance().getString("phone", ""));

        // The listener keeps a reference to this activity and reads its spinner selection and text
        // fields when clicked.
        submitBtn.setOnClickListener(new SubmitClickListener(this));
        // The request is started before the selection listener is attached. The listener reads
        // typeAdapter only when an item is selected, and that can happen only after the adapter
        // has been installed.
        loadFeedBackTypes();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list installed by loadFeedBackTypes.
                selectedType = typeAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only logs; selectedType keeps whatever value it had before.
                Log.d(FeedBackActivity.class.getName(), "onNothingSelected: 点击了spanner");
            }
        });

    }


}
