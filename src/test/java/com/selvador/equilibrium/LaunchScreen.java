/*
 * Follows launch intents through at most five activities, each built through its full setup, then
 * dumps the visible texts of the last one by walking its view tree depth first.
 */
package com.selvador.equilibrium;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not part of the test suite (its name matches no surefire pattern): the README's launch command.
 * Starts the launcher as the system would, follows the screens it opens, and prints the one it
 * reaches with the texts it shows. Set -Dequilibrium.host to reach a running backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

    @Test
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.selvador.equilibrium", "com.selvador.equilibrium.entrance.ui.SplashActivity");
        Activity activity = null;
        // The hop limit stops screens that keep starting each other; the loop ends early at the
        // first activity that does not finish itself.
        for (int hops = 0; intent != null && hops < 5; hops++) {
            activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            // Runs the work the activity queued on the main looper during setup, such as starting
            // the next screen, before checking whether it finished.
            ShadowLooper.idleMainLooper();
            intent = activity.isFinishing() ? Shadows.shadowOf(activity).getNextStartedActivity() : null;
        }
        StringBuilder out = new StringBuilder("Screen reached: ").append(activity.getClass().getName()).append('\n');
        print(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent's component names the class to build; a name missing from the classpath
            // ends the run with IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over the hint; an empty field with a hint prints the hint in parentheses,
            // and a view with neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) {
                out.append("  ").append(view instanceof EditText ? "[field] " : "").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
