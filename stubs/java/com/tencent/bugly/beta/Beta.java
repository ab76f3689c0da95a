/* Plain stand-in for the Bugly service (crash reports and upgrades; not rebuilt): crash reports are logged. */
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

/** Upgrade settings and state: the newer version last found and the download of its package. */
public final class Beta {
    public static boolean enableHotfix;
    public static boolean autoDownloadOnWifi;
    public static boolean enableNotification;
    public static UpgradeListener upgradeListener;
    public static UpgradeStateListener upgradeStateListener;

    private static volatile UpgradeInfo sUpgradeInfo;
    private static DownloadTask sTask = new DownloadTask();
    private static DownloadListener sDownloadListener;

    private Beta() {}

    /** The newer version last found, or null when there is none. */
    public static UpgradeInfo getUpgradeInfo() {
        return sUpgradeInfo;
    }

    public static UpgradeInfo getAppUpgradeInfo() {
        return sUpgradeInfo;
    }

    public static DownloadTask getStrategyTask() {
        return sTask;
    }

    /** Starts the download of the newer version's package; it fails when there is none. */
    public static DownloadTask startDownload() {
        if (sUpgradeInfo == null || sUpgradeInfo.apkUrl == null) {
            sTask.setStatus(DownloadTask.FAILED);
            if (sDownloadListener != null) sDownloadListener.onFailed(sTask, -1, "no upgrade");
        }
        return sTask;
    }

    public static void cancelDownload() {
        sTask.setStatus(DownloadTask.DELETED);
        sTask = new DownloadTask();
    }

    public static void registerDownloadListener(DownloadListener listener) {
        sDownloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        sDownloadListener = null;
    }
}
