/* Stand-in for XPopup (com.lxj.xpopup, not served here): only the members the app calls. A popup is a view laid over the activity's content. */
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.AttachPopupView;

/** An attached popup that shades only the part of the screen below its anchor. */
public class PartShadowPopupView extends AttachPopupView {
    /**
     * This stub shades the whole screen through the base cover, unlike XPopup.
     */
    public PartShadowPopupView(Context context) {
        super(context);
    }
}
