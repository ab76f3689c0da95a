/* Stand-in for AgentWeb (com.just.agentweb, not served here): only the members the app calls, over a plain WebView. */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {}
