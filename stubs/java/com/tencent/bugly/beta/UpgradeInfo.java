/* Part of the plain stand-in for the Bugly service (not rebuilt): the newer version an upgrade check found on the backend replacement. */
package com.tencent.bugly.beta;

/** A newer version: what it is, where it is and whether it must be taken (upgradeType 2). */
public final class UpgradeInfo {
    public String versionName;
    public int versionCode;
    public long fileSize;
    public long publishTime;
    public String newFeature;
    public int upgradeType;
    public String apkUrl;
}
