/*
 * Tests the my-uploads screen, which has four review-state tabs. Each row of the first tab reacts
 * to its state when tapped: a passed video opens, a video under review gives a toast, and a
 * rejected one offers a reupload showing its reason. A row's delete removes the video from both
 * the list and the backend. The test then checks the pending tab, and that a search refreshes both
 * loaded fragments.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.fragment.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest extends WithBackend {

    /**
     * Rows are swipe layouts: the tappable content is the first child of swipe_content, not the
     * row view itself.
     */
    private static View content(VideoListFragment fragment, int position) {
        return ((android.view.ViewGroup) row(fragment.recyclerView, position).findViewById(R.id.swipe_content)).getChildAt(0);
    }

    @Test
    public void myUploadsByReviewStateOpenReviewReuploadAndDelete() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertEquals(4, activity.tabLayout.getTabCount());
        assertEquals("审核中", activity.tabLayout.getTabAt(2).getText().toString());
        VideoListFragment all = activity.pagerAdapter.getItem(0);
        await(() -> all.adapter != null && all.items.size() == 4);

        content(all, 2).performClick();
        // Row 2 opens the next screen with its video id V13 as the "id" extra.
        assertEquals("V13", nextStarted(activity).getStringExtra("id"));
        laterTap();
        content(all, 1).performClick();
        assertEquals("当前视频正在审核中", ShadowToast.getTextOfLatestToast());
        laterTap();
        content(all, 0).performClick();
        // Row 0 is rejected: the dialog shows the reason in brackets, and its sure button starts
        // UploadVideoActivity.
        assertEquals("【画面不清晰】是否编辑后再次上传？", all.uploadDialog.contentView.getText().toString());
        all.uploadDialog.sureButton.performClick();
        assertEquals(UploadVideoActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // The delete label sits inside a clickable parent, so the click goes to the parent view.
        TextView delete = viewWithText(row(all.recyclerView, 3), "删除");
        ((View) delete.getParent()).performClick();
        assertEquals("确定要删除视频 《古诗朗读示范》 吗？", all.deleteDialog.contentView.getText().toString());
        all.deleteDialog.sureButton.performClick();
        await(() -> all.items.size() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // V12, the deleted row 3, is gone from the backend's videos table too, not only from the
        // adapter.
        assertNull(backend.table("videos").stream().filter(v -> v.get("id").getAsString().equals("V12")).findFirst().orElse(null));

        activity.tabLayout.getTabAt(2).select();
        VideoListFragment pending = activity.pagerAdapter.getItem(2);
        await(() -> pending.adapter != null && pending.items.size() == 1);
        assertEquals("作文讲评（待审）", pending.items.get(0).getItem().getTitle());

        activity.tabLayout.getTabAt(0).select();
        activity.searchEdit.setText("识字");
        activity.searchButton.performClick();
        // A search from tab 0 also reloads the pending fragment, which ends up empty because its
        // one item does not match the search text.
        await(() -> all.items.size() == 1 && pending.items.isEmpty());
        assertEquals("识字游戏课堂", all.items.get(0).getItem().getTitle());
    }
}
