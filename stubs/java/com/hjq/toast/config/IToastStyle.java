/* Stand-in for ToastUtils (com.hjq.toast, not served here): only the members the app calls. */
package com.hjq.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** How a toast looks: the view that shows the text (a TextView, or a view holding one with id message). */
public interface IToastStyle<V extends View> {
    V createView(Context context);

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }
}
