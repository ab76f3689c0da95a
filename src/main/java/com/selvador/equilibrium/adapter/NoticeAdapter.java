/*
 * Lists notices in either unread or read form, decided once for the whole adapter by the
 * readStatus given to the constructor. Unread rows show the creation time and read rows the read
 * time, each cut at its last ':'. The two forms write to different view ids, so the layout passed
 * in must match the status.
 */
package com.selvador.equilibrium.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.NoticeListApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeListApi.Bean.RecordsBean, BaseViewHolder> {
    private String readStatus;

    public NoticeAdapter(int layoutResId, List<NoticeListApi.Bean.RecordsBean> listBeans, String readStatus) {
        super(layoutResId, listBeans);
        this.readStatus = readStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeListApi.Bean.RecordsBean item) {

        // Only the exact string "unread" selects the unread form; any other non-null value uses
        // the read form, and a null status throws here.
        if (readStatus.equals("unread")) {
            String createTime = item.getCreateTime();
            helper.setText(R.id.item_notice_unread_title_tv, item.getMessageTitle());
            helper.setText(R.id.item_notice_unread_user_tv, item.getSendUser());
            helper.setText(R.id.item_notice_unread_time_tv, createTime.substring(0, createTime.lastIndexOf(":")));
        } else {
            String readTime = item.getReadTime();
            helper.setText(R.id.item_notice_read_title_tv, item.getMessageTitle());
            helper.setText(R.id.item_notice_read_user_tv, item.getSendUser());
            // The read time needs a ':', e.g. "10:05:33" becomes "10:05"; without one substring
            // throws.
            helper.setText(R.id.item_notice_read_time_tv, readTime.substring(0, readTime.lastIndexOf(":")));
        }


    }
}
