package com.selvador.equilibrium.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries a FeedbackSpan or FeedbackClickSpan click through SingleClickAspect. state must hold the
 * span, the view and the join point in that order, as both onClick methods pack them.
 */
public class FeedbackClickClosure extends AroundClosure {

  public FeedbackClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    if (state[0] instanceof FeedbackClickSpan) {
      FeedbackClickSpan.openFeedback((FeedbackClickSpan)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
    }
    FeedbackSpan span = (FeedbackSpan)state[0];
    FeedbackSpan.openFeedback(span, (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
