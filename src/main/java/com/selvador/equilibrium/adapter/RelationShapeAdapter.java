/*
 * Binds a teacher's class entries into rows that show the class name and subject name. Each row
 * has a delete view whose taps are reported through the adapter's child-click listener.
 */
package com.selvador.equilibrium.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.user.TeacherClassApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class RelationShapeAdapter extends BaseQuickAdapter<TeacherClassApi.Bean, BaseViewHolder> {

    public RelationShapeAdapter(int layoutResId, List<TeacherClassApi.Bean> data) {
        super(layoutResId, data);
        // Registering the delete view here means taps on it go to the child-click listener that
        // the host sets.
        addChildClickViewIds(R.id.item_relation_shape_delete_tv);
    }

    @Override
    public void convert(BaseViewHolder helper, TeacherClassApi.Bean item) {
        helper.setText(R.id.item_relation_shape_class_tv, item.getBjmc());
        helper.setText(R.id.item_relation_shape_subject_tv, item.getSubjectName());
    }
}
