/*
 * Opens the video detail screen for the id passed in the starting Intent and fetches that video's
 * detail once. The result goes to the player, the title, the comment tab label and two
 * VideoDetailFragment instances stacked in one container. The radio tabs decide which fragment is
 * visible and whether the comment input shows. The comment fragment publishes through the shared
 * EditText. commentNum is kept here and adjusted by callers through updateCommentNum.
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.selvador.equilibrium.base.http.api.discover.VideoDetailApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.fragment.VideoDetailFragment;
import com.selvador.equilibrium.main.R;
import com.selvador.media.SimplePlayer;
import com.selvador.media.VideoPlayer;

/**
 * 视频详情：播放器与标题，"推荐"与"评论"两个标签页，评论页底部是评论输入框
 */
public class VideoDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public String videoId;
    public SimplePlayer player;
    public TextView titleText;
    public RadioGroup tabGroup;
    public RadioButton commentTab;
    public View commentBox;
    public EditText commentEdit;
    public TextView sendButton;
    public VideoDetailFragment recommendFragment;
    public VideoDetailFragment commentFragment;
    /** 一级评论数，显示在评论标签上 */
    public int commentNum;

    public static void open(Context context, String id) {
        // Defaults to the recommend tab.
        open(context, id, false);
    }

    /**
     * toComments 为 true 时直接打开评论页
     */
    public static void open(Context context, String id, boolean toComments) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("id", id);
        // onCreate reads these extras back under the same keys, "id" and "toComments".
        intent.putExtra("toComments", toComments);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // Null if the activity was started without the extra; both fragments and the detail
        // request receive it as is.
        videoId = getIntent().getStringExtra("id");
        player = findViewById(R.id.activity_video_detail_player);
        player.setOnBackClickListener(this::finish);
        titleText = findViewById(R.id.activity_video_detail_title_tv);
        tabGroup = findViewById(R.id.activity_video_detail_tab_rg);
        commentTab = findViewById(R.id.activity_video_detail_comment_rb);
        commentBox = findViewById(R.id.activity_video_detail_comment_layout);
        commentEdit = findViewById(R.id.activity_video_detail_comment_edt);
        sendButton = findViewById(R.id.activity_video_detail_send_tv);

        recommendFragment = VideoDetailFragment.newInstance(VideoDetailFragment.TYPE_RECOMMEND);
        commentFragment = VideoDetailFragment.newInstance(VideoDetailFragment.TYPE_COMMENT);
        recommendFragment.setVideoId(videoId);
        commentFragment.setVideoId(videoId);
        commentFragment.setCommentEdt(commentEdit);
        // Both fragments are added up front with the comment one hidden, so tab switches only
        // toggle visibility and each page keeps its state. commitNow attaches them before the tab
        // check below can fire onCheckedChanged.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_video_detail_content, recommendFragment)
                .add(R.id.activity_video_detail_content, commentFragment)
                .hide(commentFragment)
                .commitNow();
        sendButton.setOnClickListener(v -> commentFragment.publishComment());
        // The listener is set before check, so when the check below changes the selection it
        // already switches fragments and the comment box.
        tabGroup.setOnCheckedChangeListener(this);
        tabGroup.check(getIntent().getBooleanExtra("toComments", false)
                ? R.id.activity_video_detail_comment_rb : R.id.activity_video_detail_recommend_rb);
        loadDetail();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean comments = checkedId == R.id.activity_video_detail_comment_rb;
        Fragment shown = comments ? commentFragment : recommendFragment;
        Fragment hidden = comments ? recommendFragment : commentFragment;
        // Unlike commitNow above, commit is asynchronous, so the switch takes effect on a later
        // main-thread pass.
        getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commit();
        // GONE, not INVISIBLE, so the hidden box takes no space while the recommend tab shows.
        commentBox.setVisibility(comments ? View.VISIBLE : View.GONE);
    }

    public final void loadDetail() {
        EasyHttp.get(this)
                .api(new VideoDetailApi().setId(videoId))
                .request(new HttpCallback<HttpData<VideoDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VideoDetailApi.Bean> data) {
                        super.onSucceed(data);
                        VideoDetailApi.Bean detail = data.getData();
                        titleText.setText(detail.getTitle());
                        player.setUp(detail.getPath(), detail.getTitle(), VideoPlayer.SCREEN_NORMAL);
                        // The server sends the count as a string, and null or empty counts as
                        // zero: "12" gives 12, "" gives 0.
                        commentNum = TextUtils.isEmpty(detail.getCommendTimes()) ? 0 : Integer.parseInt(detail.getCommendTimes());
                        showCommentNum();
                        recommendFragment.setDetailInfo(detail);
                        commentFragment.setDetailInfo(detail);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure, only the recommend fragment is told to stop its loading
                        // state.
                        recommendFragment.finishLoading();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // If the player consumes the back press, the activity stays open.
        if (player.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // All players are released whenever this screen leaves the foreground, so playback does
        // not continue behind another screen.
        VideoPlayer.releaseAllVideos();
    }

    private void showCommentNum() {
        // %s with an int prints its decimal value, so 3 shows as 评论(3).
        commentTab.setText(String.format("评论(%s)", commentNum));
    }

    /**
     * 一级评论删除（deleted 为 true）或新增后更新评论数
     */
    public void updateCommentNum(boolean deleted) {
        // With 5 comments, a delete shows 评论(4) and a new comment shows 评论(6).
        commentNum += deleted ? -1 : 1;
        showCommentNum();
    }
}
