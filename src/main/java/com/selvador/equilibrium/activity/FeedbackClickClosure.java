package com.selvador.equilibrium.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries a FeedbackSpan click through SingleClickAspect. state must hold the span, the view and
 * the join point in that order, as FeedbackSpan.onClick packs them.
 */
public class FeedbackClickClosure extends AroundClosure {

  public FeedbackClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    FeedbackSpan span = (FeedbackSpan)state[0];
    FeedbackSpan.openFeedback(span, (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
