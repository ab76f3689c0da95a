/*
 * Lists granted class relations with a school name and class name per row; the delete text view is
 * registered for child clicks, so removal is handled by the host through the library's child-click
 * listener.
 */
package com.selvador.equilibrium.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.user.GrantedListApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class GrantedAdapter extends BaseQuickAdapter<GrantedListApi.Bean, BaseViewHolder> {

    public GrantedAdapter(int layoutResId, List<GrantedListApi.Bean> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.item_relation_shape_delete_tv);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrantedListApi.Bean item) {
        // The school name fills the view whose id says class, and the class name fills the one
        // whose id says subject.
        helper.setText(R.id.item_relation_shape_class_tv, item.getSchoolName());
        helper.setText(R.id.item_relation_shape_subject_tv, item.getClassName());
    }
}
