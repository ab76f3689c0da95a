/*
 * Drives the video upload screen through each refusal its submit button gives, in order: no title,
 * no category, no video, then an unticked agreement, each read from the latest toast. A temporary
 * mp4 file with one registered frame is returned from the gallery picker, so the screen can
 * produce a cover image and a duration. An offline submit must then fail and report it, and a
 * second submit must finish the screen. After that, the backend's videos table and the list
 * screen's third tab are checked for the new entry.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.fragment.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest extends WithBackend {

    /**
     * Every check goes through this same click on the submit button, so each toast comes from the
     * one submit path.
     */
    private static void submit(UploadVideoActivity activity) {
        activity.submitBtn.performClick();
    }

    @Test
    public void uploadChecksItsFieldsThenUploadsCoverAndVideoAndPublishesForReview() throws Exception {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity is only created, not started, so the category list is not loaded yet; that
        // is what lets the second submit reach the missing-category refusal.
        ActivityController<UploadVideoActivity> controller = Robolectric.buildActivity(UploadVideoActivity.class).create();
        UploadVideoActivity activity = controller.get();
        submit(activity);
        assertEquals("请输入标题后重试", ShadowToast.getTextOfLatestToast());
        activity.titleEdt.setText("分数的初步认识");
        submit(activity);
        assertEquals("请选择视频分类后重试", ShadowToast.getTextOfLatestToast());
        // Starting and resuming the screen is what loads the categories, and the await holds until
        // one is selected, because only then can a submit reach the missing-video check.
        controller.start().resume().visible();
        await(() -> activity.selectedType != null);
        submit(activity);
        assertEquals("请选择视频后重试", ShadowToast.getTextOfLatestToast());

        File video = File.createTempFile("lesson", ".mp4");
        Files.write(video.toPath(), new byte[2048]);
        // Registers a bitmap at time 1 for this exact path, so the metadata retriever shadow has a
        // frame the screen can save as its .jpg cover.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        activity.uploadTv.performClick();
        // The tap on the upload view must have started an activity for result; its intent is
        // reused below so the result is routed back to that same request.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(video.getPath());
        media.setAndroidQToPath(video.getPath());
        media.setMimeType("video/mp4");
        // A duration of 65,432 ms is 65 whole seconds: it is shown as 01:05 and stored as "65"
        // below, so the fraction is dropped rather than rounded up.
        media.setDuration(65_432);
        media.setWidth(32);
        media.setHeight(18);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        assertEquals(View.GONE, activity.uploadTv.getVisibility());
        assertEquals("01:05", activity.durationTv.getText().toString());
        assertTrue(activity.coverFile.getName().endsWith(".jpg"));
        submit(activity);
        assertEquals("上传前请阅读并同意相关公约", ShadowToast.getTextOfLatestToast());

        // With the agreement ticked, no field check is left to refuse, so the offline submit
        // reaches the upload itself.
        activity.agreeCb.setChecked(true);
        // a failed upload closes the loading dialog and says so; the next submit uploads again
        whileOffline(() -> {
            submit(activity);
            await(() -> !activity.loadingDialog.isShow());
            assertEquals("上传失败，请重试", ShadowToast.getTextOfLatestToast());
        });
        laterTap();
        submit(activity);
        // The screen finishing is the sign that both the uploads and the publish call succeeded.
        await(activity::isFinishing);
        assertEquals("视频上传成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject published = backend.table("videos").stream()
                .filter(v -> v.get("title").getAsString().equals("分数的初步认识")).findFirst().get();
        // A fresh upload is stored with audit "0", its duration in whole seconds, and paths ending
        // in the video file's name and a .jpg cover.
        assertEquals("0", published.get("audit").getAsString());
        assertEquals("65", published.get("videoDuration").getAsString());
        assertTrue(published.get("path").getAsString().endsWith(video.getName()));
        assertTrue(published.get("coverUrl").getAsString().endsWith(".jpg"));

        VideoListActivity mine = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        mine.tabLayout.getTabAt(2).select();
        VideoListFragment pending = mine.pagerAdapter.getItem(2);
        // The third tab (index 2) lists two items, and the title just uploaded is the first of
        // them.
        await(() -> pending.adapter != null && pending.items.size() == 2);
        assertEquals("分数的初步认识", pending.items.get(0).getItem().getTitle());
    }
}
