package com.selvador.equilibrium.activity;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body the single-click aspect proceeds into for the submit button. It unpacks the state array
 * built in SubmitClickListener.onClick.
 */
public class FeedBackActivity$3$AjcClosure1 extends AroundClosure {

    public FeedBackActivity$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slot order must match that array: listener, view, join point.
        Object[] state = (Object[]) this.state;
        com.selvador.equilibrium.activity.SubmitClickListener.checkAndSubmit((com.selvador.equilibrium.activity.SubmitClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
