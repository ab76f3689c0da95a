/*
 * Shows the user's uploaded videos in three layouts, one each for the success, pending and fail
 * types. Each row is a VideoTypeItem pairing a list bean with its type code; the library reads
 * getItemType to pick the layout registered in the constructor and hands that type back through
 * the holder in convert. Every layout shows the title and a creation time cut at its last ':',
 * only the success layout shows counts, and only the fail layout shows the audit comment.
 */
package com.selvador.equilibrium.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.discover.MyVideoListApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class MyVideoAdapter extends BaseMultiItemQuickAdapter<MyVideoAdapter.VideoTypeItem, BaseViewHolder> {

    /**
     * Each type code must be registered here before rows with that code are bound, since the
     * layout is chosen from this mapping.
     */
    public MyVideoAdapter(Context context, List<VideoTypeItem> list) {
        super(list);
        addItemType(VideoTypeItem.TYPE_SUCCESS, R.layout.item_my_video_success);
        addItemType(VideoTypeItem.TYPE_PENDING, R.layout.item_my_video_pending);
        addItemType(VideoTypeItem.TYPE_FAIL, R.layout.item_my_video_fail);

    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyVideoAdapter.VideoTypeItem item) {
        // Computed before the switch because every layout shows it; "10:05:33" becomes "10:05",
        // and a value with no ':' makes substring throw.
        String createTime = item.getItem().getCreateTime();
        String time = createTime.substring(0, createTime.lastIndexOf(":"));

        switch (helper.getItemViewType()) {
            case VideoTypeItem.TYPE_SUCCESS:
                helper.setText(R.id.item_my_video_success_title_tv,item.getItem().getTitle());
                String seeTimes = item.getItem().getSeeTimes();
                // A null or empty view count shows as "0" followed by the views suffix.
                helper.setText(R.id.item_my_video_success_see_times_tv,(TextUtils.isEmpty(seeTimes)?"0":seeTimes)+"次观看");
                String awesomeTimes = item.getItem().getAwesomeTimes();
                helper.setText(R.id.item_my_video_success_awesome_tv,(TextUtils.isEmpty(awesomeTimes)?"0":awesomeTimes));
                // The comment count is passed as received, with no fallback for empty values.
                helper.setText(R.id.item_my_video_success_comment_tv,item.getItem().getCommendTimes());
                helper.setText(R.id.item_my_video_success_time_tv,time);
                break;
            case VideoTypeItem.TYPE_PENDING:
                helper.setText(R.id.item_my_video_pending_title_tv,item.getItem().getTitle());
                helper.setText(R.id.item_my_video_pending_time_tv,time);
                break;
            case VideoTypeItem.TYPE_FAIL:
                helper.setText(R.id.item_my_video_fail_title_tv,item.getItem().getTitle());
                helper.setText(R.id.item_my_video_fail_reason_tv,item.getItem().getAuditComment());
                helper.setText(R.id.item_my_video_fail_time_tv,time);
                break;
            // Any other type code binds nothing here.
            default:
                break;
        }
    }

    /**
     * Wraps one video bean with the layout type it should use; the type is fixed at construction
     * while the bean can be replaced.
     */
    public static class VideoTypeItem implements MultiItemEntity {

        public static final int TYPE_SUCCESS = 1;
        public static final int TYPE_PENDING = 2;
        public static final int TYPE_FAIL = 3;

        private int itemType;
        private MyVideoListApi.Bean.ListBean item;

        public VideoTypeItem(int itemType, MyVideoListApi.Bean.ListBean item) {
            this.itemType = itemType;
            this.item = item;
        }

        public MyVideoListApi.Bean.ListBean getItem() {
            return item;
        }

        public void setItem(MyVideoListApi.Bean.ListBean item) {
            this.item = item;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
