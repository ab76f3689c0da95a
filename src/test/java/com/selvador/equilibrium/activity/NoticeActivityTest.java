/*
 * Walks the notice screen, whose fragments 0 and 1 hold the unread and read lists. The unread list
 * shows 10 notices per page and loads 3 more, and a pull refresh returns it to the first page of
 * 10. The read list starts empty. Tapping an unread notice removes it from that list, records it
 * in the backend's noticeReads table and opens InfoDetailActivity, and after a pause and resume
 * the read list shows it.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.fragment.NoticeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest extends WithBackend {

    @Test
    public void tappedNoticeIsMarkedReadOpensItsDetailAndMovesToTheReadTab() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        ActivityController<NoticeActivity> controller = Robolectric.buildActivity(NoticeActivity.class).setup();
        NoticeActivity activity = controller.get();
        NoticeFragment unread = (NoticeFragment) activity.fragments.get(0);
        // Notices are listed newest first, so row 0 is number 13.
        await(() -> unread.adapter != null && unread.adapter.getData().size() == 10);
        View first = row(unread.recyclerView, 0);
        assertNotNull(viewWithText(first, "第13号通知"));
        assertNotNull(viewWithText(first, "校长办公室"));
        assertNotNull(viewWithText(first, "2024-11-23 09:13"));
        loadMoreAfterAFailedTry(unread.refreshLayout);
        await(() -> unread.adapter.getData().size() == 13);
        laterTap();
        unread.refreshLayout.autoRefresh();
        // The refresh reloads only the first page, which drops the three extra rows.
        await(() -> unread.adapter.getData().size() == 10);

        activity.findViewById(R.id.notice_read_rb).performClick();
        NoticeFragment read = (NoticeFragment) activity.fragments.get(1);
        // An item count of 1 with empty data means the adapter shows only its empty-state row.
        await(() -> read.adapter != null && read.adapter.getItemCount() == 1 && read.adapter.getData().isEmpty());
        activity.findViewById(R.id.notice_unread_rb).performClick();
        // Row 1 is notice N12, and it leaves the unread list at once, taking it from 10 to 9.
        row(unread.recyclerView, 1).performClick();
        await(() -> unread.adapter.getData().size() == 9);
        Intent detail = nextStarted(activity);
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N12", detail.getStringExtra("id"));
        // A notice opens with an empty url, so the detail screen falls back to its bundled page.
        assertEquals("", detail.getStringExtra("url"));
        assertEquals(InfoDetailActivity.NOTICE_DETAIL, detail.getStringExtra("path"));
        assertEquals("N12", backend.table("noticeReads").get(0).get("noticeId").getAsString());

        // The test waits after the resume until N12 shows in the read list.
        controller.pause().resume();
        await(() -> read.adapter.getData().size() == 1);
        assertEquals("第12号通知", read.adapter.getItem(0).getMessageTitle());
    }
}
