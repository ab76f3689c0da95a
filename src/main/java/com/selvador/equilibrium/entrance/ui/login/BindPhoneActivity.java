/*
 * Binds a phone number to the account whose uid is kept in preferences, through a chain of server
 * calls that drives the submit button's progress, error and success states. Tapping the countdown
 * checks the number's format and asks the server whether the number is already bound. If it is, a
 * dialog asks for confirmation first; then an SMS code is requested and the countdown starts.
 * Submitting checks both fields and verifies the code. It then either releases the number from its
 * old account before binding it, or binds it directly, as the stored check result decides. On
 * success a preference flag is set and the activity routes onward and finishes.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.http.api.user.CheckPhoneApi;
import com.selvador.equilibrium.base.http.api.user.GetCodeApi;
import com.selvador.equilibrium.base.http.api.user.UpdatePhoneBindApi;
import com.selvador.equilibrium.base.http.api.user.ValidateCodeApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.utils.ARouterHelper;
import com.selvador.equilibrium.base.utils.InputTextManager;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.base.utils.SpanUtils;
import com.selvador.equilibrium.entrance.R;
import com.selvador.library.customview.button.SubmitButton;
import com.selvador.library.customview.edittext.RegexEditText;
import com.selvador.library.customview.textview.CountdownView;

/**
 * Handles clicks for both the countdown and the submit button; onClick tells them apart by
 * reference.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    public RegexEditText phoneEditText, codeEditText;
    public CountdownView countdownView;
    public TextView bindTipView;
    public SubmitButton submitButton;

    /**
     * Starts the screen with a plain intent and no extras, so all its state comes from the views
     * and preferences.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_bind_phone;
    }

    /**
     * Created during field initialization with this activity, before onCreate; the span only keeps
     * the reference and uses it when clicked.
     */
    public ClickableSpan accountRuleSpan = new PolicySpan(this);
    public XPopup.Builder popupBuilder;
    public ConfirmDialog confirmDialog;
    /**
     * Set by each successful phone check. Submit refuses to proceed while it is null, and
     * validateSmsCode reads its flag to choose release-then-bind or bind only.
     */
    public CheckPhoneApi.Bean checkPhoneBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneEditText = findViewById(R.id.et_register_phone);
        codeEditText = findViewById(R.id.et_register_code);
        countdownView = findViewById(R.id.cv_register_countdown);
        submitButton = findViewById(R.id.btn_register_commit);
        bindTipView = findViewById(R.id.bind_tip_tv);
        // Builds the notice from three appended parts; only the middle title carries
        // accountRuleSpan, so only that text opens the rule page.
        SpanUtils.with(bindTipView)
                .append("亲爱的用户您好，根据")
                .setForegroundColor(ContextCompat.getColor(this, R.color.text_color_black))
                .append(" 《互联网用户账号名称管理规定》")
                .setForegroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setClickSpan(accountRuleSpan)
                .append("，您需要绑定手机号。")
                .setForegroundColor(ContextCompat.getColor(this, R.color.text_color_black))
                .create();
        InputTextManager.with(this)
                .addView(phoneEditText)
                .addView(codeEditText)
                .setMain(submitButton)
                .build();
        countdownView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // When the countdown ends, its label goes back to the send-code text so a new code can be
        // requested.
        countdownView.setOnCountdownOverListener(new CountdownView.CountdownOverListener() {
            @Override
            public void onCountDownOver() {
                countdownView.setText(R.string.common_code_send);
            }
        });
    }

    @SingleClick(1500L)
    @Override
    public void onClick(View v) {
        if (v == countdownView) {
            if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                ToastUtils.show("手机号不能为空");
                return;
            } else {
                // The length must equal the phone_number_length resource exactly; if that resource
                // were 11, a 10-character entry would be rejected here with no request sent.
                if (phoneEditText.getText().toString().length() != getResources().getInteger(R.integer.phone_number_length)) {
                    ToastUtils.show(R.string.common_phone_input_error);
                    return;
                }
            }
            // 发送验证码
            checkPhoneRegistered();
        } else if (v == submitButton) {
            // Submit repeats the phone checks because the field may have been edited after the
            // code was sent.
            if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                ToastUtils.show("手机号不能为空");
                return;
            } else {
                if (phoneEditText.getText().toString().length() != getResources().getInteger(R.integer.phone_number_length)) {
                    ToastUtils.show(R.string.common_phone_input_error);
                    return;
                }
            }
            if (TextUtils.isEmpty(codeEditText.getText().toString())) {
                ToastUtils.show("验证码不能为空");
                return;
            } else {
                // The code length must match sms_code_length exactly before any request is made.
                if (codeEditText.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                    ToastUtils.show(R.string.common_code_error_hint);
                    return;
                }
            }
            // The phone check on the countdown tells whether the phone must first be released from
            // another account, so a code can be submitted only after it.
            if (checkPhoneBean == null) {
                ToastUtils.show("请先获取验证码");
                return;
            }
            // Progress is shown right after the request starts. Every failure callback later
            // resets the button or switches it to error, and only the final bind success switches
            // it to succeeded.
            validateSmsCode();
            submitButton.showProgress();
        }
    }

    /**
     * 校验验证码
     */
    public final void validateSmsCode() {
        ValidateCodeApi api = new ValidateCodeApi();
        api.setPhone(phoneEditText.getText().toString()).setCode(codeEditText.getText().toString());
        // Validation failures show a toast only for ResultException, with the server's message;
        // other errors are left to the base callback.
        EasyHttp.get(this).api(api).request(new HttpCallback<HttpData<ValidateCodeApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                submitButton.reset();
                if (e instanceof ResultException) {
                    ToastUtils.show(((ResultException) e).getMessage());
                }
            }

            @Override
            public void onSucceed(HttpData<ValidateCodeApi.Bean> data) {
                super.onSucceed(data);
                // A false flag is the case in which checkPhoneRegistered showed the already-bound
                // dialog. The number is therefore first released from the uid that check returned,
                // then bound here.
                if (!checkPhoneBean.isFlag()) {
                    // 验证成功解绑当前手机号原有绑定
                    requestUnbindPhone(checkPhoneBean.getUid(), phoneEditText.getText().toString());
                } else {
                    // 绑定当前手机号
                    requestBindPhone();
                }
            }
        });

    }

    /**
     * 解绑当前手机号
     */
    public final void requestUnbindPhone(String uid, String phone) {
        // Sends phoneBind "0" for the other account's uid and chains into requestBindPhone only on
        // success, so a failed release never goes on to the bind.
        UpdatePhoneBindApi api = new UpdatePhoneBindApi();
        api.setUid(uid).setLoginPhone(phone).setPhoneBind("0");
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<UpdatePhoneBindApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show("修改失败");
                submitButton.showError();
            }

            @Override
            public void onSucceed(HttpData<UpdatePhoneBindApi.Bean> data) {
                super.onSucceed(data);
                requestBindPhone();
            }
        });
    }

    /**
     * 校验手机号是否已绑定账号
     */
    public final void checkPhoneRegistered() {
        CheckPhoneApi api = new CheckPhoneApi();
        api.setPhone(phoneEditText.getText().toString());
        // The check is a POST carrying only the phone; on failure nothing is stored and no code is
        // requested.
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<CheckPhoneApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show("获取失败请重试");
            }

            @Override
            public void onSucceed(HttpData<CheckPhoneApi.Bean> data) {
                super.onSucceed(data);
                // Stored before any branch, so the later submit sees this result whichever path
                // follows.
                checkPhoneBean = data.getData();
                if (!data.getData().isFlag()) {
                    // The builder and the dialog are created on the first already-bound result and
                    // reused afterwards; the builder turns off dismissal by outside touch and by
                    // back press.
                    if (popupBuilder == null) {
                        popupBuilder = new XPopup.Builder(BindPhoneActivity.this);
                        popupBuilder
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false);
                    }
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(BindPhoneActivity.this);
                    }
                    // The message embeds the other account's user name. When that name is empty,
                    // the server's msg is shown instead, and confirming then only closes the
                    // dialog without requesting a code.
                    String msg = String.format("当前手机号已绑定 %s ,同一手机号仅可绑定一个账号，是否继续绑定？", data.getData().getUserName());
                    confirmDialog.setTitle("提示")
                            .setContent(TextUtils.isEmpty(data.getData().getUserName()) ? data.getData().getMsg() : msg)
                            .setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    confirmDialog.dismiss();
                                    if (!TextUtils.isEmpty(data.getData().getUserName())) {
                                        // 发送验证码
                                        requestSmsCode();
                                    }
                                }
                            });
                    // asCustom applies the builder's settings to the dialog, so it runs before
                    // show.
                    popupBuilder.asCustom(confirmDialog);
                    confirmDialog.show();
                } else {
                    // 发送验证码
                    requestSmsCode();
                }
            }
        });
    }

    /**
     * 绑定手机号
     */
    public final void requestBindPhone() {
        // The uid is read from preferences with an empty default and sent as is.
        String uid = SpUtil.getInstance().getString("uid", "");
        UpdatePhoneBindApi api = new UpdatePhoneBindApi();
        // "1" binds the number to this account, while the release above sends "0" with the other
        // account's uid.
        api.setUid(uid).setLoginPhone(phoneEditText.getText().toString()).setPhoneBind("1");
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<UpdatePhoneBindApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                submitButton.showError();
            }

            @Override
            public void onSucceed(HttpData<UpdatePhoneBindApi.Bean> data) {
                super.onSucceed(data);
                submitButton.showSucceed();
                // The bindPhone preference becomes true only after the server confirms the bind,
                // then navigation follows.
                SpUtil.getInstance().put("bindPhone", true);
                navigateToMain();
            }
        });

    }

    /**
     * 跳转到检查版本页面或主页面
     */
    public final void navigateToMain() {
        // hasChoice defaults to true when absent, so routing goes to the version-check page unless
        // false was stored.
        boolean hasChoice = SpUtil.getInstance().getBoolean("hasChoice", true);
        if (hasChoice) {
            ARouterHelper.getActivity("/main/checkVersion");
        } else {
            ARouterHelper.getActivity("/main/main");
        }
        // Finishing removes this screen, so back from the next page does not return here.
        finish();
    }

    /**
     * 发送验证码
     */
    public final void requestSmsCode() {
        GetCodeApi api = new GetCodeApi();
        api.setPhone(phoneEditText.getText().toString());
        // On failure only the base callback runs: no toast is shown here and the countdown is not
        // started.
        EasyHttp.get(this).api(api).request(new HttpCallback<HttpData<GetCodeApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<GetCodeApi.Bean> data) {
                super.onSucceed(data);
                ToastUtils.show(R.string.common_code_send_hint);
                // The countdown starts only after the server confirms sending; a failed request
                // leaves it idle.
                countdownView.start();
            }
        });
    }
}
