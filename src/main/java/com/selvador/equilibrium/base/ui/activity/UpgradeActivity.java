/*
 * Shows an update prompt built from Bugly Beta's upgrade information and drives the download from
 * one button. updateBtn keeps the start button's label in step with the download task's status. It
 * runs when the screen opens, after each tap on the button, and from a download listener that
 * onDestroy unregisters. For upgrade type 2, the cancel button is hidden.
 */
package com.selvador.equilibrium.base.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.selvador.base.R;
import com.selvador.equilibrium.base.utils.DateUtils;
import com.selvador.equilibrium.base.utils.FileUtils;

public class UpgradeActivity extends AppCompatActivity {
    public TextView titleView;
    public TextView versionView;
    public TextView contentView;
    public Button cancelButton;
    public Button startButton;

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_upgrade);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: on a 1080-pixel-wide screen the window becomes 864 pixels wide; the 0.75 factor
        // on the next lines only appears in the log and is never applied.
        params.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度是屏幕宽度的0.8倍
        Log.d("TAG", "onCreate: --------------" + getResources().getDisplayMetrics().widthPixels);
        Log.d("TAG", "onCreate: --------------" + getResources().getDisplayMetrics().widthPixels * 0.75);
        getWindow().setAttributes(params);

        // get ui component
        titleView = getView(R.id.title);
        versionView = getView(R.id.version);
        contentView = getView(R.id.content);
        cancelButton = getView(R.id.cancel);
        startButton = getView(R.id.start);

        // Sets the label from the current task before any tap, so a download that is already
        // running or finished shows the matching label.
        updateBtn(Beta.getStrategyTask());

        // init
        titleView.setText("更新提示");
        String text = String.format("版本：%s\n包大小：%s\n更新时间：%s",
                Beta.getUpgradeInfo().versionName,
                FileUtils.formatFileSize(Beta.getUpgradeInfo().fileSize) ,
                DateUtils.formatTimeStamp(Beta.getUpgradeInfo().publishTime));
        versionView.setText(text);

        text = String.format(
                "更新说明：\n%s",
                Beta.getUpgradeInfo().newFeature
                );
        contentView.setText(text);
        // Only upgrade type 2 hides cancel; every other type keeps both buttons.
        if (Beta.getAppUpgradeInfo().upgradeType == 2) {
            cancelButton.setVisibility(View.GONE);
        }
        // set click listener
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status of the returned task sets the label, and a COMPLETE status also
                // closes this screen.
                DownloadTask task = Beta.startDownload();
                updateBtn(task);
                if (task.getStatus() == DownloadTask.COMPLETE) finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel both calls Beta.cancelDownload and closes the prompt.
                Beta.cancelDownload();
                finish();
            }
        });

        // Refreshes the label on progress, completion and failure; the listener stays registered
        // for the activity's lifetime.
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                updateBtn(task);
            }

            @Override
            public void onCompleted(DownloadTask task) {
                updateBtn(task);
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                updateBtn(task);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Beta.unregisterDownloadListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Maps the task status to the start button label: INIT, DELETED and FAILED all offer a fresh
     * download, COMPLETE offers install, DOWNLOADING offers pause and PAUSED offers resume; any
     * other status leaves the label unchanged.
     */
    public void updateBtn(final DownloadTask task) {
        switch (task.getStatus()) {
            case DownloadTask.INIT:
            case DownloadTask.DELETED:
            case DownloadTask.FAILED: {
                startButton.setText("开始下载");
            }
            break;
            case DownloadTask.COMPLETE: {
                startButton.setText("安装");
            }
            break;
            case DownloadTask.DOWNLOADING: {
                startButton.setText("暂停");
                break;
            }
            case DownloadTask.PAUSED: {
                startButton.setText("继续下载");
            }
            break;
        }
    }
}
