/*
 * Fluent contract for configuring a shadow: every setter returns a Shadow so calls can chain, the
 * overloads taking a unit argument accept values in that unit, and commit() returns nothing, so it
 * ends the chain.
 */
package com.selvador.library.customview.shadow;

import androidx.annotation.ColorRes;

public interface Shadow {
    Shadow setXOffset(float xOffset);
    Shadow setXOffset(int unit , float xOffset);
    Shadow setYOffset(float yOffset);
    Shadow setYOffset(int unit , float yOffset);
    Shadow setBlurRadius(float radius);
    Shadow setBlurRadius(int unit , float radius);
    Shadow setShadowColor(int shadowColor);
    Shadow setShadowColorRes(@ColorRes int colorRes);
    Shadow setShadowRadius(float shadowRadius);
    Shadow setShadowRadius(int unit , float shadowRadius);
    void commit();
}
