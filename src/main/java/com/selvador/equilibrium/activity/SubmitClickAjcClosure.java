/*
 * Replays a submit-button click, captured as listener, view and join point, into
 * SubmitClickListener.checkAndSubmit when the around advice proceeds; the args passed to run are
 * ignored.
 */
package com.selvador.equilibrium.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body the single-click aspect proceeds into for the submit button. It unpacks the state array
 * built in SubmitClickListener.onClick.
 */
public class SubmitClickAjcClosure extends AroundClosure {

    public SubmitClickAjcClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slot order must match that array: listener, view, join point.
        Object[] state = this.state;
        SubmitClickListener.checkAndSubmit((SubmitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Always hands null back to whoever called proceed.
        return null;
    }
}
