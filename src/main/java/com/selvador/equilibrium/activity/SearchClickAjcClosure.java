package com.selvador.equilibrium.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchClickAjcClosure extends AroundClosure {
    public SearchClickAjcClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State is read in the order built in SearchClickListener.onClick. The args parameter is
        // ignored.
        Object[] state = this.state;
        SearchClickListener.searchFromButton((SearchClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
