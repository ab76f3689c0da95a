/*
 * Plain stand-in for the Bugly service (crash reports and upgrades; not rebuilt): an upgrade check
 * asks the backend replacement (the app's configured server) for the newest version, and the
 * package is downloaded from there.
 */
package com.tencent.bugly.beta;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Upgrade settings and state: the newer version last found and the download of its package. The
 * download task moves on the main thread: start, pause, continue, complete, and then install.
 */
public final class Beta {
    /**
     * Nothing in this stub reads these three flags. In Bugly's Beta they turn on hotfixes,
     * automatic package download on Wi-Fi, and the download notification.
     */
    public static boolean enableHotfix;
    public static boolean autoDownloadOnWifi;
    public static boolean enableNotification;
    public static UpgradeListener upgradeListener;
    public static UpgradeStateListener upgradeStateListener;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Context sContext;
    private static volatile UpgradeInfo sUpgradeInfo;
    private static DownloadTask sTask = new DownloadTask();
    private static DownloadListener sDownloadListener;
    /** The download run that may still report; a pause or cancel starts a new one. */
    private static Call sDownload;

    private Beta() {}

    /**
     * Called by Bugly.init. The first upgrade check runs once the application has started (its
     * server is configured by then), and reports only a newer version to the upgrade listener.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        MAIN.post(() -> checkUpgrade(false, false));
    }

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

    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    /** Asks for the newest version; the listeners hear of it on the main thread. */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        String url = EasyConfig.getInstance().getServer().getHost() + "app/version/latest";
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("Bugly", "upgrade check failed", e);
                MAIN.post(() -> {
                    if (upgradeStateListener != null) upgradeStateListener.onUpgradeFailed(isManual);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try (Response r = response) {
                    body = r.body().string();
                }
                JsonElement reply = JsonParser.parseString(body).getAsJsonObject().get("data");
                JsonObject data = reply != null && reply.isJsonObject() ? reply.getAsJsonObject() : null;
                UpgradeInfo info = null;
                if (data != null && data.get("versionCode").getAsInt() > appVersionCode()) {
                    info = new UpgradeInfo();
                    info.versionName = data.get("versionName").getAsString();
                    info.versionCode = data.get("versionCode").getAsInt();
                    info.fileSize = data.get("fileSize").getAsLong();
                    info.publishTime = data.get("publishTime").getAsLong();
                    info.newFeature = data.get("newFeature").getAsString();
                    info.upgradeType = data.get("upgradeType").getAsInt();
                    info.apkUrl = data.get("apkUrl").getAsString();
                }
                UpgradeInfo found = info;
                MAIN.post(() -> {
                    if (found == null || sUpgradeInfo == null || sUpgradeInfo.versionCode != found.versionCode) {
                        cancelDownload();
                    }
                    sUpgradeInfo = found;
                    if (upgradeListener != null && (found != null || isManual)) {
                        upgradeListener.onUpgrade(0, found, isManual, isSilence);
                    }
                    if (upgradeStateListener == null) return;
                    if (found == null) upgradeStateListener.onUpgradeNoVersion(isManual);
                    else upgradeStateListener.onUpgradeSuccess(isManual);
                });
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static int appVersionCode() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One step of the download: start or continue it, pause it while it runs, or install the
     * package once it is complete.
     */
    public static DownloadTask startDownload() {
        if (sUpgradeInfo == null || sUpgradeInfo.apkUrl == null) {
            sTask.setStatus(DownloadTask.FAILED);
            if (sDownloadListener != null) sDownloadListener.onFailed(sTask, -1, "no upgrade");
            return sTask;
        }
        switch (sTask.getStatus()) {
            case DownloadTask.DOWNLOADING:
                stopRun();
                sTask.setStatus(DownloadTask.PAUSED);
                if (sDownloadListener != null) sDownloadListener.onReceive(sTask);
                break;
            case DownloadTask.COMPLETE:
                install();
                break;
            default:
                download();
        }
        return sTask;
    }

    private static void stopRun() {
        if (sDownload != null) sDownload.cancel();
        sDownload = null;
    }

    /** Fetches the rest of the package into the task's file, from where it stopped. */
    private static void download() {
        DownloadTask task = sTask;
        if (task.getSaveFile() == null) {
            task.setSaveFile(new File(sContext.getCacheDir(), "upgrade-" + sUpgradeInfo.versionCode + ".apk"));
        }
        task.setStatus(DownloadTask.DOWNLOADING);
        long from = task.getSavedLength();
        Call call = CLIENT.newCall(new Request.Builder().url(sUpgradeInfo.apkUrl)
                .header("Range", "bytes=" + from + "-").build());
        sDownload = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                MAIN.post(() -> {
                    if (sDownload != failed) return;
                    sDownload = null;
                    task.setStatus(DownloadTask.FAILED);
                    if (sDownloadListener != null) sDownloadListener.onFailed(task, -1, e.getMessage());
                });
            }

            @Override
            public void onResponse(Call done, Response response) {
                try (Response r = response; InputStream in = r.body().byteStream();
                     OutputStream out = new FileOutputStream(task.getSaveFile(), r.code() == 206)) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    long saved = r.code() == 206 ? from : 0;
                    byte[] buffer = new byte[16 * 1024];
                    for (int read; (read = in.read(buffer)) != -1 && !done.isCanceled(); ) {
                        out.write(buffer, 0, read);
                        saved += read;
                        task.setSavedLength(saved);
                        MAIN.post(() -> {
                            if (sDownload == done && sDownloadListener != null) sDownloadListener.onReceive(task);
                        });
                    }
                } catch (IOException e) {
                    onFailure(done, e);
                    return;
                }
                MAIN.post(() -> {
                    if (sDownload != done) return;
                    sDownload = null;
                    task.setStatus(DownloadTask.COMPLETE);
                    if (sDownloadListener != null) sDownloadListener.onCompleted(task);
                    if (upgradeStateListener != null) upgradeStateListener.onDownloadCompleted(true);
                });
            }
        });
    }

    /** Hands the package to the system installer. */
    private static void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(sTask.getSaveFile()), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    public static void cancelDownload() {
        stopRun();
        sTask.setStatus(DownloadTask.DELETED);
        if (sTask.getSaveFile() != null) sTask.getSaveFile().delete();
        sTask = new DownloadTask();
    }

    public static void registerDownloadListener(DownloadListener listener) {
        sDownloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        sDownloadListener = null;
    }
}
