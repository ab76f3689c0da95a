/*
 * Drives the resource preview router end to end under Robolectric against the test backend. Each
 * test builds a PreviewResource the way the resource list would, hands it to a ResourcePreview
 * entry point from a bare host activity, then picks up the activity that was started and builds it
 * with that same intent. The @Before step signs in, gives every simulated media file a duration so
 * the players can reach the playing state, and registers the result launcher that previewForResult
 * needs. The assertions then read the started screen's fields and the backend tables (packages,
 * previewLogs) to check what the screen did.
 */
package com.selvador.equilibrium.base.ui.activity.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.ui.activity.preview.image.ImagePreviewActivity;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;
import com.selvador.equilibrium.base.ui.activity.preview.util.ResourcePreview;
import com.selvador.media.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourcePreviewTest extends WithBackend {
    /**
     * Caller of every preview call; the intents it starts are read back from its shadow in
     * started().
     */
    private ComponentActivity host;
    /**
     * Launcher registered on the host under the key "preview". Its callback is empty because the
     * tests read the result intent from the finished preview's shadow.
     */
    private ActivityResultLauncher<Intent> launcher;

    @Before
    public void signedIn() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        // Every media source reports a 60 000 ms duration and no preparation delay, so the shadow
        // MediaPlayer can prepare and play without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // Registered through the registry with an explicit key, which AndroidX allows after the
        // host has already been set up, unlike registerForActivityResult.
        launcher = host.getActivityResultRegistry().register("preview", new ActivityResultContracts.StartActivityForResult(), result -> { });
    }

    /** A pool resource of the seed as the resource list gives it. */
    private static PreviewResource resource(String id, String name, String ext, String fileType) {
        PreviewResource resource = new PreviewResource();
        resource.setFileId(id);
        resource.setFileName(name);
        resource.setFileExt(ext);
        resource.setFileType(fileType);
        // Built from the equilibrium.host system property and the id without its first character.
        // For example, "R06" with name N and ext mp4 gives a path ending in res-06/N.mp4. The
        // player and image tests compare against this exact value.
        resource.setFileUrl(System.getProperty("equilibrium.host") + "minio/files/res-" + id.substring(1) + "/" + name + "." + ext);
        // Together with the flags below, this makes an entry that has not yet been added to a
        // lesson and is opened read-only. Tests flip havePrepare or editMode to change what the
        // office screen offers.
        resource.setBookPeriod("B1.C1.S11");
        resource.setShowAddButton(true);
        resource.setHavePrepare(false);
        resource.setEditMode(false);
        return resource;
    }

    /**
     * Returns the preview screen the host just launched. preview() shows up as a started activity
     * and previewForResult as one started for a result, so the two queues are checked in that
     * order. The component must match the expected class. The activity is then built with that
     * same intent so it sees the extras ResourcePreview put in. Each call consumes the intent, so
     * one test can open several previews in a row.
     */
    private <A extends android.app.Activity> A started(Class<A> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null) intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The web view is the first child of a FrameLayout, and that FrameLayout is the last child of
     * webContainer. Any earlier children are skipped.
     */
    private static WebView webView(OfficePreviewActivity activity) {
        return (WebView) ((FrameLayout) activity.webContainer.getChildAt(activity.webContainer.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void eachFileTypeOpensItsOwnScreenWithTheResource() {
        // The resources below carry fileType codes 2, 6, 7 and 8 with extensions pptx, mp3, mp4
        // and png, and each one lands on a different screen.
        PreviewResource ppt = resource("R01", "大青树下的小学课件1", "pptx", "2");
        // With wpsUrl set (here fileUrl plus "?"), the office screen loads that value and leaves
        // tipTv hidden.
        ppt.setWpsUrl(ppt.getFileUrl() + "?");
        ResourcePreview.preview(host, ppt, "PK1");
        OfficePreviewActivity office = started(OfficePreviewActivity.class);
        assertEquals(ppt.getWpsUrl(), shadowOf(webView(office)).getLastLoadedUrl());
        assertEquals(View.GONE, office.tipTv.getVisibility());

        PreviewResource audio = resource("R05", "大青树下的小学朗读音频5", "mp3", "6");
        ResourcePreview.preview(host, audio, "");
        AudioPreviewActivity player = started(AudioPreviewActivity.class);
        assertNotNull(viewWithText(player.getWindow().getDecorView(), "大青树下的小学朗读音频5"));
        com.selvador.equilibrium.base.media.AudioPlayer audioPlayer = player.findViewById(R.id.mp3_player);
        // The pause label appears in the audio player once playback is running, so waiting for it
        // shows that the mp3 started.
        await(() -> viewWithText(audioPlayer, "暂停") != null);

        PreviewResource video = resource("R06", "大青树下的小学课堂视频6", "mp4", "7");
        ResourcePreview.preview(host, video, "");
        VideoPreviewActivity videoScreen = started(VideoPreviewActivity.class);
        await(() -> videoScreen.player.state == VideoPlayer.STATE_PLAYING);
        assertEquals(video.getFileUrl(), videoScreen.player.playerDataSource.getCurrentUrl());
        // Fullscreen is entered through the player's own button. The first back press leaves
        // fullscreen and keeps the screen open; only the second one finishes it.
        videoScreen.player.fullscreenButton.performClick();
        assertEquals(VideoPlayer.SCREEN_FULLSCREEN, videoScreen.player.screen);
        videoScreen.onBackPressed();
        assertEquals(VideoPlayer.SCREEN_NORMAL, videoScreen.player.screen);
        assertFalse(videoScreen.isFinishing());
        videoScreen.onBackPressed();
        assertTrue(videoScreen.isFinishing());

        PreviewResource image = resource("R07", "大青树下的小学插图7", "png", "8");
        // Images go through afterPreview here. The image screen receives a one-item list holding
        // fileUrl, so the indicator reads 1/1 and the title is the file name.
        ResourcePreview.afterPreview(host, image, "8");
        ImagePreviewActivity imageScreen = started(ImagePreviewActivity.class);
        assertEquals(List.of(image.getFileUrl()), imageScreen.images);
        assertEquals("1/1", imageScreen.indicatorTv.getText().toString());
        assertEquals("大青树下的小学插图7", imageScreen.mTitleTv.getText().toString());

        // Type "0" with a zip extension starts no screen and only shows the unsupported-type
        // toast.
        ResourcePreview.preview(host, resource("R99", "未知", "zip", "0"), "");
        assertEquals("暂不支持此类文件预览", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editModeAsksForAnEditableCopyAndLoadsItsEditUrl() {
        // The package whose id is passed as the last argument of previewForResult is seeded empty
        // for U1001 and period S11.
        JsonObject pack = new JsonObject();
        pack.addProperty("packageId", "PK9");
        pack.addProperty("uid", "U1001");
        pack.addProperty("periodId", "S11");
        pack.add("files", new JsonArray());
        backend.insert("packages", pack);
        PreviewResource ppt = resource("R10", "大青树下的小学字词表10", "pptx", "2");
        // Source "0" together with editMode makes the office screen load a URL under a C-prefixed
        // file rather than res-10, as the assertions below show.
        ppt.setSource("0");
        ppt.setEditMode(true);
        ResourcePreview.previewForResult(launcher, host, ppt, "B1", "S11", "PK9");
        OfficePreviewActivity office = started(OfficePreviewActivity.class);
        // The loaded URL is read only after mAgentWeb has been set, so the edit URL is in place.
        await(() -> office.mAgentWeb != null);
        String url = shadowOf(webView(office)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("equilibrium.host") + "minio/files/C"));
        // The edit URL ends with the signed-in uid appended after the query mark.
        assertTrue(url, url.endsWith("?&_w_userid=U1001"));
        office.finish();
        // Finishing after the edit sets needRefresh=true on the result intent.
        assertTrue(shadowOf(office).getResultIntent().getBooleanExtra("needRefresh", false));
    }

    @Test
    public void addToLessonStoresTheResourceAndDisablesTheButton() {
        PreviewResource doc = resource("R02", "大青树下的小学教案2", "docx", "3");
        // With an empty package id, adding stores a package for S11 on the backend with R02 as its
        // first file.
        ResourcePreview.previewForResult(launcher, host, doc, "B1", "S11", "");
        OfficePreviewActivity office = started(OfficePreviewActivity.class);
        assertTrue(office.mAddTv.isEnabled());
        office.mAddTv.performClick();
        // The add button turns disabled once the add call succeeds, so the test waits on that
        // before checking the toast.
        await(() -> !office.mAddTv.isEnabled());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject pack = backend.table("packages").get(0);
        assertEquals("S11", pack.get("periodId").getAsString());
        assertEquals("R02", pack.getAsJsonArray("files").get(0).getAsJsonObject().get("fileId").getAsString());
        office.finish();
        assertTrue(shadowOf(office).getResultIntent().getBooleanExtra("needRefresh", false));

        // When havePrepare is already true, the same resource opens with the add button disabled
        // from the start.
        doc.setHavePrepare(true);
        ResourcePreview.previewForResult(launcher, host, doc, "B1", "S11", "");
        OfficePreviewActivity again = started(OfficePreviewActivity.class);
        assertFalse(again.mAddTv.isEnabled());
    }

    @Test
    public void viewLogIsOpenedOnEntryAndClosedOnFinish() {
        ResourcePreview.preview(host, resource("R06", "大青树下的小学课堂视频6", "mp4", "7"), "");
        VideoPreviewActivity activity = started(VideoPreviewActivity.class);
        // mId is filled once the backend has created the view-log record, and that record carries
        // the previewed file id.
        await(() -> activity.mId != null);
        assertEquals("R06", backend.table("previewLogs").get(0).get("fileId").getAsString());
        activity.finish();
        // Finishing gives the same record an endTime rather than inserting a second one, hence the
        // table size of 1.
        await(() -> backend.table("previewLogs").get(0).has("endTime"));
        assertEquals(1, backend.table("previewLogs").size());
    }
}
