/*
 * Shows an office document, PDF or link inside an AgentWeb web view, then trims the loaded page's
 * interface by injecting JavaScript. open and forResult pack the PreviewResource and ids into an
 * Intent. onCreate reads the resource, sets up the feedback and add buttons, and picks a URL: it
 * either loads it directly or, for source "0" documents in edit mode, first fetches one with
 * requestWpsUrl. loadUrl builds the AgentWeb and attaches webViewClient and webChromeClient, so
 * every finished page passes through onPageFinished, which logs the preview and hides page parts
 * according to edit mode. mAgentWeb stays null until loadUrl runs, so the lifecycle and key
 * handlers check it first.
 */
package com.selvador.equilibrium.base.ui.activity.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.selvador.base.R;
import com.selvador.equilibrium.base.http.api.prepare.CopyResourceApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.ui.DragFloatActionButton;
import com.selvador.equilibrium.base.ui.activity.ResourceFeedBackActivity;
import com.selvador.equilibrium.base.ui.activity.WebSetting;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;
import com.selvador.equilibrium.base.utils.SpUtil;

/**
 * java支持预览office文件 webview直接加载完整的office文件地址
 */

public class OfficePreviewActivity extends BasePreviewActivity {

    /**
     * Parent layout that loadUrl hands to AgentWeb; the web view is added into it at full width
     * and height.
     */
    public LinearLayout webContainer;
    /**
     * Edit-mode tip, made visible only when edit mode has a non-empty getWpsUrl.
     */
    public TextView tipTv;

    /**
     * Null until loadUrl runs, which on the requestWpsUrl path happens only after the network
     * reply, so every use checks for null.
     */
    public AgentWeb mAgentWeb;
    public DragFloatActionButton floatButton;

    /**
     * Attached by loadUrl to the AgentWeb it builds; the other overrides only log or delegate, and
     * onPageFinished is the one that adds behaviour.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("BrowserActivity1", "onPageFinished: ----------------" + view.getProgress());

            // Only a load that reports full progress is handled, so savePreviewLog and the scripts
            // run once the page is complete; a finish reported at lower progress does nothing.
            if (view != null && view.getProgress() == 100) {
                savePreviewLog();

                // Preview mode hides the mobile header, the bottom tabs and page header, the
                // hanging header and the first and third bottom-panel items; edit mode hides only
                // the third bottom-panel item.
                if (!mPreviewResource.getEditMode()) {
                    Log.d("BrowserActivity1", "onPageFinished: 当前为预览模式--------------------------------");
                    hideMobHeaderStatic(OfficePreviewActivity.this, view);
                    hideBottomTabsStatic(OfficePreviewActivity.this, view);

                    hideWpsPanelsStatic(OfficePreviewActivity.this, view);
                } else {
                    hideBottomPanelStatic(OfficePreviewActivity.this, view);
                }
            }
        }
    };

    /**
     * Also attached by loadUrl; it keeps the activity title in step with the loaded page's title.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Skipping pdf and link keeps the file name that onCreate set for those types, instead
            // of the viewer page's title.
            if (mTitleTv != null && !"pdf".equalsIgnoreCase(mPreviewResource.getFileExt()) && !"link".equalsIgnoreCase(mPreviewResource.getFileExt())) {
                mTitleTv.setText(title);
            }
        }
    };

    /**
     * Starts without expecting a result and passes only the resource and package id; forResult
     * also passes book and period ids.
     */
    public static void open(Context context, PreviewResource previewResource, String packageId) {
        Intent intent = new Intent(context, OfficePreviewActivity.class);
        intent.putExtra("resource", previewResource);
        intent.putExtra("packageId", packageId);
        context.startActivity(intent);
    }

