/*
 * Static player helpers: a check that the active network is Wi-Fi, and a formatter that turns
 * milliseconds into clock text.
 */
package com.selvador.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * 播放器工具
 */
public final class PlayerUtils {

    private PlayerUtils() {
    }

    /** 当前是否连着 Wi-Fi */
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as not on Wi-Fi.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 毫秒转为 mm:ss，满一小时为 HH:mm:ss */
    public static String stringForTime(long timeMs) {
        // Negative times print as 00:00, and fractions of a second are dropped. Example: 3725000
        // ms is 3725 s, which prints as 01:02:05, while 59999 ms prints as 00:59.
        long seconds = Math.max(0, timeMs) / 1000;
        if (seconds >= 3600) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
