/*
 * Stores the state the around advice needs to resume the original item child-click handling later.
 */
package com.selvador.equilibrium.main.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Holds the listener, adapter, view, boxed position and join point, in that order. When
 * SingleClickAspect proceeds, run() passes them to onItemChildClickAdvice.
 */
public class ItemChildClickClosure extends AroundClosure {
    public ItemChildClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args passed to run are ignored; everything comes from the state array given to the
        // constructor.
        Object[] state = this.state;
        // Conversions.intValue unboxes the boxed position back to an int. The array order must
        // match the constructor's array, or the casts fail.
        ItemChildClickListener.onItemChildClickAdvice((ItemChildClickListener) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        // The resumed handler returns nothing, so null is returned to the advice.
        return null;
    }
}
