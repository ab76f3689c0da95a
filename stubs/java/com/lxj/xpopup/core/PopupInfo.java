/* Stand-in for XPopup (com.lxj.xpopup, not served here): only the members the app calls. A popup is a view laid over the activity's content. */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

/** What the builder set for a popup. */
public final class PopupInfo {
    public Boolean dismissOnTouchOutside = true;
    public Boolean dismissOnBackPressed = true;
    public Boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss;
    public View atView;
    public PopupPosition popupPosition;
    public boolean isClickThrough;
    public View[] notDismissWhenTouchInView;

    /** The settings that carry over to the builder's next popup. */
    public PopupInfo copy() {
        PopupInfo next = new PopupInfo();
        next.dismissOnTouchOutside = dismissOnTouchOutside;
        next.dismissOnBackPressed = dismissOnBackPressed;
        next.hasShadowBg = hasShadowBg;
        next.isDestroyOnDismiss = isDestroyOnDismiss;
        next.atView = atView;
        next.popupPosition = popupPosition;
        next.isClickThrough = isClickThrough;
        next.notDismissWhenTouchInView = notDismissWhenTouchInView;
        return next;
    }
}
