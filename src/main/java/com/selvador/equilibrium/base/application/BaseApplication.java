/*
 * Application subclass that sets up the app's shared libraries at startup. A static block
 * registers global pull-to-refresh defaults as soon as the class loads. attachBaseContext then
 * installs multidex, registers activity lifecycle callbacks and initializes ActivityManager.
 * onCreate initializes MMKV, ARouter, toasts, Bugly, JPush and JAnalytics, and builds the HTTP
 * client with retry and token interceptors and per-request headers; it then reports Gson type
 * mismatches to Bugly and finally sets up AutoSize screen adaptation. The init helpers are public
 * final, so a subclass can call them but not replace them.
 */
package com.selvador.equilibrium.base.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;
import com.chuanglan.shanyan_sdk.view.CmccLoginActivity;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.cmic.gen.sdk.view.GenLoginAuthActivity;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PicturePreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureSelectorPreviewWeChatStyleActivity;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.selvador.base.R;
import com.selvador.equilibrium.base.http.api.minio.UploadFileToMinio;
import com.selvador.equilibrium.base.http.interceptor.RetryInterceptor;
import com.selvador.equilibrium.base.http.interceptor.TokenInterceptor;
import com.selvador.equilibrium.base.http.model.RequestHandler;
import com.selvador.equilibrium.base.http.model.RequestServer;
import com.selvador.equilibrium.base.manager.ActivityManager;
import com.selvador.equilibrium.base.ui.activity.UpgradeActivity;
import com.selvador.equilibrium.base.ui.toast.ToastStyle;
import com.selvador.equilibrium.base.utils.APKVersionInfoUtils;
import com.selvador.equilibrium.base.utils.AppConfig;
import com.selvador.equilibrium.base.utils.SpUtil;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.external.ExternalAdaptInfo;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.ScreenUtils;

import okhttp3.OkHttpClient;

/**
 * 应用基类
 */
public class BaseApplication extends MultiDexApplication{


    //    设置全局的Header 构建器
    static {
        // A static initializer runs once, when the class is loaded and before attachBaseContext or
        // onCreate, so these defaults are set before any refresh layout asks for them.
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
//                设置全局的样式
                layout.setEnableLoadMore(true);//下拉刷新和上拉加载  true 打开上啦加载  false关闭上拉加载
                layout.setEnableLoadMoreWhenContentNotFull(false); // 内容不满时禁止上拉加载  true 打开上拉加载  false 关闭上拉加载
            }
        });
//        setting全局固定Header布局
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // The library calls this to build a header for a layout, and as a side effect it also
            // sets that layout's primary colors to white and the platform dark gray.
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //                开始设置
                layout.setPrimaryColorsId(R.color.white, android.R.color.darker_gray); //全局设置主题颜色(背景颜色)
//                刷新样式
                ClassicsHeader header = new ClassicsHeader(context);
                //                刷新文本字体大小
                TextView headerTitle = header.findViewById(R.id.srl_classics_title);
                // The views are found by the library's own ids; setTextSize(float) takes scaled
                // pixels, so the title is 32sp and the update time below is 20sp.
                headerTitle.setTextSize(32f);
                //                更新字体大小
                TextView headerUpdateTime = header.findViewById(R.id.srl_classics_update);
                headerUpdateTime.setTextSize(20f);

                header.setDrawableSize(20f);
                return header;
            }
        });
