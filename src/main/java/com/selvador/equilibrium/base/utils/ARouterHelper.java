/*
 * Opens a screen registered under an ARouter path through the shared ARouter instance.
 */
package com.selvador.equilibrium.base.utils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由跳转
 */
public final class ARouterHelper {

    /** 打开路由地址对应的界面 */
    public static void getActivity(String path) {
        // No context is passed to navigation, so the router uses its own.
        ARouter.getInstance().build(path).navigation();
    }
}
