/* Part of the plain stand-in for the Bugly service (not rebuilt): the download of a newer version's package from the backend replacement. */
package com.tencent.bugly.beta.download;

import java.io.File;

/** The download of a newer version's package: its state, its file and how much of it is there. */
public final class DownloadTask {
    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int DELETED = 3;
    public static final int PAUSED = 4;
    public static final int FAILED = 5;

    private volatile int status = INIT;
    private volatile File saveFile;
    private volatile long savedLength;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public void setSaveFile(File saveFile) {
        this.saveFile = saveFile;
    }

    public long getSavedLength() {
        return savedLength;
    }

    public void setSavedLength(long savedLength) {
        this.savedLength = savedLength;
    }
}
