/*
 * Makes a button fade when pressed or disabled. AlphaButton reads press and disable alphas from
 * XML attributes into its own fields, and routes setEnabled and setPressed to a lazily built
 * AlphaViewHelper, which sets the view's alpha. Each helper access copies the button's two alpha
 * fields into the helper, so those fields replace the theme values the helper resolves when built.
 * The helper holds the view through a weak reference and does nothing once the view is gone.
 */
package com.selvador.library.customview.button;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.selvador.library.R;

import java.lang.ref.WeakReference;

public class AlphaButton extends AppCompatButton implements AlphaViewInf {
  /**
   * Default 0.5, replaced in initAttributes by the parsed XML value, or by 0.5 again when the
   * attribute is absent.
   */
  public float pressedAlpha = 0.5f;
  public float disabledAlpha = 0.5f;

  public AlphaViewHelper alphaViewHelper;

  /**
   * Creates the helper on first use, then pushes the current field values into it on every call,
   * so a changed pressedAlpha or disabledAlpha takes effect at the next setPressed or setEnabled.
   */
  private AlphaViewHelper getAlphaViewHelper() {
    if (alphaViewHelper == null) {
      alphaViewHelper = new AlphaViewHelper(this);
    }

    alphaViewHelper.setPressedAlpha(pressedAlpha);
    alphaViewHelper.setDisabledAlpha(disabledAlpha);
    return alphaViewHelper;
  }

  public static class AlphaViewHelper {
    /**
     * Held weakly, so each apply method first fetches the view and returns early if it has been
     * collected.
     */
    public WeakReference<View> viewRef;

    public boolean changeAlphaWhenPress = true;
    public boolean changeAlphaWhenDisable = true;

    public float normalAlpha = 1.0f;
    public float pressedAlpha = 0.5f;
    public float disabledAlpha = 0.5f;
    /**
     * Created once and reused, so repeated lookups do not allocate a new TypedValue.
     */
    public TypedValue typedValue;

    public AlphaViewHelper(@NonNull View view) {
      viewRef = new WeakReference<>(view);
      // When an attribute does not resolve in the theme, resolveThemeFloat yields 0 for it.
      pressedAlpha = getThemeFloat(view.getContext(), R.attr.alpha_pressed);
      disabledAlpha = getThemeFloat(view.getContext(), R.attr.alpha_disabled);
    }

    public float getThemeFloat(Context context, int attr) {
      return resolveThemeFloat(context.getTheme(), attr);
    }

    public float resolveThemeFloat(Resources.Theme theme, int attribute) {
      if (typedValue == null) {
        typedValue = new TypedValue();
      }
      if (theme.resolveAttribute(attribute, typedValue, true)) {
        return typedValue.getFloat();
      } else {
        return 0;
      }
    }

    /**
     * With changeAlphaWhenDisable off the alpha returns to normalAlpha whatever enabled is. When
     * the passed view is not the target, the target's enabled flag is synced first; the button
     * passes itself, so that sync is skipped.
     */
    public void applyEnabledState(View view, boolean enabled) {
      View targetView = viewRef.get();
      if (targetView == null) return;

      float targetAlpha = normalAlpha;

      if (changeAlphaWhenDisable) {
        targetAlpha = enabled ? normalAlpha : disabledAlpha;
      }

      if (view != targetView) {
        if (targetView.isEnabled() != enabled) {
          targetView.setEnabled(enabled);
        }
      }
      targetView.setAlpha(targetAlpha);
    }

    /**
     * Enabled and clickable are read from the passed view, but alpha is set on the target.
     * Example: enabled, clickable and pressed with pressedAlpha 0.5 gives 0.5, and releasing gives
     * normalAlpha 1.0. When disabled with changeAlphaWhenDisable off, alpha is left as it was.
     */
    public void applyPressedState(View view, boolean pressed) {
      View targetView = viewRef.get();
      if (targetView == null) return;

      if (view.isEnabled()) {
        float targetAlpha = normalAlpha;
        if (changeAlphaWhenPress && pressed && view.isClickable()) {
          targetAlpha = pressedAlpha;
        }
        targetView.setAlpha(targetAlpha);
      } else {
        if (changeAlphaWhenDisable) {
          targetView.setAlpha(disabledAlpha);
        }
      }
    }

    /**
     * Reapplies the current enabled state at once, so the new setting shows without waiting for
     * the next setEnabled.
     */
    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
      this.changeAlphaWhenDisable = changeAlphaWhenDisable;
      View targetView = viewRef.get();
      if (targetView == null) return;

      applyEnabledState(targetView, targetView.isEnabled());
    }

    /**
     * Unlike the disable setter this reapplies nothing; the change shows at the next setPressed.
     */
    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
      this.changeAlphaWhenPress = changeAlphaWhenPress;
    }

    public void setDisabledAlpha(float disabledAlpha) {
      this.disabledAlpha = disabledAlpha;
    }

    public void setPressedAlpha(float pressedAlpha) {
      this.pressedAlpha = pressedAlpha;
    }
  }

  public AlphaButton(Context context) {
    super(context);
    // No attribute set, so both alphas come out as the 0.5 default.
    initAttributes(null);
  }

  public AlphaButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    Log.i("AlphaButton", "AlphaButton: alpha======" + attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "alpha_pressed", 0.1f));
    initAttributes(attrs);
  }

  public AlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(attrs);
  }

  // Looks up the raw XML attribute value by name, "0.5" when absent
  public final String getAttributeOrDefault(AttributeSet attrs, String attrNameRes) {
    if (attrs == null) {
      return "0.5";
    }
    // Returns the raw value text of the first attribute whose reported name matches; a null set
    // and no match both give the 0.5 default.
    for (int i = 0; i < attrs.getAttributeCount(); i++) {
      String name = attrs.getAttributeName(i);
      if (name.equals(attrNameRes)) {
        return attrs.getAttributeValue(i);
      }
    }
    return "0.5";
  }

  /**
   * Runs during construction. The two setters create the helper first, and the alphas are parsed
   * afterwards. Example: alpha_pressed="0.3" in the XML gives pressedAlpha 0.3, while a missing
   * attribute parses "0.5".
   */
  public final void initAttributes(AttributeSet attrs) {
    setChangeAlphaWhenDisable(true);
    setChangeAlphaWhenPress(true);

    pressedAlpha =
        Float.parseFloat(getAttributeOrDefault(attrs, "alpha_pressed"));
    disabledAlpha =
        Float.parseFloat(getAttributeOrDefault(attrs, "alpha_disabled"));
  }

  @Override
  public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
    getAlphaViewHelper().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
  }

  @Override
  public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
    getAlphaViewHelper().setChangeAlphaWhenPress(changeAlphaWhenPress);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // super runs first so the view's enabled flag is already updated when the helper picks the
    // alpha.
    super.setEnabled(enabled);
    getAlphaViewHelper().applyEnabledState(AlphaButton.this, enabled);
  }

  @Override
  public void setPressed(boolean pressed) {
    // Because the helper checks isEnabled and isClickable on this button, the press alpha only
    // shows on an enabled, clickable button.
    super.setPressed(pressed);
    getAlphaViewHelper().applyPressedState(AlphaButton.this, pressed);
  }
}
