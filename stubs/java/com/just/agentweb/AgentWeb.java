/* Stand-in for AgentWeb (com.just.agentweb, not served here): only the members the app calls, over a plain WebView. */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A WebView put into a parent, with its settings, clients, progress bar, JS bridge and lifecycle. */
public final class AgentWeb {
    private final WebView webView;
    private final JsAccessEntrace jsAccessEntrace;
    private final JsInterfaceHolder jsInterfaceHolder;
    private final WebLifeCycle webLifeCycle;

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private AgentWeb(WebView webView) {
        this.webView = webView;
        this.jsAccessEntrace = (method, params) -> {
            StringBuilder js = new StringBuilder("javascript:").append(method).append('(');
            for (int i = 0; i < params.length; i++) {
                if (i > 0) js.append(',');
                js.append('"').append(params[i] == null ? "" : params[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            webView.evaluateJavascript(js.append(')').toString(), null);
        };
        this.jsInterfaceHolder = new JsInterfaceHolder() {
            @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                webView.addJavascriptInterface(object, name);
                return this;
            }
        };
        this.webLifeCycle = new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
            }
        };
    }

    /** The page's WebView; it answers getProgress with the progress the page last reported. */
    private static final class AgentWebView extends WebView {
        private int progress;

        AgentWebView(Context context) {
            super(context);
        }

        @Override
        public int getProgress() {
            return progress;
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    /** Goes back in the page's history on the back key; false when there is nothing to go back to. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public interface JsAccessEntrace {
        void quickCallJs(String method, String... params);
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface JsInterfaceHolder {
        JsInterfaceHolder addJavaObject(String name, Object object);
    }

    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeight;
        private IAgentWebSettings settings;
        private android.webkit.WebChromeClient chromeClient;
        private android.webkit.WebViewClient viewClient;
        private int errorLayout;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeight = heightDp;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            this.chromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient client) {
            this.viewClient = client;
            return this;
        }

        /**
         * The type is ignored here, while AgentWeb uses it when it checks the Java objects added
         * to the page for JavaScript.
         */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /**
         * Here the layout shows only when go gets an empty url, and clickId is ignored; AgentWeb
         * shows it when the main frame fails to load, and a click on clickId reloads the page.
         */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            this.errorLayout = layoutRes;
            return this;
        }

        /**
         * The chosen way is ignored here, so links that other apps handle are left to the WebView;
         * AgentWeb opens them, asks first or blocks them as set.
         */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        /**
         * Ignored here, while AgentWeb then stops urls whose scheme no app can handle.
         */
        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public AgentBuilder createAgentWeb() {
            return this;
        }

        public AgentBuilder ready() {
            return this;
        }

        /** Builds the page into its parent and loads the url. */
        public AgentWeb go(String url) {
            FrameLayout frame = new FrameLayout(activity);
            AgentWebView webView = new AgentWebView(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ProgressBar bar = null;
            if (indicatorColor != -1) {
                bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                bar.getProgressDrawable().setTint(indicatorColor);
                int height = (int) (indicatorHeight * activity.getResources().getDisplayMetrics().density);
                frame.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.max(1, height)));
            }
            ProgressBar indicator = bar;
            // Only progress and title reach the given chrome client here, while AgentWeb passes
            // all of that client's callbacks on.
            webView.setWebChromeClient(new android.webkit.WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    webView.progress = progress;
                    if (indicator != null) {
                        indicator.setProgress(progress);
                        indicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
                    }
                    if (chromeClient != null) chromeClient.onProgressChanged(view, progress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (chromeClient != null) chromeClient.onReceivedTitle(view, title);
                }
            });
            if (viewClient != null) webView.setWebViewClient(viewClient);
            AgentWeb agentWeb = new AgentWeb(webView);
            if (settings != null) {
                settings.toSetting(webView);
                if (settings instanceof AbsAgentWebSettings) ((AbsAgentWebSettings) settings).bindAgentWebSupport(agentWeb);
            }
            parent.addView(frame, layoutParams);
            if (TextUtils.isEmpty(url) && errorLayout != 0) {
                frame.addView(LayoutInflater.from(activity).inflate(errorLayout, frame, false));
            } else if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
