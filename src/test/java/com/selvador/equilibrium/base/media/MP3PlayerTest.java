/*
 * Tests MP3Player, an audio player view built on VideoPlayer, placed inside a plain activity and
 * backed by Robolectric's media player shadow. The first test checks that play waits for the
 * mobile-data prompt, that the skip buttons move the position by five seconds only while playing,
 * and that retry starts over from the beginning. The second test checks that the quality popup
 * lists the source's names in order, and that a pick switches the URL while keeping the position.
 * Both tests share the static WIFI_TIP_DIALOG_SHOWED flag, so playerWith sets it every time.
 */
package com.selvador.equilibrium.base.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvador.equilibrium.R;
import com.selvador.media.PlayerDataSource;
import com.selvador.media.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MP3PlayerTest {

    /**
     * Idles the main looper after the click, so posted work such as seeks and state changes has
     * run before the caller asserts.
     */
    private static void tap(MP3Player player, int id) {
        player.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A player on a screen, set up with the source; the mobile-data prompt has been answered when asked is true. */
    private static MP3Player playerWith(PlayerDataSource source, boolean asked) {
        // Every source reports 60,000 ms of media and no preparation delay, so 12 seconds of
        // playback and the 5 second skips stay inside the track.
        ShadowMediaPlayer.setMediaInfoProvider(any -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The flag is static and shared by all players, so setting it here keeps one test's answer
        // from leaking into the next test.
        VideoPlayer.WIFI_TIP_DIALOG_SHOWED = asked;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MP3Player player = new MP3Player(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(player);
        player.setUp(source, VideoPlayer.SCREEN_NORMAL, null);
        return player;
    }

    @Test
    public void playsAfterTheMobileDataPromptAndSkipsFiveSecondsOnlyWhilePlaying() {
        MP3Player player = playerWith(new PlayerDataSource("http://media.example/lesson.mp3", "朗读"), false);
        assertEquals(VideoPlayer.STATE_NORMAL, player.state);

        player.playVideo();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // While the prompt is showing, the player stays in STATE_NORMAL and nothing plays.
        assertEquals(VideoPlayer.STATE_NORMAL, player.state);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(VideoPlayer.WIFI_TIP_DIALOG_SHOWED);
        assertEquals(VideoPlayer.STATE_PLAYING, player.state);

        // Advancing the looper's clock by 12 seconds also advances the shadow player's playback
        // position.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        long position = player.mediaPlayer.getCurrentPosition();
        assertTrue(position >= 12_000);
        tap(player, R.id.mp3_player_layout_speed_iv);
        // Worked example: one forward tap gives position + 5,000, and two back taps from there
        // give position − 5,000.
        assertEquals(position + 5_000, player.mediaPlayer.getCurrentPosition());
        tap(player, R.id.mp3_player_layout_fast_back_iv);
        tap(player, R.id.mp3_player_layout_fast_back_iv);
        assertEquals(position - 5_000, player.mediaPlayer.getCurrentPosition());

        player.startButton.performClick();
        assertEquals(VideoPlayer.STATE_PAUSE, player.state);
        // While paused, the forward tap changes nothing, so the position stays at position −
        // 5,000.
        tap(player, R.id.mp3_player_layout_speed_iv);
        assertEquals(position - 5_000, player.mediaPlayer.getCurrentPosition());

        // retry_btn plays again from the start, so the position is back under one second.
        tap(player, R.id.retry_btn);
        assertEquals(VideoPlayer.STATE_PLAYING, player.state);
        assertTrue(player.mediaPlayer.getCurrentPosition() < 1_000);
    }

    @Test
    public void theQualityListShowsEachNameAndAPickPlaysItsUrlFromTheSamePlace() {
        // A LinkedHashMap keeps insertion order, and that is the order the popup must list the
        // names in.
        LinkedHashMap<String, Object> urls = new LinkedHashMap<>();
        urls.put("标清", "http://media.example/lesson-sd.mp3");
        urls.put("高清", "http://media.example/lesson-hd.mp3");
        // Passing true marks the prompt as already answered, so playVideo starts at once.
        MP3Player player = playerWith(new PlayerDataSource(urls, "朗读"), true);
        player.playVideo();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        tap(player, R.id.clarity);
        PopupWindow qualities = Shadows.shadowOf(((Activity) player.getContext()).getApplication()).getLatestPopupWindow();
        assertTrue(qualities.isShowing());
        LinearLayout list = (LinearLayout) qualities.getContentView();
        assertEquals("标清", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("高清", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(qualities.isShowing());
        // After the pick, the shadow's data source is the hd URL, and playback continues from at
        // least the 10 seconds reached before.
        assertEquals(DataSource.toDataSource("http://media.example/lesson-hd.mp3"),
                Shadows.shadowOf(player.mediaPlayer).getDataSource());
        assertEquals(VideoPlayer.STATE_PLAYING, player.state);
        assertTrue(player.mediaPlayer.getCurrentPosition() >= 10_000);
    }
}
