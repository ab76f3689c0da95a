/*
 * Tracks every live Activity through application lifecycle callbacks and can finish them all at
 * once. init registers the single instance with the Application, and onActivityCreated and
 * onActivityDestroyed keep the list in step. finishAllActivities finishes a snapshot of that list
 * on the main thread.
 */
package com.selvador.equilibrium.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity 管理类：记录存活的界面，可一次全部关闭
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /** 存活的 Activity，按打开顺序 */
    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    private Application application;

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Calling init again with the same Application does nothing. With a different one, it
        // unregisters from the old one, clears the list and starts tracking afresh.
        if (this.application == application) {
            return;
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        activities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    /** 关闭当前所有的 Activity（可在子线程调用，在主线程关闭） */
    public void finishAllActivities() {
        // The copy fixes which activities get finished, so any created after this call are left
        // open.
        List<Activity> opened = new ArrayList<>(activities);
        Runnable finish = () -> {
            for (Activity activity : opened) {
                // Skips activities that are already finishing, so a repeated call does not finish
                // them twice.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        };
        // finish must run on the main thread; when called from another thread, the work is posted
        // to the main looper and happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            finish.run();
        } else {
            new Handler(Looper.getMainLooper()).post(finish);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // A copy-on-write list lets this add, and the remove on destroy, happen while another
        // thread is copying or iterating the list.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
}
