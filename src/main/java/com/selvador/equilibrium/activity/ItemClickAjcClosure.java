package com.selvador.equilibrium.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickAjcClosure extends AroundClosure {
    public ItemClickAjcClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State is read in the order built in StarVideoItemClickListener.onItemClick. The args
        // parameter is ignored, and position is unboxed back to int.
        Object[] state = this.state;
        StarVideoItemClickListener.openDetail((StarVideoItemClickListener) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
