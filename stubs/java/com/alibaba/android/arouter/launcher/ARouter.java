/* Stand-in for the ARouter runtime (com.alibaba.android.arouter): only the members the app calls.
   The route table is read from the @Route of the activities that the manifest declares
   (@Route is kept in the class file only, so RouteReader reads it there). */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private final Map<String, Class<?>> routes = new HashMap<>();
    private Application application;

    private ARouter() {}

    /**
     * Every call reloads the route table, whereas the real init does its work only on its first
     * call.
     */
    public static void init(Application application) {
        INSTANCE.load(application);
    }

    public static ARouter getInstance() {
        // Real ARouter throws its own InitException here, not IllegalStateException.
        if (INSTANCE.application == null) throw new IllegalStateException("ARouter.init has not run");
        return INSTANCE;
    }

    private synchronized void load(Application app) {
        application = app;
        routes.clear();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) return;
            for (ActivityInfo activity : info.activities) {
                try {
                    Class<?> clazz = Class.forName(activity.name, false, app.getClassLoader());
                    String path = RouteReader.path(clazz);
                    if (path != null) routes.put(path, clazz);
                } catch (ClassNotFoundException | LinkageError e) {
                    Log.w("ARouter", "no class for " + activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Postcard build(String path) {
        if (path == null || !path.startsWith("/")) throw new IllegalArgumentException("bad route path " + path);
        return new Postcard(path);
    }

    public synchronized Class<?> find(String path) {
        return routes.get(path);
    }

    public Context getContext() {
        return application;
    }
}
