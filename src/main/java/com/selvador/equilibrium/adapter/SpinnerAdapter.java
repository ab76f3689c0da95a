/*
 * Supplies spinner rows for a list of beans, showing a single label for each bean. The label text
 * comes from whichever of three bean classes the item is: two feedback-type beans from different
 * packages and a video-type bean. Views are recycled through a ViewHolder kept in the view's tag.
 * A null list counts as empty.
 */
package com.selvador.equilibrium.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvador.equilibrium.base.http.api.FeedBackTypeApi;
import com.selvador.equilibrium.base.http.api.discover.VideoTypeApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class SpinnerAdapter<T> extends BaseAdapter {

    public List<T> items;

    public Context context;

    public SpinnerAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget never calls getView on it.
        return null == items ? 0 : items.size();
    }

    @Override
    public T getItem(int i) {
        // Throws an exception if the list is null or the index is out of range.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new view is inflated only when there is none to reuse, and the new holder is stored in
        // its tag so later calls can skip findViewById.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_resource_feedback_type, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final T item = items.get(i);
        // Any item that is not one of these three bean types leaves the label as it was, which may
        // be stale text from a reused view.
        if (item instanceof FeedBackTypeApi.Bean) {
            FeedBackTypeApi.Bean bean = (FeedBackTypeApi.Bean) item;
            viewHolder.label.setText(bean.getSuggestTypeName());
        }else if (item instanceof VideoTypeApi.Bean){
            VideoTypeApi.Bean bean = (VideoTypeApi.Bean) item;
            viewHolder.label.setText(bean.getVideoTypeName());
        }else if (item instanceof com.selvador.equilibrium.base.http.api.prepare.FeedBackTypeApi.Bean){
            com.selvador.equilibrium.base.http.api.prepare.FeedBackTypeApi.Bean bean = (com.selvador.equilibrium.base.http.api.prepare.FeedBackTypeApi.Bean) item;
            viewHolder.label.setText(bean.getName());
        }
        return view;
    }

    /**
     * Caches the label view so it is looked up only once for each inflated view.
     */
    public static class ViewHolder {

        public TextView label;

        public ViewHolder(View parentView) {
            label = parentView.findViewById(R.id.item_feedback_type_label_tv);
        }
    }
}
