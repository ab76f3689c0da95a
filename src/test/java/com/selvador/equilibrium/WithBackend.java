/*
 * Gives Robolectric tests a fresh BackendServer for each test and helpers to drive screens against
 * it. Before each test the server starts on a port the system picks, and its address, ending in a
 * slash, goes into the equilibrium.host property that the app and the helpers read; after the test
 * both are removed. The helpers wait by idling the main looper in a bounded loop and let taps pass
 * the click debounce by advancing the clock. They also search view trees, recycler rows, popups
 * and started intents.
 */
package com.selvador.equilibrium;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.selvador.backend.BackendServer;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.keystore.AndroidKeyStoreStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Base of the tests that run the app against the backend replacement on a free local port. */
public abstract class WithBackend {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        AndroidKeyStoreStandIn.install();
        backend = new BackendServer();
        System.setProperty("equilibrium.host", "http://127.0.0.1:" + backend.start(0) + "/");
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("equilibrium.host");
    }

    /**
     * Leaves the teacher's account and password where the login screen keeps them; the app's
     * silent re-login (TokenInterceptor) then signs in at the first request.
     */
    protected static void signIn(String account, String pwd, String uid) {
        SpUtil.getInstance().put("account", account);
        SpUtil.getInstance().putSecret("pwd", pwd);
        SpUtil.getInstance().put("uid", uid);
    }

    /** The data of a GET to the backend with the app's saved token. */
    protected static JsonElement get(String path) throws java.io.IOException {
        Request request = new Request.Builder().url(System.getProperty("equilibrium.host") + path)
                .header("Authorization", SpUtil.getInstance().getString("token", "")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the data member of the JSON reply is returned; with no saved token an empty
            // Authorization header is sent.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
        }
    }

    /** Runs the main looper until the condition holds (answers come from the backend on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Ten seconds of wall time, checked before each idle, so a condition that never holds
            // fails the test instead of hanging it.
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the action while the backend is down, as when the network drops, then brings it back on its port. */
    protected void whileOffline(Runnable action) {
        int port = Integer.parseInt(System.getProperty("equilibrium.host").replaceAll(".*:(\\d+)/$", "$1"));
        backend.stop();
        action.run();
        try {
            backend.start(port);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Asks for the next page while offline and waits until the list has given up, then asks again. */
    protected void loadMoreAfterAFailedTry(SmartRefreshLayout list) {
        whileOffline(() -> {
            laterTap();
            list.autoLoadMore();
            // Each round also advances the clock two seconds, so the list's delayed work can run
            // before its state returns to None.
            await(() -> {
                laterTap();
                return list.getState() == RefreshState.None;
            });
        });
        // The list is asked again only after the backend is back on its port.
        laterTap();
        list.autoLoadMore();
    }

    /** Lets the single-click window pass, so the next tap counts. */
    protected static void laterTap() {
        // Advances the main looper's clock by two seconds and runs whatever became due.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The class of the next screen started from any context (the router starts them from the application), or null. */
    protected static String nextScreen() {
        Intent intent = Shadows.shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The row view at an adapter position, scrolled into view and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Up to ten rounds of 20 ms give the list time to scroll and lay out; null when the row
        // still has no view.
        for (int frame = 0; frame < 10; frame++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            View view = list.getLayoutManager().findViewByPosition(position);
            if (view != null) return view;
        }
        return null;
    }

    /** Clicks the text's clickable span, as a tap on its words does. */
    protected static void clickSpan(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        // Clicks the first clickable span; a text with none fails with an index error.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
    }

    protected static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The showing popup of this type over the activity's content, or null. */
    protected static <P extends BasePopupView> P popup(Activity activity, Class<P> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Walks from the last child, which is drawn on top, so the newest matching popup that is
        // showing is returned.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (type.isInstance(child) && ((BasePopupView) child).isShow()) return type.cast(child);
        }
        return null;
    }

    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The first view that shows this text. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V viewWithText(View root, String text) {
        // contentEquals compares the shown CharSequence by content, so styled text still matches;
        // the content description is checked too, and children are searched depth first in order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (V) root;
        if (text.equals(root.getContentDescription())) return (V) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return (V) found;
            }
        }
        return null;
    }
}
