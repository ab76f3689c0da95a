/* Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library, served only as v4 with another API): only the members the app calls. */
package com.chad.library.adapter.base.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

public interface GridSpanSizeLookup {
    /** The span of the data row at position (a header or footer always takes the whole row). */
    int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int viewType, int position);
}
