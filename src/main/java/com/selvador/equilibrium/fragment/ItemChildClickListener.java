/*
 * Handles taps on child views of resource-pool list rows after passing each tap through
 * SingleClickAspect as AspectJ around-advice. onItemChildClick builds a join point from the shared
 * static part and packs the listener, adapter, view, boxed position and join point into an
 * ItemChildClickClosure. It hands the closure and the @SingleClick annotation to the aspect. If
 * the aspect proceeds, the closure calls handleItemChildClick, which sends the row's item to the
 * fragment's addPrepare or toggleAwesome. The static part and the annotation are static, so every
 * listener instance shares them.
 */
package com.selvador.equilibrium.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;
import com.selvador.equilibrium.base.http.api.prepare.ResourceListApi;
import com.selvador.equilibrium.main.R;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * RecyclerView的Item子View点击监听
 */
public class ItemChildClickListener implements OnItemChildClickListener {
    /**
     * Built once in the static initializer and reused by every click to make the per-call join
     * point.
     */
    public static JoinPoint.StaticPart staticPart = null;
    /**
     * Filled on the first click by reflection and reused afterwards, so getDeclaredMethod runs
     * once per class load.
     */
    public static Annotation singleClickAnnotation;
    public final ResourcePoolFragment fragment;

    public ItemChildClickListener(ResourcePoolFragment fragment) {
        this.fragment = fragment;
    }

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("ResourcePoolFragment.java", ItemChildClickListener.class);
        staticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemChildClick", "com.selvador.equilibrium.fragment.ItemChildClickListener", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 201);
    }

    /**
     * The item is read from the fragment's own adapter rather than the adapter argument, so
     * position must index that adapter's data. Any child id other than the add button is treated
     * as the like toggle.
     */
    public static final void handleItemChildClick(ItemChildClickListener listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        if (view.getId() == R.id.item_resource_pool_add_tv) {
            listener.fragment.addPrepare((ResourceListApi.Bean.ListBean) listener.fragment.adapter.getItem(position));
        } else {
            listener.fragment.toggleAwesome((ResourceListApi.Bean.ListBean) listener.fragment.adapter.getItem(position));
        }
    }

    // Routes the click through SingleClickAspect before handleItemChildClick runs
    @SingleClick
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull  View view,
                                 int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] state = {this, adapter, view, Conversions.intObject(position), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ItemChildClickClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                // The parameter types must match the declared signature exactly, or
                // getDeclaredMethod throws NoSuchMethodException, which the catch passes on
                // through rethrow.
                annotation = ItemChildClickListener.class.getDeclaredMethod("onItemChildClick", BaseQuickAdapter.class, View.class, Integer.TYPE).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions from reflection or the aspect propagate unchanged instead of
            // being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause. The
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
