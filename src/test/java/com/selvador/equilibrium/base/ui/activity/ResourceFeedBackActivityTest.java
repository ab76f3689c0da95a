/*
 * Tests the resource feedback screen. Submit is refused before the feedback types have loaded,
 * then again without text. Attachments are picked through ACTION_GET_CONTENT, and one is deleted
 * behind a confirm dialog. An offline submit fails and reports it, and a second submit uploads
 * only the kept file and stores the feedback. The stored record is read back from the backend's
 * resourceSuggestions table, and the uploaded file is downloaded to compare its bytes with the
 * original.
 */
package com.selvador.equilibrium.base.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class ResourceFeedBackActivityTest extends WithBackend {

    private static void attach(ResourceFeedBackActivity activity, File file) {
        activity.uploadAttachmentView.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void resourceFeedbackUploadsTheKeptAttachmentAndStoresItWithTheFeedback() throws Exception {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // fileId and fileName are empty, while bookPeriod is the value later found on the stored
        // record.
        Intent intent = new Intent(app, ResourceFeedBackActivity.class).putExtra("fileId", "")
                .putExtra("fileName", "").putExtra("bookPeriod", "B1.C1").putExtra("bookPeriodName", "语文/第一单元");
        // The activity is only created, so the types are not loaded yet and the first submit hits
        // the missing-type check.
        ActivityController<ResourceFeedBackActivity> controller = Robolectric.buildActivity(ResourceFeedBackActivity.class, intent).create();
        ResourceFeedBackActivity activity = controller.get();
        activity.submitButton.performClick();
        assertEquals("请选择反馈类型后重试", ShadowToast.getTextOfLatestToast());
        controller.start().resume().visible();
        // Waits for both the default type and its tip text to be filled in by the type load; the
        // first type, "内容错误", is the one selected.
        await(() -> activity.selectedType != null && activity.tipView.length() > 0);
        assertEquals("请描述资源的问题，可附上截图或文件", activity.tipView.getText().toString());
        assertEquals("内容错误", activity.selectedType.getName());
        activity.submitButton.performClick();
        assertEquals("请输入反馈内容后重试", ShadowToast.getTextOfLatestToast());

        // A file name in Chinese checks that non-ASCII names survive the upload and the storage.
        File kept = File.createTempFile("勘误表", ".txt");
        Files.write(kept.toPath(), "第3页拼音有误".getBytes(StandardCharsets.UTF_8));
        File dropped = File.createTempFile("extra", ".txt");
        attach(activity, dropped);
        attach(activity, kept);
        assertEquals(2, activity.attachmentAdapter.getItemCount());
        // Row 0 is the dropped file because attachments are listed in the order they were picked,
        // so deleting it leaves only the kept file.
        row(activity.attachmentRecyclerView, 0)
                .findViewById(R.id.item_feedback_attachment_delete_tv).performClick();
        assertEquals("确定要删除该附件吗？", activity.deleteDialog.contentView.getText().toString());
        activity.deleteDialog.sureButton.performClick();
        assertEquals(1, activity.selectedFiles.size());
        assertEquals(kept.getName(), activity.selectedFiles.get(0).getName());

        activity.contentEditText.setText("拼音标注错误");
        // a failed upload closes the loading dialog and says so; the next submit sends the file once
        whileOffline(() -> {
            activity.submitButton.performClick();
            await(() -> !activity.loadingDialog.isShow());
            assertEquals("附件上传失败，请重试", ShadowToast.getTextOfLatestToast());
        });
        laterTap();
        activity.submitButton.performClick();
        await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored = backend.table("resourceSuggestions");
        // Exactly one record is stored: the failed offline attempt saved nothing.
        assertEquals(1, stored.size());
        assertEquals("拼音标注错误", stored.get(0).get("text").getAsString());
        assertEquals("B1.C1", stored.get(0).get("bookPeriod").getAsString());
        JsonArray attachments = stored.get(0).getAsJsonArray("attachments");
        assertEquals(1, attachments.size());
        assertEquals(kept.getName(), attachments.get(0).getAsJsonObject().get("fileName").getAsString());
        String url = attachments.get(0).getAsJsonObject().get("filePath").getAsString();
        // Downloading the stored filePath checks the uploaded content byte for byte, not only the
        // file name.
        try (Response file = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(kept.toPath()), file.body().bytes());
        }
    }
}