    /**
     * Launches through the given launcher so the caller receives a result; does nothing when the
     * launcher or context is null.
     */
    public static void forResult(ActivityResultLauncher<Intent> activityResultLauncher, Context context, PreviewResource previewResource,
                                 String bookId, String bookPeriodId, String packageId) {
        if (activityResultLauncher != null && context != null) {
            Intent intent = new Intent(context, OfficePreviewActivity.class);
            intent.putExtra("resource", previewResource);
            intent.putExtra("bookId", bookId);
            intent.putExtra("periodId", bookPeriodId);
            intent.putExtra("packageId", packageId);
            activityResultLauncher.launch(intent);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_file_preview;
    }


    /**
     * Each call returns a new WebSetting, which loadUrl applies to the AgentWeb it builds.
     */
    public IAgentWebSettings getSettings() {
        return new WebSetting();
    }

    /**
     * Used only for source "0" documents in edit mode: it asks CopyResourceApi for a URL to open,
     * built from the package id and the file id, name, extension and key of mPreviewResource.
     */
    public final void requestWpsUrl() {
        EasyHttp.get(this)
                .api(new CopyResourceApi()
                        .setPackageId(mPackageId)
                        .setFileId(mPreviewResource.getFileId())
                        .setFileName(mPreviewResource.getFileName())
                        .setFileExt(mPreviewResource.getFileExt())
                        .setWpsKey(mPreviewResource.getKey()))
                .request(new HttpCallback<HttpData<CopyResourceApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<CopyResourceApi.Bean> result) {
                        super.onSucceed(result);
                        // Set on any successful reply, even when the data is null and nothing gets
                        // loaded.
                        mNeedRefresh = true;
                        if (result.getData() != null) {
                            Log.d("BrowserActivity1", "onSucceed: result.getdata().getwpsurl===" + result.getData().getWpsUrl());
                            // Appends the user id from SpUtil ("" when absent); for example,
                            // returned URL "u?x=1" with uid "7" loads "u?x=1&_w_userid=7". This is
                            // the only place this path builds mAgentWeb, so the container stays
                            // empty until the reply arrives.
                            loadUrlStatic(OfficePreviewActivity.this, String.format("%s&_w_userid=%s", result.getData().getWpsUrl(), SpUtil.getInstance().getString("uid", "")));
                        }
                    }
                });
    }

    /**
     * 隐藏底部栏和头部
     */
    public final void hideBottomTabs(WebView view) {
        // Each script is a separate evaluateJavascript call, so if one selector matches nothing
        // and that script throws in the page, the other still runs; the callbacks ignore the
        // returned value.
        String hideTabsScript = "document.querySelector('.component-bottom-tabs').style.display = 'none';";
        view.evaluateJavascript(hideTabsScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
        String hideHeaderScript = "document.querySelector('.header-wrap').style.display = 'none';";
        view.evaluateJavascript(hideHeaderScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }


    // 隐藏底部工具栏的第三项
    public final void hideBottomPanel(WebView view) {
        // Injects a style element rather than setting an element's style, so the !important rule
        // also covers a matching element created after the script runs; it targets the third child
        // of the bottom tool panel.
        String javaScript = "var styleEle = document.createElement('style');" + "var s = '#workspace_wrapper > div.wpp-m-preview-bars.bottom-tool-panel.toggle-show > div > div:nth-child(3) { display: none !important; }';"
                + "styleEle.type = 'text/css';" + "styleEle.innerHTML = s;" + "document.getElementsByTagName('head')[0].appendChild(styleEle);";

        view.evaluateJavascript(javaScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    public final void hideWpsHeaderAndPanels(WebView view) {
        // Hides the first and third children of the same bottom tool panel with one injected rule;
        // the header script that follows sets style directly, so it only affects a header already
        // present when it runs.
        String hidePanelsScript = "var styleEle = document.createElement('style');" +
                "var s = '#workspace_wrapper > div.wpp-m-preview-bars.bottom-tool-panel.toggle-show > div > div:nth-child(1), " +
                "#workspace_wrapper > div.wpp-m-preview-bars.bottom-tool-panel.toggle-show > div > div:nth-child(3) { display: none !important; }';" +
                "styleEle.type = 'text/css';" +
                "styleEle.innerHTML = s;" +
                "document.getElementsByTagName('head')[0].appendChild(styleEle);";

        view.evaluateJavascript(hidePanelsScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });

        String hideHeaderScript = "document.querySelector('.wpp-header-wrap.hanging').style.display = 'none';";
        view.evaluateJavascript(hideHeaderScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }


    /**
     * The static helpers only forward to the instance methods of the given activity; the web
     * client calls them with OfficePreviewActivity.this.
     */
    public static void hideBottomTabsStatic(OfficePreviewActivity activity, WebView view) {
        activity.hideBottomTabs(view);
    }

    public static void loadUrlStatic(OfficePreviewActivity activity, String url) {
        activity.loadUrl(url);
    }

    public static void hideMobHeaderStatic(OfficePreviewActivity activity, WebView view) {
        activity.hideMobHeader(view);
    }

    public static void hideWpsPanelsStatic(OfficePreviewActivity activity, WebView view) {
        activity.hideWpsHeaderAndPanels(view);
    }

    public static void hideBottomPanelStatic(OfficePreviewActivity activity, WebView view) {
        activity.hideBottomPanel(view);
    }

    /**
     * 隐藏wps头部
     */
    public final void hideMobHeader(WebView view) {
        // Hides the mobile header under #root through an injected !important style, so the rule
        // holds even if the header renders after this runs.
        String javaScript = "var styleEle = document.createElement('style');" +
                "var s='#root > div > div.mob-header.w-mob-component-header.dpr-border-bottom { display: none !important }';" +
                "styleEle.type = 'text/css';" +
                "styleEle.innerHTML = s;" +
                "document.getElementsByTagName('head')[0].appendChild(styleEle);";
        view.evaluateJavascript(javaScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    public final void loadUrl(String url) {
        // Builds a new AgentWeb on each call and replaces mAgentWeb; onCreate reaches it at most
        // once, directly or through requestWpsUrl's success. Load errors in the main frame show
        // agentweb_error_page.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.colorPrimary), 4)
                .setAgentWebWebSettings(getSettings())
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read first because every later step in onCreate depends on the resource.
        mPreviewResource = getIntent().getParcelableExtra("resource");
        webContainer = findViewById(R.id.web_container);
        mAddTv = findViewById(R.id.activity_file_preview_add_tv);
        tipTv = findViewById(R.id.activity_file_preview_tip_tv);

        floatButton = findViewById(R.id.float_button);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResourceFeedBackActivity.open(OfficePreviewActivity.this, mPreviewResource.getFileId(), mPreviewResource.getFileName(), mPreviewResource.getBookPeriod(), mPreviewResource.getBookPeriodName());
            }
        });
        // The feedback button shows only when no package id is set, and it opens feedback for this
        // file and its book period.
        if (TextUtils.isEmpty(mPackageId)) {
            floatButton.setVisibility(View.VISIBLE);
        } else {
            floatButton.setVisibility(View.GONE);
        }
        // The add button appears only when the resource allows it. An already prepared resource
        // leaves it visible but disabled, at 0.75 alpha and in grey; otherwise it is enabled in
        // the primary colour. Clicks go to this activity as the OnClickListener.
        if (mPreviewResource.isShowAddButton()) {
            mAddTv.setVisibility(View.VISIBLE);
            mAddTv.setEnabled(!mPreviewResource.isHavePrepare());
            if (mPreviewResource.isHavePrepare()) {
                mAddTv.setAlpha(0.75f);
                mAddTv.setTextColor(ContextCompat.getColor(this, R.color.text_color_gray));
            } else {
                mAddTv.setAlpha(1f);
                mAddTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        } else {
            mAddTv.setVisibility(View.GONE);
        }
        mAddTv.setOnClickListener(this);
        // For example, "u?x=1" with uid "7" becomes
        // "u?x=1&_w_userid=7&_w_packageid=undefined&_w_opt=2". Only the last else branch below
        // loads this URL, because source "0" edit mode fetches a new one instead.
        if (mPreviewResource.getEditMode() && !TextUtils.isEmpty(mPreviewResource.getWpsUrl())) {
            mPreviewResource.setWpsUrl(mPreviewResource.getWpsUrl() + String.format("&_w_userid=%s&_w_packageid=undefined&_w_opt=2", SpUtil.getInstance().getString("uid", "")));
            tipTv.setVisibility(View.VISIBLE);
        } else {
            tipTv.setVisibility(View.GONE);
        }

        // Source "0" files that are not pdf or link go through requestWpsUrl in edit mode;
        // otherwise they load getWpsUrl, or getFileUrl when that is empty. All other files go by
        // extension: pdf opens a viewer page with the file URL as its query, link loads the file
        // URL, and other types use the same wps-or-file fallback.
        if(!TextUtils.isEmpty(mPreviewResource.getSource()) && "0".equals(mPreviewResource.getSource())
                && !"pdf".equalsIgnoreCase(mPreviewResource.getFileExt()) && !"link".equalsIgnoreCase(mPreviewResource.getFileExt())){
            if (mPreviewResource.getEditMode()) {
                requestWpsUrl();
            } else {
                loadUrl(TextUtils.isEmpty(mPreviewResource.getWpsUrl()) ? mPreviewResource.getFileUrl() : mPreviewResource.getWpsUrl());
            }
        }else{
            if ("pdf".equalsIgnoreCase(mPreviewResource.getFileExt())) {
                loadUrl(String.format("https://pdf.example/m-pdfpreview/?%s", mPreviewResource.getFileUrl()));
            } else if ("link".equalsIgnoreCase(mPreviewResource.getFileExt())) {
                loadUrl(mPreviewResource.getFileUrl());
            }else {
                loadUrl(TextUtils.isEmpty(mPreviewResource.getWpsUrl()) ? mPreviewResource.getFileUrl() : mPreviewResource.getWpsUrl());
            }
        }
        // pdf and link keep the file name as their title, because webChromeClient skips their page
        // titles.
        if ("pdf".equalsIgnoreCase(mPreviewResource.getFileExt()) || "link".equalsIgnoreCase(mPreviewResource.getFileExt())) {
            mTitleTv.setText(mPreviewResource.getFileName());
        }
    }

    @Override
    public void onPause() {
        // The null check covers edit mode while the URL request has not yet succeeded.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view after the superclass; mAgentWeb is still null if no URL was ever
        // loaded.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb reports that it handled the key, the event is consumed here; otherwise the
        // default activity handling applies.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
