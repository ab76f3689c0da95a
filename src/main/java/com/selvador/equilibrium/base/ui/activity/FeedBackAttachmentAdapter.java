/*
 * List adapter that shows each attached file by name and passes taps on its delete view to the
 * adapter's child click listener.
 */
package com.selvador.equilibrium.base.ui.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.base.R;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *     desc   :   意见反馈
 */
public class FeedBackAttachmentAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public FeedBackAttachmentAdapter(int layoutResId, List data) {
        super(layoutResId, data);

        // Without this registration, taps on the delete view would not be delivered as child
        // clicks.
        addChildClickViewIds(R.id.item_feedback_attachment_delete_tv);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, File file) {
        helper.setText(R.id.item_feedback_attachment_name_tv, file.getName());
    }
}
