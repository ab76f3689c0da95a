/*
 * Drives PrepareActivity, opened through its ARouter route, against the backend of WithBackend.
 * The tests cover choosing a book in the drawer, choosing a chapter in the pop, paging, filtering,
 * liking and adding in the resource pool, and reordering, renaming, deleting and uploading my
 * prepared files. Small helpers turn the screen's adapters into lists of ids and names and read
 * the server's own order, so each step is checked both on screen and in the backend.
 * insertMyPackage, preparedNames and serverOrder are package-visible and reused by
 * PrepareActivityNewTest, so the package they insert and the path K111 they read must stay in
 * step.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.selvador.equilibrium.WithBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvador.equilibrium.base.ui.activity.ResourceFeedBackActivity;
import com.selvador.equilibrium.base.ui.dialog.CenterListDialog;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.ui.dialog.LoadingDialog;
import com.selvador.equilibrium.dialog.RenameDialog;
import com.selvador.equilibrium.dialog.UploadTypeDialog;
import com.selvador.equilibrium.base.http.api.prepare.ResourceListApi;
import com.selvador.equilibrium.dialog.BookDrawerPopup;
import com.selvador.equilibrium.dialog.ChapterPop;
import com.selvador.equilibrium.dialog.fragment.PreparedBookFragment;
import com.selvador.equilibrium.fragment.PersonalResourceFragment;
import com.selvador.equilibrium.fragment.ResourcePoolFragment;
import com.selvador.equilibrium.dialog.ResourceTypeDialog;
import com.selvador.equilibrium.base.http.api.prepare.PreparedResourceApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.selvador.equilibrium.dialog.fragment.BookSelectFragment;
import com.selvador.equilibrium.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PrepareActivityTest extends WithBackend {

    /** Runs the main looper's tasks one at a time until the condition holds, so that no later answer slips in. */
    private static void step(BooleanSupplier condition) {
        // The cast holds only in Robolectric's paused looper mode; in any other mode it throws
        // ClassCastException.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // The limit is wall-clock time, ten seconds from the first check.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Running a single task between checks, rather than idling the whole queue, stops at
            // the first task that makes the condition true. Later responses already queued are
            // then not processed before the test looks. When the queue is empty, a 5 ms sleep lets
            // background work post more tasks.
            if (!looper.isIdle()) looper.runOneTask();
            else try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked so that step needs no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the screen by its route; answers wait until it is up, as on a device, where it starts in one go. */
    private PrepareActivity openByRoute() {
        Application app = ApplicationProvider.getApplicationContext();
        // Navigating without a context starts the route from the application, so the intent is
        // taken from the application's shadow rather than being run.
        ARouter.getInstance().build("/app/native/main/prepareActivity").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        PrepareActivity[] opened = new PrepareActivity[1];
        // The array cell carries the activity out of the lambda, which cannot assign a local
        // variable. Building inside whileHeld means backend answers wait until setup() has
        // finished.
        backend.whileHeld(() -> opened[0] = Robolectric.buildActivity(PrepareActivity.class, intent).setup().get());
        return opened[0];
    }

    @Test
    public void withoutABookTheDrawerAsksForEachChoiceThenTheChosenBookIsRecordedAndShown() throws Exception {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        PrepareActivity activity = openByRoute();
        // step is used here instead of await so that each level is observed before the next one
        // arrives, which the toast checks below depend on.
        step(() -> popup(activity, BookDrawerPopup.class) != null);
        BookDrawerPopup drawer = popup(activity, BookDrawerPopup.class);
        // The drawer's pending fragment transaction is committed before currentFragment is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        BookSelectFragment books = (BookSelectFragment) drawer.currentFragment;
        // each level loads after the one above it: confirming before a level has come asks for it
        drawer.sureButton.performClick();
        assertEquals("请选择学段", ShadowToast.getTextOfLatestToast());
        step(() -> books.phaseAdapter.getItemCount() > 0);
        drawer.sureButton.performClick();
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        step(() -> books.gradeAdapter.getItemCount() > 0);
        drawer.sureButton.performClick();
        assertEquals("请选择学科", ShadowToast.getTextOfLatestToast());
        step(() -> books.subjectAdapter.getItemCount() > 0);
        drawer.sureButton.performClick();
        assertEquals("请选择上下册", ShadowToast.getTextOfLatestToast());

        // Of the two semesters, position 1 has no book for this phase, grade and subject, and
        // position 0 has B1.
        await(() -> books.semesterAdapter.getItemCount() == 2);
        tap(books.semesterRecyclerView, 1);
        drawer.sureButton.performClick();
        await(() -> "暂无课本，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        tap(books.semesterRecyclerView, 0);
        drawer.sureButton.performClick();
        await(() -> !drawer.isShow());
        assertEquals("语文 三年级上册", activity.mTitleTv.getText().toString());
        TextView chapter = activity.findViewById(R.id.activity_prepare_chapter_tv);
        assertEquals("第一单元  1 大青树下的小学  识字", chapter.getText().toString());
        // Confirming a book sends one cachebook request for B1, which the query below reads back.
        await(() -> backend.requestCount("resource/v3/prepare/cachebook/B1/U1001") == 1);
        assertEquals("B1", get("resource/v3/prepare/query/cachebook/cache/U1001").getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void aPhaseWithoutGradesLoadsNothingBelowItAndTheDrawerAsksForAGrade() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        // A third phase is added with no grades under it.
        backend.insert("phases", JsonParser.parseString("{id:'P3', phaseName:'高中'}").getAsJsonObject());
        PrepareActivity activity = openByRoute();
        await(() -> popup(activity, BookDrawerPopup.class) != null);
        BookDrawerPopup drawer = popup(activity, BookDrawerPopup.class);
        activity.getSupportFragmentManager().executePendingTransactions();
        BookSelectFragment books = (BookSelectFragment) drawer.currentFragment;
        await(() -> books.semesterAdapter.getItemCount() == 2);
        // Position 2 is the phase P3 inserted above.
        tap(books.phaseRecyclerView, 2);
        // The second grade-list request is the one for P3, and it must leave the grade list empty.
        await(() -> backend.requestCount("resource/v2/attribute/getGradeList") == 2 && books.gradeAdapter.getItemCount() == 0);
        drawer.sureButton.performClick();
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
    }

    private static ResourcePoolFragment pool(PrepareActivity activity) {
        // Each resource fragment is looked up by its class name, which is used as its tag.
        return (ResourcePoolFragment) activity.getSupportFragmentManager().findFragmentByTag(ResourcePoolFragment.class.getName());
    }

    private static String chapterText(PrepareActivity activity) {
        return ((TextView) activity.findViewById(R.id.activity_prepare_chapter_tv)).getText().toString();
    }

    /** Resource ids of the rows the pool shows. */
    private static List<String> poolIds(PrepareActivity activity) {
        List<String> ids = new ArrayList<>();
        // Every item is cast to ListBean; an item of any other type throws ClassCastException.
        for (Object item : pool(activity).adapter.getData()) ids.add(((ResourceListApi.Bean.ListBean) item).get_id());
        return ids;
    }

    @Test
    public void aBookWithPreparedFilesIsChosenFromTheSecondTab() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        // The package is on book B2, so the prepared tab lists exactly one book.
        backend.insert("packages", JsonParser.parseString("{packageId:'PK1', uid:'U1001', bookId:'B2', periodId:'M11',"
                + " bookPeriodId:'B2.M1.M11', files:[{fileId:'R13', fileName:'秒的认识课件', fileExt:'pptx', fileType:'2',"
                + " fileUrl:'minio/files/res-13/秒的认识课件.pptx', resourceType:'RT1', source:'0', time:'1000000'}]}").getAsJsonObject());
        PrepareActivity activity = openByRoute();
        await(() -> popup(activity, BookDrawerPopup.class) != null);
        BookDrawerPopup drawer = popup(activity, BookDrawerPopup.class);
        ((RadioButton) drawer.findViewById(R.id.pop_book_drawer_prepared_rb)).setChecked(true);
        activity.getSupportFragmentManager().executePendingTransactions();
        PreparedBookFragment prepared = (PreparedBookFragment) drawer.currentFragment;
        await(() -> prepared.bookAdapter.getItemCount() == 1);
        tap(prepared.recyclerView, 0);
        drawer.sureButton.performClick();
        assertEquals("数学 三年级上册", activity.mTitleTv.getText().toString());
        assertEquals("第一单元 时、分、秒  秒的认识", chapterText(activity));
        // The pool loads the file of the package's path, R13.
        await(() -> poolIds(activity).equals(List.of("R13")));
    }

    /** Opens the chapter pop from the chapter label, once the last tap's window has passed. */
    private static ChapterPop chapterPop(PrepareActivity activity) {
        // The label's click must fall outside the window of the last tap.
        laterTap();
        activity.findViewById(R.id.activity_prepare_chapter_tv).performClick();
        return popup(activity, ChapterPop.class);
    }

    @Test
    public void theChapterChosenInThePopIsRecordedReloadsTheListsAndComesBackOnReopening() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        backend.insert("bookCaches", JsonParser.parseString("{uid:'U1001', bookId:'B1', order:1}").getAsJsonObject());
        PrepareActivity activity = openByRoute();
        // Both the chapter label and the first pool page of 10 must have arrived before the pop is
        // opened.
        await(() -> "第一单元  1 大青树下的小学  识字".equals(chapterText(activity)) && poolIds(activity).size() == 10);
        ChapterPop pop = chapterPop(activity);
        tap(pop.chapterRv, 0);
        tap(pop.sectionRv, 0);
        // Section 0 of chapter 0 has two knowledge points, and tapping point 1 closes the pop.
        assertEquals(2, pop.thirdAdapter.getItemCount());
        tap(pop.thirdRv, 1);
        assertFalse(pop.isShow());
        assertEquals("第一单元  1 大青树下的小学  朗读", chapterText(activity));
        // Choosing K112 asks the backend for that point's files exactly once.
        await(() -> backend.requestCount("resource/v2/prepare/fileInfo/B1/K112") == 1);
        // laterTap runs inside the condition, so once the pool's refresh has returned to None the
        // tap window has also passed, and the label click below is taken.
        await(() -> {
            laterTap();
            return pool(activity).refreshLayout.getState() == RefreshState.None;
        });
        // The same pop instance is reopened here, so pop stays valid for the taps that follow.
        activity.findViewById(R.id.activity_prepare_chapter_tv).performClick();
        tap(pop.chapterRv, 0);
        assertEquals(2, pop.sectionAdapter.getItemCount());
        // Choosing section 1 closes the pop at once, and the label stops at the section.
        tap(pop.sectionRv, 1);
        assertFalse(pop.isShow());
        assertEquals("第一单元  2 花的学校", chapterText(activity));
        await(() -> poolIds(activity).equals(List.of("R14")));
        // Opening the personal tab loads the package for S12 and records the chosen path in the
        // cached book row.
        personal(activity);
        await(() -> backend.requestCount("resource/v3/prepare/package/file/U1001/S12") == 1);
        await(() -> backend.table("bookCaches").get(0).has("periodIds"));
        // The stored path joins the book, chapter and section ids with dots.
        assertEquals("B1.C1.S12", backend.table("bookCaches").get(0).get("periodIds").getAsString());

        // A new screen reads the stored path back and opens on book B1, section S12.
        PrepareActivity reopened = openByRoute();
        await(() -> poolIds(reopened).equals(List.of("R14")));
        assertEquals("语文 三年级上册", reopened.mTitleTv.getText().toString());
        assertEquals("第一单元  2 花的学校", chapterText(reopened));
    }

    @Test
    public void anotherChapterInThePopOffersTheKnowledgePointsOfItsFirstSection() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        // Book B9 has unit X1 with sections Y11 and Y12 and unit X2 with one section, Y21, which
        // has a single knowledge point.
        backend.insert("books", JsonParser.parseString("{id:'B9', bookName:'科学 三年级上册', children:["
                + "{id:'X1', periodName:'第一单元', children:[{id:'Y11', periodName:'水', children:[{id:'Z111', periodName:'水的形态', children:[]}]},"
                + "{id:'Y12', periodName:'空气', children:[{id:'Z121', periodName:'空气的重量', children:[]}, {id:'Z122', periodName:'压缩空气', children:[]}]}]},"
                + "{id:'X2', periodName:'第二单元', children:[{id:'Y21', periodName:'天气', children:[{id:'Z211', periodName:'观测云', children:[]}]}]}]}").getAsJsonObject());
        // The cached path starts the screen on Z121 inside Y12.
        backend.insert("bookCaches", JsonParser.parseString("{uid:'U1001', bookId:'B9', order:1, periodIds:'B9.X1.Y12.Z121'}").getAsJsonObject());
        PrepareActivity activity = openByRoute();
        await(() -> "第一单元  空气  空气的重量".equals(chapterText(activity)));
        ChapterPop pop = chapterPop(activity);
        row(pop.sectionRv, 1);
        // Switching to chapter 1 offers the points of its first section, Y21, so the third list
        // holds one item whatever section was shown before.
        tap(pop.chapterRv, 1);
        assertEquals(1, pop.thirdAdapter.getItemCount());
        tap(pop.thirdRv, 0);
        assertEquals("第二单元  天气  观测云", chapterText(activity));
    }

    /** The teacher's screen on book B1 at its first chapter path, once both lists have come. */
    private PrepareActivity openOnFirstBook() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        backend.insert("bookCaches", JsonParser.parseString("{uid:'U1001', bookId:'B1', order:1}").getAsJsonObject());
        PrepareActivity activity = openByRoute();
        // Ten ids is the first page of the pool.
        await(() -> poolIds(activity).size() == 10);
        return activity;
    }

    private static PersonalResourceFragment personal(PrepareActivity activity) {
        activity.findViewById(R.id.resource_tab_personal_rb).performClick();
        // Pending transactions are committed so findFragmentByTag finds the fragment that the tab
        // click added.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (PersonalResourceFragment) activity.getSupportFragmentManager().findFragmentByTag(PersonalResourceFragment.class.getName());
    }

    /** The file names that my prepared list shows. */
    @SuppressWarnings("unchecked")
    private static List<String> preparedNames(PersonalResourceFragment fragment) {
        // getView is null until the fragment has created its view.
        return preparedNames((SwipeRecyclerView) fragment.getView().findViewById(R.id.frag_refresh_rv));
    }

    @SuppressWarnings("unchecked")
    static List<String> preparedNames(SwipeRecyclerView list) {
        List<String> names = new ArrayList<>();
        // getOriginAdapter returns the adapter behind SwipeRecyclerView's wrapper, whose data are
        // the prepared files.
        for (Object file : ((BaseQuickAdapter<Object, ?>) list.getOriginAdapter()).getData()) {
            names.add(((PreparedResourceApi.Bean.FilesBean) file).getFileName());
        }
        return names;
    }

    private static TextView likes(ResourcePoolFragment pool) {
        return row(pool.recyclerView, 0).findViewById(R.id.item_resource_pool_awesome_tv);
    }

    @Test
    public void platformResourcesPageFilterByTypeTakeLikesAndAddToMyPreparation() {
        PrepareActivity activity = openOnFirstBook();
        ResourcePoolFragment pool = pool(activity);
        // The first page of 10 is followed, after a failed try, by a page that brings the total to
        // 12.
        loadMoreAfterAFailedTry(pool.refreshLayout);
        await(() -> poolIds(activity).size() == 12);
        laterTap();
        pool.typeTextView.performClick();
        // Type position 1 filters to coursewares, which leaves R01, R10 and R12.
        tap(popup(activity, ResourceTypeDialog.class).recyclerView, 1);
        assertEquals("课件", pool.typeTextView.getText().toString());
        await(() -> poolIds(activity).equals(List.of("R01", "R10", "R12")));
        laterTap();
        likes(pool).performClick();
        // The first like raises the count of row 0 from 1 to 2, and the second one takes it back
        // to 1.
        await(() -> "2".equals(likes(pool).getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        laterTap();
        likes(pool).performClick();
        await(() -> "1".equals(likes(pool).getText().toString()));
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());

        laterTap();
        row(pool.recyclerView, 1).findViewById(R.id.item_resource_pool_add_tv).performClick();
        // The add button of a resource turns disabled once the resource is in my package.
        await(() -> !row(pool.recyclerView, 1).findViewById(R.id.item_resource_pool_add_tv).isEnabled());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        pool.typeTextView.performClick();
        ResourceTypeDialog types = popup(activity, ResourceTypeDialog.class);
        // A real touch on the button that opened the popup closes the popup and does not reopen
        // it.
        touch(activity, pool.typeTextView);
        assertFalse("the type button closes its own popup", types.isShow());
        pool.typeTextView.performClick();
        RadioButton personalTab = activity.findViewById(R.id.resource_tab_personal_rb);
        // A touch on the tab below the open popup both closes the popup and checks the tab.
        touch(activity, personalTab);
        assertFalse(types.isShow());
        assertTrue("a touch outside the popup reaches the tab below", personalTab.isChecked());
        PersonalResourceFragment mine = personal(activity);
        // No package was inserted in this test, so the only file is the one added from row 1.
        await(() -> preparedNames(mine).equals(List.of("大青树下的小学字词表10")));
    }

    /** A finger's tap on the middle of the view, sent to the window as a device does. */
    private static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The point is the centre of the view in screen coordinates: the screen position plus half
        // the width and half the height.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Both events use uptimeMillis as their time base; the UP comes 50 ms after the DOWN at
        // the same point, which makes a tap.
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper lets the popup dismissal and the click handlers run before the
        // caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** My package on the first chapter path: the pool's R01 and two uploads, in this order. */
    static void insertMyPackage(com.selvador.backend.BackendServer backend) {
        // The three times rise with the list order: 1000000, 2000000, 3000000. drag() treats a
        // change to the moved file's time as the sort's answer.
        backend.insert("packages", JsonParser.parseString("{packageId:'PK1', uid:'U1001', bookId:'B1', periodId:'K111', bookPeriodId:'B1.C1.S11.K111', files:["
                + "{fileId:'R01', fileName:'大青树下的小学课件1', fileExt:'pptx', fileType:'2', fileUrl:'minio/files/res-01/大青树下的小学课件1.pptx', resourceType:'RT1', source:'0', time:'1000000'},"
                + "{fileId:'F2', fileName:'生字卡片', fileExt:'docx', fileType:'3', fileUrl:'minio/files/f2/生字卡片.docx', resourceType:'RT2', source:'2', time:'2000000'},"
                + "{fileId:'F3', fileName:'课后练习', fileExt:'xlsx', fileType:'4', fileUrl:'minio/files/f3/课后练习.xlsx', resourceType:'RT3', source:'2', time:'3000000'}]}").getAsJsonObject());
    }

    static List<String> serverOrder() throws Exception {
        List<String> names = new ArrayList<>();
        // The order is read from the backend for user U1001 and path K111, where insertMyPackage
        // puts the package.
        for (JsonElement file : get("resource/v3/prepare/package/file/U1001/K111").getAsJsonObject().getAsJsonArray("files")) {
            names.add(file.getAsJsonObject().get("fileName").getAsString());
        }
        return names;
    }

    /** Drags the row at from to to, one neighbour at a time as the item touch helper does, and waits for the sort's answer. */
    private static void drag(SwipeRecyclerView list, int from, int to) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getOriginAdapter();
        PreparedResourceApi.Bean.FilesBean file = (PreparedResourceApi.Bean.FilesBean) adapter.getItem(from);
        // The time is read before the drag so that its change can be awaited afterwards.
        String time = file.getTime();
        RecyclerView.ViewHolder moved = list.findViewHolderForAdapterPosition(from);
        adapter.getDraggableModule().onItemDragStart(moved);
        // The row is moved one neighbour at a time in the direction of to. From 0 to 2 it is moved
        // onto 1 and then onto 2; from 2 to 1 it makes a single move onto 1.
        for (int at = from; at != to; at += Integer.signum(to - from)) {
            adapter.getDraggableModule().onItemDragMoving(moved, list.findViewHolderForAdapterPosition(at + Integer.signum(to - from)));
        }
        adapter.getDraggableModule().onItemDragEnd(moved);
        // Waiting for the moved file's time to change ties the return to the sort's answer, not
        // just to the local move.
        await(() -> !file.getTime().equals(time));
    }

    @Test
    public void myPreparedFilesAreReorderedByDraggingAndRenamedWithAType() throws Exception {
        insertMyPackage(backend);
        PrepareActivity activity = openOnFirstBook();
        PersonalResourceFragment mine = personal(activity);
        await(() -> preparedNames(mine).equals(List.of("大青树下的小学课件1", "生字卡片", "课后练习")));
        SwipeRecyclerView list = mine.getView().findViewById(R.id.frag_refresh_rv);
        // findViewHolderForAdapterPosition returns null for a row without a bound view, and the
        // drags below need holders up to position 2.
        row(list, 2);
        // Dragging 0 to 2 turns A, B, C into B, C, A, and the server must hold the same order.
        drag(list, 0, 2);
        assertEquals(List.of("生字卡片", "课后练习", "大青树下的小学课件1"), preparedNames(mine));
        assertEquals(preparedNames(mine), serverOrder());
        // each later drag sends the moved file's new time as its neighbour's
        drag(list, 1, 2);
        assertEquals(List.of("生字卡片", "大青树下的小学课件1", "课后练习"), serverOrder());
        // Dragging 2 to 1 turns B, A, C back into B, C, A.
        drag(list, 2, 1);
        assertEquals(List.of("生字卡片", "课后练习", "大青树下的小学课件1"), preparedNames(mine));
        assertEquals(preparedNames(mine), serverOrder());

        ((View) viewWithText(row(list, 0), "重命名").getParent()).performClick();
        CenterListDialog types = popup(activity, CenterListDialog.class);
        // The type list preselects position 1 for 生字卡片, whose resourceType is RT2. Choosing
        // position 3 below stores RT4.
        assertEquals(1, types.adapter.selectedPosition);
        tap(types.recyclerView, 3);
        RenameDialog rename = popup(activity, RenameDialog.class);
        assertEquals("生字卡片", rename.nameEdt.getText().toString());
        rename.nameEdt.setText("");
        rename.sureBtn.performClick();
        // An empty name is refused with a toast, and the dialog stays usable for the next try.
        assertEquals(activity.getString(R.string.file_name_is_empty), ShadowToast.getTextOfLatestToast());
        rename.nameEdt.setText("生字卡片（素材）");
        rename.sureBtn.performClick();
        await(() -> preparedNames(mine).get(0).equals("生字卡片（素材）"));
        assertEquals("RT4", get("resource/v3/prepare/package/file/U1001/K111").getAsJsonObject()
                .getAsJsonArray("files").get(0).getAsJsonObject().get("resourceType").getAsString());
    }

    @Test
    public void deletingAPoolFileFromMyPreparationFreesItInThePoolAndAPickedFileIsUploadedIntoIt() throws Exception {
        insertMyPackage(backend);
        PrepareActivity activity = openOnFirstBook();
        ResourcePoolFragment pool = pool(activity);
        // R01 is already in my package, so its add button in the pool starts disabled.
        assertFalse(row(pool.recyclerView, 0).findViewById(R.id.item_resource_pool_add_tv).isEnabled());
        PersonalResourceFragment mine = personal(activity);
        await(() -> preparedNames(mine).size() == 3);
        SwipeRecyclerView list = mine.getView().findViewById(R.id.frag_refresh_rv);
        ((View) viewWithText(row(list, 0), "删除").getParent()).performClick();
        ConfirmDialog confirm = popup(activity, ConfirmDialog.class);
        confirm.sureButton.performClick();
        await(() -> preparedNames(mine).equals(List.of("生字卡片", "课后练习")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the pool's R01 row no longer counts as prepared.
        await(() -> !((ResourceListApi.Bean.ListBean) pool.adapter.getData().get(0)).isHavePrepare());

        File picked = new File(activity.getFilesDir(), "picked.txt");
        Files.write(picked.toPath(), "本课要点".getBytes(StandardCharsets.UTF_8));
        // a failed upload closes the loading dialog and says so
        whileOffline(() -> {
            mine.getView().findViewById(R.id.frag_resource_upload_tv).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            UploadTypeDialog type = popup(activity, UploadTypeDialog.class);
            tap(type.recyclerView, 1);
            type.sureTv.performClick();
            // A failed upload must leave no loading dialog open.
            await(() -> popup(activity, LoadingDialog.class) == null);
            assertEquals("上传失败，请重试", ShadowToast.getTextOfLatestToast());
        });
        laterTap();
        mine.getView().findViewById(R.id.frag_resource_upload_tv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        UploadTypeDialog type = popup(activity, UploadTypeDialog.class);
        tap(type.recyclerView, 1);
        type.sureTv.performClick();
        // The uploaded file is appended last and named without its .txt extension.
        await(() -> preparedNames(mine).equals(List.of("生字卡片", "课后练习", "picked")));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue("the picked file stays", picked.exists());
        JsonObject uploaded = get("resource/v3/prepare/package/file/U1001/K111").getAsJsonObject().getAsJsonArray("files").get(2).getAsJsonObject();
        // Upload type position 1 stores RT2.
        assertEquals("RT2", uploaded.get("resourceType").getAsString());
    }

    @Test
    public void feedbackLinkOpensResourceFeedbackForTheCurrentChapterPath() {
        PrepareActivity activity = openOnFirstBook();
        clickSpan(activity.findViewById(R.id.activity_bottom_feedback_tv));
        Intent feedback = nextStarted(activity);
        assertEquals(ResourceFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // bookPeriod joins the ids with dots, while bookPeriodName joins the book and chapter
        // names with slashes.
        assertEquals("B1.C1.S11.K111", feedback.getStringExtra("bookPeriod"));
        assertEquals("语文 三年级上册/第一单元/1 大青树下的小学/识字", feedback.getStringExtra("bookPeriodName"));

        ChapterPop pop = chapterPop(activity);
        tap(pop.chapterRv, 0);
        // Choosing section 1 closes the pop, so the feedback path ends at S12.
        tap(pop.sectionRv, 1);
        laterTap();
        clickSpan(activity.findViewById(R.id.activity_bottom_feedback_tv));
        feedback = nextStarted(activity);
        assertEquals("B1.C1.S12", feedback.getStringExtra("bookPeriod"));
        assertEquals("语文 三年级上册/第一单元/2 花的学校", feedback.getStringExtra("bookPeriodName"));
    }
}
