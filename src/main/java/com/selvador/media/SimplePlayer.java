/*
 * VideoPlayer subclass with its own layout. init looks up the title, back and loading views. Each
 * state callback calls updateStartImage to match the play/pause icon and the loading spinner to
 * the inherited state, and the screen-mode overrides swap the fullscreen icon. The back button
 * leaves fullscreen first and reaches the OnBackClickListener only otherwise. setUp(url, title,
 * screen) wraps the URL in a PlayerDataSource.
 */
package com.selvador.media;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvador.library.R;

/**
 * 简单播放器：标题与返回、播放/暂停、进度、全屏；返回先退出全屏
 */
public class SimplePlayer extends VideoPlayer {

    public TextView titleTextView;
    public View backButton;
    public ProgressBar loadingProgressBar;
    public OnBackClickListener backClickListener;

    public SimplePlayer(Context context) {
        super(context);
    }

    public SimplePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.simple_player_layout;
    }

    @Override
    public void init(Context context) {
        // The lookups come after super.init, and these fields stay null until init has run.
        super.init(context);
        titleTextView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        loadingProgressBar = findViewById(R.id.loading);
        backButton.setOnClickListener(v -> {
            // In fullscreen a back tap only returns to normal screen; the listener is told only
            // when the player is not fullscreen.
            if (!backPress() && backClickListener != null) backClickListener.onBackClick();
        });
    }

    public void setUp(String url, String title, int screen) {
        setUp(new PlayerDataSource(url, title), screen, null);
        // The title is stored in the data source and also set directly on the title view.
        titleTextView.setText(title);
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    /** 全屏时回到竖屏并返回 true，否则返回 false */
    public boolean backPress() {
        if (screen == SCREEN_FULLSCREEN) {
            gotoScreenNormal();
            return true;
        }
        return false;
    }

    /**
     * The pause icon shows only while playing and the play icon in every other state. The spinner
     * shows only while preparing and is INVISIBLE otherwise, so it keeps its space.
     */
    private void updateStartImage() {
        startButton.setImageResource(state == STATE_PLAYING ? R.mipmap.ic_mp3_pause : R.mipmap.ic_mp3_play);
        loadingProgressBar.setVisibility(state == STATE_PREPARING ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        updateStartImage();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        updateStartImage();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        updateStartImage();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        updateStartImage();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        updateStartImage();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        updateStartImage();
    }

    /** 移动网络下先提示，同意后播放，此后不再提示 */
    @Override
    public void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.tips_not_wifi)
                .setPositiveButton(R.string.tips_not_wifi_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    startVideo();
                    // The flag is set only after agreeing and after startVideo has been called.
                    WIFI_TIP_DIALOG_SHOWED = true;
                })
                .setNegativeButton(R.string.tips_not_wifi_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    // Declining never starts the video.
                    clearFloatScreen();
                })
                .show();
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // Normal screen shows the enlarge icon and fullscreen the shrink icon, each set after
        // super has switched the mode.
        fullscreenButton.setImageResource(R.drawable.player_enlarge);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        fullscreenButton.setImageResource(R.drawable.player_shrink);
    }
}
