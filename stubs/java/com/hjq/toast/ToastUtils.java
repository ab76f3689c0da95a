/* Stand-in for ToastUtils (com.hjq.toast, not served here): only the members the app calls. */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;

/** Shows a toast in the configured style from any thread; the last toast is replaced by the next. */
public final class ToastUtils {
    private static Application sApplication;
    private static IToastStyle<?> sStyle;
    private static Toast sToast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {}

    public static void init(Application application, IToastStyle<?> style) {
        sApplication = application;
        sStyle = style;
    }

    public static void show(int id) {
        show((CharSequence) sApplication.getString(id));
    }

    public static void show(Object object) {
        show((CharSequence) String.valueOf(object));
    }

    public static void show(CharSequence text) {
        if (sApplication == null) throw new IllegalStateException("ToastUtils.init has not run");
        if (TextUtils.isEmpty(text)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> show(text));
            return;
        }
        if (sToast != null) sToast.cancel();
        Toast toast = Toast.makeText(sApplication, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (sStyle != null) {
            View view = sStyle.createView(sApplication);
            TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
            if (message != null) message.setText(text);
            toast.setView(view);
            toast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
        }
        toast.show();
        sToast = toast;
    }
}
