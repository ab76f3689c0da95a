/* Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library, served only as v4 with another API): only the members the app calls. */
package com.chad.library.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    /** position counts the data only, not a header. */
    void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
