/*
 * Stand-in for XPopup (com.lxj.xpopup, not served here): only the members the app calls. A popup is
 * a view laid over the activity's content. The builder's isViewMode, hasStatusBar and enableDrag
 * are accepted and ignored: a popup here is always a view in the activity, below the status bar,
 * and never dragged.
 */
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

        public Builder isViewMode(boolean viewMode) {
            return this;
        }

        public Builder hasStatusBar(boolean hasStatusBar) {
            return this;
        }

        public Builder enableDrag(boolean enableDrag) {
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
