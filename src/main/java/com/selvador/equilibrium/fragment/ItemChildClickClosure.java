package com.selvador.equilibrium.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Carries the click arguments so the around-aspect can proceed into handleItemChildClick.
 */
public class ItemChildClickClosure extends AroundClosure {
    public ItemChildClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state indexes must match the state array in onItemChildClick: listener, adapter,
        // view, boxed position, join point.
        ItemChildClickListener.handleItemChildClick((ItemChildClickListener) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
