package com.selvador.equilibrium.activity;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body the single-click aspect proceeds into for history item taps. It unpacks the state array
 * built in ItemClickListener.onItemClick.
 */
public class FeedBackHistoryActivity$2$AjcClosure1 extends AroundClosure {

    public FeedBackHistoryActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // The slot order must match that array: listener, adapter, view, boxed position, join
        // point. The position is unboxed back to int.
        com.selvador.equilibrium.activity.ItemClickListener.openFeedbackDetail((com.selvador.equilibrium.activity.ItemClickListener) state[0], (com.chad.library.adapter.base.BaseQuickAdapter) state[1], (android.view.View) state[2], org.aspectj.runtime.internal.Conversions.intValue(state[3]), (org.aspectj.lang.JoinPoint) state[4]);
        return null;
    }
}
