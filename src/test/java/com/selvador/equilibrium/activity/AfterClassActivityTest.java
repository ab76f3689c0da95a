/*
 * Exercises the after-class practice screen, opened through its ARouter route the way the app
 * reaches it. open signs a teacher in and sets organId, so the school id decides what the screen
 * offers: S200 is refused with a dialog and S100 lists files. The second test walks the flow in
 * order. It chooses a category and grades in the drawer, pages the file list, narrows it with the
 * chapter picker and taps a file to preview it.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.AfterClassServiceApi;
import com.selvador.equilibrium.base.ui.activity.preview.OfficePreviewActivity;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;
import com.selvador.equilibrium.base.ui.dialog.picker.PickerDialog;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.dialog.AfterClassDrawerPopup;
import com.selvador.equilibrium.dialog.NoPermissionDialog;
import com.selvador.equilibrium.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AfterClassActivityTest extends WithBackend {

    /** Opens the screen by its route for a teacher of this school, as the sign-in leaves it. */
    private AfterClassActivity open(String schoolId) {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        SpUtil.getInstance().put("organId", schoolId);
        ARouter.getInstance().build("/app/native/main/afterClassActivity").navigation();
        // navigation() starts the activity from the application context; Robolectric records that
        // start, and the captured intent is replayed into buildActivity so the screen gets the
        // route's extras.
        Intent intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        return Robolectric.buildActivity(AfterClassActivity.class, intent).setup().get();
    }

    private static List<String> names(AfterClassActivity activity) {
        List<String> names = new ArrayList<>();
        // Every adapter item is cast to ListBean, so the helper throws if the adapter holds
        // anything else.
        for (Object item : activity.adapter.getData()) names.add(((AfterClassServiceApi.Bean.ListBean) item).getFileName());
        return names;
    }

    @Test
    public void aSchoolWithoutTheServiceGetsADialogThatOnlyItsCloseButtonEndsAndThatClosesTheScreen() {
        AfterClassActivity activity = open("S200");
        // The dialog only appears once the service check answers, so the test waits for it before
        // using it.
        await(() -> popup(activity, NoPermissionDialog.class) != null);
        NoPermissionDialog dialog = popup(activity, NoPermissionDialog.class);
        // A back key must leave the dialog showing; only its negative button closes it, and that
        // also finishes the activity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShow());
        dialog.negativeBtn.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSeriesAndGradesListTheFilesPagedThenAChapterPathNarrowsThemAndATapPreviews() {
        AfterClassActivity activity = open("S100");
        // Once categories are loaded, a chapter tap before any category has been chosen only gives
        // a toast.
        await(() -> activity.categories != null);
        activity.chapterTv.performClick();
        assertEquals("请先选择分类", ShadowToast.getTextOfLatestToast());
        AfterClassDrawerPopup drawer = popup(activity, AfterClassDrawerPopup.class);
        // Confirming the drawer with nothing selected is refused.
        drawer.sureButton.performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        // More than one grade must be listed before the row at index 1 can be tapped.
        await(() -> drawer.gradeAdapter.getItemCount() > 1);
        tap(drawer.categoryRv, 0);
        // Both the first and second grade rows are tapped before the drawer is confirmed.
        tap(drawer.gradeRv, 0);
        tap(drawer.gradeRv, 1);
        drawer.sureButton.performClick();
        assertEquals("课后练习", activity.titleTv.getText().toString());
        // The first page holds 10 files. The test also waits for chapters, because the chapter
        // picker needs them.
        await(() -> names(activity).size() == 10 && activity.chapters != null);
        loadMoreAfterAFailedTry(activity.refreshLayout);
        // The second page adds 2 files, making 12, and the last of them is the second-unit test.
        await(() -> names(activity).size() == 12);
        assertEquals("第二单元测验", names(activity).get(11));

        laterTap();
        activity.chapterTv.performClick();
        PickerDialog picker = popup(activity, PickerDialog.class);
        RecyclerView levels = picker.findViewById(R.id.picker_msg_recycler);
        // Index 0 opens the first level. The tap on title index 1 must leave the path as it is,
        // and index 1 in the list then picks the leaf, so the chapter text joins both levels with
        // " - ".
        tap(levels, 0);
        // a tap on the open level's own title changes nothing in the path
        tap(picker.findViewById(R.id.picker_title_recycler), 1);
        tap(levels, 1);
        assertEquals("第一单元 - 阅读", activity.chapterTv.getText().toString());
        // The list reloads for the chosen chapter and must equal exactly these three files, in
        // this order.
        await(() -> names(activity).equals(List.of("阅读理解", "阅读朗读", "阅读拓展")));

        tap(activity.recyclerView, 2);
        Intent preview = nextStarted(activity);
        assertEquals(OfficePreviewActivity.class.getName(), preview.getComponent().getClassName());
        PreviewResource resource = preview.getParcelableExtra("resource");
        assertEquals("阅读拓展", resource.getFileName());
        // The WPS URL is the file URL followed by a single question mark.
        assertEquals(resource.getFileUrl() + "?", resource.getWpsUrl());
    }
}
