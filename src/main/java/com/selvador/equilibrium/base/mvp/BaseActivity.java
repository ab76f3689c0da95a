/*
 * Common base for the app's activities. On creation it picks a text-size theme from a stored flag,
 * locks portrait, inflates the subclass layout and then sets up the status bar and tap-to-hide
 * keyboard. Page start and end are reported to analytics in onStart and onStop under the class's
 * canonical name. Starting through startActivity(Intent) and finishing play fixed slide
 * animations. Screen density is adapted each time resources are fetched, and HTTP callbacks only
 * log, with failures told apart by exception type.
 */
package com.selvador.equilibrium.base.mvp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.exception.TokenException;
import com.hjq.http.listener.OnHttpListener;
import com.selvador.base.R;
import com.selvador.equilibrium.base.action.KeyboardAction;
import com.selvador.equilibrium.base.utils.SpUtil;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;

public abstract class BaseActivity extends AppCompatActivity implements KeyboardAction, OnHttpListener<Object>,CustomAdapt {



    @Override
    public void onStart() {
        super.onStart();
        JAnalyticsInterface.onPageStart(this, this.getClass().getCanonicalName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard for whichever view holds focus before the page end is reported.
        hideKeyboard(getCurrentFocus());
        JAnalyticsInterface.onPageEnd(this, this.getClass().getCanonicalName());
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Runs after super so the animation applies to the transition just started; finish uses
        // the mirrored pair.
        overridePendingTransition(R.anim.right_in_activity,R.anim.left_out_activity);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_in_activity,R.anim.right_out_activity);
    }

    @Override
    public boolean isBaseOnWidth() {
        // AutoSize adapts by screen width, using the value from getSizeInDp as the design width.
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public Resources getResources() {
        // Reapplies the converted density on every call before handing the resources back.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    public ViewGroup getContentView(){
        return findViewById(android.R.id.content);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置 Activity 主题
        if (SpUtil.getInstance().getBoolean("aging",false)){
            setTheme(R.style.TextSizeThemeAging);
        }else {
            setTheme(R.style.TextSizeThemeNormal);
        }
        //强制竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The subclass layout is set before the bar and keyboard setup, since initSoftKeyboard
        // puts its listener on the content view.
        setContentView(getLayoutResource());
        initImmersionBar();
        initSoftKeyboard();
    }



    @Override
    public void onStart(Call call) {
        Log.d("BaseActivity","onStart: 开始请求");

    }

    @Override
    public void onSucceed(Object result) {
        Log.d("BaseActivity","onStart: 请求成功");

    }

    @Override
    public void onFail(Exception e) {
        // Checks run in order and the first matching type wins, so an exception that also fits a
        // later check is logged under the earlier name.
        if (e instanceof TokenException) {
            Log.d("BaseActivity","onFail: TokenException----" +e.toString());
        } else if (e instanceof NetworkException) {
            Log.d("BaseActivity","onFail: NetworkException----" +e.toString());
        } else if (e instanceof ServerException) {
            Log.d("BaseActivity","onFail: ServerException----" +e.toString());
        } else if (e instanceof TimeoutException) {
            Log.d("BaseActivity","onFail: TimeoutException----" +e.toString());
        } else if (e instanceof CancelException){
            Log.d("BaseActivity","onFail: CancelException----" +e.toString());
        } else if (e instanceof HttpException){
            Log.d("BaseActivity","onFail: httpException----"+e.toString());
        }else if (e instanceof ResponseException){
            Log.d("BaseActivity","onFail: ResponseException-----"+e.toString());
        }else {
            Log.d("BaseActivity","onFail: 请求失败-----"+e.toString());
        }
    }

    @Override
    public void onEnd(Call call) {

    }

    @LayoutRes
    public abstract int getLayoutResource();

    /**
     * 初始化沉浸式状态栏
     */
    public void initImmersionBar() {

        // Dark status bar font follows isStatusBarDarkFont, which subclasses can override; the
        // navigation bar color and auto dark mode are fixed here.
        ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                //设置导航栏背景色
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true,0.2f)
                .init();
    }

    /**
     * 是否使用深色状态栏字体
     */
    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 初始化软键盘
     */
    public void initSoftKeyboard(){
        // A tap that reaches the content root hides the keyboard for the focused view.
        getContentView().setOnClickListener(v -> {
            hideKeyboard(getCurrentFocus());
        });

    }
}
