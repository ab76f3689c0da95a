package com.selvador.equilibrium.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the span, the clicked view and the join point, so the aspect can run openFeedback when
 * it lets the click through.
 */
public class FeedbackClickClosure extends AroundClosure {
   public FeedbackClickClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = (Object[])this.state;
      FeedbackClickSpan.openFeedback((FeedbackClickSpan)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
