/*
 * Handles taps on the like and comment views inside follow-feed rows, passing each tap through
 * SingleClickAspect before acting on it. onItemChildClick packs the call into a join point and a
 * closure, fetches and caches the SingleClick annotation, and lets the aspect's aroundJoinPoint
 * decide whether to proceed. onItemChildClickAdvice then acts by view id, using the fragment kept
 * from construction.
 */
package com.selvador.equilibrium.main.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selvador.equilibrium.activity.VideoDetailActivity;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;
import com.selvador.equilibrium.main.R;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ItemChildClickListener implements OnItemChildClickListener {

    /**
     * The follow-feed fragment whose adapter and like request the advice uses.
     */
    public final DiscoverAttentionFragment fragment;

    public ItemChildClickListener(DiscoverAttentionFragment discoverAttentionFragment) {
        this.fragment = discoverAttentionFragment;
    }

    /**
     * Passes 2000L to the aspect, while the other click listeners here use the annotation's
     * default.
     */
    @SingleClick(2000L)
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        try {
            // The join point records this listener as both this and target, with the position
            // boxed as an Integer.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The order must match the casts in ItemChildClickClosure.run:
            // listener, adapter, view, position, join point.
            Object[] args = {this, adapter, view, Conversions.intObject(position), point};
            ProceedingJoinPoint proceedingPoint = new ItemChildClickClosure(args).linkClosureAndJoinPoint(69648);
            // the @SingleClick annotation is looked up once and cached
            Annotation clickAnnotation = annotation;
            // Null means the annotation has not been looked up yet; getDeclaredMethod needs the
            // exact parameter types, with int.class for the position.
            if (clickAnnotation == null) {
                clickAnnotation = ItemChildClickListener.class
                        .getDeclaredMethod("onItemChildClick", BaseQuickAdapter.class, View.class, int.class)
                        .getAnnotation(SingleClick.class);
                annotation = clickAnnotation;
            }
            aspect.aroundJoinPoint(proceedingPoint, (SingleClick) clickAnnotation);
        } catch (Throwable throwable) {
            // Any Throwable, including a NoSuchMethodException from the lookup, is rethrown
            // unchanged instead of wrapped.
            throw rethrow(throwable);
        }
    }

    public static JoinPoint.StaticPart joinPoint;
    public static Annotation annotation;

    static {
        // The static join point must exist before the first tap, since makeJP reads it.
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DiscoverAttentionFragment.java", ItemChildClickListener.class);
        joinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemChildClick", "com.selvador.equilibrium.main.fragment.ItemChildClickListener", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 83);
    }

    public static final void onItemChildClickAdvice(ItemChildClickListener record, BaseQuickAdapter adapter, View view, int position, JoinPoint point) {
        // The like view toggles the like for the row at position; the comment view opens
        // VideoDetailActivity for that row's id with true as the extra argument. A view with
        // neither id does nothing.
        if (view.getId() == R.id.item_discover_attention_awesome_tv) {
            DiscoverAttentionFragment.toggleAwesomeFor(record.fragment, DiscoverAttentionFragment.getAdapter(record.fragment).getItem(position));
        } else if (view.getId() == R.id.item_discover_attention_discuss_tv) {
            VideoDetailActivity.open(record.fragment.getActivity(), DiscoverAttentionFragment.getAdapter(record.fragment).getItem(position).getId(), true);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown as is, checked or
     * not; the RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
