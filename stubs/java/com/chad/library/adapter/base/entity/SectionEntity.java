/* Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library, served only as v4 with another API): only the members the app calls. */
package com.chad.library.adapter.base.entity;

/** An item that is either a section header or a row of the section above it. */
public interface SectionEntity extends MultiItemEntity {
    int HEADER_TYPE = -1;
    int NORMAL_TYPE = -2;

    boolean isHeader();
}
