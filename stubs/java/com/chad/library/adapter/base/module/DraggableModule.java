/* Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library, served only as v4 with another API): only the members the app calls. */
package com.chad.library.adapter.base.module;

/** Marks an adapter whose rows can be dragged to another place (see BaseDraggableModule). */
public interface DraggableModule {
}
