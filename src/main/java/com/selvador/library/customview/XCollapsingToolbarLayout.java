/*
 * Extends the material CollapsingToolbarLayout so callers can react when its scrims appear or
 * hide. The overridden setScrimsShown forwards to the base layout, records the result in
 * scrimsShown, and calls the optional listener.
 */
package com.selvador.library.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {
  /**
   * Starts false, so a first call with shown false counts as no change and notifies nothing.
   */
  public boolean scrimsShown;

  @Nullable public OnScrimsListener scrimsListener;

  public XCollapsingToolbarLayout(Context context) {
    super(context);
  }

  public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public boolean isScrimsShown() {
    return scrimsShown;
  }

  public void setOnScrimsListener(@Nullable OnScrimsListener listener) {
    scrimsListener = listener;
  }

  /**
   * The animate argument is ignored. The state is stored before the listener runs, so
   * isScrimsShown already returns the new value inside the callback.
   */
  @Override
  public void setScrimsShown(boolean shown, boolean animate) {
    // Always animated; the listener is told only when the state really changes
    super.setScrimsShown(shown, true);

    if (scrimsShown == shown) return;

    scrimsShown = shown;
    if (scrimsListener == null) return;
    scrimsListener.onScrimsStateChange(this, shown);
  }

  public interface OnScrimsListener {
    void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
  }
}
