/*
 * Tests how BrowserActivity passes the session token into its WebView. Through the JS bridge's
 * refreshToken, and after each page load, the token is sent into the page only while the WebView
 * shows a page on the backend host. Pages of other sites still trigger a new login, whether
 * reached by a link or opened directly, but they get no script. The second test also checks
 * back-key navigation through history, and that the bridge's goBack finishes the screen.
 */
package com.selvador.equilibrium.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest extends WithBackend {

    @Test
    public void pageAsksForANewTokenThroughTheJsBridge() {
        // Only an account and password are stored, no token, so refreshToken has to log in to get
        // one.
        SpUtil.getInstance().put("account", "lilaoshi");
        SpUtil.getInstance().putSecret("pwd", "Learn#2024");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BrowserActivity.class)
                .putExtra("url", System.getProperty("equilibrium.host") + "app/help.html");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // The WebView is nested inside a FrameLayout that is the first child of webContainer.
        WebView web = (WebView) ((FrameLayout) activity.webContainer.getChildAt(0)).getChildAt(0);
        assertEquals(System.getProperty("equilibrium.host") + "app/help.html", shadowOf(web).getLastLoadedUrl());

        activity.jsInterface.refreshToken();
        // A script appearing means the refresh finished and the token was handed to the page.
        await(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String token = SpUtil.getInstance().getString("token", "");
        assertTrue(token.startsWith("Bearer "));
        // The token is passed as one quoted string argument to setTokenFromJsBridge.
        assertEquals("javascript:setTokenFromJsBridge(\"" + token + "\")", shadowOf(web).getLastEvaluatedJavascript());

        // a page of another site that asks too gets no token
        web.loadUrl("https://other.example/page.html");
        activity.jsInterface.refreshToken();
        await(() -> SpUtil.getInstance().getString("token", "").startsWith("Bearer ")
                && !SpUtil.getInstance().getString("token", "").equals(token));
        // Idling runs any posted script call before the check that none happened.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:setTokenFromJsBridge(\"" + token + "\")", shadowOf(web).getLastEvaluatedJavascript());

        // nor does another site that the browser is opened on
        BrowserActivity other = Robolectric.buildActivity(BrowserActivity.class, new Intent(intent)
                .putExtra("url", "https://docs.example/app/privacyPolicy.html")).setup().get();
        WebView otherWeb = (WebView) ((FrameLayout) other.webContainer.getChildAt(0)).getChildAt(0);
        // Even with the page-load callbacks run on a page of another site, no script is evaluated.
        shadowOf(otherWeb).performSuccessfulPageLoadClientCallbacks();
        otherWeb.loadUrl("https://docs.example/app/privacyPolicy.html");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(otherWeb).getLastEvaluatedJavascript());
        String second = SpUtil.getInstance().getString("token", "");
        other.jsInterface.refreshToken();
        await(() -> SpUtil.getInstance().getString("token", "").startsWith("Bearer ")
                && !SpUtil.getInstance().getString("token", "").equals(second));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(otherWeb).getLastEvaluatedJavascript());
    }

    @Test
    public void pagesGetTheTokenBackWalksHistoryAndTheBridgeCloses() {
        // The token is already stored, so the page should receive exactly this value after it
        // loads, with no login needed.
        SpUtil.getInstance().put("token", "Bearer t-2");
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        String host = System.getProperty("equilibrium.host");
        BrowserActivity.open(home, host + "app/help.html");
        // The screen is built from the intent that open() started, so the URL extra that open()
        // puts in is what gets loaded.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, nextStarted(home)).setup().get();
        WebView web = (WebView) ((FrameLayout) activity.webContainer.getChildAt(0)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(host + "app/help.html", shadow.getLastLoadedUrl());

        shadow.performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(host + "app/faq.html");
        // The two history entries let the back key go back inside the WebView instead of closing
        // the screen.
        shadow.pushEntryToHistory(host + "app/help.html");
        shadow.pushEntryToHistory(host + "app/faq.html");
        // A finished load of a page on the host sends the stored token.
        await(() -> "javascript:setTokenFromJsBridge(\"Bearer t-2\")".equals(shadow.getLastEvaluatedJavascript()));
        // The title bar shows the WebView's page title.
        assertEquals(web.getTitle(), activity.mTitleTv.getText().toString());
        // a page of another site, reached by a link, is not handed the token
        web.evaluateJavascript("javascript:void(0)", null);
        web.loadUrl("https://other.example/");
        shadow.performSuccessfulPageLoadClientCallbacks();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:void(0)", shadow.getLastEvaluatedJavascript());

        // With history present, the back key is consumed, goBack is called once, and the screen
        // stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The bridge's goBack does finish the screen, and the await holds until it does.
        activity.jsInterface.goBack();
        await(activity::isFinishing);
    }
}
