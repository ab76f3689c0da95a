package com.selvador.equilibrium.base.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.selvador.equilibrium.R;
import com.selvador.media.PlayerDataSource;
import com.selvador.media.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MP3PlayerTest {

    private static void tap(MP3Player player, int id) {
        player.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playsAfterTheMobileDataPromptAndSkipsFiveSecondsOnlyWhilePlaying() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        VideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MP3Player player = new MP3Player(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(player);
        player.setUp(new PlayerDataSource("http://media.example/lesson.mp3", "朗读"), VideoPlayer.SCREEN_NORMAL, null);
        assertEquals(VideoPlayer.STATE_NORMAL, player.state);

        player.playVideo();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(VideoPlayer.STATE_NORMAL, player.state);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(VideoPlayer.WIFI_TIP_DIALOG_SHOWED);
        assertEquals(VideoPlayer.STATE_PLAYING, player.state);

        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        long position = player.mediaPlayer.getCurrentPosition();
        assertTrue(position >= 12_000);
        tap(player, R.id.mp3_player_layout_speed_iv);
        assertEquals(position + 5_000, player.mediaPlayer.getCurrentPosition());
        tap(player, R.id.mp3_player_layout_fast_back_iv);
        tap(player, R.id.mp3_player_layout_fast_back_iv);
        assertEquals(position - 5_000, player.mediaPlayer.getCurrentPosition());

        player.startButton.performClick();
        assertEquals(VideoPlayer.STATE_PAUSE, player.state);
        tap(player, R.id.mp3_player_layout_speed_iv);
        assertEquals(position - 5_000, player.mediaPlayer.getCurrentPosition());

        tap(player, R.id.retry_btn);
        assertEquals(VideoPlayer.STATE_PLAYING, player.state);
        assertTrue(player.mediaPlayer.getCurrentPosition() < 1_000);
    }
}
