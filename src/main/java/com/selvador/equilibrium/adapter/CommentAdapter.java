/*
 * Renders video comments, each with an avatar, name, shortened time, collapsible text, an optional
 * delete action and a nested list of replies. Each reply list gets its own ReplyCommentAdapter,
 * stored by comment position so removeReplyAt can drop a reply and rebind that row. Delete clicks
 * on a comment or on a reply both go to one OnDeleteClickListener, which receives the id, the
 * comment's position and the reply index. A delete action is visible only when the stored "uid"
 * equals that entry's creator.
 */
package com.selvador.equilibrium.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelronor.imageloader.ImageLoader;
import com.selvador.equilibrium.base.http.api.discover.VideoCommentListApi;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.widget.NoScrollListView;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<VideoCommentListApi.Bean.ListBean, BaseViewHolder> {
    /**
     * Maps a comment position to the reply adapter last bound for it; entries are added only for
     * comments that have replies.
     */
    private SparseArray<ReplyCommentAdapter> replyAdapters = new SparseArray<>();
    private OnDeleteClickListener deleteListener;

    public CommentAdapter(int layoutResId, List<VideoCommentListApi.Bean.ListBean> data) {
        super(layoutResId, data);
        // Registers the reply text view with the library's child-click mechanism, so the host's
        // item-child-click listener fires for it.
        addChildClickViewIds(R.id.item_video_detail_comment_replay_tv);
    }

    /**
     * Estimates the line count as measured text width divided by an assumed view width of screen
     * width minus 170 px, and reports long above 4. Example: on a 1080 px screen the width is 910,
     * so text measuring 4000 px gives about 4.4 and is long, while 3640 px gives exactly 4 and is
     * not.
     */
    private boolean isContentLong(TextView contentView) {
        // A fresh Paint with only the text size copied, so the view's typeface is not part of the
        // measurement.
        Paint paint = new Paint();
        paint.setTextSize(contentView.getTextSize());
        float textWidth = paint.measureText(contentView.getText().toString());
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int distance = 170;
        int viewWidth = screenWidth - distance;
        return (textWidth / viewWidth) > 4;
    }

    /**
     * Must run after the content text is set, because the length check measures the view's current
     * text.
     */
    private void setupExpandToggle(BaseViewHolder helper) {
        TextView contentView = helper.getView(R.id.item_video_detail_comment_content_tv);
        TextView stateView = helper.getView(R.id.item_video_detail_comment_state_tv);
        if (isContentLong(contentView)) {
            stateView.setVisibility(View.VISIBLE);
            // Labels the view by its current max lines, so a recycled view keeps whatever expanded
            // or collapsed state it last had.
            applyExpand(stateView, contentView);

            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles between 4 lines and unlimited, then applyExpand sets the matching
                    // label.
                    if (contentView.getMaxLines() == 4) {
                        contentView.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        contentView.setMaxLines(4);
                    }
                    applyExpand(stateView, contentView);
                }
            });
            return;
        }
        // Short text: hide the toggle and clear any 4-line limit left on a recycled view.
        helper.getView(R.id.item_video_detail_comment_state_tv).setVisibility(View.GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * More than 4 allowed lines means expanded and shows the collapse label; anything else is
     * clamped to 4 lines with the full-text label.
     */
    private void applyExpand(TextView stateView, TextView contentView) {
        if (contentView.getMaxLines() > 4) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            stateView.setText("收起");
        } else {
            contentView.setMaxLines(4);
            stateView.setText("全文");
        }
    }

    /**
     * Works only for positions whose comment was bound with replies, since no other position has
     * an entry; the rebind from notifyItemChanged builds a new reply adapter over the already
     * shortened list.
     */
    public void removeReplyAt(int position, int replyPosition) {
        ReplyCommentAdapter adapter = replyAdapters.get(position);
        adapter.removeAt(replyPosition);
        notifyItemChanged(position);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCommentListApi.Bean.ListBean item) {
        helper.setText(R.id.item_video_detail_comment_name_tv, item.getCreatorName());
        String latestTime = item.getLatestTime();
        // Drops everything after the last ':', for example "10:05:33" becomes "10:05"; a value
        // with no ':' makes lastIndexOf return -1 and substring throw.
        helper.setText(R.id.item_video_detail_comment_time_tv, latestTime.substring(0, latestTime.lastIndexOf(":")));
        helper.setText(R.id.item_video_detail_comment_content_tv, item.getContent());
        setupExpandToggle(helper);

        String uid = SpUtil.getInstance().getString("uid", "");

        if (uid.equals(item.getCreator())) {
            helper.getView(R.id.item_video_detail_delete_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_video_detail_delete_tv).setVisibility(View.GONE);
        }

        NoScrollListView replyList = helper.getView(R.id.item_video_detail_comment_replay_rv);

        // A null or empty reply list hides the nested list and creates no adapter, so no map entry
        // is made for this position.
        if (item.getCommendReplyList() == null || item.getCommendReplyList().size() == 0) {
            replyList.setVisibility(View.GONE);
        } else {
            replyList.setVisibility(View.VISIBLE);
            // The reply adapter wraps the bean's own list, so removals through it change the
            // comment's data too.
            ReplyCommentAdapter replyAdapter = new ReplyCommentAdapter(getContext(),
                    item.getCommendReplyList());
            replyList.setAdapter(replyAdapter);
            // A rebind overwrites the entry for this position, so removeReplyAt always reaches
            // the adapter currently shown.
            replyAdapters.put(getItemPosition(item), replyAdapter);
            // The comment position is looked up at click time through getItemPosition, while the
            // reply index comes from the reply adapter.
            replyAdapter.setOnReplyDeleteClickListener(new ReplyCommentAdapter.OnReplyDeleteClickListener() {
                @Override
                public void onReplyDeleteClick(VideoCommentListApi.Bean.ListBean.CommendReplyListBean reply, int position) {
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick(reply.getId(), getItemPosition(item), position);
                    }
                }
            });
        }
        // Set on every bind so the handler refers to the item currently shown in this row.
        helper.getView(R.id.item_video_detail_delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(item.getId(), getItemPosition(item), -1);
                }
            }
        });

        // The default avatar shows while loading and when loading fails.
        ImageLoader.getInstance().with(item.getAvatar())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(helper.findView(R.id.item_video_detail_comment_avatar));
    }

    /**
     * List adapter for the non-scrolling reply list inside a comment row; it keeps the list it is
     * given rather than a copy and reports 0 rows for a null list.
     */
    public static class ReplyCommentAdapter extends BaseAdapter {
        private List<VideoCommentListApi.Bean.ListBean.CommendReplyListBean> replies;
        private LayoutInflater inflater;
        private OnReplyDeleteClickListener deleteListener;

        public ReplyCommentAdapter(Context context, List<VideoCommentListApi.Bean.ListBean.CommendReplyListBean> replies) {
            this.inflater = LayoutInflater.from(context);
            this.replies = replies;
        }

        /**
         * Removes from the shared list and redraws the rows; index must lie within the list.
         */
        public void removeAt(int index) {
            this.replies.remove(index);
            notifyDataSetChanged();
        }

        public void setOnReplyDeleteClickListener(OnReplyDeleteClickListener listener) {
            this.deleteListener = listener;
        }

        @Override
        public int getCount() {
            return replies == null ? 0 : replies.size();
        }

        @Override
        public VideoCommentListApi.Bean.ListBean.CommendReplyListBean getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so ids shift after a removal.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // View-holder reuse: inflate and tag a holder on first use, otherwise read the holder
            // back from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_comment_replay_list, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            VideoCommentListApi.Bean.ListBean.CommendReplyListBean reply = replies.get(position);

            holder.nameView.setText(reply.getCreatorName() + "：");
            holder.contentView.setText(reply.getContent());

            String uid = SpUtil.getInstance().getString("uid", "");

            if (uid.equals(reply.getCreator())) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }

            // Captures this row's reply and position; the listener is replaced on every getView,
            // so a recycled view reports its current row.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteListener != null) {
                        deleteListener.onReplyDeleteClick(reply, position);
                    }
                }
            });
            return view;
        }

        /**
         * Caches the three text views, looked up once per inflated row.
         */
        public static class ViewHolder {
            TextView nameView;
            TextView contentView;
            TextView deleteView;

            public ViewHolder(View itemView) {
                nameView = itemView.findViewById(R.id.item_comment_replay_list_name_tv);
                contentView = itemView.findViewById(R.id.item_comment_replay_content_tv);
                deleteView = itemView.findViewById(R.id.item_comment_replay_delete_tv);
            }
        }

        public interface OnReplyDeleteClickListener {
            void onReplyDeleteClick(VideoCommentListApi.Bean.ListBean.CommendReplyListBean reply, int position);
        }
    }

    /**
     * replyPosition is -1 when the comment itself is deleted, otherwise the reply's index.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(String commentId, int commentPosition, int replyPosition);
    }
}
