/*
 * Checks the screen where the user picks a mode. Picking aging or normal stores the choice,
 * finishes the chooser and starts MainActivity, whose theme text appearance and home app grid
 * follow the mode. choose runs that whole round trip and returns the text appearance resource id
 * and the grid's span count as a two-element array.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.MainActivity;
import com.selvador.equilibrium.main.R;
import com.selvador.equilibrium.main.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionActivityTest extends WithBackend {

    /** Chooses a mode on the screen and opens the main screen it starts: its text appearance and app columns. */
    private static int[] choose(boolean aging) {
        CheckVersionActivity screen = Robolectric.buildActivity(CheckVersionActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar).getVisibility());
        (aging ? screen.agingTv : screen.normalTv).performClick();
        assertTrue(screen.isFinishing());
        // The default is !aging, so this passes only if the click stored the chosen value.
        assertEquals(aging, SpUtil.getInstance().getBoolean("aging", !aging));
        // The default here is true, so a false result shows the click itself wrote hasChoice.
        assertFalse(SpUtil.getInstance().getBoolean("hasChoice", true));
        Intent next = nextStarted(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Pending fragment transactions are run so that currentFragment is the HomeFragment with
        // its app recycler view in place.
        main.getSupportFragmentManager().executePendingTransactions();
        TypedValue appearance = new TypedValue();
        main.getTheme().resolveAttribute(android.R.attr.textAppearance, appearance, true);
        int columns = ((GridLayoutManager) ((HomeFragment) main.currentFragment).appRecyclerView.getLayoutManager()).getSpanCount();
        return new int[]{appearance.resourceId, columns};
    }

    @Test
    public void eitherModeIsStoredEndsTheChoiceAndOpensMainInItsTextSize() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        // Aging mode gives the aging text appearance and 3 columns, while normal mode gives the
        // normal one and 4 columns. Each choose call builds a fresh chooser, so calling it twice
        // for aging is harmless.
        assertEquals(R.style.TextAppearance_Aging, choose(true)[0]);
        assertEquals(3, choose(true)[1]);
        int[] normal = choose(false);
        assertEquals(R.style.TextAppearance_Normal, normal[0]);
        assertEquals(4, normal[1]);
    }
}
