/*
 * Lets the around advice for an item click proceed: run unpacks the captured listener, adapter,
 * view, position and join point, then passes them to ItemClickListener.handleItemClick.
 */
package com.selvador.equilibrium.main.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {

	public ItemClickClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ItemClickListener.handleItemClick((ItemClickListener) state[0],
				(BaseQuickAdapter<?,?>) state[1],
				(View) state[2],
				Conversions.intValue(state[3]),
				(JoinPoint) state[4]);
		return null;
	}
}
