/* Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library, served only as v4 with another API): only the members the app calls. */
package com.chad.library.adapter.base.entity;

/** An item that tells which row layout it takes. */
public interface MultiItemEntity {
    int getItemType();
}
