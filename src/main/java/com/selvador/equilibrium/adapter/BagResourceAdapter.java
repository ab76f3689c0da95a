/*
 * Shows package resources as rows with a file name and a type icon chosen from the item's fileType
 * code. It also keeps a code-to-name map supplied by the host, so the type name for a position can
 * be looked up later. Implementing DraggableModule lets the library attach its drag module to this
 * adapter.
 */
package com.selvador.equilibrium.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.prepare.PackageResourceApi;
import com.selvador.equilibrium.main.R;

import java.util.List;
import java.util.Map;

public class BagResourceAdapter extends BaseQuickAdapter<PackageResourceApi.Bean, BaseViewHolder> implements DraggableModule {

    /**
     * Assigned only by setFileType and read only by getFileType.
     */
    private Map<String, String> fileTypeNames;

    public BagResourceAdapter(int itemId, List<PackageResourceApi.Bean> list) {
        super(itemId, list);
    }

    /**
     * Maps the string codes "1" through "8" onto icons; any other code, including null, keeps the
     * unknown-type icon, since equals is called on the literal.
     */
    private int getFileIcon(PackageResourceApi.Bean item) {
        int icon = R.mipmap.ic_resource_type_unkonwn;
        if ("1".equals(item.getFileType())) {
            icon = R.mipmap.ic_resource_type_ty;
        } else if ("2".equals(item.getFileType())) {
            icon = R.mipmap.ic_resource_type_ppt;
        } else if ("3".equals(item.getFileType())) {
            icon = R.mipmap.ic_resource_type_word;
        } else if ("4".equals(item.getFileType())) {
            icon = R.mipmap.ic_resource_type_excel;
        } else if ("5".equals(item.getFileType())) {
            icon = R.mipmap.ic_resource_type_pdf;
        } else if ("6".equals(item.getFileType())) {
            icon = R.mipmap.ic_resource_type_audio;
        } else if ("7".equals(item.getFileType())) {
            icon = R.mipmap.ic_resource_type_video;
        } else if ("8".equals(item.getFileType())) {
            icon = R.mipmap.ic_resource_type_image;
        }
        return icon;
    }


    public void setResourceType(Map<String, String> fileTypeNames) {
    }

    @Override
    protected void convert(BaseViewHolder helper, PackageResourceApi.Bean item) {
        helper.setText(R.id.item_resource_bag_name_tv, item.getFileName());
        ImageView imageView = helper.getView(R.id.item_resource_bag_type_iv);
        imageView.setImageResource(getFileIcon(item));
    }

    /**
     * Requires setFileType to have supplied the map first; returns null when the item's code has
     * no entry in it.
     */
    public String getFileType(int position) {
        PackageResourceApi.Bean item = getItem(position);
        return fileTypeNames.get(item.getFileType());
    }

    public void setFileType(Map<String, String> types) {
        this.fileTypeNames = types;
    }

}
