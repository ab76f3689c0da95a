package com.selvador.equilibrium.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * The aspect calls this closure to run the real click body. state holds the listener, adapter,
 * view, boxed position and join point, in that order.
 */
public class NoticeItemClickClosure extends AroundClosure {
    public NoticeItemClickClosure(Object[] args) {
        super(args);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NoticeItemClickListener.handleItemClick((NoticeItemClickListener) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
