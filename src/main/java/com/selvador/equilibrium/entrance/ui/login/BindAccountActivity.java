/*
 * Logs in with an account and password, saves the session and user profile to SpUtil, then binds
 * the phone passed in the intent to that account before routing to the main area. A login button
 * click goes through LoginClickListener to login(). Its success calls fetchUserInfoAndCheckBind,
 * which either calls bindPhone directly or shows a confirm dialog and then calls unbindPhone
 * followed by bindPhone. Only a successful bindPhone navigates away. The public fields are read by
 * LoginClickListener, CallPhoneSpan and CallPermissionConsumer, and CallPermissionConsumer also
 * creates and caches storagePermissionDialog here.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.selvador.equilibrium.base.http.api.user.LoginApi;
import com.selvador.equilibrium.base.http.api.user.UpdatePhoneBindApi;
import com.selvador.equilibrium.base.http.api.user.UserInfoApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.utils.ARouterHelper;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.base.utils.SpanUtils;
import com.selvador.equilibrium.entrance.R;
import com.selvador.library.customview.utils.InputFilterAdapter;

/**
 * @Description 平衡账号登录
 */

public class BindAccountActivity extends BaseActivity {

    public EditText accountEdt;
    public EditText pwdEdt;
    public Button loginBtn;
    public TextView customerServiceTv;

    /**
     * Built in a field initializer, so it exists before onCreate; CallPhoneSpan uses it to request
     * CALL_PHONE.
     */
    public RxPermissions rxPermissions = new RxPermissions(this);

    /**
     * Created lazily by ensurePopupBuilder and shared by every dialog shown from this screen, so
     * call ensurePopupBuilder before any use.
     */
    public XPopup.Builder popupBuilder;
    public ConfirmDialog confirmDialog;
    /**
     * The phone to bind, read from the "phone" extra in onCreate; it is null when the activity is
     * started without that extra.
     */
    public String phone;
    public ConfirmDialog reBindPhoneDialog;

    public static void open(Context context, String phone) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phone = getIntent().getStringExtra("phone");
        accountEdt = findViewById(R.id.account_edt);
        pwdEdt = findViewById(R.id.pwd_edt);
        loginBtn = findViewById(R.id.login_btn);
        customerServiceTv = findViewById(R.id.customer_service_tv);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both fields share one filter instance built with the Chinese, emoji and space options
        // enabled.
        InputFilterAdapter inputFilter = new InputFilterAdapter.Builder().filterChinese(true).filterEmoJi(true).filterSpace(true).build();
        accountEdt.setFilters(new InputFilter[]{inputFilter});
        pwdEdt.setFilters(new InputFilter[]{inputFilter});

        // Only the customer service number carries customerServiceSpan, so tapping the gray prompt
        // does nothing. The span field is set at declaration, before onCreate runs.
        SpanUtils.with(customerServiceTv)
                .append("忘记账户密码？请拨打")
                .setForegroundColor(ContextCompat.getColor(this, R.color.text_color_gray))
                .append(getString(R.string.customer_service))
                .setForegroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setClickSpan(customerServiceSpan)
                .create();

