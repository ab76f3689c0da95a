/* Plain stand-in for the Bugly service (crash reports and upgrades; not rebuilt): crash reports are logged. */
package com.tencent.bugly.beta.download;

public interface DownloadListener {
    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String extMsg);
}
