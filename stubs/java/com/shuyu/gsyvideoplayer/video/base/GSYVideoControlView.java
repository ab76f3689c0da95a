/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; the real one needs ijkplayer native libraries): only the members the app calls, over MediaPlayer. */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

import java.util.Locale;

/** The controls: title, start/pause, progress with times; progress goes to the listener while playing. */
public abstract class GSYVideoControlView extends GSYVideoView {
    protected ImageView mStartButton;
    protected TextView mTitleTextView;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected LockClickListener mLockClickListener;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected boolean mIsTouchWiget = true;
    protected boolean mNeedLockFull;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != STATE_PLAYING) return;
            int position = getCurrentPositionWhenPlaying();
            int duration = getDuration();
            int progress = duration > 0 ? position * 100 / duration : 0;
            mProgressBar.setProgress(progress);
            mCurrentTimeTextView.setText(time(position));
            mTotalTimeTextView.setText(time(duration));
            if (mGSYVideoProgressListener != null) {
                mGSYVideoProgressListener.onProgress(progress, mProgressBar.getSecondaryProgress(), position, duration);
            }
            handler.postDelayed(this, 300);
        }
    };

    public GSYVideoControlView(Context context) {
        super(context);
        initControls(context);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControls(context);
    }

    /**
     * Always minutes and seconds, so 3,725,000 ms shows as "62:05", where GSYVideoPlayer shows
     * hours once there is at least one, as "1:02:05".
     */
    private static String time(int ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    private void initControls(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setContentDescription("播放");
        mTitleTextView = new TextView(context);
        mCurrentTimeTextView = new TextView(context);
        mTotalTimeTextView = new TextView(context);
        mProgressBar = new SeekBar(context);
        bar.addView(mStartButton);
        bar.addView(mCurrentTimeTextView);
        bar.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mTotalTimeTextView);
        addView(mTitleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mStartButton.setOnClickListener(v -> clickStartIcon());
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED) {
                    mediaPlayer.seekTo(seekBar.getProgress() * getDuration() / 100);
                }
            }
        });
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        super.setUp(url, cacheWithPlay, title);
        mTitleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    /** Start when stopped, pause while playing, resume while paused. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
            return;
        }
        if (mCurrentState == STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == STATE_PAUSED) {
            onVideoResume(false);
        } else if (mCurrentState != STATE_PREPARING) {
            startPlayLogic();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        boolean playing = state == STATE_PLAYING;
        mStartButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mStartButton.setContentDescription(playing ? "暂停" : "播放");
        handler.removeCallbacks(progressTask);
        if (playing) handler.post(progressTask);
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }
}
