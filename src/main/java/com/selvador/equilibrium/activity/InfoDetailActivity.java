/*
 * Shows one article or notice in a WebView. Without a url extra it loads a bundled page. Once that
 * page finishes, it calls the page's setDetailInfo function with the detail request URL (built
 * from host, path and id), the stored token and two flags. With a url extra it loads that page
 * directly instead. isStartPage decides which finished pages receive these calls and which get a
 * refreshed token pushed from the AndroidInterfaceForJs bridge. Http and https links open inside
 * the same WebView, and the progress bar tracks loading.
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.selvador.equilibrium.base.http.model.RequestServer;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.activity.AndroidInterfaceForJs;
import com.selvador.equilibrium.base.ui.activity.BrowserActivity;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;

public class InfoDetailActivity extends BaseActivity {

    /**
     * Path prefixes appended to the server host. The id is appended directly after the trailing
     * id= query key.
     */
    public static final String INFO_DETAIL = "portal/client/v1/article/getArticleInfoById?id=";
    public static final String NOTICE_DETAIL = "access-message/message/v1/web/portal/detail?id=";

    public TextView mTitleTv;
    public Toolbar mToolbar;
    /**
     * title, id, url and path come from the launching intent; path is expected to be one of the
     * prefixes above.
     */
    public String title, id, url, path;
    public WebView webView;
    public AndroidInterfaceForJs jsInterface;
    public ProgressBar progressBar;
    public RequestServer requestServer;

    public static void open(Context ctx, String title, String id, String url, String path){
        Intent intent = new Intent(ctx, InfoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("path", path);
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_info_detail;
    }

    /**
     * Uses the url field from the intent, not the page argument, to choose the rule. With no url,
     * only the bundled detail page counts: file:android_asset/detail/newsDetail.html passes and
     * any http page fails.
     */
    private boolean isStartPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        if (TextUtils.isEmpty(url)) {
            return "file".equals(page.getScheme()) && pageUrl.endsWith("android_asset/detail/newsDetail.html");
        }
        // A linked page gets the token only on the app's own server, not on another site.
        return BrowserActivity.sameOrigin(requestServer.getHost(), pageUrl);
    }

    public final void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mTitleTv = findViewById(R.id.activity_info_detail_toolbar_title_tv);
        View back = mToolbar.findViewById(R.id.back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();

        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        path = getIntent().getStringExtra("path");
        mTitleTv.setText(title);

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.activity_web_progress_Bar);

        // Supplies the host used both for the detail URL and for the origin check in isStartPage.
        requestServer = new RequestServer();

        WebSettings settings = webView.getSettings();
        // 文字缩放百分比，100 即为原文大小
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // 不允许通过 file url 加载的 Javascript 读取其他的本地文件
        settings.setAllowFileAccessFromFileURLs(false);
        // 不允许通过 file url 加载的 Javascript 读取全部资源（包括文件,http,https）；
        // 页面取详情走服务器允许的跨域请求
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        jsInterface = new AndroidInterfaceForJs();
        // Exposes the bridge to page scripts under the name android.
        webView.addJavascriptInterface(jsInterface, "android");
        jsInterface.setRefreshSuccessCallback(new AndroidInterfaceForJs.RefreshSuccessCallback() {
            @Override
            public void onRefreshSuccess(String token) {
                // Passes the token only while the current page is a start page, using the same
                // rule as onPageFinished.
                if (!isStartPage(webView.getUrl())) {
                    return;
                }
                webView.loadUrl("javascript:setTokenFromJsBridge('" + token + "')");
            }

            @Override
            public void goBack() {
                // The page's back request closes the whole activity rather than stepping back
                // through WebView history.
                finish();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The bundled page gets its detail URL and token through onPageFinished rather than
        // through its address.
        if (TextUtils.isEmpty(url)) {
            webView.loadUrl("file:android_asset/detail/newsDetail.html");
        } else {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The url parameter here is the finished page, while isStartPage still reads the
                // intent's url field to pick its rule.
                if (!isStartPage(url)) {
                    return;
                }
                boolean ageing = SpUtil.getInstance().getBoolean("aging",false);
                // Compared by equality, so only the exact notice prefix sets this flag;
                // INFO_DETAIL or any other path gives false.
                boolean notice = NOTICE_DETAIL.equals(path);
                String token = SpUtil.getInstance().getString("token", "");
                // For path NOTICE_DETAIL and id 42, this is the host followed by
                // access-message/message/v1/web/portal/detail?id=42.
                String detailUrl = requestServer.getHost()+path+id;
                // All four values are passed as quoted string literals, so the booleans arrive in
                // the page as the strings true or false.
                webView.loadUrl("javascript:setDetailInfo('"+detailUrl+"','"+token+"','"+ageing+"','"+notice+"')");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Other schemes return false and are left to the WebView's default handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // The current load stops before the link's starts, so the link is not cancelled.
                    webView.stopLoading();
                    view.loadUrl(url);
                    return true;
                }

                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides. Any lower value shows it again, so a new navigation brings
                // the bar back.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
                else{
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and destroy are forwarded so the WebView follows the activity's lifecycle.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
