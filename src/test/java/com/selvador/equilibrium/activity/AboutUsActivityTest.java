/*
 * Walks the update check from start to finish against the backend. With no stored version, the
 * About screen's button only toasts that there is no update. After a versions record with code 9
 * and name 1.3.0 is inserted, the check run through initBugly and the button each start
 * UpgradeActivity. That screen must show the version, size and notes, and its button must step
 * through the start, pause, resume and install labels. Installing must open the downloaded package
 * with the package-archive type and finish the screen.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.application.BaseApplication;
import com.selvador.equilibrium.base.ui.activity.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends WithBackend {

    @Test
    public void updateCheckFindsNothingThenANewerVersionWhosePackageDownloadsToInstall() {
        Application app = ApplicationProvider.getApplicationContext();
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("当前版本：v1.2.1", activity.versionText.getText().toString());
        activity.findViewById(R.id.activity_about_us_check_update_btn).performClick();
        await(() -> "没有更新".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject version = new JsonObject();
        version.addProperty("versionCode", 9);
        version.addProperty("versionName", "1.3.0");
        version.addProperty("publishTime", 1735000000000L);
        version.addProperty("newFeature", "新增课后服务");
        version.addProperty("upgradeType", 1);
        backend.insert("versions", version);
        ((BaseApplication) app).initBugly();
        Intent[] upgrade = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait, since
        // getNextStartedActivity removes it from the queue.
        await(() -> (upgrade[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("the check at launch", UpgradeActivity.class.getName(), upgrade[0].getComponent().getClassName());
        activity.findViewById(R.id.activity_about_us_check_update_btn).performClick();
        await(() -> (upgrade[0] = shadowOf(app).getNextStartedActivity()) != null);
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, upgrade[0]).setup().get();
        // The size label must read 256.00KB, that is 256 * 1024 = 262144 bytes divided by 1024,
        // the same length the downloaded file is checked against below.
        assertTrue(screen.versionView.getText().toString().startsWith("版本：1.3.0\n包大小：256.00KB"));
        assertEquals("更新说明：\n新增课后服务", screen.contentView.getText().toString());
        assertEquals("开始下载", screen.startButton.getText().toString());

        screen.startButton.performClick();
        assertEquals("暂停", screen.startButton.getText().toString());
        screen.startButton.performClick();
        assertEquals("继续下载", screen.startButton.getText().toString());
        screen.startButton.performClick();
        // The first click starts, the second pauses and the third resumes; the test then waits
        // until the label reads 安装.
        await(() -> "安装".equals(screen.startButton.getText().toString()));
        screen.startButton.performClick();
        // No wait here: the install intent must already have been started when the click returns.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(256 * 1024, new File(install.getData().getPath()).length());
        assertTrue(screen.isFinishing());
    }
}
