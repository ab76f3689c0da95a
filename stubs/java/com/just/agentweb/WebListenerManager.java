/* Stand-in for AgentWeb (com.just.agentweb, not served here): only the members the app calls, over a plain WebView. */
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

public interface WebListenerManager {
    WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener);
}
