/*
 * Binds resource-pool entries into rows showing the file name, a type icon, a "goods" badge, a
 * like count with a liked or not-liked icon, and an add button that is disabled once the item has
 * been prepared. The adapter is generic, but only ResourceListApi ListBean items are drawn. The
 * add and like views report taps through child-click listeners. getFileType needs setFileType to
 * have been called first.
 */
package com.selvador.equilibrium.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.prepare.ResourceListApi;
import com.selvador.equilibrium.main.R;

import java.util.List;
import java.util.Map;

public class ResourcePoolAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Maps a file-type code to its label. It is null until setFileType is called.
     */
    public Map<String, String> mFileTypes;

    public ResourcePoolAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        // Lets the host tell taps on the add button from taps on the like count using the view id.
        addChildClickViewIds(R.id.item_resource_pool_add_tv, R.id.item_resource_pool_awesome_tv);
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        // Items of any other type are skipped, so a recycled row would keep whatever it showed
        // before.
        if (item instanceof ResourceListApi.Bean.ListBean) {
            ResourceListApi.Bean.ListBean listBean = (ResourceListApi.Bean.ListBean) item;
            helper.setText(R.id.item_resource_pool_name_tv, listBean.getFileName());
            ((ImageView) helper.getView(R.id.item_resource_pool_type_iv)).setImageResource(getFileTypeIcon(listBean));
            TextView goodTv = helper.findView(R.id.item_resource_pool_good_tv);
            // The badge is visible only when goods is exactly "goods1". Null, empty and other
            // values hide it.
            if (!TextUtils.isEmpty(listBean.getGoods())&&"goods1".equals(listBean.getGoods())){
                goodTv.setVisibility(View.VISIBLE);
            }else {
                goodTv.setVisibility(View.GONE);
            }
            helper.setText(R.id.item_resource_pool_awesome_tv, String.valueOf(listBean.getAwesomeTimes()));
            // The liked flag picks the left icon shown beside the like count.
            setLeftDrawable(helper.getView(R.id.item_resource_pool_awesome_tv), listBean.isAwesome() ? R.mipmap.ic_awesomed : R.mipmap.ic_awesome);
            TextView addCurrentTv =  helper.getView(R.id.item_resource_pool_add_tv);
            // Disabling the button once the item is prepared stops it from being added a second
            // time. The alpha and colour below make that state visible.
            addCurrentTv.setEnabled(!listBean.isHavePrepare());
            if (listBean.isHavePrepare()) {
                // 已添加到备课栏
                addCurrentTv.setAlpha(.75f);
                addCurrentTv.setTextColor(0xFFD0EFC6);
            } else {
                // 可添加到备课栏
                addCurrentTv.setAlpha(1f);
                addCurrentTv.setTextColor(Color.WHITE);
            }
        }
    }

    public final void setLeftDrawable(TextView tv, int resId) {
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // intrinsic size first. Without that the icon would have zero size and would not show.
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Codes "1" to "9" map to their icons, and anything else, including null, gives the unknown
     * icon. For example, "9" returns the link icon.
     */
    public final int getFileTypeIcon(ResourceListApi.Bean.ListBean bean) {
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

    public String getFileType(int position) {
        // The cast assumes the row holds a ListBean. Any other item type throws a
        // ClassCastException.
        ResourceListApi.Bean.ListBean item = (ResourceListApi.Bean.ListBean) getItem(position);
        return mFileTypes.get(item.getFileType());
    }

    public void setFileType(Map<String, String> fileTypes) {
        this.mFileTypes = fileTypes;
    }

    public void setResourceType(Map<String, String> resourceTypes) {

    }
}
