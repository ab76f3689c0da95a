/*
 * Tests how the HTTP interceptors handle tokens against the test backend. An expired token is
 * replaced by logging in again with the stored account and password, and the original request is
 * then replayed. A failing relogin clears the session and opens the login screen. A failing token
 * request is retried up to a limit before falling back the same way. userInfo() sends a request as
 * a screen would and returns whatever reached its callback, so a test can check either a data
 * object or an exception.
 */
package com.selvador.equilibrium.base.http.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.TokenException;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.ResponseClass;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.http.api.user.LoginApi;
import com.selvador.equilibrium.base.http.api.user.UserInfoApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.entrance.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest extends WithBackend {

    /** Asks for the user info as a screen would and returns what the listener got. */
    private Object userInfo() {
        // Holds either the result or the exception; it stays null until one of the callbacks runs,
        // which is what the await below polls for.
        AtomicReference<Object> outcome = new AtomicReference<>();
        EasyHttp.get(new ApplicationLifecycle()).api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(null) {
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                        outcome.set(result);
                    }

                    @Override
                    public void onFail(Exception e) {
                        outcome.set(e);
                    }
                });
        await(() -> outcome.get() != null);
        return outcome.get();
    }

    /**
     * Plants a session whose token the backend refuses, so any request must log in again with this
     * password; the password goes through putSecret, while the account and token are plain puts.
     */
    private static void session(String pwd) {
        SpUtil.getInstance().put("account", "zhanglaoshi");
        SpUtil.getInstance().putSecret("pwd", pwd);
        SpUtil.getInstance().put("token", "Bearer expired");
    }

    @Test
    public void expiredTokenIsReplacedByAFreshLoginAndTheRequestReplayed() {
        session("Teach@2024");
        Object result = userInfo();
        assertTrue(String.valueOf(result), result instanceof HttpData);
        assertEquals("张老师", ((HttpData<UserInfoApi.Bean>) result).getData().getBizUser().getUserName());
        String token = SpUtil.getInstance().getString("token", "");
        assertTrue(token.startsWith("Bearer "));
        assertNotEquals("Bearer expired", token);
        // Two userinfo requests reach the backend: the first is refused with the expired token,
        // and the second is the replay with the new one.
        assertEquals(2, backend.requestCount("authority/permission/userinfo"));
    }

    @Test
    public void failedReloginClearsTheSessionAndOpensTheLoginScreen() {
        session("wrong");
        assertTrue(userInfo() instanceof TokenException);
        // The "?" defaults show that the keys were stored as empty strings rather than read back
        // as absent.
        assertEquals("", SpUtil.getInstance().getString("token", "?"));
        assertEquals("", SpUtil.getInstance().getString("pwd", "?"));
        Application app = ApplicationProvider.getApplicationContext();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failingTokenRequestIsRetriedUntilMaxRetryThenGoesToLogin() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Two rounds show that the retry count starts over for each call: 4 requests after the
        // first round, 8 in total after the second.
        for (int call = 1; call <= 2; call++) {
            SpUtil.getInstance().put("token", "Bearer t");
            try {
                // An empty account makes the backend answer 400, and execute is synchronous, so
                // the failure arrives here as a thrown ResponseException.
                EasyHttp.post(new ApplicationLifecycle()).api(new LoginApi("", "x"))
                        .execute(new ResponseClass<HttpData<LoginApi.Bean>>() {});
                fail("an empty account is refused");
            } catch (ResponseException e) {
                assertTrue(e.getMessage().startsWith("服务器响应异常：400"));
            }
            // each call is sent once and retried three times, then the user is sent to log in
            assertEquals(4 * call, backend.requestCount("api/admin/login/token"));
            assertEquals("", SpUtil.getInstance().getString("token", "?"));
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Exactly one login screen is started per failing call; a second start would make this
            // non-null.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
