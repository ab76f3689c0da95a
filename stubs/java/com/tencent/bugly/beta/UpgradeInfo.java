/* Plain stand-in for the Bugly service (crash reports and upgrades; not rebuilt): crash reports are logged. */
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
