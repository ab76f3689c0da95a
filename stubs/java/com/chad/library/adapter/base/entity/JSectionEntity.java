/* Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library, served only as v4 with another API): only the members the app calls. */
package com.chad.library.adapter.base.entity;

/** A section item whose type follows isHeader(). */
public abstract class JSectionEntity implements SectionEntity {
    @Override
    public int getItemType() {
        return isHeader() ? HEADER_TYPE : NORMAL_TYPE;
    }
}
