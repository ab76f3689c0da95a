package com.selvador.equilibrium.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest extends WithBackend {

    @Test
    public void pageAsksForANewTokenThroughTheJsBridge() {
        SpUtil.getInstance().put("account", "lilaoshi");
        SpUtil.getInstance().put("pwd", "Learn#2024");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BrowserActivity.class)
                .putExtra("url", "https://docs.example/app/privacyPolicy.html");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = (WebView) ((FrameLayout) activity.webContainer.getChildAt(0)).getChildAt(0);
        assertEquals("https://docs.example/app/privacyPolicy.html", shadowOf(web).getLastLoadedUrl());

        activity.jsInterface.refreshToken();
        await(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String token = SpUtil.getInstance().getString("token", "");
        assertTrue(token.startsWith("Bearer "));
        assertEquals("javascript:setTokenFromJsBridge(\"" + token + "\")", shadowOf(web).getLastEvaluatedJavascript());
    }
}
