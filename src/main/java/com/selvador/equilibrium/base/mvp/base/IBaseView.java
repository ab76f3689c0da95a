/*
 * Callbacks a presenter uses to drive its screen: loading state, success or error per namespace,
 * empty results, plus access to the screen's context and lifecycle.
 */
package com.selvador.equilibrium.base.mvp.base;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

/**
 * p层通知给v层的方法回调
 */
public interface IBaseView {

    void showLoading();

    void dismissLoading();

    Context getContext();

    Lifecycle getLifecycle();

    void onSuccess(String namespace);

    void onError(String namespace);

    void onEmpty(Object o);


}
