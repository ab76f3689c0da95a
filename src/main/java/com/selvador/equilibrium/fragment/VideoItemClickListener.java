/*
 * Handles taps on rows of the video list. It reads the tapped row's item type from the owning
 * fragment's shared items list and branches on it. Passed videos open their detail screen and
 * pending ones show a toast. Failed ones show a confirm dialog that is built once, cached on the
 * fragment, and opens the upload screen on confirm.
 */
package com.selvador.equilibrium.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.selvador.equilibrium.activity.UploadVideoActivity;
import com.selvador.equilibrium.activity.VideoDetailActivity;
import com.selvador.equilibrium.adapter.MyVideoAdapter;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;

public class VideoItemClickListener implements OnItemClickListener {

    /**
     * Reads and writes this fragment's public items, dialog and builder fields directly, so it
     * must be built after those fields exist.
     */
    private final VideoListFragment fragment;

    public VideoItemClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // A passed video opens the details, a pending one shows an under-review notice, and a
        // failed one offers to upload again.
        if (fragment.items.get(position).getItemType() == MyVideoAdapter.VideoTypeItem.TYPE_SUCCESS) {
            VideoDetailActivity.open(fragment.getActivity(), fragment.items.get(position).getItem().getId());
        } else if (fragment.items.get(position).getItemType() == MyVideoAdapter.VideoTypeItem.TYPE_PENDING) {
            ToastUtils.show("当前视频正在审核中");
        } else if (fragment.items.get(position).getItemType() == MyVideoAdapter.VideoTypeItem.TYPE_FAIL) {
            // The fragment's popup builder stays null until this call, and it is needed below to
            // host the dialog.
            fragment.ensurePopupBuilder();
            // Built once and kept on the fragment. Later taps on failed videos reuse it and only
            // replace its content.
            if (fragment.uploadDialog == null) {
                fragment.uploadDialog = new ConfirmDialog(fragment.getActivity()).setTitle("提示").setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        fragment.uploadDialog.dismiss();
                        // Opens the upload screen without passing the tapped video's id.
                        UploadVideoActivity.open(fragment.getActivity());
                    }
                });
            }
            fragment.uploadDialog.setContent(String.format("【%s】是否编辑后再次上传？", fragment.items.get(position).getItem().getAuditComment()));
            fragment.popupBuilder.asCustom(fragment.uploadDialog);
            fragment.uploadDialog.show();
        }
    }
}
