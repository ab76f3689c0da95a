/*
 * Holds the captured arguments of one item click and, when the around advice proceeds, replays
 * them into the static handler; the args passed to run are ignored.
 */
package com.selvador.equilibrium.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Body the single-click aspect proceeds into for history item taps. It unpacks the state array
 * built in ItemClickListener.onItemClick.
 */
public class FeedbackItemClickAjcClosure extends AroundClosure {

    public FeedbackItemClickAjcClosure(Object[] args) {
        // The array becomes AroundClosure's state field, which run reads back by index.
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slot order must match that array: listener, adapter, view, boxed position, join
        // point. The position is unboxed back to int.
        ItemClickListener.openFeedbackDetail((ItemClickListener) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        // The handler's outcome is not passed on; proceed always yields null to the advice.
        return null;
    }
}
