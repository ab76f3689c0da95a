/*
 * Lets SingleClickAspect's around advice proceed to UserFragment.handleClick, with the fragment,
 * view and join point unpacked from state.
 */
package com.selvador.equilibrium.main.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserClickClosure extends AroundClosure {

	public UserClickClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		UserFragment.handleClick((UserFragment) state[0],
				(View) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
