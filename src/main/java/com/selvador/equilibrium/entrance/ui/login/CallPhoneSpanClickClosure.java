/*
 * Carries the span, clicked view and join point from CallPhoneSpan.onClick and, when the around
 * advice proceeds, passes them to requestCallPermission; the args parameter is ignored.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CallPhoneSpanClickClosure extends AroundClosure {
    public CallPhoneSpanClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CallPhoneSpan.requestCallPermission((CallPhoneSpan) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
