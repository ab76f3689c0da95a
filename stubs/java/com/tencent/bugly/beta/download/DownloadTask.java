/* Plain stand-in for the Bugly service (crash reports and upgrades; not rebuilt): crash reports are logged. */
package com.tencent.bugly.beta.download;

/** The download of a newer version's package. */
public final class DownloadTask {
    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int DELETED = 3;
    public static final int PAUSED = 4;
    public static final int FAILED = 5;

    private volatile int status = INIT;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
