/*
 * Handles taps on the app-store list: each click is wrapped in a join point and passed to
 * SingleClickAspect's around advice, with the real work reached through AppItemClickClosure.
 * handleItemClick looks up the tapped section in the fragment's adapter, ignores headers and opens
 * the app either by route path or in BrowserActivity. The join-point description and the
 * SingleClick annotation are held in static fields shared by all instances.
 */
package com.selvador.equilibrium.main.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;
import com.selvador.equilibrium.base.http.api.AppListApi;
import com.selvador.equilibrium.base.ui.activity.BrowserActivity;
import com.selvador.equilibrium.base.utils.ARouterHelper;
import com.selvador.equilibrium.main.fragment.entity.MySection;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class AppItemClickListener implements OnItemClickListener {

    /**
     * Built once in the static initializer and reused for every click's join point.
     */
    public static JoinPoint.StaticPart onItemClickStaticPart = null;

    /**
     * Filled by reflection on the first click and cached for later clicks.
     */
    public static Annotation singleClickAnnotation;

    public final AppStoreFragment fragment;

    static {
        initJoinPoint();
    }

    public AppItemClickListener(AppStoreFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("AppStoreFragment.java", AppItemClickListener.class);
        onItemClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onItemClick", "com.selvador.equilibrium.main.fragment.AppItemClickListener",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 108);
    }

    /**
     * Reads the item from the fragment's adapter, not the adapter argument. Type 1 apps need a
     * link that starts with "/" and are routed by that path; any other type opens the link in the
     * browser screen; an empty link does nothing.
     */
    public static final void handleItemClick(AppItemClickListener listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        MySection section = listener.fragment.adapter.getItem(position);
        if (section.isHeader()) {
            return;
        }

        AppListApi.Bean.ApplicationsBean bean = (AppListApi.Bean.ApplicationsBean) section.getObject();
        if (bean.getApplicationType() == 1) {
            if (TextUtils.isEmpty(bean.getLinkUrl()) || !bean.getLinkUrl().startsWith("/")) return;
            ARouterHelper.getActivity(bean.getLinkUrl());
        } else {
            if (TextUtils.isEmpty(bean.getLinkUrl())) return;
            BrowserActivity.open(listener.fragment.getActivity(), bean.getLinkUrl());
        }
    }

    /**
     * Runs the click handling through SingleClickAspect.
     */
    @SingleClick
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                            @NonNull View view,
                            int position) {
        // The click is not handled here; handleItemClick runs only when the aspect's advice
        // proceeds through the closure.
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
                    new Object[]{adapter, view, Conversions.intObject(position)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] closureState = {this, adapter, view, Conversions.intObject(position), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AppItemClickClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = AppItemClickListener.class
                        .getDeclaredMethod("onItemClick", BaseQuickAdapter.class, View.class, int.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows any Throwable from reflection or the advice unchanged, without wrapping or
            // declaring it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception escape a method that declares none; the
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
