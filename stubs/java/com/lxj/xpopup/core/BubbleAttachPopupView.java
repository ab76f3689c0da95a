/* Stand-in for XPopup (com.lxj.xpopup, not served here): only the members the app calls. A popup is a view laid over the activity's content. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A bubble below the view given with atView, its arrow pointing at it. */
public class BubbleAttachPopupView extends BasePopupView {
    private int arrowHeight;
    private int arrowWidth;

    public BubbleAttachPopupView(Context context) {
        super(context);
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        this.arrowHeight = height;
        return this;
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        this.arrowWidth = width;
        return this;
    }

    /**
     * Always below the anchor, and no arrow is drawn, so the arrow sizes serve only as offsets;
     * XPopup draws the bubble and goes above when the room below is short.
     */
    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        View anchor = info().atView;
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            params.leftMargin = Math.max(0, location[0] + anchor.getWidth() / 2 - arrowWidth);
            params.topMargin = location[1] + anchor.getHeight() + arrowHeight;
        }
        return params;
    }
}
