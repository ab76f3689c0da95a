/* Plain stand-in for the JAnalytics service (not served, not rebuilt): page visits are logged. */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Only writes Logcat lines, whereas the real JAnalytics sends page statistics to its service.
 */
public final class JAnalyticsInterface {
    private JAnalyticsInterface() {}

    public static void init(Context context) {
        Log.d("JAnalytics", "init " + context.getPackageName());
    }

    public static void onPageStart(Context context, String pageName) {
        Log.d("JAnalytics", "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d("JAnalytics", "page end " + pageName);
    }
}
