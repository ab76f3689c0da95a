/* Plain stand-in for the Bugly service (crash reports and upgrades; not rebuilt): crash reports are logged. */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public final class Bugly {
    private static String sUserId = "";

    private Bugly() {}

    /** Starts the upgrade checks (Beta) and reports uncaught crashes to the log before the default handler runs. */
    public static void init(Context context, String appId, boolean debug) {
        com.tencent.bugly.beta.Beta.init(context);
        Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        if (next instanceof CrashReport.LoggingHandler) return;
        Thread.setDefaultUncaughtExceptionHandler(new CrashReport.LoggingHandler(next));
        if (debug) Log.d("Bugly", "init " + appId);
    }

    /**
     * The context is ignored here. The id is only kept so CrashReport can write it into its log
     * lines, instead of being attached to uploaded reports.
     */
    public static void setUserId(Context context, String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }
}
