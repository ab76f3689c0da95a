/*
 * Adapts a list to a spinner. Although the class is generic, getView casts each item to
 * FeedBackTypeApi.Bean and shows its name, so it only works with lists of that type. A null list
 * shows no rows.
 */
package com.selvador.equilibrium.base.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvador.base.R;
import com.selvador.equilibrium.base.http.api.prepare.FeedBackTypeApi;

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
    // A null list counts as empty, so a response without data gives an empty spinner instead of a
    // crash.
    return items == null ? 0 : items.size();
  }

  @Override
  public T getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Every row reports id 0, so callers rely on the position rather than the id.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    // Each row view is inflated once and then reused; the holder kept in its tag avoids repeated
    // findViewById lookups.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_resource_feedback_type, null);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // 获取数据
    FeedBackTypeApi.Bean data = (FeedBackTypeApi.Bean) items.get(position);
    viewHolder.labelView.setText(data.getName());
    return convertView;
  }

  public static class ViewHolder {
    public TextView labelView;
    public ViewHolder(View view) {
      labelView = view.findViewById(R.id.item_feedback_type_label_tv);
    }
  }
}
