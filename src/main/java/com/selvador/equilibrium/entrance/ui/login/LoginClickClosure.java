/*
 * Carries the listener, clicked view and join point from LoginClickListener.onClick and, when the
 * around advice proceeds, passes them to validateAndLogin; the args parameter is ignored.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginClickClosure extends AroundClosure {
    public LoginClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginClickListener.validateAndLogin((LoginClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
