/*
 * Configures the WebView that AgentWeb uses. toSetting first lets the parent apply its defaults
 * and then overrides them: it enables JavaScript, DOM storage, file and content-provider access,
 * wide viewports and a single-column layout, and it stops file-scheme pages from reaching other
 * files or origins. setDownloader only logs the download event and then hands off to the parent.
 */
package com.selvador.equilibrium.base.ui.activity;

import android.os.Build;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebListenerManager;

public class WebSetting extends AbsAgentWebSettings {
    @Override
    public void bindAgentWebSupport(AgentWeb agentWeb) {

    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloader) {
        Log.e("TAG", "setDownloader: webview 点击了下载----------");
        return super.setDownloader(webView, downloader);
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // Runs the parent's default setup first, so every override below wins over it.
        super.toSetting(webView);
        getWebSettings().setBlockNetworkImage(false);
        getWebSettings().setAllowFileAccess(true);//允许访问文件
        // These two setters exist only from API 16, which is why they sit behind the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWebSettings().setAllowFileAccessFromFileURLs(false);
            getWebSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        getWebSettings().setNeedInitialFocus(true);//当webview调用requestFocus时为webview设置节点
        getWebSettings().setTextZoom(100);//设置WebView的文本缩放百分比。默认值为100。

        getWebSettings().setJavaScriptEnabled(true);//启用JS
        getWebSettings().setDomStorageEnabled(true);//可使用localStorage
        getWebSettings().setAllowFileAccess(true);//允许访问文件
        getWebSettings().setAllowFileAccessFromFileURLs(false);//不允许file协议的JS访问其他file资源
        getWebSettings().setAllowUniversalAccessFromFileURLs(false);//不允许file协议的JS访问任意来源
        getWebSettings().setAllowContentAccess(true);//允许访问ContentProvider
        getWebSettings().setUseWideViewPort(true);

        getWebSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置适应屏幕
        getWebSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        getWebSettings().setUseWideViewPort(true);//使用宽视口
        getWebSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // Returns itself so AgentWeb receives this instance as its settings object.
        return this;
    }

}
