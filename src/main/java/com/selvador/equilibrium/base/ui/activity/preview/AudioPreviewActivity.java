/*
 * Plays one audio resource, taken from the launching intent, in a GSY-based player, with
 * add-to-prepare, exit and feedback buttons around it. onCreate uses state the parent has already
 * read from the intent, configures the player, starts playback at once and then logs the preview
 * start. Two flags carry playback state between callbacks: prepared is set once the player reports
 * it is ready, and it gates rotation handling and release; paused follows onPause and onResume.
 * The lifecycle methods act on getCurrentPlayer, so they reach the full-window player whenever one
 * is showing.
 */
package com.selvador.equilibrium.base.ui.activity.preview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.selvador.base.R;
import com.selvador.equilibrium.base.media.AudioPlayer;
import com.selvador.equilibrium.base.ui.DragFloatActionButton;
import com.selvador.equilibrium.base.ui.activity.ResourceFeedBackActivity;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;

import java.util.HashMap;
import java.util.Map;

/**
 * 音频预览页面
 */
public class AudioPreviewActivity extends BasePreviewActivity {

    /**
     * Created in onCreate with rotation off; the lock listener switches it on and off, and
     * onDestroy releases its listener.
     */
    private OrientationUtils orientationUtils;

    private AudioPlayer audioPlayer;    //音频播放类
    private boolean paused;
    private TextView fileNameTv;
    private DragFloatActionButton feedbackButton;

    /**
     * Stays false until onPrepared fires, so configuration changes are ignored, and onDestroy
     * skips release, when playback never became ready.
     */
    private boolean prepared;

    /**
     * Starts the preview without a result; recommendId travels as packageId, and no bookId or
     * periodId is set, so those stay null in the parent.
     */
    public static void open(Context context, PreviewResource previewResource, String recommendId) {
        Intent intent = new Intent(context, AudioPreviewActivity.class);
        intent.putExtra("resource", previewResource);
        intent.putExtra("packageId", recommendId);
        context.startActivity(intent);
    }

    /**
     * @param activityResultLauncher        用于接收返回结果
     * @param context
     * @param previewResource   音乐资源对象
     * @param bookId            如果是预习计划内的，有bookId
     * @param periodId          如果是预习计划内的，有periodId
     * @param packageId         如果是学案礼包，则有packageId
     */
    public static void forResult(ActivityResultLauncher<Intent> activityResultLauncher, Context context, PreviewResource previewResource,
                                 String bookId, String periodId, String packageId) {
        // Returns without launching when either the launcher or the context is null.
        if (activityResultLauncher == null || context == null) return;
        Intent intent = new Intent(context, AudioPreviewActivity.class);
        intent.putExtra("resource", previewResource);
        intent.putExtra("bookId", bookId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("packageId", packageId);
        activityResultLauncher.launch(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_audio_play;
    }

    @Override
    public void onBackPressed() {
        // Asks the orientation helper to go back to portrait before the full-window check runs.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        /*backFromWindowFull包含了exitFull的方法再处理*/
        if (GSYVideoManager.backFromWindowFull(this)) {
            // When the player was in a full window, leaving it consumes the back press and the
            // page stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        /*准备完成且未暂停时才处理横竖屏切换*/
        if(prepared && !paused) {
            audioPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The parent onCreate has already read mPreviewResource, mPackageId, mBookId and mPeriodId
        // from the intent and wired the toolbar, so the code below can use them.
        super.onCreate(savedInstanceState);

        mAddTv = findViewById(R.id.activity_file_preview_add_tv);
        mExitTv = findViewById(R.id.activity_file_preview_exit_tv);
        fileNameTv = findViewById(R.id.activity_auto_play_name_tv);

        audioPlayer = findViewById(R.id.mp3_player);
        fileNameTv.setText(mPreviewResource.getFileName());

        feedbackButton = findViewById(R.id.float_button);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the file id, file name and book period id and name to the feedback page.
                ResourceFeedBackActivity.open(AudioPreviewActivity.this,
                        mPreviewResource.getFileId(),
                        mPreviewResource.getFileName(),
                        mPreviewResource.getBookPeriod(),
                        mPreviewResource.getBookPeriodName());
            }
        });

        /* 礼包资源不显示反馈按钮 */
        if (TextUtils.isEmpty(mPackageId)) {
            // TextUtils.isEmpty also treats a null packageId as empty, so a preview opened without
            // one shows the button.
            feedbackButton.setVisibility(View.VISIBLE);
        } else {
            feedbackButton.setVisibility(View.GONE);
        }

         /* 需要显示添加备课按钮的 */
        if (mPreviewResource.isShowAddButton()) {
            mAddTv.setVisibility(View.VISIBLE);
            // An already-prepared resource gets a disabled, faded, gray button, the same look
            // addPrepare gives it after a successful add.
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

        //外部辅助的旋转，帮助全屏
        //初始化不打开外部的旋转
        orientationUtils = new OrientationUtils(this, audioPlayer);
        orientationUtils.setEnable(false);
        Map<String, String> header = new HashMap<>();
        // Both entries go out with the URL as header data through setMapHeadData.
        header.put("ee", mPreviewResource.getFileName());
        header.put("allowCrossProtocolRedirects", "true");
        //音频源
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Touch gestures, auto-rotation and size-based full screen are off, full-screen lock is
        // required and playback does not cache while playing; build applies all of these to
        // audioPlayer.
        gsyVideoOption
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(mPreviewResource.getFileUrl())
                .setMapHeadData(header)
                .setCacheWithPlay(false)
                .setVideoTitle(mPreviewResource.getFileName())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // The callback's objects array carries the title and the current
                        // full-window player; both are only logged here.
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);     //title
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);     //当前全屏player
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** onPrepared **** " + objects[0]);     //title
                        Debuger.printfError("***** onPrepared **** " + objects[1]);     //当前全屏player
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        prepared = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);     //title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);     //当前全屏player
                        // Leaving full screen also sends the orientation helper back to portrait.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // Locking disables rotation and unlocking enables it; with rotation on,
                        // onConfigurationChanged can switch orientation once playback is prepared
                        // and not paused.
                        if (orientationUtils != null) {
                            //配合onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {    //获取进度回调
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        // Progress values are only written to the debug log.
                        Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                })
                .build(audioPlayer);

        // Playback starts right away rather than waiting for a tap.
        audioPlayer.startPlayLogic();

        // 记录日志
        savePreviewLog();

        // Both buttons go to the parent's onClick, which matches the clicked view against mExitTv
        // and mAddTv.
        mExitTv.setOnClickListener(this);
        mAddTv.setOnClickListener(this);
    }

    /**
     * Prefers the full-window player when one exists, so pause, resume and release reach whichever
     * player is currently shown.
     */
    public final GSYVideoPlayer getCurrentPlayer() {
        if (audioPlayer.getFullWindowPlayer() != null) {
            return audioPlayer.getFullWindowPlayer();
        }
        return audioPlayer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (prepared) {
            getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onPause() {
        // Pauses the current player before the parent's onPause, then records paused, which blocks
        // rotation handling until onResume clears it.
        getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        // Resumes the current player, then clears paused so configuration changes are handled
        // again.
        getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }

}
