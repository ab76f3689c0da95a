/*
 * AspectJ around-closure: the constructor stores the given array as the closure state, and run()
 * ignores its own argument and passes the first three state slots to onClickAdvice.
 */
package com.selvador.equilibrium.main.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the listener, view and join point. When SingleClickAspect proceeds, run() passes them to
 * onClickAdvice.
 */
public class PublishClickClosure extends AroundClosure {
    public PublishClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots must hold a PublishClickListener, a View and a JoinPoint in that order, or the
        // casts throw ClassCastException.
        Object[] state = this.state;
        PublishClickListener.onClickAdvice((PublishClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
