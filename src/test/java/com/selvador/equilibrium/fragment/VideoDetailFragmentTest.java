/*
 * Drives VideoDetailActivity and its two VideoDetailFragment tabs, the recommend header and the
 * comment list, against the backend seeded with videos V11 and V12 and their comments. Tests open
 * the activity with an id extra and a toComments flag, wait for the fragments to fill, and click
 * header buttons, comment rows and the send box. They then check both the views and the backend
 * tables (follows, videoLikes, videoCollections, comments). U1001 is signed in before each test.
 * V11's creator is U1002, whom U1001 already follows, and V12 belongs to U1001.
 */
package com.selvador.equilibrium.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.activity.VideoDetailActivity;
import com.selvador.equilibrium.adapter.CommentAdapter;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.media.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailFragmentTest extends WithBackend {

    @Before
    public void signedIn() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
    }

    /**
     * With toComments true, the activity opens with the comment box shown.
     */
    private static VideoDetailActivity open(String id, boolean toComments) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoDetailActivity.class)
                .putExtra("id", id).putExtra("toComments", toComments);
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
    }

    /**
     * True when the table holds a row linking this video to the signed-in uid U1001.
     */
    private boolean has(String table, String videoId) {
        for (JsonObject record : backend.table(table)) {
            if (record.get("videoId").getAsString().equals(videoId) && record.get("uid").getAsString().equals("U1001")) return true;
        }
        return false;
    }

    @Test
    public void detailShowsTheCreatorAndFlipsFollowLikeAndCollect() {
        VideoDetailActivity activity = open("V11", false);
        VideoDetailFragment header = activity.recommendFragment;
        await(() -> "李老师".equals(header.userNameText.getText().toString()));
        // Header counts show the number followed by a label, while the play count is a bare
        // number.
        assertEquals("1粉丝", header.followersText.getText().toString());
        assertEquals("11视频", header.videosNumberText.getText().toString());
        assertEquals("22", header.seeTimesText.getText().toString());
        assertEquals("数学公开课第11讲的课堂实录与教学反思。", header.descriptionText.getText().toString());
        assertEquals("数学公开课第11讲", activity.titleText.getText().toString());
        // The player's source is the video's stored file under the host property.
        assertEquals(System.getProperty("equilibrium.host") + "minio/files/vid-11/clip.mp4", activity.player.playerDataSource.getCurrentUrl());
        assertEquals(View.VISIBLE, header.attentionText.getVisibility());
        assertEquals("取消关注", header.attentionText.getText().toString());

        // Gives played media a duration so the player can reach STATE_PLAYING.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The flag is static and survives across tests. Resetting it makes the start click show
        // the network tip dialog first, leaving the player in STATE_NORMAL.
        VideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
        activity.player.startButton.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(VideoPlayer.STATE_NORMAL, activity.player.state);
        // Playback begins only after the positive button is clicked and the looper drains, and the
        // flag is then set.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(VideoPlayer.WIFI_TIP_DIALOG_SHOWED);
        assertEquals(VideoPlayer.STATE_PLAYING, activity.player.state);

        // U1001 already follows the creator, so the first tap unfollows and empties the follows
        // table.
        header.attentionText.performClick();
        await(() -> "关注".equals(header.attentionText.getText().toString()));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.table("follows").isEmpty());
        header.awesomeText.performClick();
        await(() -> has("videoLikes", "V11"));
        await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        header.collectText.performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(has("videoCollections", "V11"));

        RecyclerView recommended = header.getView().findViewById(R.id.fragment_video_detail_rv);
        // The recommendation list has four rows. Row 1 holds V12 and starts a new detail screen
        // with that id.
        await(() -> recommended.getAdapter().getItemCount() == 4);
        row(recommended, 1).performClick();
        Intent next = nextStarted(activity);
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("V12", next.getStringExtra("id"));

        VideoDetailActivity own = open("V12", false);
        await(() -> "张老师".equals(own.recommendFragment.userNameText.getText().toString()));
        // On one's own video the follow button is hidden.
        assertEquals(View.GONE, own.recommendFragment.attentionText.getVisibility());
    }

    @Test
    public void twoQuickTapsOnFollowSendOneRequestAndALaterTapTheNext() {
        VideoDetailFragment header = open("V11", false).recommendFragment;
        await(() -> "取消关注".equals(header.attentionText.getText().toString()));
        // The follow toggle's path for follower U1001 and creator U1002; the backend counts
        // requests per path.
        String focus = "app/teacher/v1/video/focus/U1001/U1002";
        header.attentionText.performClick();
        // The second click comes right after the first without laterTap, so only one request
        // reaches the backend.
        header.attentionText.performClick();
        await(() -> "关注".equals(header.attentionText.getText().toString()));
        assertEquals(1, backend.requestCount(focus));

        laterTap();
        header.attentionText.performClick();
        await(() -> "取消关注".equals(header.attentionText.getText().toString()));
        assertEquals(2, backend.requestCount(focus));
        // The later tap follows again, restoring the single follows row.
        assertEquals(1, backend.table("follows").size());
    }

    /** Ten more top-level comments on V11, older than the seeded ones; the latest of them is long. */
    private void insertOlderComments() {
        // The index becomes the hour of the timestamps, so OLD0 is the oldest. With the two seeded
        // comments the total is 12: the first page holds 10 and the next page holds the last two,
        // ending with OLD0.
        for (int i = 0; i < 10; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "OLD" + i);
            comment.addProperty("videoId", "V11");
            comment.addProperty("commentId", "");
            // Only OLD9 is long: a phrase repeated 200 times, enough to need the collapsed line
            // limit.
            comment.addProperty("content", i == 9 ? "板书清楚，".repeat(200) : "第" + i + "条");
            comment.addProperty("creator", "U1002");
            comment.addProperty("createTime", "2024-10-01 0" + i + ":00:00");
            comment.addProperty("latestTime", "2024-10-01 0" + i + ":00:00");
            backend.insert("comments", comment);
        }
    }

    @Test
    public void commentsPageOnAfterAFailedTryAndANewOneShowsTheFirstPageAgain() {
        insertOlderComments();
        VideoDetailActivity activity = open("V11", true);
        VideoDetailFragment comments = activity.commentFragment;
        CommentAdapter adapter = (CommentAdapter) ((RecyclerView) comments.getView().findViewById(R.id.fragment_video_detail_rv)).getAdapter();
        await(() -> adapter.getData().size() == 10);
        // Load-more is driven through the refresh layout, after which the list grows from 10 to 12
        // and ends with OLD0.
        loadMoreAfterAFailedTry(comments.refreshLayout);
        await(() -> adapter.getData().size() == 12);
        assertEquals("OLD0", adapter.getItem(11).getId());

        activity.commentEdit.setText("第二遍看又有收获");
        activity.sendButton.performClick();
        // Posting a comment reloads the first page, so the list drops back to 10 with the new
        // comment on top.
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && adapter.getData().size() == 10);
        assertEquals("第二遍看又有收获", adapter.getItem(0).getContent());
    }

    @Test
    public void aRowReusedForAShortCommentShowsItWhole() {
        insertOlderComments();
        VideoDetailActivity activity = open("V11", true);
        RecyclerView list = activity.commentFragment.getView().findViewById(R.id.fragment_video_detail_rv);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        await(() -> adapter.getData().size() == 10);
        // Position of the long comment OLD9 in the loaded page.
        int longOne = adapter.getData().indexOf(adapter.getData().stream().filter(c -> c.getId().equals("OLD9")).findFirst().get());
        // The holder is created and bound by hand so that the very same holder can then be rebound
        // to a short comment.
        BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(longOne));
        adapter.bindViewHolder(holder, longOne);
        TextView content = holder.itemView.findViewById(R.id.item_video_detail_comment_content_tv);
        TextView state = holder.itemView.findViewById(R.id.item_video_detail_comment_state_tv);
        // The long text collapses to 4 lines with the state label shown. If the bind left it
        // expanded, one click collapses it.
        if (content.getMaxLines() != 4) state.performClick();
        assertEquals("全文", state.getText().toString());
        // Rebinding the same holder to row 0, a short comment, must hide the state label and lift
        // the line limit, or the short text would stay cut to 4 lines.
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, state.getVisibility());
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
    }

    @Test
    public void commentsArePostedRepliedToAndDeletedByTheirAuthor() {
        VideoDetailActivity activity = open("V11", true);
        assertEquals(View.VISIBLE, activity.commentBox.getVisibility());
        RecyclerView list = activity.commentFragment.getView().findViewById(R.id.fragment_video_detail_rv);
        CommentAdapter comments = (CommentAdapter) list.getAdapter();
        // V11 is seeded with two comments, and the tab title shows the count.
        await(() -> comments.getData().size() == 2 && "评论(2)".equals(activity.commentTab.getText().toString()));
        assertEquals("板书可以再大一些", comments.getItem(0).getContent());
        // The delete control shows only on the row that U1001 wrote.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_video_detail_delete_tv).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_video_detail_delete_tv).getVisibility());

        activity.commentEdit.setText("第二遍看又有收获");
        activity.sendButton.performClick();
        await(() -> comments.getData().size() == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评论(3)", activity.commentTab.getText().toString());
        // Sending adds a row, bumps the tab count and clears the edit box.
        assertEquals("", activity.commentEdit.getText().toString());

        // Reply on row 2 makes the next send a reply to CM1. It joins CM1's reply list and leaves
        // the tab count unchanged.
        row(list, 2).findViewById(R.id.item_video_detail_comment_replay_tv).performClick();
        activity.commentEdit.setText("谢谢分享");
        activity.sendButton.performClick();
        await(() -> comments.getData().stream().anyMatch(c -> c.getId().equals("CM1") && c.getCommendReplyList().size() == 2));
        assertEquals("评论(3)", activity.commentTab.getText().toString());

        int mine = comments.getData().indexOf(comments.getData().stream()
                .filter(c -> c.getContent().equals("第二遍看又有收获")).findFirst().get());
        row(list, mine).findViewById(R.id.item_video_detail_delete_tv).performClick();
        // Deleting asks for confirmation first through a ConfirmDialog.
        ConfirmDialog confirm = popup(activity, ConfirmDialog.class);
        assertEquals("确定要删除该评论？", confirm.contentView.getText().toString());
        confirm.sureButton.performClick();
        await(() -> comments.getData().size() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评论(2)", activity.commentTab.getText().toString());
        List<JsonObject> stored = backend.table("comments");
        // After the new comment is deleted, the store still holds the reply whose commentId is
        // CM1.
        assertEquals(4, stored.size());
        assertNotNull(stored.stream().filter(c -> c.get("content").getAsString().equals("谢谢分享")
                && c.get("commentId").getAsString().equals("CM1")).findFirst().orElse(null));

        int board = comments.getData().indexOf(comments.getData().stream()
                .filter(c -> c.getId().equals("CM3")).findFirst().get());
        // Deleting CM3 leaves one comment in the list and removes its record from the backend.
        row(list, board).findViewById(R.id.item_video_detail_delete_tv).performClick();
        popup(activity, ConfirmDialog.class).sureButton.performClick();
        await(() -> comments.getData().size() == 1);
        assertEquals("评论(1)", activity.commentTab.getText().toString());
        assertTrue(backend.table("comments").stream().noneMatch(c -> c.get("id").getAsString().equals("CM3")));
    }
}
