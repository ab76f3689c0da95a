/*
 * Tests the user info screen. An image picked from the gallery must be uploaded and then saved as
 * the avatar, both in preferences and on the server. Teaching relations, each a class plus a
 * subject, are added through two chained choice dialogs and removed behind a confirm dialog. Each
 * test signs in and opens the screen through open(), and both relation tests check that finishing
 * returns a needRefresh extra once the list has changed.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.dialog.ClassSubjectChoiceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends WithBackend {

    /**
     * Puts organId in preferences before setup, so it is already there when the screen is created
     * and starts loading.
     */
    private static UserInfoActivity open() {
        SpUtil.getInstance().put("organId", "S100");
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @Test
    public void pickedImageIsUploadedAndBecomesTheAvatar() throws Exception {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        // The write permission is granted first, so the avatar tap goes straight to the picker and
        // never waits on a permission request.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity activity = open();
        activity.avatarImage.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;

        File image = File.createTempFile("avatar", ".png");
        // The file holds only a few header bytes; the assertions look at the returned URL and file
        // name, never at the image content.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        media.setAndroidQToPath(image.getPath());
        media.setMimeType("image/png");
        media.setWidth(1);
        media.setHeight(1);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // The avatar preference defaults to "", so waiting for it to become non-empty waits for
        // the upload and the save to finish.
        await(() -> !SpUtil.getInstance().getString("avatar", "").isEmpty());
        String url = SpUtil.getInstance().getString("avatar", "");
        // The URL must lie under the backend host's minio/files/ path and end with the picked
        // file's name, and the server's userinfo must return exactly the same string.
        assertTrue(url.startsWith(System.getProperty("equilibrium.host") + "minio/files/"));
        assertTrue(url.endsWith(image.getName()));
        assertEquals(url, get("authority/permission/userinfo").getAsJsonObject().getAsJsonObject("bizUser").get("avatar").getAsString());
    }

    @Test
    public void deletingARelationAloneTellsTheCallerToRefresh() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        UserInfoActivity activity = open();
        // Waits for the two relations the backend returns for this user before deleting one.
        await(() -> activity.relationAdapter.getData().size() == 2);
        row(activity.relationList, 0).findViewById(R.id.item_relation_shape_delete_tv).performClick();
        popup(activity, ConfirmDialog.class).sureButton.performClick();
        await(() -> activity.relationAdapter.getData().size() == 1);
        // Finishing makes the result intent readable; a delete alone, with nothing added, must
        // still set needRefresh to true.
        activity.finish();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("needRefresh", false));
    }

    @Test
    public void relationIsAddedThroughBothDialogsAndDeletedBehindItsConfirm() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        UserInfoActivity activity = open();
        await(() -> activity.relationAdapter.getData().size() == 2);
        activity.addView.performClick();
        ClassSubjectChoiceDialog classes = popup(activity, ClassSubjectChoiceDialog.class);
        // Three classes are listed; pressing sure with no row selected is refused with a toast and
        // leaves the dialog open for the pick on row 2.
        await(() -> classes.adapter.getData().size() == 3);
        classes.sureBtn.performClick();
        assertEquals("请选中内容后重试", ShadowToast.getTextOfLatestToast());
        row(classes.listRv, 2).performClick();
        classes.sureBtn.performClick();
        // Confirming a class opens a second ClassSubjectChoiceDialog, told apart from the first
        // only by its subject-choice title.
        ClassSubjectChoiceDialog subjects = popup(activity, ClassSubjectChoiceDialog.class);
        assertEquals("请选择学科", subjects.titleTv.getText().toString());
        await(() -> subjects.adapter.getData().size() == 3);
        row(subjects.listRv, 1).performClick();
        subjects.sureBtn.performClick();
        await(() -> activity.relationAdapter.getData().size() == 3);
        // needRefresh is already true once the add succeeds, before any delete happens.
        assertTrue(activity.needRefresh);
        // The new relation is appended as the third row and shows the picked class name and
        // subject name.
        View added = row(activity.relationList, 2);
        assertNotNull(viewWithText(added, "四年级一班"));
        assertNotNull(viewWithText(added, "数学"));

        added.findViewById(R.id.item_relation_shape_delete_tv).performClick();
        ConfirmDialog confirm = popup(activity, ConfirmDialog.class);
        // The delete asks through a ConfirmDialog with this text, and only the sure button removes
        // the row.
        assertEquals("确定要删除该班的任课关系？是否继续？", confirm.contentView.getText().toString());
        confirm.sureButton.performClick();
        await(() -> activity.relationAdapter.getData().size() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        activity.finish();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("needRefresh", false));
    }
}
