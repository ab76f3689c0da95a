/*
 * Common base for fragments. It inflates the subclass layout into rootView, hooks tap-to-hide
 * keyboard handling on it, and then passes the created view and the saved state to two abstract
 * init steps in that order. Analytics page start and end follow onStart and onStop. The HTTP
 * callbacks are left empty for subclasses to override.
 */
package com.selvador.equilibrium.base.mvp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.hjq.http.listener.OnHttpListener;
import com.selvador.equilibrium.base.action.KeyboardAction;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;

public abstract class BaseFragment extends Fragment implements KeyboardAction,OnHttpListener<Object>,CustomAdapt {

    public static final String TAG = "BaseFragment";
    // 布局View
    public View rootView;


    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 初始化 view 对象
        rootView = inflater.inflate(getLayoutResource(), null);
        // Must come after rootView is assigned, since the listener is set on it.
        initSoftKeyboard();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated: ");
        // The subclass receives the created view here, before onActivityCreated, so view setup
        // always runs before initFragmentData.
        initFragmentChildView(view);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: ");
        super.onActivityCreated(savedInstanceState);
        // Runs after the base call, with the same bundle the fragment was created with.
        initFragmentData(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        JAnalyticsInterface.onPageStart(getActivity(), this.getClass().getCanonicalName());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard through rootView rather than the focused view.
        hideKeyboard(rootView);
        JAnalyticsInterface.onPageEnd(getActivity(), this.getClass().getCanonicalName());
    }

    //返回子类的布局
    public abstract int getLayoutResource();
    //初始化子类的View
    public abstract void initFragmentChildView(View view);

    public abstract void initFragmentData(Bundle savedInstanceState);

    @Override
    public void onStart(Call call) {

    }

    @Override
    public void onEnd(Call call) {

    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {

    }

    /**
     * 初始化软键盘
     */
    public void initSoftKeyboard(){
        rootView.setOnClickListener(view -> {
            hideKeyboard(rootView);
        });

    }
}
