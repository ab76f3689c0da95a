/*
 * Plays one address with MediaPlayer onto a TextureView and drives the bundled controls from a
 * small state machine. startVideo stops any other player through the shared CURRENT_PLAYER, adds a
 * fresh TextureView and calls onStatePreparing. That method builds a new MediaPlayer whose
 * prepared callback starts playback, applies seekToInAdvance and enters the playing state. While
 * playing, a main-thread task polls position and duration every 300 ms and hands them to
 * onProgress, and every other state change cancels that task. Start-button clicks move between
 * normal, playing, paused and completed, and seek-bar drags turn a percentage back into
 * milliseconds for seekTo.
 */
package com.selvador.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvador.library.R;

/**
 * 播放器：MediaPlayer 播放，画面显示在 TextureView 上。子类给出布局（getLayoutId），布局里需有
 * start、bottom_seek_progress、current、total、layout_top、layout_bottom、surface_container，
 * 可选 fullscreen、clarity、retry_btn。同一时间只有一个播放器在播放（CURRENT_PLAYER）。
 */
public abstract class VideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;

    /**
     * The numbers are ordered so that getDuration and seekTo can treat every state below
     * STATE_PREPARED as having no usable player; keep that order when adding states.
     */
    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;

    /** 正在播放（或暂停中）的播放器 */
    public static VideoPlayer CURRENT_PLAYER;
    /** 用户已同意在移动网络下播放 */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    /** 画面的显示方式，0 为按比例适应 */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;

    public int state = STATE_IDLE;
    /**
     * Stays -1 until setUp or setScreen assigns SCREEN_NORMAL or SCREEN_FULLSCREEN.
     */
    public int screen = -1;
    public PlayerDataSource playerDataSource;
    /** 准备好后先跳到的位置（毫秒） */
    public long seekToInAdvance;

    public ImageView startButton;
    public ImageView fullscreenButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ViewGroup textureViewContainer;
    public TextureView textureView;
    public AudioManager mAudioManager;
    public MediaPlayer mediaPlayer;
    public Surface surface;

    /**
     * True while the finger is on the seek bar, so onProgress leaves the bar alone and the polled
     * position cannot pull it back under the user's thumb.
     */
    private boolean touchingProgressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 300 ms and stops by itself once the state leaves STATE_PLAYING or the
     * player is gone. Example: position 45000 ms of 180000 ms gives progress 45000*100/180000 =
     * 25, and a duration of 0 reports 0 instead of dividing by zero.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING || mediaPlayer == null) return;
            long position = getCurrentPositionWhenPlaying();
            long duration = getDuration();
            onProgress(duration > 0 ? (int) (position * 100 / duration) : 0, position, duration);
            handler.postDelayed(this, 300);
        }
    };

    public VideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    public void init(Context context) {
        // Runs from the constructor, so getLayoutId is called before any field initialiser of the
        // subclass has run and must not depend on subclass state. The layout must contain start,
        // bottom_seek_progress, current, total and surface_container, because those views are used
        // without null checks; fullscreen, clarity and retry_btn may be missing.
        View.inflate(context, getLayoutId(), this);
        startButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        progressBar = findViewById(R.id.bottom_seek_progress);
        currentTimeTextView = findViewById(R.id.current);
        totalTimeTextView = findViewById(R.id.total);
        topContainer = findViewById(R.id.layout_top);
        bottomContainer = findViewById(R.id.layout_bottom);
        textureViewContainer = findViewById(R.id.surface_container);
        startButton.setOnClickListener(this);
        if (fullscreenButton != null) fullscreenButton.setOnClickListener(this);
        // 清晰度与重试由子类的 onClick 处理，布局里有才接上
        for (int id : new int[]{R.id.clarity, R.id.retry_btn}) {
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setOnTouchListener(this);
        textureViewContainer.setOnClickListener(this);
        textureViewContainer.setOnTouchListener(this);
    }

    public void setUp(PlayerDataSource playerDataSource, int screen, Class mediaInterfaceClass) {
        this.playerDataSource = playerDataSource;
        this.screen = screen;
        // Only resets the state and stops the progress task; a player that is already prepared is
        // not released here.
        onStateNormal();
    }

    public void setScreen(int screen) {
        if (screen == SCREEN_FULLSCREEN) {
            setScreenFullscreen();
        } else {
            setScreenNormal();
        }
    }

    public void setScreenNormal() {
        screen = SCREEN_NORMAL;
    }

    public void setScreenFullscreen() {
        screen = SCREEN_FULLSCREEN;
    }

    /** 开始播放：停掉别的播放器，准备当前地址 */
    public void startVideo() {
        // releaseAllVideos resets the other player, which releases its MediaPlayer and removes its
        // TextureView, so two players never hold media players at once.
        if (CURRENT_PLAYER != null && CURRENT_PLAYER != this) releaseAllVideos();
        CURRENT_PLAYER = this;
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The TextureView is added before preparing; its surface usually becomes available only
        // after layout, and the listener then attaches it to whichever player exists.
        addTextureView();
        onStatePreparing();
    }

    public void addTextureView() {
        if (textureView != null) textureViewContainer.removeView(textureView);
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                // Covers the order where the player was created before the texture became
                // available; onStatePreparing covers the reverse order.
                if (mediaPlayer != null) mediaPlayer.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        // Index 0 puts the video beneath the container's other children, so views drawn there stay
        // on top of the picture.
        textureViewContainer.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 准备当前地址：准备好后自动播放，并先跳到 seekToInAdvance */
    public void onStatePreparing() {
        state = STATE_PREPARING;
        resetProgressAndTime();
        // The previous player is released before its replacement is created, and every listener
        // below compares mp with mediaPlayer so late callbacks from a released or replaced player
        // are ignored.
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            state = STATE_PREPARED;
            // Playback starts before the seek. seekToInAdvance is cleared afterwards, so a later
            // prepare starts from the beginning unless changeUrl sets it again.
            mp.start();
            if (seekToInAdvance > 0) {
                mp.seekTo((int) seekToInAdvance);
                seekToInAdvance = 0;
            }
            onStatePlaying();
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) onCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) onStateError();
            // Returning true marks the error as handled, so MediaPlayer does not follow it with a
            // completion callback.
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (mp == mediaPlayer) setBufferProgress(percent);
        });
        try {
            player.setDataSource(String.valueOf(playerDataSource.getCurrentUrl()));
            if (surface != null) player.setSurface(surface);
            player.prepareAsync();
        } catch (Exception e) {
            onStateError();
        }
    }

    public void onStatePlaying() {
        state = STATE_PLAYING;
        // Removing first keeps a single polling loop when playing is entered again, for example
        // after a pause.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void onStatePause() {
        state = STATE_PAUSE;
        handler.removeCallbacks(progressTask);
    }

    public void onStateError() {
        state = STATE_ERROR;
        handler.removeCallbacks(progressTask);
    }

    public void onStateAutoComplete() {
        state = STATE_AUTO_COMPLETE;
        handler.removeCallbacks(progressTask);
        progressBar.setProgress(100);
        // Shows the total time as the current one, since the last poll stopped short of the end.
        currentTimeTextView.setText(totalTimeTextView.getText());
    }

    public void onStateNormal() {
        state = STATE_NORMAL;
        handler.removeCallbacks(progressTask);
    }

    public void onCompletion() {
        onStateAutoComplete();
    }

    public void onProgress(int progress, long position, long duration) {
        if (!touchingProgressBar) progressBar.setProgress(progress);
        currentTimeTextView.setText(PlayerUtils.stringForTime(position));
        totalTimeTextView.setText(PlayerUtils.stringForTime(duration));
    }

    public void setBufferProgress(int bufferProgress) {
        // A zero update is ignored so the buffered part already shown is not wiped.
        if (bufferProgress != 0) progressBar.setSecondaryProgress(bufferProgress);
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(PlayerUtils.stringForTime(0));
        totalTimeTextView.setText(PlayerUtils.stringForTime(0));
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the field makes repeated calls harmless and lets the progress task and the
            // getters see that there is no player.
            mediaPlayer = null;
        }
    }

    /** 停止播放并回到初始状态 */
    public void reset() {
        // Polling stops before the player is released, so the task cannot call into a released
        // MediaPlayer.
        handler.removeCallbacks(progressTask);
        releaseMediaPlayer();
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
            textureView = null;
        }
        onStateNormal();
        // The shared slot is cleared only when it points at this view, so resetting a stale player
        // does not forget the one that is actually playing.
        if (CURRENT_PLAYER == this) CURRENT_PLAYER = null;
    }

    /** 移动网络下播放前的提示，由子类弹出 */
    public void showWifiDialog() {
    }

    /** 退出全屏 */
    public void clearFloatScreen() {
        gotoScreenNormal();
    }

    /** 换一个地址（如切换清晰度），从 seekToInAdvance 继续 */
    public void changeUrl(PlayerDataSource playerDataSource, long seekToInAdvance) {
        this.playerDataSource = playerDataSource;
        this.seekToInAdvance = seekToInAdvance;
        // Prepares the new address on a fresh TextureView without going through startVideo, so
        // CURRENT_PLAYER is left as it is; the prepared callback then jumps to seekToInAdvance.
        addTextureView();
        onStatePreparing();
    }

    public long getCurrentPositionWhenPlaying() {
        // Position is read only while playing or paused; in every other state the player may be
        // unprepared, so 0 is returned.
        if ((state == STATE_PLAYING || state == STATE_PAUSE) && mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (mediaPlayer == null || state < STATE_PREPARED) return 0;
        return mediaPlayer.getDuration();
    }

    /** 跳到 time 毫秒处，超出 0 到时长的部分取边界 */
    public void seekTo(long time) {
        if (mediaPlayer == null || state < STATE_PREPARED) return;
        // Clamps into 0..duration before the int cast: with a duration of 60000 ms, 75000 becomes
        // 60000 and -500 becomes 0.
        mediaPlayer.seekTo((int) Math.max(0, Math.min(time, getDuration())));
    }

    private boolean isLocalUrl() {
        String url = String.valueOf(playerDataSource.getCurrentUrl());
        // Addresses starting with file or / count as local and skip the mobile-network check in
        // onClick.
        return url.startsWith("file") || url.startsWith("/");
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (playerDataSource == null || playerDataSource.urlsMap.isEmpty() || playerDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            // PREPARING, PREPARED and ERROR match no branch, so clicks during preparation or after
            // an error are ignored.
            if (state == STATE_NORMAL) {
                // A remote address on a connection that is not Wi-Fi, before the user has agreed,
                // stops at showWifiDialog without playing.
                if (!isLocalUrl() && !PlayerUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                startVideo();
            } else if (state == STATE_PLAYING) {
                mediaPlayer.pause();
                onStatePause();
            } else if (state == STATE_PAUSE) {
                mediaPlayer.start();
                onStatePlaying();
            } else if (state == STATE_AUTO_COMPLETE) {
                // After completion, playback starts over on a new MediaPlayer, since startVideo
                // goes through onStatePreparing.
                startVideo();
            }
        } else if (v == fullscreenButton) {
            if (state == STATE_AUTO_COMPLETE) return;
            if (screen == SCREEN_FULLSCREEN) {
                gotoScreenNormal();
            } else {
                gotoScreenFullscreen();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the seek bar and the surface container go on handling the touch
        // themselves.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label, which is worked out from the percentage: progress 40
        // of a 150000 ms video shows 40*150000/100 = 60000 ms. The product is a long, so long
        // videos do not overflow int.
        if (fromUser) currentTimeTextView.setText(PlayerUtils.stringForTime(progress * getDuration() / 100));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = false;
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            // The percentage becomes milliseconds the same way as in onProgressChanged and is
            // clamped by seekTo; in other states a drag only moves the bar.
            seekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }

    private Activity activity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity turns up; it returns null when the chain
        // ends without one, and the orientation is then left as it is.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** 全屏：画面横过来 */
    public void gotoScreenFullscreen() {
        // Only the screen field and the requested orientation change; no view moves to another
        // parent.
        setScreenFullscreen();
        Activity activity = activity();
        if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /** 回到竖屏 */
    public void gotoScreenNormal() {
        setScreenNormal();
        Activity activity = activity();
        if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** 停掉当前的播放器 */
    public static void releaseAllVideos() {
        if (CURRENT_PLAYER != null) {
            // reset already clears CURRENT_PLAYER when it points at the player being reset.
            CURRENT_PLAYER.reset();
            CURRENT_PLAYER = null;
        }
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
    }

    /** 回到页面时继续暂停中的播放 */
    public static void goOnPlayOnResume() {
        // Resumes only a paused player; a playing, completed or idle one is left alone.
        if (CURRENT_PLAYER != null && CURRENT_PLAYER.state == STATE_PAUSE) {
            CURRENT_PLAYER.mediaPlayer.start();
            CURRENT_PLAYER.onStatePlaying();
        }
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
