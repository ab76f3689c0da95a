/*
 * Carries the arguments of one item click into SingleClickAspect's around advice; when that advice
 * proceeds, run unpacks them and calls AppItemClickListener.handleItemClick.
 */
package com.selvador.equilibrium.main.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppItemClickClosure extends AroundClosure {
    public AppItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot order must match the array built in onItemClick: listener, adapter, view, boxed
        // position, join point.
        Object[] state = this.state;
        AppItemClickListener listener = (AppItemClickListener) state[0];
        BaseQuickAdapter adapter = (BaseQuickAdapter) state[1];
        View view = (View) state[2];
        int position = Conversions.intValue(state[3]);
        AppItemClickListener.handleItemClick(listener, adapter, view, position, (JoinPoint) state[4]);
        return null;
    }
}