        loginBtn.setOnClickListener(new LoginClickListener(this));
    }

    public final void ensurePopupBuilder() {
        if (popupBuilder == null) {
            popupBuilder = new XPopup.Builder(this);
        }
    }

    /**
     * Same routing rule as SplashActivity: a missing hasChoice goes to /main/checkVersion and a
     * stored false to /main/main. The activity finishes either way.
     */
    public final void navigateAfterLogin() {
        boolean hasChoice = SpUtil.getInstance().getBoolean("hasChoice", true);
        if (hasChoice) {
            ARouterHelper.getActivity("/main/checkVersion");
        } else {
            ARouterHelper.getActivity("/main/main");
        }
        finish();
    }

    /**
     * needBind comes from the login response. False binds the phone at once. True with no phone on
     * the account also binds at once. True with an existing phone asks for confirmation, then
     * unbinds the old phone before binding the new one.
     */
    public final void fetchUserInfoAndCheckBind(boolean needBind) {
        EasyHttp.get(this).api(new UserInfoApi()).request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);

            }

            @Override
            public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                super.onSucceed(result);
                UserInfoApi.Bean data = result.getData();

                // getBizUser and getExt are dereferenced without checks, so the response must
                // carry both.
                UserInfoApi.Bean.BizUserBean bizUserBean = data.getBizUser();

                SpUtil.getInstance().put("username", bizUserBean.getUserName());
                SpUtil.getInstance().put("organ", bizUserBean.getOrganName());
                SpUtil.getInstance().put("organId", bizUserBean.getOrganId());
                SpUtil.getInstance().put("avatar", bizUserBean.getAvatar());
                SpUtil.getInstance().put("phone", bizUserBean.getPhone());
                SpUtil.getInstance().put("email", bizUserBean.getEmail());
                SpUtil.getInstance().put("wx", bizUserBean.getExt().getWxBind());
                SpUtil.getInstance().put("useId", bizUserBean.getUserId());
                SpUtil.getInstance().put("uid", bizUserBean.getUid());
                //账户安全强度
                SpUtil.getInstance().put("pwdDegree", bizUserBean.getExt().getPwdDegree());

                // unionId is written only when getWxBindInfo returns non-null; otherwise any
                // earlier value stays in SpUtil.
                if (bizUserBean.getExt().getWxBindInfo() != null) {
                    SpUtil.getInstance().put("unionId", bizUserBean.getExt().getWxBindInfo().getUnionId());
                }

                if (!needBind) {
                    bindPhone();
                } else {
                    if (!TextUtils.isEmpty(bizUserBean.getPhone())) {
                        ensurePopupBuilder();
                        if (reBindPhoneDialog == null) {
                            reBindPhoneDialog = new ConfirmDialog(BindAccountActivity.this);
                            reBindPhoneDialog.setTitle("提示");
                        }
                        // Set on every login, so confirming acts on the account just logged in.
                        reBindPhoneDialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                unbindPhone(bizUserBean.getUid(), bizUserBean.getPhone());

                            }
                        });
                        reBindPhoneDialog.setContent(String.format("当前账号已绑定手机号%s,确定要继续绑新手机号%s吗？", bizUserBean.getPhone(), phone));

                        popupBuilder.asCustom(reBindPhoneDialog).show();
                    } else {
                        bindPhone();
                    }
                }
            }
        });
    }

    /**
     * Removes the binding of the account's current phone with phoneBind "0". Only on success does
     * it call bindPhone, so a failure shows a toast and keeps the old binding. The phone parameter
     * shadows the field.
     */
    public final void unbindPhone(String uid, String phone) {
        EasyHttp.post(this).api(new UpdatePhoneBindApi().setUid(uid).setLoginPhone(phone).setPhoneBind("0"))
                .request(new HttpCallback<HttpData<UpdatePhoneBindApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show("修改失败");
                    }

                    @Override
                    public void onSucceed(HttpData<UpdatePhoneBindApi.Bean> result) {
                        super.onSucceed(result);
                        bindPhone();

                    }
                });
    }

    public final void bindPhone() {
        // The uid comes from SpUtil, written by login and again by fetchUserInfoAndCheckBind, so
        // this must run after them. The phone is the intent's value, sent with phoneBind "1".
        EasyHttp.post(this).api(new UpdatePhoneBindApi().setUid(SpUtil.getInstance().getString("uid", "")).setLoginPhone(phone).setPhoneBind("1"))
                .request(new HttpCallback<HttpData<UpdatePhoneBindApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<UpdatePhoneBindApi.Bean> result) {
                        super.onSucceed(result);
                        // bindPhone true is what SplashActivity checks to skip login on the next
                        // start. The saved password is blanked once binding succeeds.
                        SpUtil.getInstance().put("bindPhone", true);
                        SpUtil.getInstance().put("pwd", "");

                        navigateAfterLogin();
                    }
                });
    }

    public ConfirmDialog storagePermissionDialog;

    /**
     * The span keeps this activity and, on click, reaches rxPermissions, dialCustomerService and
     * the dialog fields through it.
     */
    public ClickableSpan customerServiceSpan = new CallPhoneSpan(this);

    public final void dialCustomerService() {
        // Uses R.string.customer_service, the same number shown in the clickable text.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.customer_service)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final void login() {
        // The Authorization header and stored token are blanked first, so the login request
        // carries no earlier session token. If login fails, they stay blank.
        EasyConfig.getInstance().addHeader("Authorization", "");
        SpUtil.getInstance().put("token", "");
        EasyHttp.post(this).api(new LoginApi(accountEdt.getText().toString(), pwdEdt.getText().toString()))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (e instanceof ResultException) {
                            ToastUtils.show(((ResultException) e).getMessage());
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result) {
                        super.onSucceed(result);
                        LoginApi.Bean data = result.getData();
                        // A success callback with null data counts as failure: the server message
                        // is shown and nothing is saved.
                        if (data == null) {
                            ToastUtils.show(result.getMessage());
                            return;
                        }
                        Log.i("TAG", "---------onSucceed: 登录成功");

                        // Saved as token type, a space, then the access token; a type of Bearer
                        // with token abc gives "Bearer abc".
                        SpUtil.getInstance().put("token", data.getToken_type() + " " + data.getAccess_token());
                        SpUtil.getInstance().put("refreshToken", data.getRefresh_token());
                        SpUtil.getInstance().put("account", accountEdt.getText().toString());
                        SpUtil.getInstance().putSecret("pwd", pwdEdt.getText().toString());
                        SpUtil.getInstance().put("phone", data.getPhone());
                        SpUtil.getInstance().put("uid", data.getUid());
                        // The server's bind flag decides whether an existing phone needs
                        // confirmation before rebinding.
                        fetchUserInfoAndCheckBind(data.getBind());
                    }
                });
    }
}
