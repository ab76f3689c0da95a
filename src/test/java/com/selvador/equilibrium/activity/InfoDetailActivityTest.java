/*
 * Checks how the detail screen fills its WebView. With an empty url it loads the bundled
 * newsDetail.html asset. Once that page finishes, it calls the page's setDetailInfo with the
 * detail URL, the stored token, the aging flag and the notice flag. A non-empty url is loaded as
 * given, and the token is then injected only if that url lies under the host read from the
 * equilibrium.host system property.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest extends WithBackend {

    private static InfoDetailActivity open(String id, String url, String path) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), InfoDetailActivity.class)
                .putExtra("title", "通知详情").putExtra("id", id).putExtra("url", url).putExtra("path", path);
        return Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void bundledPageGetsTheDetailUrlTokenAndFlagsOnceLoaded() throws Exception {
        // The token and aging preferences are set before opening, so they show up in the injected
        // call.
        SpUtil.getInstance().put("token", "Bearer t-1");
        SpUtil.getInstance().put("aging", true);
        InfoDetailActivity activity = open("N12", "", InfoDetailActivity.NOTICE_DETAIL);
        String page = "file:android_asset/detail/newsDetail.html";
        assertEquals(page, shadowOf(activity.webView).getLastLoadedUrl());
        // script in the bundled page may read neither other local files nor other sites
        assertFalse(activity.webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(activity.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        // The asset is read directly to confirm that it defines the four-argument function the
        // injected call names.
        try (InputStream asset = activity.getAssets().open("detail/newsDetail.html")) {
            assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("function setDetailInfo(url, token, aging, notice)"));
        }
        // onPageFinished is called by hand to act as the end of the page load.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, page);
        // For id N12 the call passes the host plus the portal detail path with the id, then the
        // token, then 'true' for aging, then 'true' because the path is NOTICE_DETAIL.
        assertEquals("javascript:setDetailInfo('" + System.getProperty("equilibrium.host")
                        + "access-message/message/v1/web/portal/detail?id=N12','Bearer t-1','true','true')",
                shadowOf(activity.webView).getLastLoadedUrl());

        InfoDetailActivity link = open("N13", "https://docs.example/notice/13.html", InfoDetailActivity.NOTICE_DETAIL);
        assertEquals("https://docs.example/notice/13.html", shadowOf(link.webView).getLastLoadedUrl());
        // a linked page of another site is not handed the token, one on the app's server is
        shadowOf(link.webView).getWebViewClient().onPageFinished(link.webView, "https://docs.example/notice/13.html");
        // No javascript call follows, so the last loaded URL is still the linked page.
        assertEquals("https://docs.example/notice/13.html", shadowOf(link.webView).getLastLoadedUrl());
        String own = System.getProperty("equilibrium.host") + "notice/14.html";
        InfoDetailActivity ownLink = open("N14", own, InfoDetailActivity.NOTICE_DETAIL);
        shadowOf(ownLink.webView).getWebViewClient().onPageFinished(ownLink.webView, own);
        // A link under the app's host gets the same setDetailInfo call.
        assertTrue(shadowOf(ownLink.webView).getLastLoadedUrl().startsWith("javascript:setDetailInfo("));
    }
}
