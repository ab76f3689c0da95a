/*
 * Drives the login screen: onCreate wires the views, restores the saved account and password from
 * SpUtil, and hands button taps to LoginClickListener and OneKeyLoginClickListener. Password login
 * runs through doLogin. One-key login runs through requestPhoneInfo, then openOneKeyLoginAuth,
 * then loginWithOneKeyToken, but only after the SDK has been initialised by
 * OneKeyPermissionConsumer. Both paths write the session (token, account, phone, bind state) into
 * SpUtil and leave through navigateToMain or a bind screen. The public fields agreeCheckBox,
 * rxPermissions, popupBuilder, confirmDialog and loadingDialog are shared with the listener
 * classes, which read them and fill some of them lazily.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.selvador.equilibrium.base.http.api.user.LoginApi;
import com.selvador.equilibrium.base.http.api.user.OneKeyLoginApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.activity.BrowserActivity;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.ui.dialog.LoadingDialog;
import com.selvador.equilibrium.base.ui.dialog.VerticalBubbleAttachPopup;
import com.selvador.equilibrium.base.utils.ARouterHelper;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.entrance.R;
import com.selvador.library.customview.utils.InputFilterAdapter;
import com.selvador.library.customview.widget.AgreementCheckBox;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
@Route(path = "/login/loginActivity")
public class LoginActivity extends BaseActivity {

    public EditText accountEdt;
    public EditText pwdEdt;
    public Button loginBtn;
    public TextView forgetPwdTv;
    public XPopup.Builder popupBuilder;
    public AgreementCheckBox agreeCheckBox;
    public Button oneKeyLoginBtn;
    //权限被拒绝后提示前往设置的弹窗
    public ConfirmDialog confirmDialog;
    //运行时权限申请框架
    public RxPermissions rxPermissions = new RxPermissions(this);

    /**
     * Tip that showAgreementTip shows when a login is tried without ticking the agreement; it is
     * built once in onCreate and reused on every tap.
     */
    public VerticalBubbleAttachPopup bubblePopup;

    @Keep
    public static class SYToken{
        public String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * 打开{@link LoginActivity}
     */
    public static void open(Context context){
        context.startActivity(new Intent(context,LoginActivity.class));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountEdt = findViewById(R.id.account_edt);
        pwdEdt = findViewById(R.id.pwd_edt);
        loginBtn = findViewById(R.id.login_btn);
        //隐藏忘记密码
        forgetPwdTv = findViewById(R.id.login_forget_pwd_tv);
        // Hidden every time the screen is created, and no click handler is attached to it here.
        forgetPwdTv.setVisibility(View.GONE);
        oneKeyLoginBtn = findViewById(R.id.phone_one_key_login_btn);
        agreeCheckBox = findViewById(R.id.activity_login_agree_cb);
        agreeCheckBox.setText("已阅读并同意《用户协议》和《隐私政策》");
        // The offsets match where the two bracketed titles sit in the text set above: 《 is at
        // index 6 and index 13. Changing the wording means recomputing both ranges.
        agreeCheckBox.addClickSpanPosition(6, 12, "#198BFF");
        agreeCheckBox.addClickSpanPosition(13, 19, "#198BFF");
        agreeCheckBox.setOnSpanTextClickListener(new AgreementCheckBox.OnSpanTextClickListener() {
            @Override
            public void onSpanTextClick(String text) {
                // Only the exact span text 《用户协议》 opens the service agreement; any other clicked
                // span, including 《隐私政策》, falls through to the privacy policy page.
                if ("《用户协议》".equals(text)) {
                    BrowserActivity.open(LoginActivity.this,"https://docs.example/app/serviceAgreement.html");
                } else {
                    BrowserActivity.open(LoginActivity.this, "https://docs.example/app/privacyPolicy.html");
                }
            }
        });

        // Consent is kept under "privacy" and defaults to false on first run. The listener below
        // writes every change back, so the tick survives restarts.
        agreeCheckBox.setChecked(SpUtil.getInstance().getBoolean("privacy", false));

        agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                Log.d("LoginActivity", "onCheckedChange: 当前选中状态，是否选中------" + isChecked);
                SpUtil.getInstance().put("privacy", isChecked);
            }
        });
        // One filter instance is shared by both fields and rejects Chinese characters, emoji and
        // spaces as they are typed. setFilters replaces any filters declared in the layout.
        InputFilterAdapter emoJiHasSpaceFilterAdapter = new InputFilterAdapter.Builder()
                .filterChinese(true)
                .filterEmoJi(true)
                .filterSpace(true)
                .build();
        accountEdt.setFilters(new InputFilter[]{emoJiHasSpaceFilterAdapter});
        pwdEdt.setFilters(new InputFilter[]{emoJiHasSpaceFilterAdapter});

        // Prefills the fields from the last login. The account defaults to "" when absent, and the
        // password is read through getSecret rather than a plain getString.
        String account = SpUtil.getInstance().getString("account", "");
        String pwd = SpUtil.getInstance().getSecret("pwd");
        accountEdt.setText(account);
        pwdEdt.setText(pwd);

        this.bubblePopup = new VerticalBubbleAttachPopup(this).setTipText("请先勾选同意后再进行登录");
        // The arrow is 12 dp square, converted to pixels for the current screen density.
        bubblePopup.setArrowHeight(XPopupUtils.dp2px(this, 12));
        bubblePopup.setArrowWidth(XPopupUtils.dp2px(this, 12));

        loginBtn.setOnClickListener(new LoginClickListener(this));
        oneKeyLoginBtn.setOnClickListener(new OneKeyLoginClickListener(this));
    }

    /**
     * Creates the shared XPopup builder lazily. popupBuilder stays null until this runs, so
     * OneKeyPermissionConsumer calls it before using popupBuilder.
     */
    public final void initPopupBuilder(){
        if (popupBuilder == null){
            popupBuilder = new XPopup.Builder(this);
        }
    }

    public LoadingDialog loadingDialog;
    /**
     * Creates the loading dialog once per activity. The callbacks of doLogin and
     * SecretLoginCallback dismiss it, so it must exist before those callbacks run.
     */
    public final void ensureLoadingDialog(){
        initPopupBuilder();
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
    }

    /**
     * Asks the SDK for carrier phone info. Only code 1022 continues to openOneKeyLoginAuth; any
     * other code shows the innerDesc field of the result JSON. If that JSON cannot be parsed or
     * lacks innerDesc, the error is only printed and the user sees nothing.
     */
    public final void requestPhoneInfo(){
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                if (code == 1022) {
                    //运营商数据获取成功，拉起授权页
                    openOneKeyLoginAuth();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String desc = jsonObject.getString("innerDesc");
                        ToastUtils.show(desc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void navigateToMain(){
        // hasChoice defaults to true, so a missing preference routes to /main/checkVersion; only a
        // stored false goes straight to /main/main.
        if (SpUtil.getInstance().getBoolean("hasChoice", true)){
            ARouterHelper.getActivity("/main/checkVersion");
        }else{
            //主页
            ARouterHelper.getActivity("/main/main");
        }
        // Called on both routes, so the login screen is not left on the back stack.
        finish();
    }

    public final void showAgreementTip(){
        // A new builder is made on each call, but it reuses the same bubblePopup instance,
        // anchored to the inner check box with no dimmed background.
        new XPopup.Builder(LoginActivity.this).isDestroyOnDismiss(true)
                .atView(agreeCheckBox.getCheckBox())
                .hasShadowBg(false)
                .asCustom(bubblePopup).show();
        // Closes the tip after 6000 ms; the empty Runnable means nothing else runs once it is
        // dismissed.
        bubblePopup.delayDismissWith(6000, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public final boolean checkAirplaneMode(Context context) {
        // AIRPLANE_MODE_ON is read with a default of 0 when absent, so only a stored value of
        // exactly 1 counts as on.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * Password login. It first blanks the Authorization header and the stored token so the request
     * does not carry an old session, then posts the two field values through LoginApi.
     */
    public final void doLogin(){
        //清除之前存储的Token
        EasyConfig.getInstance().addHeader("Authorization", "");
        SpUtil.getInstance().put("token", "");
        String account = accountEdt.getText().toString();
        String pwd = pwdEdt.getText().toString();
        // Every outcome below dismisses loadingDialog, so ensureLoadingDialog must have run before
        // this request.
        EasyHttp.post(this).api(new LoginApi(account, pwd)).request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                super.onStart(call);
            }

            @Override
            public void onSucceed(HttpData<LoginApi.Bean> data) {
                super.onSucceed(data);
                // A response without data is handled as a failure carrying a server message, not
                // as an exception.
                if (data.getData() == null) {
                    loadingDialog.dismiss();
                    ToastUtils.show(data.getMessage());
                    return;
                }
                Log.i("TAG", "---------onSucceed: 登录成功===" + data.getData().toString());

                // The stored token is token_type, a space, then access_token. For example,
                // "Bearer" and "abc" give "Bearer abc".
                SpUtil.getInstance().put("token", data.getData().getToken_type() + " " + data.getData().getAccess_token());
                SpUtil.getInstance().put("refreshToken", data.getData().getRefresh_token());
                SpUtil.getInstance().put("account", accountEdt.getText().toString());
                // The password goes through putSecret and secretPwd is blanked just below. The
                // one-key path does the reverse, so the stored credentials match whichever login
                // ran last.
                SpUtil.getInstance().putSecret("pwd", pwdEdt.getText().toString());
                SpUtil.getInstance().put("phone", data.getData().getPhone());
                SpUtil.getInstance().put("uid", data.getData().getUid());
                SpUtil.getInstance().put("bindPhone", data.getData().getBind().booleanValue());
                //非一键登录
                SpUtil.getInstance().put("secretPwd", "");
                Log.d("TAG", "onSucceed: 是否绑定====" + SpUtil.getInstance().getBoolean("bindPhone", false));

                loadingDialog.dismiss();
                // Reads back the bindPhone value just written. An unbound account is sent to
                // BindPhoneActivity without finishing this screen.
                if (SpUtil.getInstance().getBoolean("bindPhone", false)){
                    navigateToMain();
                }else{
                    //跳转到绑定页面
                    BindPhoneActivity.open(LoginActivity.this);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                loadingDialog.dismiss();
                // A ResultException message is shown to the user; other errors, such as network or
                // parsing failures, are only logged.
                if (e instanceof ResultException) {
                    ToastUtils.show(((ResultException) e).getMessage());
                } else{
                    Log.d("LoginActivity", "onFail: 登录失败===="+e.toString());
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
            }
        });

    }

    /**
     * Opens the SDK's authorisation page with two listeners: the first reports whether the page
     * opened, the second reports what the user did on it.
     */
    public final void openOneKeyLoginAuth(){
        // 一键登录事件监听
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
                    @Override
                    public void getOpenLoginAuthStatus(int code, String result) {
                        Log.e("LoginActivity", "getOpenLoginAuthStatus: "+result);
                        // Any code other than 1000 shows the innerDesc of the result; if that
                        // cannot be parsed, the error is only printed.
                        if (code != 1000 ) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String desc = jsonObject.getString("innerDesc");
                                ToastUtils.show(desc);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new OneKeyLoginListener() {
                    @Override
                    public void getOneKeyLoginStatus(int code, String result) {
                        Log.e("LoginActivity", "getOneKeyLoginStatus: "+code);
                        // Code 1011 only shows a toast. Code 1000 passes the raw result JSON to
                        // loginWithOneKeyToken. Any other code hides the page's loading indicator
                        // before showing innerDesc, leaving the auth page open for another try.
                        if (code == 1011){
                            ToastUtils.show("取消一键登录");
                        }else if(code == 1000){
                            loginWithOneKeyToken(result);
                        } else {
                            OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String desc = jsonObject.getString("innerDesc");
                                ToastUtils.show(desc);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 用闪验token进行一键登录
     */
    public final void loginWithOneKeyToken(String result){
        Gson gson = new Gson();
        // result is the SDK's success JSON, and only its token field is read, through SYToken.
        SYToken syToken = gson.fromJson(result, SYToken.class);
        OneKeyLoginApi oneKeyLoginApi = new OneKeyLoginApi().setSyToken(syToken.getToken());
        // Sent as a GET carrying the SDK token; this path never shows or dismisses a loading
        // dialog.
        EasyHttp.get(this).api(oneKeyLoginApi).request(new HttpCallback<HttpData<OneKeyLoginApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<OneKeyLoginApi.Bean> data) {
                super.onSucceed(data);
                if (data.getData() == null) {
                    ToastUtils.show(data.getMessage());
                    return;
                }

                // Only type "2" stores a session. The token gets a fixed "Bearer " prefix, the
                // server-issued password goes into secretPwd, pwd is blanked, and bindPhone is
                // forced true. Any other type sends the returned phone number to
                // BindAccountActivity instead.
                if ("2".equals(data.getData().getType())){
                    SpUtil.getInstance().put("token", "Bearer " + data.getData().getToken());
                    SpUtil.getInstance().put("account", data.getData().getUserId());
                    SpUtil.getInstance().putSecret("secretPwd", data.getData().getPwd());
                    SpUtil.getInstance().put("phone", data.getData().getPhone());
                    SpUtil.getInstance().put("bindPhone", true);
                    SpUtil.getInstance().put("pwd", "");

                    navigateToMain();
                }else {
                    //跳转到绑定界面
                    BindAccountActivity.open(LoginActivity.this,data.getData().getPhone());
                    // After opening the bind screen, the SDK's auth page is closed and its
                    // listeners removed, so that page no longer calls back into this activity.
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    OneKeyLoginManager.getInstance().removeAllListener();
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (e instanceof ResultException) {
                    ToastUtils.show(((ResultException) e).getMessage());
                } else{
                    Log.d("LoginActivity", "onFail: 登录失败===="+e.toString());
                }
            }
        });
    }




}
