/*
 * Audio player view built on the base video player. It supplies its own layout, adds skip-back and
 * skip-forward buttons and a loading spinner, and redraws its controls whenever the base class
 * reports a state change. Each onState hook lets the base class act first, then calls one
 * changeUiTo method. That method picks four visibilities for the normal or fullscreen screen and
 * usually refreshes the start button icon from the current state. Clicks pass through the base
 * handler before this class matches the quality list, retry and the two skip buttons by view id.
 * Playing a non-local URL without Wi‑Fi waits behind a confirmation dialog until the user accepts
 * once.
 */
package com.selvador.equilibrium.base.media;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvador.base.R;
import com.selvador.media.PlayerDataSource;
import com.selvador.media.PlayerUtils;
import com.selvador.media.VideoPlayer;

public class MP3Player extends VideoPlayer {

    /**
     * Skip-forward button: its id is handled in onClick by seeking ahead.
     */
    public ImageView speedImageView;
    /**
     * Skip-back button: its id is handled in onClick by seeking back.
     */
    public ImageView fastBackImageView;
    /**
     * Spinner shown only by the preparing layout; every changeUiTo method sets it through the
     * fourth argument of setAllControlsVisibility.
     */
    public ProgressBar loadingProgressBar;
    public MP3Player(Context context) {
        super(context);
    }

    public MP3Player(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Layout the base class uses for this player; it must contain the loading spinner and both
        // skip-button ids looked up in init.
        return R.layout.mp3_player_layout;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        loadingProgressBar = findViewById(R.id.loading);
        speedImageView = findViewById(R.id.mp3_player_layout_speed_iv);
        fastBackImageView = findViewById(R.id.mp3_player_layout_fast_back_iv);
        // Fetches the audio service only when the base setup left the field unset, so the volume
        // log below always has a manager to query.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        Log.i("MP3Player", "init: 最大音量===="+mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Both skip buttons report to this view's onClick, which tells them apart by id.
        speedImageView.setOnClickListener(this);
        fastBackImageView.setOnClickListener(this);
    }

    public void changeUiToNormal() {
        // Screen values other than normal or fullscreen leave every control as it was.
        switch (screen) {
            case SCREEN_NORMAL:
                // Arguments are top bar, bottom bar, start button and spinner, in that order; the
                // normal screen shows both bars, fullscreen hides the bottom one.
                setAllControlsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                        View.INVISIBLE);
                updateStartImage();
                break;
            case SCREEN_FULLSCREEN:
                setAllControlsVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    public void changeUiToPreparing() {
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                // Both screen modes hide the start button and show the spinner while the source
                // loads.
                setAllControlsVisibility(View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.VISIBLE);
                updateStartImage();
                break;
        }
    }

    public void changeUiToPlayingShow() {
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                setAllControlsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                        View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    public void changeUiToPlayingClear() {
        switch (screen) {
            case SCREEN_NORMAL:
                setAllControlsVisibility(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                // The start button is passed as hidden, but if state is playing, updateStartImage
                // makes it visible again with the pause icon.
                updateStartImage();
                break;
            case SCREEN_FULLSCREEN:
                // Fullscreen hides all four and skips updateStartImage, so the start button keeps
                // whatever image it had.
                setAllControlsVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE);
                break;
        }
    }

    public void changeUiToPauseShow() {
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                setAllControlsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                        View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    public void changeUiToPauseClear() {
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                // Hides both bars but leaves the start button visible; the icon is not refreshed
                // here.
                setAllControlsVisibility(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
        }
    }

    public void changeUiToComplete() {
        switch (screen) {
            case SCREEN_NORMAL:
                setAllControlsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                        View.INVISIBLE);
                updateStartImage();
                break;
            case SCREEN_FULLSCREEN:
                setAllControlsVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    public void changeUiToError() {
        switch (screen) {
            case SCREEN_NORMAL:
                setAllControlsVisibility(INVISIBLE,INVISIBLE,VISIBLE, INVISIBLE);
                // In the error state updateStartImage then hides the start button passed as
                // visible, so only the bars and spinner keep these arguments.
                updateStartImage();
                break;
            case SCREEN_FULLSCREEN:
                setAllControlsVisibility(VISIBLE,INVISIBLE,VISIBLE, INVISIBLE);
                updateStartImage();
                break;
        }
    }

    /**
     * Only playing, auto-complete and error change visibility. Any other state swaps in the play
     * icon but leaves the button visible or hidden as it was.
     */
    public void updateStartImage() {
        // Logs the state on every call.
        Log.e("MP3Player", "updateStartImage: --------------"+ state);
        if (state == STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.mipmap.ic_mp3_pause);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(View.INVISIBLE);
        } else if (state == STATE_AUTO_COMPLETE){
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.mipmap.ic_mp3_play);
        }else {
            startButton.setImageResource(R.mipmap.ic_mp3_play);
        }
    }

    /**
     * Sets all four controls in one call, so each changeUiTo method writes the full set instead of
     * only the parts that change.
     */
    public void setAllControlsVisibility(int topCon, int bottomCon, int startBtn,
                                          int loadingPro) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
    }

