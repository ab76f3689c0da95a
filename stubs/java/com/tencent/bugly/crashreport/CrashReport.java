/* Part of the plain stand-in for the Bugly service (not rebuilt): crash reports go to the log. */
package com.tencent.bugly.crashreport;

import android.util.Log;

import com.tencent.bugly.Bugly;

public final class CrashReport {
    private CrashReport() {}

    public static void postCatchedException(Throwable throwable) {
        Log.e("Bugly", "caught exception, user " + Bugly.getUserId(), throwable);
    }

    /** Logs an uncaught crash, then hands it to the handler that was there before. */
    public static final class LoggingHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler next;

        public LoggingHandler(Thread.UncaughtExceptionHandler next) {
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Log.e("Bugly", "crash in " + thread.getName() + ", user " + Bugly.getUserId(), throwable);
            if (next != null) next.uncaughtException(thread, throwable);
        }
    }
}
