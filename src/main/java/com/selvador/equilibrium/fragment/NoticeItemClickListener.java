package com.selvador.equilibrium.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selvador.equilibrium.activity.InfoDetailActivity;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Marks the clicked notice read and opens its detail page. Clicks are routed through
 * SingleClickAspect.
 */
public class NoticeItemClickListener implements OnItemClickListener {

    public final NoticeFragment fragment;

    public NoticeItemClickListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This join point description is shared by all instances and built once in the static
     * initializer.
     */
    public static JoinPoint.StaticPart staticPart = null;

    static {
        NoticeItemClickListener.initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("NoticeFragment.java",
                NoticeItemClickListener.class);

        staticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory
                .makeMethodSig("1", "onItemClick",
                        "com.selvador.equilibrium.fragment.NoticeItemClickListener",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                        "adapter:view:position", "",
                        "void"), 104);
    }

    /**
     * The real click body. Items are looked up in the fragment's adapter by position, not in the
     * adapter passed in.
     */
    public static final void handleItemClick(NoticeItemClickListener listener,
                                             BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // readNotice is started before the detail page opens; its success callback later removes
        // this row.
        NoticeFragment.callReadNotice(listener.fragment, position, NoticeFragment.getAdapter(listener.fragment).getItem(position).getId());
        // Only messageType 1 carries a URL in messageBody; every other type passes an empty URL.
        String url = NoticeFragment.getAdapter(listener.fragment).getItem(position).getMessageType() == 1 ?
                NoticeFragment.getAdapter(listener.fragment).getItem(position).getMessageBody() : "";
        InfoDetailActivity.open(listener.fragment.getActivity(), "通知详情", NoticeFragment.getAdapter(listener.fragment).getItem(position).getId(), url,
                InfoDetailActivity.NOTICE_DETAIL);

    }

    @Override
    @SingleClick
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The click body runs through SingleClickAspect, which filters out repeated clicks
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this,
                    new Object[]{adapter, view, Conversions.intObject(position)});

            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The array order must match the indexes unpacked in NoticeItemClickClosure.run.
            ProceedingJoinPoint proceedingJoinPoint = new NoticeItemClickClosure(new Object[]{this,
                    adapter, view, Conversions.intObject(position), joinPoint})
                    .linkClosureAndJoinPoint(69648);


            // The SingleClick annotation is looked up by reflection once and then cached in the
            // static field.
            if (annotation == null) {
                Class<?> clazz = NoticeItemClickListener.class;
                Method declaredMethod = clazz.getDeclaredMethod("onItemClick",
                        BaseQuickAdapter.class,
                        View.class,
                        int.class);
                annotation = declaredMethod.getAnnotation(SingleClick.class);
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static Annotation annotation = null;
}
