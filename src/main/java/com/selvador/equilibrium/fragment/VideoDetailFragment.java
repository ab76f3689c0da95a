/*
 * Shows one of two paged lists on the video detail screen, picked by the "type" argument:
 * recommended videos under a header with the current video's creator, stats and follow, like and
 * collect buttons, or the video's comments with reply and delete. Both lists share pageNum,
 * pageSize and totalPages. A refresh resets to page 1, a load-more moves one page on, and a failed
 * load-more steps back. The host VideoDetailActivity must supply the video id, the comment input
 * box and the detail bean through the public setters before those features are used. The follow,
 * like and collect toggles change the local flags only after the server reports success, then
 * redraw the header.
 */
package com.selvador.equilibrium.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelronor.imageloader.ImageLoader;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.activity.VideoDetailActivity;
import com.selvador.equilibrium.adapter.CommentAdapter;
import com.selvador.equilibrium.adapter.RecommendAdapter;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.discover.AddCommentApi;
import com.selvador.equilibrium.base.http.api.discover.AttentionApi;
import com.selvador.equilibrium.base.http.api.discover.DeleteCommentApi;
import com.selvador.equilibrium.base.http.api.discover.OperationApi;
import com.selvador.equilibrium.base.http.api.discover.RecommendVideoApi;
import com.selvador.equilibrium.base.http.api.discover.VideoCommentListApi;
import com.selvador.equilibrium.base.http.api.discover.VideoDetailApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.universalinterface.FunctionManager;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.textview.ExpandTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Only this exact value selects recommend mode; any other type string, including TYPE_COMMENT,
     * gives comment mode.
     */
    public static final String TYPE_RECOMMEND = "recommend";
    public static final String TYPE_COMMENT = "comment";

    /**
     * Items asked for per request, and the divisor used when turning the server's total into a
     * page count.
     */
    private int pageSize = 10;
    /**
     * 1-based page to request next. Both loaders share it, but each instance only ever runs one of
     * them.
     */
    private int pageNum = 1;
    /**
     * Recomputed from the server's total after every successful page, then compared with pageNum
     * to decide whether load-more stays enabled.
     */
    private int totalPages = 0;
    /**
     * Read from the arguments in initFragmentChildView. Only the adapter matching it is created;
     * the other stays null.
     */
    private String type;


    private RecyclerView recyclerView;
    // 视频推荐
    private RecommendAdapter recommendAdapter;
    // 视频评论
    private CommentAdapter commentAdapter;
    private String videoId;
    private View headerView;
    /**
     * Comment being replied to. It is set when a child view of a comment item is tapped and
     * cleared after a successful publish; null means the next comment is top-level.
     */
    private VideoCommentListApi.Bean.ListBean selectedComment;
    /**
     * Kept so deleteComment's success callback can dismiss the dialog that started the delete.
     */
    private BasePopupView confirmPopup;
    /**
     * Used only in recommend mode, where it is shown as a footer below the header whenever the
     * server reports zero items.
     */
    private View emptyView;

    /**
     * The type goes into the arguments rather than a field, so initFragmentChildView reads it from
     * there; a fragment not built here has no arguments and fails on getArguments().
     */
    public static VideoDetailFragment newInstance(String type) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_video_detail;
    }

    @Override
    public void initFragmentChildView(View view) {
        // type must be non-null here, because every later type.equals call would throw otherwise.
        type = getArguments().getString("type");
        recyclerView = view.findViewById(R.id.fragment_video_detail_rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView.addItemDecoration(new ItemDecoration(getActivity(), RecyclerView.VERTICAL));
        if (type.equals(TYPE_RECOMMEND)) {
            recommendAdapter = new RecommendAdapter(R.layout.item_recommend_video, null);
            recyclerView.setAdapter(recommendAdapter);
            // The header is inflated without a parent. bindHeaderViews fills the header view
            // fields that setDetailInfo and the toggles later write to; in comment mode those
            // fields stay null.
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_video_detail, null);
            bindHeaderViews(headerView);
            recommendAdapter.addHeaderView(headerView);
            // Inflated up front but attached only when a page-1 result reports a total of zero.
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_page, null);
            recommendAdapter.setOnItemClickListener(new RecommendItemClickListener(this));
        } else {
            commentAdapter = new CommentAdapter(R.layout.item_video_detail_comment, null);
            recyclerView.setAdapter(commentAdapter);
            commentAdapter.setEmptyView(R.layout.layout_empty_page);
            // Any child click on a comment item makes that item the reply target and focuses the
            // input box, so setCommentEdt must have been called first.
            commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    selectedComment = commentAdapter.getItem(position);
                    commentEdit.requestFocus();
                    showKeyboard(commentEdit);
                }
            });
            // The delete callback goes through a static nested class that holds an explicit
            // reference to this fragment.
            commentAdapter.setOnDeleteClickListener(new CommentDeleteClickListener(this));
        }
        // Load-more increments pageNum before loading; refresh resets it to 1. A failing load-more
        // is undone in the callbacks' onFail.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {
        // The first load requests page 1. In comment mode setVideoId must already have run, or the
        // request carries a null id.
        loadData();
    }

    SmartRefreshLayout refreshLayout;

    private void loadData() {
        if (type.equals(TYPE_RECOMMEND)) {
            loadRecommendList();
        } else {
            loadCommentList();
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric total. For example,
     * total "23" with pageSize 10 gives 2.3, which ceil turns into 3 pages; "0" gives 0 pages.
     */
    private void loadTotalPages(String total) {
        int totalInt = Integer.parseInt(total);
        // Multiplying by 1.f forces float division, so a partial last page counts; plain int
        // division would give 2 for 23/10 and lose the last three items.
        totalPages = (int) Math.ceil(totalInt * 1.f / pageSize);
    }


    private void loadRecommendList() {
        EasyHttp.get(this)
                .api(new RecommendVideoApi()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<RecommendVideoApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        finishLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<RecommendVideoApi.Bean> result) {
                        super.onSucceed(result);
                        refreshLayout.finishRefresh();
                        loadTotalPages(result.getData().getTotal());
                        // Load-more stays enabled only while pages remain. Page 3 of 3 disables
                        // it; a total of 0 gives totalPages 0, so 1 < 0 is false and it is
                        // disabled too.
                        if (pageNum < totalPages) {
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Page 1 replaces the whole list, which also covers a refresh; later pages
                        // are appended.
                        if (pageNum == 1) {
                            recommendAdapter.setList(result.getData().getList());
                            if (Integer.parseInt(result.getData().getTotal()) == 0) {
                                // Added once; a second empty refresh finds it already there.
                                if (emptyView.getParent() == null) {
                                    recommendAdapter.addFooterView(emptyView);
                                }
                            } else {
                                // A non-empty result takes the empty footer back out, in case an
                                // earlier empty refresh added it.
                                recommendAdapter.removeFooterView(emptyView);
                            }
                        } else {
                            recommendAdapter.addData(result.getData().getList());
                        }
                    }
                });
    }

    private void loadCommentList() {
        // Same paging flow as the recommend list, but for the comments of videoId and without the
        // empty footer, since the comment adapter has its own empty view.
        EasyHttp.get(this)
                .api(new VideoCommentListApi()
                        .setId(videoId)
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<VideoCommentListApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        finishLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<VideoCommentListApi.Bean> result) {
                        super.onSucceed(result);
                        refreshLayout.finishRefresh();
                        loadTotalPages(result.getData().getTotal());
                        if (pageNum < totalPages) {
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        if (pageNum == 1) {
                            commentAdapter.setList(result.getData().getList());
                        } else {
                            commentAdapter.addData(result.getData().getList());
                        }
                    }
                });
    }

    /**
     * Header views, bound only in recommend mode. avatarImage being null is what setDetailInfo
     * uses to detect that nothing is bound.
     */
    CircleImageView avatarImage;
    TextView userNameText;
    TextView followersText;
    TextView videosNumberText;
    TextView seeTimesText;
    TextView timeText;
    TextView attentionText;
    TextView awesomeText;
    TextView collectText;
    ExpandTextView descriptionText;

    /**
     * Looks up every header child once and routes the three action buttons to this fragment's
     * onClick.
     */
    private void bindHeaderViews(View headerView) {
        descriptionText = headerView.findViewById(R.id.header_video_detail_des_tv);
        avatarImage = headerView.findViewById(R.id.header_video_detail_avatar);
        userNameText = headerView.findViewById(R.id.header_video_detail_user_name_tv);
        followersText = headerView.findViewById(R.id.header_video_detail_user_followers_tv);
        videosNumberText = headerView.findViewById(R.id.header_video_detail_user_videos_number_tv);
        seeTimesText = headerView.findViewById(R.id.header_video_detail_see_times_tv);
        timeText = headerView.findViewById(R.id.header_video_detail_time_tv);
        attentionText = headerView.findViewById(R.id.header_video_detail_attention_tv);
        awesomeText = headerView.findViewById(R.id.header_video_detail_awesome);
        collectText = headerView.findViewById(R.id.header_video_detail_collect);
        attentionText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        awesomeText.setOnClickListener(this);
    }

    /**
     * isFocus 1 means already following, so the label offers the opposite action. detailInfo must
     * be non-null here.
     */
    private void refreshAttentionText() {
        attentionText.setText(
                detailInfo.getIsFocus() ==1 ?"取消关注" : "关注"
        );
    }

    /**
     * Picks the filled or outline top icon from isAwesome; 1 means already liked.
     */
    private void refreshAwesomeIcon() {
        setDrawableTop(awesomeText, detailInfo.getIsAwesome() == 1 ?
                R.mipmap.ic_awesomed : R.mipmap.ic_awesome);
    }
    /**
     * Picks the filled or outline top icon from isCollection; 1 means already collected.
     */
    private void refreshCollectIcon() {
        setDrawableTop(collectText, detailInfo.getIsCollection() == 1 ?
                R.mipmap.ic_collected : R.mipmap.ic_collect);
    }
    @SingleClick(2000L)
    @Override
    public void onClick(View v) {
            // Buttons are matched by identity against the bound header fields; clicks from any
            // other view fall through and do nothing.
            if (v == attentionText) {
                // 关注/取消关注
                toggleAttention();
            } else if (v == awesomeText) {
                // 点赞/取消点赞
                toggleAwesome();
            } else if (v == collectText) {
                // 收藏/取消收藏
                toggleCollect();
            }
    }

    /** 切换关注 */
    private void toggleAttention() {
        // The request asks for the opposite of the current state: isFocus 1 sends false, anything
        // else sends true. The user's own id comes from SpUtil, with an empty default.
        EasyHttp.get(this)
                .api(new AttentionApi()
                        // 用户自己的 ID
                        .setUid(SpUtil.getInstance().getString("uid", ""))
                        // 被关注用户的 ID
                        .setFocusUid(detailInfo.getCreator())
                        // 取消关注/关注：关注为true，取消为false
                        .setFocus(detailInfo.getIsFocus() != 1)
                )
                .request(new HttpCallback<HttpData<AttentionApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The flag is not flipped on failure, so the message is chosen from the
                        // unchanged state.
                        ToastUtils.show(detailInfo.getIsFocus()==1 ? "取消关注失败" : "关注失败");
                    }

                    @Override
                    public void onSucceed(HttpData<AttentionApi.Bean> result) {
                        super.onSucceed(result);
                        // The toast reads the old flag before the next line flips it, so the
                        // message matches the action just performed.
                        ToastUtils.show(detailInfo.getIsFocus()==1 ? "取消关注成功" : "关注成功");
                        detailInfo.setIsFocus(detailInfo.getIsFocus() == 1 ? 0 : 1);
                        refreshAttentionText();
                        // Invokes whatever function is registered in FunctionManager under this
                        // class's name, after the local state has changed.
                        FunctionManager.getInstance().invokeFunction(VideoDetailFragment.class.getName());
                    }
                });
    }

    /** 切换点赞 */
    private void toggleAwesome() {
        // Same request-then-flip pattern as following, with type "awesome" and the flag set to the
        // negation of the current liked state.
        EasyHttp.get(this)
                .api(new OperationApi()
                        .setId(detailInfo.getId())
                        .setType("awesome")
                        .setFlag(!(detailInfo.getIsAwesome()==1))
                )
                .request(new HttpCallback<HttpData<OperationApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(detailInfo.getIsAwesome() == 1 ?
                                "取消点赞失败" : "点赞失败");
                    }

                    @Override
                    public void onSucceed(HttpData<OperationApi.Bean> result) {
                        super.onSucceed(result);
                        Log.e("BaseFragment", "onSucceed: " +
                                " mDetailInfo.getIsAwesome() == 1" +
                                "    "+(detailInfo.getIsAwesome() == 1));
                        Log.e("BaseFragment", "onSucceed: " +
                                " mDetailInfo.getIsAwesome() == "+ "" +
                                "    "+detailInfo.getIsAwesome());
                        ToastUtils.show(detailInfo.getIsAwesome() == 1 ?
                                "取消点赞成功" : "点赞成功");
                        // The flag is flipped only after success, and refreshAwesomeIcon redraws
                        // from the new value.
                        detailInfo.setIsAwesome(detailInfo.getIsAwesome() == 1 ? 0 : 1);
                        refreshAwesomeIcon();
                    }
                });
    }

    /** 设置 TextView 上方的 Drawable */
    private void setDrawableTop(TextView textView, int iconResId) {
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size before it is attached.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), iconResId);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /** 切换收藏 */
    private void toggleCollect() {
        // Like the like toggle, but with type "collection" and the user's id included.
        EasyHttp.get(this)
                .api(new OperationApi()
                        .setId(detailInfo.getId())
                        .setType("collection")
                        .setFlag(!(detailInfo.getIsCollection()==1))
                        .setUid(SpUtil.getInstance().getString("uid", ""))
                )
                .request(new HttpCallback<HttpData<OperationApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(detailInfo.getIsCollection() == 1 ?
                                "取消收藏失败" : "收藏失败");
                    }

                    @Override
                    public void onSucceed(HttpData<OperationApi.Bean> result) {
                        super.onSucceed(result);
                        ToastUtils.show(detailInfo.getIsCollection() == 1 ?
                                "取消收藏成功" : "收藏成功");
                        // The flag is flipped before the FunctionManager call, so any registered
                        // function runs after the local state has changed.
                        detailInfo.setIsCollection(detailInfo.getIsCollection() == 1 ? 0 : 1);
                        FunctionManager.getInstance().invokeFunction(VideoDetailFragment.class.getName());
                        refreshCollectIcon();
                    }
                });
    }

    /**
     * Input box owned by the host activity and injected through setCommentEdt. It is read by
     * publishComment and focused by the comment child-click handler.
     */
    private EditText commentEdit;

    public void setCommentEdt(EditText commentEdit) {
        this.commentEdit = commentEdit;
    }

    /**
     * Static nested listener holding the fragment explicitly; it reads recommendAdapter through
     * that reference.
     */
    private static class RecommendItemClickListener implements OnItemClickListener {

        private final VideoDetailFragment fragment;

        public RecommendItemClickListener(VideoDetailFragment fragment) {
            this.fragment = fragment;
        }

        @SingleClick
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            Log.d("VideoDetailActivity", "onItemClick: id ===" + fragment.recommendAdapter.getItem(position).getId());
            // Opens another detail screen for the tapped recommended video, using that item's id.
            VideoDetailActivity.open(fragment.getActivity(),
                    fragment.recommendAdapter.getItem(position).getId());
        }
    }

    /**
     * Forwards the adapter's delete event to the confirm dialog. A negative childPos marks a
     * top-level comment; otherwise it is the reply's index under the comment at position.
     */
    private static class CommentDeleteClickListener implements CommentAdapter.OnDeleteClickListener {

        private final VideoDetailFragment fragment;

        public CommentDeleteClickListener(VideoDetailFragment fragment) {
            this.fragment = fragment;
        }

        @SingleClick
        @Override
        public void onDeleteClick(String id, int position, int childPos) {
            fragment.showDeleteConfirm(id, position, childPos);
        }
    }

    private void showDeleteConfirm(String id, int position, int childPos) {
        // The delete runs only from the confirm button; closing the dialog any other way sends
        // nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity())
                .setTitle("提示")
                .setContent("确定要删除该评论？")
                .setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        deleteComment(id, position, childPos);
                    }
                });
        // The popup is stored so the delete's success callback can dismiss it.
        confirmPopup = new XPopup.Builder(getActivity())
                .asCustom(confirmDialog);
        confirmPopup.show();
    }

    private void deleteComment(String id, int position, int childPos) {
        // The server flag comes from childPos: childPos 2 sends "0" (a reply), childPos -1 sends
        // "1" (a main comment).
        EasyHttp.get(this)
                .api(new DeleteCommentApi()
                        .setId(id)
                        .setIsMainComment(childPos >= 0 ? "0" : "1")
                )
                .request(new HttpCallback<HttpData<DeleteCommentApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<DeleteCommentApi.Bean> result) {
                        super.onSucceed(result);
                        ToastUtils.show("删除成功");
                        // Only deleting a top-level comment changes the activity's comment count;
                        // the argument true is passed for deletion.
                        if (childPos < 0) {
                            activity.updateCommentNum(true);
                        }
                        // The popup is dismissed only on success, so after a failure the dialog
                        // stays open.
                        confirmPopup.dismiss();
                        if (childPos >= 0) {
                            // Replies are removed inside their parent item; top-level comments are
                            // removed as whole items at position.
                            commentAdapter.removeReplyAt(position, childPos);
                        } else {
                            commentAdapter.removeAt(position);
                        }
                    }
                });
    }

    /**
     * Posts whatever the input box holds. A null selectedComment sends an empty comment id, which
     * marks a top-level comment; otherwise the reply goes to that comment.
     */
    public void publishComment() {
        EasyHttp.post(this)
                .api(new AddCommentApi()
                        .setVideoId(videoId)
                        .setCommentId(selectedComment == null ? "" : selectedComment.getId())
                        .setContent(commentEdit.getText().toString())
                )
                .request(new HttpCallback<HttpData<AddCommentApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<AddCommentApi.Bean> result) {
                        super.onSucceed(result);
                        ToastUtils.show("评论成功");
                        // Only top-level comments update the activity's count, with false to mark
                        // an addition; replies leave it alone.
                        if (selectedComment == null) {
                            activity.updateCommentNum(false);
                        }
                        // Cleared so the next comment is top-level unless another item is tapped
                        // first.
                        selectedComment = null;
                        // Back to page 1, where the new comment is, in place of the pages loaded.
                        pageNum = 1;
                        loadData();
                        commentEdit.setText("");
                        commentEdit.clearFocus();
                        // Runs after the box has been emptied and unfocused, through the base
                        // class's soft-input helper.
                        toggleSoftInput(commentEdit);
                    }
                });
    }

    /**
     * Host activity, used for updateCommentNum; set in onAttach.
     */
    private VideoDetailActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        this.activity = (VideoDetailActivity) context;
    }

    /**
     * Ends both indicators whichever one was running, so a failed refresh or load-more never
     * leaves a spinner showing.
     */
    public void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Detail bean pushed in by the host. Every toggle and header refresh reads it without a null
     * check, so it must be set before those run.
     */
    VideoDetailApi.Bean detailInfo;

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored bean so info set before the header existed is drawn once views are
        // ready; with a null bean this only stores null.
        setDetailInfo(detailInfo);
    }

    public void setDetailInfo(VideoDetailApi.Bean info) {
        detailInfo = info;
        // Stores the bean even when the header isn't bound, whether in comment mode or before
        // initFragmentChildView, so onResume can draw it later.
        if (avatarImage == null) {
            return;
        }
        if (detailInfo == null) {
            return;
        }
        ImageLoader.getInstance().with(detailInfo.getAvatar())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .centerCrop(true)
                .into(avatarImage);
        userNameText.setText(detailInfo.getCreatorName());
        // An empty or null fan count is shown as "0" rather than left blank.
        followersText.setText((TextUtils.isEmpty(detailInfo.getFansNum()) ? "0" : detailInfo.getFansNum()) + "粉丝");
        videosNumberText.setText(String.format("%s视频", TextUtils.isEmpty(detailInfo.getVideoTotal()) ? "0" : detailInfo.getVideoTotal()));
        descriptionText.updateText(detailInfo.getDescription());
        seeTimesText.setText(!TextUtils.isEmpty(detailInfo.getSeeTimes())
                ? detailInfo.getSeeTimes() : "0");
        timeText.setText(detailInfo.getCreateTime());
        // The follow button is hidden when the creator is the logged-in user. With no stored uid,
        // the empty default only matches an empty creator id.
        if (SpUtil.getInstance().getString("uid", "").equals(detailInfo.getCreator())) {
            attentionText.setVisibility(View.GONE);
        } else {
            attentionText.setVisibility(View.VISIBLE);
        }
        // The three helpers redraw the button states from the bean just stored.
        refreshAttentionText();
        refreshAwesomeIcon();
        refreshCollectIcon();
    }
}
