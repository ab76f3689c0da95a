/*
 * Handles taps on whole rows of either discover feed, depending on which constructor built it:
 * exactly one of fragment and publicFragment is non-null. onItemClick picks the matching static
 * join point and closure, caches the SingleClick annotation, and hands both to
 * SingleClickAspect.aroundJoinPoint. Each of the two advice methods adds one to the row's see
 * count, redraws that row and opens VideoDetailActivity for the row's video id. handleItemClick
 * works on publicFragment's items and onItemClickAdvice on the follow feed's.
 */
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
 * Click listener for the follow feed (DiscoverAttentionFragment) and the public feed
 * (DiscoverPublicFragment). A click reaches onItemClickAdvice or handleItemClick only through
 * SingleClickAspect.
 */
public class ItemClickListener implements OnItemClickListener {
    /**
     * Null when this listener was built for the public feed.
     */
    public final DiscoverAttentionFragment fragment;
    /**
     * Null when this listener was built for the follow feed; onItemClick tests it to choose a
     * path.
     */
    public final DiscoverPublicFragment publicFragment;

    public ItemClickListener(DiscoverAttentionFragment discoverAttentionFragment) {
        this.fragment = discoverAttentionFragment;
        this.publicFragment = null;
    }

    public ItemClickListener(DiscoverPublicFragment fragment) {
        this.fragment = null;
        this.publicFragment = fragment;
    }

    @SingleClick
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        try {
            // A null publicFragment means follow-feed mode, so the follow join point is used;
            // otherwise the public one is used.
            JoinPoint point = Factory.makeJP(publicFragment == null ? attentionJoinPoint : publicJoinPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The order must match the casts in AttentionItemClickClosure.run and
            // ItemClickClosure.run: listener, adapter, view, position, join point.
            Object[] args = {this, adapter, view, Conversions.intObject(position), point};
            // The closure type must match the join point chosen above; both choices rest on the
            // same null test.
            ProceedingJoinPoint proceedingPoint = publicFragment == null
                    ? new AttentionItemClickClosure(args).linkClosureAndJoinPoint(69648)
                    : new ItemClickClosure(args).linkClosureAndJoinPoint(69648);
            // the @SingleClick annotation is looked up once and cached
            Annotation clickAnnotation = annotation;
            // Both modes share one cached annotation, which works because both read it from the
            // same onItemClick method.
            if (clickAnnotation == null) {
                clickAnnotation = ItemClickListener.class
                        .getDeclaredMethod("onItemClick", BaseQuickAdapter.class, View.class, int.class)
                        .getAnnotation(SingleClick.class);
                annotation = clickAnnotation;
            }
            aspect.aroundJoinPoint(proceedingPoint, (SingleClick) clickAnnotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static JoinPoint.StaticPart attentionJoinPoint;
    public static Annotation annotation;

    /**
     * Its = null initializer runs before the static block only because it comes first in the
     * source; moving the block above this field would reset publicJoinPoint to null after
     * initPublicJoinPoint has set it.
     */
    public static JoinPoint.StaticPart publicJoinPoint = null;

    static {
        // Both join points are built when the class loads, before any tap can read them.
        initAttentionJoinPoint();
        initPublicJoinPoint();
    }

    public static void initAttentionJoinPoint() {
        Factory factory = new Factory("DiscoverAttentionFragment.java", ItemClickListener.class);
        attentionJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemClick", "com.selvador.equilibrium.main.fragment.ItemClickListener", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 73);
    }

    public static void initPublicJoinPoint() {
        Factory factory = new Factory("DiscoverPublicFragment.java", ItemClickListener.class);
        publicJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onItemClick", "com.selvador.equilibrium.main.fragment.ItemClickListener",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                        "adapter:view:position", "", "void"), 96);
    }

    public static final void handleItemClick(ItemClickListener listener, BaseQuickAdapter<?, ?> adapter, View view, int position, JoinPoint joinPoint) {
        // Public-feed items wrap the video in getItem(), and the item is looked up again by
        // position for each use. Example: a see count of 4 becomes 5, and the row redraws before
        // the detail screen opens.
        listener.publicFragment.adapter.getItem(position).getItem().setSeeTimes(listener.publicFragment.adapter.getItem(position).getItem().getSeeTimes()+1);
        listener.publicFragment.adapter.notifyItemChanged(position);
        VideoDetailActivity.open(listener.publicFragment.getActivity(), listener.publicFragment.adapter.getItem(position).getItem().getId());
    }

    public static final void onItemClickAdvice(ItemClickListener record, BaseQuickAdapter adapter, View view, int position, JoinPoint point) {
        // Follow-feed items carry the see count directly; the steps are the same: add one, redraw
        // the row, open the detail screen.
        DiscoverAttentionFragment.getAdapter(record.fragment).getItem(position).setSeeTimes(DiscoverAttentionFragment.getAdapter(record.fragment).getItem(position).getSeeTimes() + 1);
        DiscoverAttentionFragment.getAdapter(record.fragment).notifyItemChanged(position);
        VideoDetailActivity.open(record.fragment.getActivity(), DiscoverAttentionFragment.getAdapter(record.fragment).getItem(position).getId());

    }

    /**
     * Throws the caught Throwable unchanged, because the cast to T is erased; the return type only
     * lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
