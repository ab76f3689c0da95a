/* Stand-in for XPopup (com.lxj.xpopup, not served here): only the members the app calls. A popup is a view laid over the activity's content. */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public final class XPopup {
    private XPopup() {}

    public static final class Builder {
        private PopupInfo info = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            info.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            info.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            info.isDestroyOnDismiss = destroy;
            return this;
        }

        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        /** Gives the popup what was set so far; later settings go to the next popup. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            PopupInfo next = new PopupInfo();
            next.dismissOnTouchOutside = info.dismissOnTouchOutside;
            next.dismissOnBackPressed = info.dismissOnBackPressed;
            next.hasShadowBg = info.hasShadowBg;
            next.isDestroyOnDismiss = info.isDestroyOnDismiss;
            next.atView = info.atView;
            info = next;
            return popupView;
        }
    }
}
