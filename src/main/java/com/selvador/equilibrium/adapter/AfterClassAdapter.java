/*
 * Binds one file name per row, for a list that holds either of two bean types; convert picks the
 * cast by checking the item's runtime type and writes both to the same text view.
 */
package com.selvador.equilibrium.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.AfterClassServiceApi;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.AfterClassVideoApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class AfterClassAdapter<T> extends BaseQuickAdapter<T,BaseViewHolder> {
    public AfterClassAdapter(int layoutResId, List<T> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if(item instanceof AfterClassServiceApi.Bean.ListBean){
            AfterClassServiceApi.Bean.ListBean bean = (AfterClassServiceApi.Bean.ListBean) item;
            helper.setText(R.id.item_after_class_name_tv,bean.getFileName());
        }else {
            // Any item that is not a service-list bean is cast to the video bean, so the data must
            // hold only these two types, or this cast throws ClassCastException.
            AfterClassVideoApi.Bean.ListBean bean = (AfterClassVideoApi.Bean.ListBean) item;
            helper.setText(R.id.item_after_class_name_tv,bean.getFileName());
        }
    }
}
