/* Stand-in for the ARouter runtime (com.alibaba.android.arouter): only the members the app calls. */
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

/** A trip to the activity whose @Route has this path. */
public final class Postcard {
    private final String path;

    public Postcard(String path) {
        this.path = path;
    }

    /** Starts the activity from the application; returns null when no activity has the path. */
    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        Class<?> destination = ARouter.getInstance().find(path);
        if (destination == null) {
            Log.w("ARouter", "no activity for route " + path);
            return null;
        }
        Context from = context != null ? context : ARouter.getInstance().getContext();
        Intent intent = new Intent(from, destination);
        if (!(from instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
        // Returns the activity class, whereas real ARouter returns null after starting an
        // activity.
        return destination;
    }
}
