/*
 * Activity base that adds a presenter. After the base onCreate has set the theme and content, it
 * stores the activity as its context and attaches the presenter to this view when one is present.
 */
package com.selvador.equilibrium.base.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.selvador.equilibrium.base.mvp.base.IBaseView;
import com.selvador.equilibrium.base.mvp.base.IPresenter;

public abstract class BaseMvpActivity<P extends IPresenter> extends BaseActivity implements IBaseView {

    public P mPresenter;
    public Context mContext;

    @Override
    public Context getContext() {
        // Returns null until onCreate has set mContext.
        return mContext;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }

    public final P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPresenter = getPresenter();
        //与View绑定
        if (mPresenter != null) {
            // Attachment comes after the base onCreate, so the layout is already set when the
            // presenter first receives the view.
            mPresenter.attachView(this);
        }

    }

}
