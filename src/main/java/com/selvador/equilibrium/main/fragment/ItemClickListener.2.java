package com.selvador.equilibrium.main.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selvador.equilibrium.activity.VideoDetailActivity;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the public feed. A click reaches handleItemClick only through
 * SingleClickAspect.
 */
public class ItemClickListener implements OnItemClickListener{

    /**
     * Built once in the static initializer and shared by the join point of every click.
     */
    public static JoinPoint.StaticPart ajc$staticPart = null;
    public static Annotation singleClickAnnotation;

    public final DiscoverPublicFragment fragment;

    static {
        initJoinPoints();
    }

    public ItemClickListener(DiscoverPublicFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("DiscoverPublicFragment.java", ItemClickListener.class);
        // Describes onItemClick as the advised method. Each click's join point refers to this
        // static part.
        ajc$staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.selvador.equilibrium.main.fragment.DiscoverPublicFragment$b",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                        "adapter:view:position", "", "void"), 96);
    }

    /**
     * Raises the item's view count in memory only, redraws that row, then opens the detail screen
     * with the item's id. The new count is not sent anywhere here.
     */
    public static final void handleItemClick(ItemClickListener listener, BaseQuickAdapter<?, ?> adapter, View view, int position, JoinPoint joinPoint) {
        listener.fragment.adapter.getItem(position).getItem().setSeeTimes(listener.fragment.adapter.getItem(position).getItem().getSeeTimes()+1);
        listener.fragment.adapter.notifyItemChanged(position);
        VideoDetailActivity.open(listener.fragment.getActivity(), listener.fragment.adapter.getItem(position).getItem().getId());
    }

    @Override
    @SingleClick
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Runs handleItemClick through SingleClickAspect
        try {
            // The order of the closure state must match the casts in ItemClickClosure.run.
            JoinPoint joinPoint = Factory.makeJP(ajc$staticPart, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint adviceJoinPoint = new ItemClickClosure(new Object[]{this, adapter, view, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648);
            // The SingleClick annotation is looked up by reflection on the first click, then
            // cached in the static field for later clicks.
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = ItemClickListener.class.getDeclaredMethod("onItemClick", new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // handleItemClick runs only if the aspect proceeds with the join point.
            aspect.aroundJoinPoint(adviceJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows the throwable unchanged, checked reflection exceptions included, without
            // wrapping it.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
