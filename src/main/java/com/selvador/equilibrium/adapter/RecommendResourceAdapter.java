/*
 * Lists recommended resources in a draggable list, showing each resource's file name and an icon
 * chosen from its string file-type code. Two public maps turn a row's type code into labels.
 * setFileType sets the file-type map, but resourceTypes has no setter here, so it has to be
 * assigned directly through the public field. Either lookup throws a NullPointerException if its
 * map is still null.
 */
package com.selvador.equilibrium.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.prepare.RecommendResourceApi;
import com.selvador.equilibrium.main.R;

import java.util.List;
import java.util.Map;

public class RecommendResourceAdapter extends BaseQuickAdapter<RecommendResourceApi.Bean, BaseViewHolder> implements DraggableModule {

    /**
     * Read by getResourceType and keyed by the file-type code.
     */
    public Map<String, String> resourceTypes;

    /**
     * Filled by setFileType and read by getFileType.
     */
    public Map<String, String> fileTypes;

    public RecommendResourceAdapter(int layoutResId, List<RecommendResourceApi.Bean> data) {
        super(layoutResId, data);
    }

    /**
     * Only codes "1" to "8" get their own icon here, so "9" and every other code, including null,
     * give the unknown icon. For example, "8" returns the image icon.
     */
    public final int getFileTypeIcon(RecommendResourceApi.Bean bean) {
        int resId = R.mipmap.ic_resource_type_unkonwn;
        if ("1".equals(bean.getFileType())) {
            resId = R.mipmap.ic_resource_type_ty;
        } else if ("2".equals(bean.getFileType())) {
            resId = R.mipmap.ic_resource_type_ppt;
        } else if ("3".equals(bean.getFileType())) {
            resId = R.mipmap.ic_resource_type_word;
        } else if ("4".equals(bean.getFileType())) {
            resId = R.mipmap.ic_resource_type_excel;
        } else if ("5".equals(bean.getFileType())) {
            resId = R.mipmap.ic_resource_type_pdf;
        } else if ("6".equals(bean.getFileType())) {
            resId = R.mipmap.ic_resource_type_audio;
        } else if ("7".equals(bean.getFileType())) {
            resId = R.mipmap.ic_resource_type_video;
        } else if ("8".equals(bean.getFileType())) {
            resId = R.mipmap.ic_resource_type_image;
        }
        return resId;
    }

    public String getFileType(int position) {
        RecommendResourceApi.Bean item = getItem(position);
        return fileTypes.get(item.getFileType());
    }

    /**
     * Looks up the same file-type code that getFileType uses, but in resourceTypes, and gives null
     * when there is no entry.
     */
    public String getResourceType(int position) {
        RecommendResourceApi.Bean item = getItem(position);
        return resourceTypes.get(item.getFileType());
    }

    public void setFileType(Map<String, String> fileTypes) {
        this.fileTypes = fileTypes;
    }

    @Override
    public void convert(BaseViewHolder helper, RecommendResourceApi.Bean item) {
        helper.setText(R.id.item_resource_bag_name_tv, item.getFileName());
        ((ImageView) helper.getView(R.id.item_resource_bag_type_iv)).setImageResource(getFileTypeIcon(item));
    }
}
