/*
 * Fragment base that creates its presenter once in onCreate through the subclass's
 * createPresenter. It then attaches the presenter to this view on every onResume, so attachView
 * can be called many times over the fragment's life, once per resume.
 */
package com.selvador.equilibrium.base.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.selvador.equilibrium.base.mvp.base.IBaseView;
import com.selvador.equilibrium.base.mvp.base.IPresenter;

public abstract class BaseMvpFragment<P extends IPresenter> extends BaseFragment implements IBaseView {

    public P mPresenter;

    @Nullable
    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建 presenter
        mPresenter = createPresenter();
    }


    @Override
    public void onResume() {
        super.onResume();
        //与View绑定
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle out) {

    }
    public abstract P createPresenter();

}
