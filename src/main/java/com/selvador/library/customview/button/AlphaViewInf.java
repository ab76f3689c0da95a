/*
 * Lets callers switch alpha feedback for disabled and pressed states on or off.
 */
package com.selvador.library.customview.button;

public interface AlphaViewInf {
  void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable);
  void setChangeAlphaWhenPress(boolean changeAlphaWhenPress);
}
