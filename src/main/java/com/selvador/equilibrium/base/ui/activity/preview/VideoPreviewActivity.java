/*
 * Plays a video resource in a SimplePlayer and offers the same add and feedback buttons as the
 * office preview. onCreate sets the title and buttons, resets the shared VideoPlayer state, starts
 * the file URL and records the preview immediately rather than after loading. Back presses go to
 * the player first, and rotation recomputes AutoSize density from the new screen size. Pause and
 * resume stop and continue playback through VideoPlayer's static methods.
 */
package com.selvador.equilibrium.base.ui.activity.preview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selvador.base.R;
import com.selvador.equilibrium.base.ui.DragFloatActionButton;
import com.selvador.equilibrium.base.ui.activity.ResourceFeedBackActivity;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;
import com.selvador.media.SimplePlayer;
import com.selvador.media.VideoPlayer;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.ScreenUtils;

/**
 * describe 视频预览
 */
public class VideoPreviewActivity extends BasePreviewActivity {

    public SimplePlayer player;

    public DragFloatActionButton floatButton;

    /**
     * Same as the office forResult: passes the resource, book, period and package ids, and does
     * nothing when the launcher or context is null.
     */
    public static void forResult(ActivityResultLauncher<Intent> activityResultLauncher, Context context, PreviewResource previewResource,
                                 String bookId, String bookPeriodId, String packageId) {
        if (activityResultLauncher != null && context != null) {
            Intent intent = new Intent(context, VideoPreviewActivity.class);
            intent.putExtra("resource", previewResource);
            intent.putExtra("bookId", bookId);
            intent.putExtra("periodId", bookPeriodId);
            intent.putExtra("packageId", packageId);
            activityResultLauncher.launch(intent);
        }
    }

    public static void open(Context context, PreviewResource previewResource, String packageId) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("resource", previewResource);
        intent.putExtra("packageId", packageId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_video_preview;
    }

    @Override
    public void onBackPressed() {
        // The player sees the back press first; when backPress returns true it has handled it, and
        // the activity stays open.
        if (player.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen size is read again after the change so that AutoSize converts density from
        // the current width and height. Landscape bases density on height with 750 as the basis;
        // portrait uses the global setting.
        AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenSize(this)[0]);
        AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenSize(this)[1]);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            AutoSize.autoConvertDensityBaseOnHeight(this, 750f);
            Log.i("VideoPreviewActivity", "onConfigurationChanged: 横屏"+newConfig.orientation);
        } else {//否则就是竖屏
            AutoSize.autoConvertDensityOfGlobal(this);
            Log.i("VideoPreviewActivity", "onConfigurationChanged: 竖屏"+newConfig.orientation);
        }
    }

    public final void resetVideoPlayer() {
        // releaseAllVideos is static, so it stops every player, not only this one, before the new
        // player is set up; the image display type is then reset to 0.
        VideoPlayer.releaseAllVideos();
        VideoPlayer.setVideoImageDisplayType(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPreviewResource is not read from the Intent in this class, so everything below relies
        // on it being set by the time super.onCreate returns.
        mTitleTv.setText("视频预览");
        mAddTv = findViewById(R.id.activity_file_preview_add_tv);
        mExitTv = findViewById(R.id.activity_file_preview_exit_tv);


        mExitTv.setOnClickListener(this);
        mAddTv.setOnClickListener(this);
        // Same rule as the office preview: the button is hidden unless allowed, and an already
        // prepared resource leaves it visible but disabled, at 0.75 alpha and in grey.
        if (mPreviewResource.isShowAddButton()) {
            mAddTv.setVisibility(View.VISIBLE);
            mAddTv.setEnabled(!mPreviewResource.isHavePrepare());
            if (mPreviewResource.isHavePrepare()) {
                mAddTv.setAlpha(0.75f);
                mAddTv.setTextColor(ContextCompat.getColor(this, R.color.text_color_gray));
            } else {
                mAddTv.setAlpha(1f);
                mAddTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        } else {
            mAddTv.setVisibility(View.GONE);
        }


        player = findViewById(R.id.activity_video_preview_player);
        resetVideoPlayer();
        // Plays getFileUrl with the file name as its title in normal screen mode; savePreviewLog
        // runs right after playback starts, without waiting for it to load.
        player.setUp(mPreviewResource.getFileUrl(),mPreviewResource.getFileName(), VideoPlayer.SCREEN_NORMAL);
        player.startVideo();
        savePreviewLog();
        // The player's own back control closes the activity.
        player.setOnBackClickListener(new VideoPlayer.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        floatButton = findViewById(R.id.float_button);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResourceFeedBackActivity.open(VideoPreviewActivity.this, mPreviewResource.getFileId(), mPreviewResource.getFileName(), mPreviewResource.getBookPeriod(), mPreviewResource.getBookPeriodName());
            }
        });
        // The feedback button shows only when no package id is set.
        if (TextUtils.isEmpty(mPackageId)) {
            floatButton.setVisibility(View.VISIBLE);
        } else {
            floatButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Releases every video on pause; onResume then calls goOnPlayOnResume.
        VideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoPlayer.goOnPlayOnResume();
    }
}
