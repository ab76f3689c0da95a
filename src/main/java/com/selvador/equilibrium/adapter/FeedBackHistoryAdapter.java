/*
 * Lists submitted feedback entries, showing each one's suggestion text, a labelled feedback type
 * and its creation time string as received.
 */
package com.selvador.equilibrium.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.FeedBackHistoryApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FeedBackHistoryAdapter extends BaseQuickAdapter<FeedBackHistoryApi.Bean, BaseViewHolder> {

    public FeedBackHistoryAdapter(int layoutResId, List<FeedBackHistoryApi.Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, FeedBackHistoryApi.Bean item) {
        helper.setText(R.id.item_feed_back_list_content_tv, item.getSuggestion());
        // The type name follows a fixed label; a null name is printed as "null" by String.format.
        helper.setText(R.id.item_feed_back_list_type_tv,
                String.format("反馈类型：%s", item.getSuggestTypeName()));
        helper.setText(R.id.item_feed_back_list_time_tv, item.getStrCreateTime());
    }
}
