/*
 * Drives the newer prepare screen under Robolectric against the backend held by WithBackend.
 * open() signs in, caches book B1 for the user and inserts the package from PrepareActivityTest,
 * then waits for its three files to show. One test reorders, renames, deletes and uploads files in
 * that list, and checks the server's order through serverOrder. The other opens the resource pool
 * from the screen, pages and adds a resource there, and hands the pool's result back so the new
 * file shows. Both tests rely on the fixtures shared with PrepareActivityTest, so changes to
 * insertMyPackage or serverOrder reach them too.
 */
package com.selvador.equilibrium.activity;

import static com.selvador.equilibrium.activity.PrepareActivityTest.insertMyPackage;
import static com.selvador.equilibrium.activity.PrepareActivityTest.preparedNames;
import static com.selvador.equilibrium.activity.PrepareActivityTest.serverOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.google.gson.JsonParser;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.ui.activity.ResourceFeedBackActivity;
import com.selvador.equilibrium.base.ui.dialog.CenterListDialog;
import com.selvador.equilibrium.dialog.RenameDialog;
import com.selvador.equilibrium.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrepareActivityNewTest extends WithBackend {

    /** The screen started by its intent on the teacher's last book, once my package has come. */
    private PrepareActivityNew open() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        // Caching B1 makes the screen start on that book's first chapter path; without this row
        // PrepareActivityTest shows that the book drawer opens instead.
        backend.insert("bookCaches", JsonParser.parseString("{uid:'U1001', bookId:'B1', order:1}").getAsJsonObject());
        insertMyPackage(backend);
        PrepareActivityNew activity = Robolectric.buildActivity(PrepareActivityNew.class).setup().get();
        // The count of three is the number of files insertMyPackage puts in package PK1, so it
        // holds only once the list has come from the backend.
        await(() -> preparedNames(activity.recyclerView).size() == 3);
        return activity;
    }

    @Test
    public void myPreparedFilesAreReorderedRenamedDeletedAndUploaded() throws Exception {
        PrepareActivityNew activity = open();
        assertEquals("第一单元  1 大青树下的小学  识字", activity.chapterTv.getText().toString());
        // findViewHolderForAdapterPosition returns null for a row that has no bound view, and the
        // drag calls below pass the holders at positions 0 and 1.
        row(activity.recyclerView, 2);
        BaseDraggableModule drag = activity.adapter.getDraggableModule();
        RecyclerView.ViewHolder first = activity.recyclerView.findViewHolderForAdapterPosition(0);
        // Moving row 0 onto row 1 swaps them: 大青树下的小学课件1, 生字卡片, 课后练习 becomes 生字卡片, 大青树下的小学课件1,
        // 课后练习, which the server order is checked against below. Unlike drag() in
        // PrepareActivityTest, no onItemDragStart is sent first.
        drag.onItemDragMoving(first, activity.recyclerView.findViewHolderForAdapterPosition(1));
        drag.onItemDragEnd(first);
        // Exactly one sort request must reach the backend, for package PK1 and the moved file R01.
        await(() -> backend.requestCount("resource/v2/prepare/package/file/sort/PK1/R01") == 1);
        assertEquals(List.of("生字卡片", "大青树下的小学课件1", "课后练习"), serverOrder());

        ((View) viewWithText(row(activity.recyclerView, 2), "重命名").getParent()).performClick();
        // A type is chosen from the list before the rename dialog appears.
        tap(popup(activity, CenterListDialog.class).recyclerView, 0);
        RenameDialog rename = popup(activity, RenameDialog.class);
        rename.nameEdt.setText("课后练习（课件）");
        rename.sureBtn.performClick();
        await(() -> preparedNames(activity.recyclerView).get(2).equals("课后练习（课件）"));

        ((View) viewWithText(row(activity.recyclerView, 0), "删除").getParent()).performClick();
        activity.deleteDialog.sureButton.performClick();
        // Deleting row 0, 生字卡片, leaves the other two in their order, with the renamed file now
        // second.
        await(() -> preparedNames(activity.recyclerView).equals(List.of("大青树下的小学课件1", "课后练习（课件）")));

        Application app = ApplicationProvider.getApplicationContext();
        // The upload is tried with WRITE_EXTERNAL_STORAGE granted to the application.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(activity.getFilesDir(), "板书设计.txt");
        Files.write(picked.toPath(), "板书".getBytes(StandardCharsets.UTF_8));
        // a failed upload closes the loading dialog and says so
        whileOffline(() -> {
            activity.uploadTv.performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            // Type position 3 is chosen for the picked file before the upload starts.
            tap(popup(activity, CenterListDialog.class).recyclerView, 3);
            await(() -> !activity.loadingDialog.isShow());
            assertEquals("上传失败，请重试", ShadowToast.getTextOfLatestToast());
        });
        // The second click on uploadTv must fall outside the window of the taps made while
        // offline.
        laterTap();
        activity.uploadTv.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        tap(popup(activity, CenterListDialog.class).recyclerView, 3);
        await(() -> preparedNames(activity.recyclerView).size() == 3);
        // The new row is named after the picked file without its .txt extension.
        assertEquals("板书设计", preparedNames(activity.recyclerView).get(2));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue("the picked file stays", picked.exists());
    }

    @Test
    public void systemResourcesOpenFromTheListAndWhatIsAddedThereShowsOnReturn() {
        PrepareActivityNew activity = open();
        // The pool is started for a result; its intent is kept so the result can be matched to it
        // later.
        activity.lookTv.performClick();
        Intent poolIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ResourcePoolActivity pool = Robolectric.buildActivity(ResourcePoolActivity.class, poolIntent).setup().get();
        await(() -> pool.adapter.getData().size() == 10);
        loadMoreAfterAFailedTry(pool.refreshLayout);
        // The first page holds 10 resources, and the page after the failed try brings the total to
        // 12.
        await(() -> pool.adapter.getData().size() == 12);
        clickSpan(pool.feedbackTv);
        Intent feedback = nextStarted(pool);
        assertEquals(ResourceFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback path is the screen's chapter path, the same as the bookPeriodId of the
        // inserted package.
        assertEquals("B1.C1.S11.K111", feedback.getStringExtra("bookPeriod"));

        row(pool.recyclerView, 1).findViewById(R.id.item_resource_pool_add_tv).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        pool.finish();
        // The pool was built as a separate activity, so its result code and data are handed to the
        // prepare screen by hand against the intent that started the pool.
        shadowOf(activity).receiveResult(poolIntent, shadowOf(pool).getResultCode(), shadowOf(pool).getResultIntent());
        await(() -> preparedNames(activity.recyclerView).size() == 4);
        // The resource added from pool row 1 is appended after the three existing files.
        assertEquals("大青树下的小学教案2", preparedNames(activity.recyclerView).get(3));
    }
}
