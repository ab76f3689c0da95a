/* Stand-in for XPopup (com.lxj.xpopup, not served here): only the members the app calls. A popup is a view laid over the activity's content. */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupPosition;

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

        public Builder popupPosition(PopupPosition position) {
            info.popupPosition = position;
            return this;
        }

        /** Shown as a view inside the activity (this stand-in always does so). */
        public Builder isViewMode(boolean viewMode) {
            info.isViewMode = viewMode;
            return this;
        }

        public Builder hasStatusBar(boolean hasStatusBar) {
            info.hasStatusBar = hasStatusBar;
            return this;
        }

        public Builder enableDrag(boolean enableDrag) {
            info.enableDrag = enableDrag;
            return this;
        }

        /** Touches outside the popup also reach the views below it. */
        public Builder isClickThrough(boolean clickThrough) {
            info.isClickThrough = clickThrough;
            return this;
        }

        /** A touch in these views does not dismiss the popup. */
        public Builder notDismissWhenTouchInView(View... views) {
            info.notDismissWhenTouchInView = views;
            return this;
        }

        /** Gives the popup what was set so far; later settings go to the next popup. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            info = info.copy();
            return popupView;
        }
    }
}
