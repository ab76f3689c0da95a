/*
 * Wraps one video list entry as a row for a multi-type adapter. getItemType reports the row kind,
 * RECOMMEND or NORMAL. spanSize carries a width value, 1 for SPAN_SIZE_NORMAL or 2 for
 * SPAN_SIZE_TOP, for callers that read getSpanSize.
 */
package com.selvador.equilibrium.main.fragment.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvador.equilibrium.base.http.api.discover.PublicVideoApi;

public class MultipleItem implements MultiItemEntity {
    public static final int RECOMMEND = 1;
    public static final int NORMAL = 2;
    public static final int SPAN_SIZE_NORMAL = 1;
    public static final int SPAN_SIZE_TOP = 2;
    public int itemType;
    public int spanSize;
    public PublicVideoApi.Bean.ListBean item;

    public MultipleItem(int itemType, int spanSize, PublicVideoApi.Bean.ListBean item) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.item = item;
    }

    /**
     * Leaves item null, for rows that carry no video entry, so getItem returns null until setItem
     * is called.
     */
    public MultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public PublicVideoApi.Bean.ListBean getItem() {
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setItem(PublicVideoApi.Bean.ListBean item) {
        this.item = item;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
