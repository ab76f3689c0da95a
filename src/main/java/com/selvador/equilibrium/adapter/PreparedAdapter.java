/*
 * Shows prepared-resource files in a draggable list, with each row's file name and an icon picked
 * from the file's string type code. getFileType turns a row's type code into a label using a map
 * supplied through setFileType. That map starts null, so setFileType must be called before any
 * getFileType lookup, or the lookup throws a NullPointerException.
 */
package com.selvador.equilibrium.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.prepare.PreparedResourceApi;
import com.selvador.equilibrium.main.R;

import java.util.List;
import java.util.Map;

public class PreparedAdapter extends BaseQuickAdapter<PreparedResourceApi.Bean.FilesBean, BaseViewHolder> implements DraggableModule {

    /**
     * Maps a file-type code to its display label, and is read only by getFileType.
     */
    public Map<String, String> fileTypes;

    public PreparedAdapter(int layoutResId, List<PreparedResourceApi.Bean.FilesBean> data) {
        super(layoutResId, data);
    }

    /**
     * Codes "1" to "9" each select one icon, and any other code keeps the unknown icon. Because
     * equals is called on the string literal, a null code also falls through to the unknown icon
     * instead of throwing. For example, "5" returns the pdf icon and "10" returns the unknown one.
     */
    public final int getFileTypeIcon(PreparedResourceApi.Bean.FilesBean bean) {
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
        } else if ("9".equals(bean.getFileType())) {
            resId = R.mipmap.ic_resource_type_link;
        }
        return resId;
    }

    /**
     * Gives null when the row's code has no entry in the map.
     */
    public String getFileType(int position) {
        PreparedResourceApi.Bean.FilesBean filesBean = getItem(position);
        return fileTypes.get(filesBean.getFileType());
    }

    public void setFileType(Map<String, String> fileTypes) {
        this.fileTypes = fileTypes;
    }

    @Override
    public void convert(BaseViewHolder helper, PreparedResourceApi.Bean.FilesBean item) {
        // Runs for each row as it is bound, so a recycled row always gets both its name and its
        // icon replaced.
        helper.setText(R.id.item_resource_bag_name_tv, item.getFileName());
        ((ImageView) helper.getView(R.id.item_resource_bag_type_iv)).setImageResource(getFileTypeIcon(item));
    }

    public void setResourceType(Map<String, String> resourceTypes) {
    }
}