    @Override
    public void onClick(View view) {

        // The base handler runs first for every click; the branches below add this player's own
        // ids.
        super.onClick(view);

        int id = view.getId();

        // Builds one text item per URL entry, tagged with its index, highlights the one at
        // currentUrlIndex and shows the list in a window at the clarity button.
        if (id == R.id.clarity) {
            // Inflated on every click, so each opening builds a fresh list and window.
            final LinearLayout clarityLayout = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.player_layout_clarity, null);
            final PopupWindow clarityPopWindow = new PopupWindow(clarityLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            final OnClickListener clarityClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads back the Integer index stored as the tag when the item was created.
                    final int index = (int) v.getTag();
                    // The picked index becomes the current one, and the current position is
                    // passed so the new source resumes where the old one stopped. The highlight
                    // follows currentUrlIndex and the window closes.
                    playerDataSource.currentUrlIndex = index;
                    changeUrl(playerDataSource, getCurrentPositionWhenPlaying());
                    clarityPopWindow.dismiss();
                    for (int j = 0; j < clarityLayout.getChildCount(); j++) {
                        if (j == playerDataSource.currentUrlIndex) {
                            ((TextView) clarityLayout.getChildAt(j)).setTextColor(Color.parseColor("#fff85959"));
                        } else {
                            ((TextView) clarityLayout.getChildAt(j)).setTextColor(Color.parseColor("#ffffff"));
                        }
                    }
                }
            };
            // One item per urlsMap entry; the loop index is both the child position and the tag,
            // so child j in the layout always matches URL index j.
            for (int index = 0; index < playerDataSource.urlsMap.size(); index++) {
                String key = playerDataSource.getKeyFromDataSource(index);
                TextView clarityItem = (TextView) View.inflate(getContext(), R.layout.player_layout_clarity_item, null);
                clarityItem.setText(key);
                clarityItem.setTag(index);
                clarityLayout.addView(clarityItem, index);
                clarityItem.setOnClickListener(clarityClickListener);
                if (index == playerDataSource.currentUrlIndex) {
                    clarityItem.setTextColor(Color.parseColor("#fff85959"));
                }
            }
            clarityPopWindow.showAsDropDown(view);
        } else if (id == R.id.retry_btn) {
            // An empty map or no current URL stops here with a short message.
            if (playerDataSource.urlsMap.isEmpty() || playerDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            // A URL counts as local when its text starts with "file" or "/"; only a non-local URL
            // with no Wi‑Fi and no earlier confirmation brings up the dialog, for example an http
            // URL on mobile data before the user has accepted.
            if (!playerDataSource.getCurrentUrl().toString().startsWith("file") &&
                    !playerDataSource.getCurrentUrl().toString().startsWith("/") &&
                    !PlayerUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
                return;
            }
            // Re-adds the rendering surface, then moves to preparing, which also redraws the
            // controls through the onStatePreparing override.
            addTextureView();
            onStatePreparing();
        }else if (id == R.id.mp3_player_layout_fast_back_iv){
            // Logs the playback position on each skip-back click.
            Log.i("MP3Player", "onClick: 当前时间====="+getCurrentPositionWhenPlaying());
            // Skips back 5000 ms only while playing; for example, at 12000 ms the seek goes to 7000
            // ms.
            if(state == STATE_PLAYING){
                // The long result is cast to int for seekTo; under 5000 ms the value goes
                // negative, for example 3000 ms gives -2000.
                seekTo((int) (getCurrentPositionWhenPlaying()-5*1000L));
            }
        }else if (id == R.id.mp3_player_layout_speed_iv){
            // Skips forward by the same 5000 ms step, for example from 12000 ms to 17000 ms, and
            // again only while playing.
            if(state == STATE_PLAYING){
                seekTo(getCurrentPositionWhenPlaying()+5*1000);
            }
        }


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
    }

    /**
     * Shows or hides the controls depending on the current state.
     */
    public void onClickUiToggle() {
        // Only preparing, playing and pause react. When playing or paused the bottom bar
        // visibility decides between the "show" and "clear" layouts.
        if (state == STATE_PREPARING) {
            changeUiToPreparing();
        } else if (state == STATE_PLAYING) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (state == STATE_PAUSE) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }

        }
    }

    @Override
    public void changeUrl(PlayerDataSource dataSourceTmp, long seekToInAdvance) {
        super.changeUrl(dataSourceTmp, seekToInAdvance);
        // Hides the start button after the base has switched the source, as happens when a quality
        // item is picked.
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onStatePreparing() {
        // Base handling comes first, then the matching layout; the hooks below keep the same
        // order.
        super.onStatePreparing();
        changeUiToPreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Playback begins in the clear layout: bars stay on the normal screen, everything is
        // hidden in fullscreen.
        changeUiToPlayingClear();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Pausing always shows the controls, whatever was visible before.
        changeUiToPauseShow();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        changeUiToError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Completion uses the same visibilities as the normal state, with updateStartImage showing
        // the play icon.
        changeUiToComplete();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        changeUiToNormal();
    }


    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
    }


    // 重置进度   时间
    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // The icon offers the opposite action: enlarge while normal, shrink while fullscreen.
        fullscreenButton.setImageResource(R.drawable.player_enlarge);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        fullscreenButton.setImageResource(R.drawable.player_shrink);
    }

    @Override
    public void showWifiDialog() {
        super.showWifiDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Confirming starts playback and sets the flag, so the checks in retry and
                // playVideo skip the dialog while it stays set.
                startVideo();
                WIFI_TIP_DIALOG_SHOWED = true;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Declining closes the dialog and calls clearFloatScreen; playback does not start.
                clearFloatScreen();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling only closes the dialog and leaves the flag unset, so the next attempt
                // asks again.
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    /**
     * Needs a data source with a current URL. The normal state starts playback after the same
     * mobile data check as retry, auto-complete only toggles the controls, and other states do
     * nothing.
     */
    public void playVideo() {

        // This check also covers a missing data source, which only shows the message.
        if (playerDataSource == null || playerDataSource.urlsMap.isEmpty() || playerDataSource.getCurrentUrl() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
            return;
        }
        if (state == STATE_NORMAL) {
            if (!playerDataSource.getCurrentUrl().toString().startsWith("file") && !
                    playerDataSource.getCurrentUrl().toString().startsWith("/") &&
                    !PlayerUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
                return;
            }
            startVideo();
        } else if (state == STATE_AUTO_COMPLETE) {
            onClickUiToggle();
        }
    }

    @Override
    public void setUp(PlayerDataSource playerDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(playerDataSource, screen, mediaInterfaceClass);
        // Applies the passed screen mode again once the base setup has run.
        setScreen(screen);
    }


}
