/*
 * Screen that shows a web page from the url extra in an AgentWeb view and shares the login token
 * with it. Once a page of the configured host finishes loading, the stored token is passed to the
 * page's setTokenFromJsBridge function. The page can call back through the AndroidInterfaceForJs
 * object registered as android to close the screen or to renew the token, and the renewed token is
 * pushed to the page the same way. Lifecycle and key events are forwarded to AgentWeb.
 */
package com.selvador.equilibrium.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.selvador.base.R;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.utils.AppConfig;
import com.selvador.equilibrium.base.utils.SpUtil;

public class BrowserActivity extends BaseActivity {

    public Toolbar mToolbar;
    public AgentWeb mAgentWeb;
    public String url ;
    public LinearLayout webContainer ;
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
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            // Read fresh on each load so that a token renewed since the last page is the one
            // passed on.
            String token = SpUtil.getInstance().getString("token","");
            Log.e("BrowserActivity1","onPageFinished: ----------------" + view.getProgress());
            // Only a page of the app's own server gets the token, not another site that the
            // browser was opened on or that a link leads to.
            if (view != null && view.getProgress() == 100 && sameOrigin(AppConfig.getHostUrl(), pageUrl)){
               mAgentWeb.getJsAccessEntrace().quickCallJs("setTokenFromJsBridge",token);
            }
        }
    };

    /**
     * Mirrors each page's title into the toolbar.
     */
    public WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mTitleTv != null) {
                mTitleTv.setText(title);
            }
        }
    };

    public TextView mTitleTv;
    public AndroidInterfaceForJs jsInterface;

    /**
     * Whether a page has the same scheme, host and port as the given url.
     */
    public static boolean sameOrigin(String startUrl, String pageUrl) {
        // Null or empty input on either side never counts as a match.
        if (TextUtils.isEmpty(startUrl) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri start = Uri.parse(startUrl);
        Uri page = Uri.parse(pageUrl);
        return TextUtils.equals(start.getScheme(), page.getScheme())
                && TextUtils.equals(start.getHost(), page.getHost())
                && start.getPort() == page.getPort();
    }

    /**
     * Starts the screen with the page address in the url extra that onCreate reads.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_browser;
    }

    /**
     * Overridable hook for the WebView settings handed to AgentWeb in onCreate.
     */
    public IAgentWebSettings getSettings() {
        return new WebSetting();
    }

    public final void initToolbar() {
        mToolbar =  findViewById(R.id.toolbar);
        mTitleTv =  findViewById(R.id.activity_browser_toolbar_title_tv);
        mToolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar views are bound before AgentWeb starts loading, so the title callback can
        // find mTitleTv.
        initToolbar() ;
        url = getIntent().getStringExtra("url");
        webContainer =  findViewById(R.id.web_container);
        // Builds the web view inside webContainer and starts loading url right away.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.colorPrimary),4)
                .setAgentWebWebSettings(getSettings())
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page,-1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(url);

        jsInterface = new AndroidInterfaceForJs();
        // Exposed to page script under the name android.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", jsInterface);
        jsInterface.setRefreshSuccessCallback(new AndroidInterfaceForJs.RefreshSuccessCallback() {
            @Override
            public void goBack() {
                finish();
            }
            @Override
            public void onRefreshSuccess(String token) {
                Log.e("BrowserActivity1","onRefreshSuccess: -------------");
                // Checks the page shown now, not the start url, so a renewed token is not pushed
                // once the user has moved to another site.
                if (!sameOrigin(AppConfig.getHostUrl(), mAgentWeb.getWebCreator().getWebView().getUrl())) {
                    return;
                }
                mAgentWeb.getJsAccessEntrace().quickCallJs("setTokenFromJsBridge",token);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view when the screen goes away.
        mAgentWeb.getWebLifeCycle().onDestroy();
        // Stops a pending tagged login from calling back into this finished screen.
        jsInterface.cancelRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, e.g. Back steps through web history, so the screen closes
        // only when AgentWeb has nothing to handle.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The web view is paused, and on resume restarted, before the activity's own handlers run.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}