//        setting全局固定的Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
//                设置Footer
                layout.setEnableFooterFollowWhenNoMoreData(true);  // 是否在全部加载结束之后Footer跟随内容
                layout.setEnableFooterTranslationContent(true); // 是否允许内容偏移
                layout.setFooterHeight(153f); //  设置footer高度
                layout.setFooterTriggerRate(0.6f); // 触发加载的距离比率

                // setDrawableSize returns the footer itself, which lets it chain onto the
                // constructor; the title below gets the same 32sp size as the header title.
                ClassicsFooter footer = new ClassicsFooter(context).setDrawableSize(20f);
                TextView footerTitle = footer.findViewById(R.id.srl_classics_title);
                footerTitle.setTextSize(32f);
                return footer;  // 返回Footer对象
            }
        });
    }


    /**
     * 尺寸自动适配
     */
    public final void initAutoSizeAdapt(){
        // Before each activity is adapted, the screen size is re-read from that activity instead
        // of cached, so a rotated activity is measured at its current width and height.
        AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {
            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenSize(activity)[0]);
                AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenSize(activity)[1]);
                final Resources r = activity.getResources();
                // Landscape gets a 1334×750 design size and every other orientation value gets
                // 750×1334, the same canvas with its axes swapped, so the design width follows
                // whichever side is horizontal.
                if (r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 设置的是横向
                    AutoSizeConfig.getInstance().setDesignWidthInDp(1334).setDesignHeightInDp(750);
                    Log.e("AutoSize", "onAdaptBefore1111: "+ AutoSizeConfig.getInstance().getDesignWidthInDp());
                }else {
                    AutoSizeConfig.getInstance().setDesignWidthInDp(750).setDesignHeightInDp(1334);
                    Log.e("AutoSize", "onAdaptBefore2222: "+ AutoSizeConfig.getInstance().getDesignWidthInDp());
                }
            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) {

            }
        });
    }

    /**
     * 附加基础属性
     */
    @Override
    public void attachBaseContext(Context base) {
        // super runs first so this application has its base context before the multidex install
        // and the manager setup below use it.
        super.attachBaseContext(base);
        MultiDex.install(this);
        // 注册整个activity的生命周期
        registerActivityCallbacks();
        // ActivityManager receives the application here, before onCreate runs.
        ActivityManager.getInstance().init(this);
    }
    /**
     * 配置外部适配信息
     */
    public final void configureExternalAdaptInfo() {
        // The four login activities are adapted against a 375dp design width, with the true flag
        // making width the base; the six picture selector activities are excluded from adaptation
        // altogether.
        AutoSizeConfig.getInstance().getExternalAdaptManager()
                .addExternalAdaptInfoOfActivity(CmccLoginActivity.class, new ExternalAdaptInfo(true, 375))    // 运营商一键登录页适配
                .addExternalAdaptInfoOfActivity(GenLoginAuthActivity.class, new ExternalAdaptInfo(true, 375))
                .addExternalAdaptInfoOfActivity(ShanYanOneKeyActivity.class, new ExternalAdaptInfo(true, 375))
                .addExternalAdaptInfoOfActivity(CTCCPrivacyProtocolActivity.class, new ExternalAdaptInfo(true, 375))

                .addCancelAdaptOfActivity(PictureExternalPreviewActivity.class)
                .addCancelAdaptOfActivity(PictureVideoPlayActivity.class)
                .addCancelAdaptOfActivity(PictureSelectorActivity.class)
                .addCancelAdaptOfActivity(PictureSelectorWeChatStyleActivity.class)
                .addCancelAdaptOfActivity(PictureSelectorPreviewWeChatStyleActivity.class)
                .addCancelAdaptOfActivity(PicturePreviewActivity.class)
        ;
    }



    /**
     * 初始化路由
     */
    public final void initARouter() {
        // ARouter must be initialized before any route lookup; onCreate calls this second, right
        // after MMKV.
        ARouter.init(this);
        Log.e("TAG", "======================= ARouter.init(this); ");
    }


    public final void initBugly() {
        // The Beta fields are assigned before Bugly.init so the upgrade module reads them when it
        // initializes.
        Beta.enableHotfix = false;
        Beta.autoDownloadOnWifi = true; // WiFi 下自动下载
        // 显示通知栏
        Beta.enableNotification = true;

        // Upgrade check results arrive here with the version info and whether the user started the
        // check.
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo upgradeInfo, boolean isManual, boolean isSilence) {
                // A null upgradeInfo means no new version; the toast answers only a check the
                // user asked for.
                if (upgradeInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), UpgradeActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context, which has no task of its own.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (isManual) {
                    Toast.makeText(BaseApplication.this, "没有更新", Toast.LENGTH_LONG).show();
                }
            }
        };
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean isManual) {

            }

            @Override
            public void onUpgradeFailed(boolean isManual) {

            }

            @Override
            public void onUpgrading(boolean isManual) {

            }

            @Override
            public void onDownloadCompleted(boolean isManual) {

            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {

            }
        };

        // 配置Bugly
        Bugly.init(this, "YOUR_BUGLY_APP_ID", AppConfig.isDebug()/*true 是测试日志 false 是非调试日志*/);
        // 设置bugly用户Id
        Bugly.setUserId(this, SpUtil.getInstance().getString("useId", ""));
    }

    /**
     * 初始化 MMKV
     */
    public final void initMmkv() {
        // MMKV.initialize returns the root directory of its storage, which is only logged here.
        Log.e("TAG", "=======================mmkv root: "+ MMKV.initialize(this));
    }
    /**
     * 注册activity生命周期监听
     */
    public final void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull  Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull  Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull  Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull  Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull  Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull  Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull  Activity activity) {

            }
        });
    }

    /**
     * on created
     */
    @Override
    public void onCreate() {
        // Setup runs in a fixed sequence; MMKV comes before initBugly and the request interceptor,
        // both of which read stored values through SpUtil.
        super.onCreate();
        //本地缓存工具类
        initMmkv();
        //路由
        initARouter();
//        Toast
        ToastUtils.init(this, new ToastStyle());
        //Bugly
        initBugly();
        // 初始化极光推送与统计
        JPushInterface.setDebugMode(false);
        // Push debug logging is switched off before init regardless of AppConfig.isDebug(); the
        // registration ID is only logged.
        JPushInterface.init(this);
        JAnalyticsInterface.init(this);
        Log.e("TAG", "initFragmentChildView: id===============" + JPushInterface.getRegistrationID(this));
        //配置网络请求
        //添加拦截器, 用于请求重试和 token 处理
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order added, so RetryInterceptor, given 3,
        // wraps TokenInterceptor; EasyConfig's own retry count below is a separate setting of 1.
        builder.addInterceptor(new RetryInterceptor(3));
        builder.addInterceptor(new TokenInterceptor());
        // into() ends the chain and applies this configuration globally, so it has to run before
        // any request is made.
        EasyConfig.with(builder.build())

        // 是否打印日志 开发阶段打开,上线关闭
        .setLogEnabled(AppConfig.isDebug())
        // 设置服务器配置
        .setServer(new RequestServer())
        // 设置请求处理策略
        .setHandler(new RequestHandler(this))

        // 设置请求重试次数
        .setRetryCount(1)
        // 设置请求拦截器
        .setInterceptor(new IRequestInterceptor() {

            // Runs for each request before it is sent; the token is read from storage every time,
            // so a newly saved token takes effect on the next request without rebuilding the
            // client.
            @Override
            public void interceptArguments(@NonNull HttpRequest<?> httpRequest, @NonNull HttpParams params, @NonNull HttpHeaders headers) {
//                添加token进入请求头
                if (!(httpRequest.getRequestApi() instanceof UploadFileToMinio)) {
                    // minio上传不添加token
                    headers.put("Authorization", SpUtil.getInstance().getString("token", ""));
                }
                // Unlike Authorization, the version name, version code and source headers are
                // added to every request, MinIO uploads included.
                headers.put("versionName", APKVersionInfoUtils.getVersionName(getApplicationContext())); // 版本名称
                headers.put("versionCode", String.valueOf(APKVersionInfoUtils.getVersionCode(getApplicationContext()))); // 版本code
                headers.put("User-Source", "appe"); // 请求来源
            }
        }
        ).into();
//        Gson解析异常捕获
        GsonFactory.setJsonCallback((typeToken, fieldName, jsonToken) -> {
            // 上报到 Bugly 错误列表
            CrashReport.postCatchedException(new IllegalArgumentException("类型解析异常：" + typeToken + "#" + fieldName + "，后台返回的类型为：" + jsonToken));
        });

        //添加其他外部适配信息
        configureExternalAdaptInfo();
        //自动适配尺寸
        initAutoSizeAdapt();
    }
}
