/*
 * Section entry for a sectioned adapter: isHeader reports the stored flag, and object carries the
 * row's payload of any type, which readers must cast.
 */
package com.selvador.equilibrium.main.fragment.entity;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class MySection extends JSectionEntity {
    public boolean header;
    public Object object;

    public MySection(boolean header, Object object) {
        this.header = header;
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public boolean isHeader() {
        return header;
    }
}
