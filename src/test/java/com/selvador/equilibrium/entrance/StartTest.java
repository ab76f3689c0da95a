/*
 * Checks app start under Robolectric without the shared backend. The first test covers the
 * application class and the HTTP setup done at launch. The others check how SplashActivity routes
 * based on what is stored in SpUtil. A splash with no token finishes and opens login. A stored
 * token with bindPhone set goes to the version choice, or to the main screen once hasChoice is
 * stored false. Each expectation reads and consumes one started intent from the splash or
 * application shadow.
 */
package com.selvador.equilibrium.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.hjq.http.EasyConfig;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.EquilibriumApplication;
import com.selvador.equilibrium.base.http.model.RequestServer;
import com.selvador.equilibrium.entrance.ui.SplashActivity;
import com.selvador.equilibrium.activity.CheckVersionActivity;
import com.selvador.equilibrium.main.MainActivity;
import com.selvador.equilibrium.entrance.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationRunsEveryStartStep() {
        Application app = ApplicationProvider.getApplicationContext();
        assertTrue(app instanceof EquilibriumApplication);
        assertTrue(EasyConfig.getInstance().getServer() instanceof RequestServer);
        // The application installs exactly two interceptors on the shared HTTP client; adding or
        // removing one changes this count.
        assertEquals(2, EasyConfig.getInstance().getClient().interceptors().size());
    }

    @Test
    public void splashWithoutTokenOpensLoginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.accountEdt.getVisibility());
        assertEquals(View.VISIBLE, login.pwdEdt.getVisibility());
        assertEquals(View.VISIBLE, login.loginBtn.getVisibility());
        assertEquals(View.VISIBLE, login.oneKeyLoginBtn.getVisibility());
        // The forgotten-password link stays hidden while the account, password and both login
        // buttons are shown.
        assertEquals(View.GONE, login.forgetPwdTv.getVisibility());
        assertNotNull(login.agreeCheckBox.getCheckBox());
    }

    @Test
    public void splashWithBoundTokenOpensTheVersionChoiceThenMain() {
        Application app = ApplicationProvider.getApplicationContext();
        // Both the token and bindPhone are needed to skip login. hasChoice is left unset for the
        // first launch.
        SpUtil.getInstance().put("token", "Bearer t");
        SpUtil.getInstance().put("bindPhone", true);
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        assertEquals(CheckVersionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With hasChoice stored as false, the second launch skips the version choice and opens
        // MainActivity.
        SpUtil.getInstance().put("hasChoice", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
