/*
 * Tests the feedback screen and its history. The first test builds the activity only up to create,
 * so a submit can happen before the feedback types load; it then resumes the activity and walks
 * the field checks: type, content, phone present, phone valid. Two submissions with different
 * types then appear first in the history, newest on top, ahead of the two entries the backend
 * already holds. The second test opens one history row's detail, then deletes that row through its
 * swipe menu and confirm, and checks both the list and the backend's suggestions table.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.http.api.FeedBackHistoryApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends WithBackend {

    private static void submit(FeedBackActivity activity, String content, String phone) {
        // Both fields are set on each call, so earlier values never carry over.
        activity.contentEdt.setText(content);
        activity.phoneEdt.setText(phone);
        laterTap();
        activity.submitBtn.performClick();
    }

    @Test
    public void submitChecksItsFieldsInOrderThenBothSubmissionsShowInTheHistory() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        com.selvador.equilibrium.base.utils.SpUtil.getInstance().put("phone", "13800000001");
        // Only create() runs here, so selectedType is still null and the first click must be
        // refused for a missing type.
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).create();
        FeedBackActivity activity = controller.get();
        activity.submitBtn.performClick();
        assertEquals("请选择反馈类型后重试", ShadowToast.getTextOfLatestToast());
        // Resuming loads the feedback types, and the phone field is prefilled from the phone
        // preference.
        controller.start().resume().visible();
        await(() -> activity.selectedType != null);
        assertEquals("13800000001", activity.phoneEdt.getText().toString());
        submit(activity, "", "13800000001");
        assertEquals("请输入反馈内容后重试", ShadowToast.getTextOfLatestToast());
        submit(activity, "首页加载慢", "");
        assertEquals("输入手机号后重试", ShadowToast.getTextOfLatestToast());
        // A ten-digit number is refused as an invalid phone number.
        submit(activity, "首页加载慢", "1380000000");
        assertEquals("请输入正确的手机号后重试", ShadowToast.getTextOfLatestToast());
        submit(activity, "首页加载慢", "13800000001");
        // A successful submit shows its toast and finishes the screen.
        await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        FeedBackActivity second = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        await(() -> second.selectedType != null);
        // Spinner position 1 selects type id "2", and the history later shows this type's name on
        // the newest row.
        second.spinner.setSelection(1);
        await(() -> "2".equals(second.selectedType.getSuggestTypeId()));
        submit(second, "希望增加夜间模式", "13900000002");
        await(second::isFinishing);

        second.findViewById(R.id.feedback_history_tv).performClick();
        FeedBackHistoryActivity history = Robolectric.buildActivity(FeedBackHistoryActivity.class, nextStarted(second)).setup().get();
        // The two existing entries plus the two submissions make four, with the second submission
        // at index 0.
        await(() -> history.adapter.getData().size() == 4);
        FeedBackHistoryApi.Bean newest = history.adapter.getItem(0);
        assertEquals("希望增加夜间模式", newest.getSuggestion());
        assertEquals("问题反馈", newest.getSuggestTypeName());
        assertEquals("首页加载慢", history.adapter.getItem(1).getSuggestion());
        assertEquals("功能建议", history.adapter.getItem(1).getSuggestTypeName());
    }

    @Test
    public void historyRowOpensItsDetailAndSwipeDeleteRemovesItFromTheServer() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        FeedBackHistoryActivity activity = Robolectric.buildActivity(FeedBackHistoryActivity.class).setup().get();
        await(() -> activity.adapter.getData().size() == 2);
        // Row 0 shows the type label, the content and the creation time of adapter item 0.
        View row = row(activity.recyclerView, 0);
        assertTrue(viewWithText(row, "反馈类型：功能建议") != null);
        FeedBackHistoryApi.Bean first = activity.adapter.getItem(0);
        assertTrue(viewWithText(row, first.getSuggestion()) != null);
        assertTrue(viewWithText(row, first.getStrCreateTime()) != null);

        ((View) row.findViewById(R.id.item_feed_back_list_content_tv).getParent()).performClick();
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, nextStarted(activity)).setup().get();
        assertEquals("功能建议", detail.typeText.getText().toString());
        assertEquals(first.getStrCreateTime(), detail.timeText.getText().toString());
        assertEquals(first.getSuggestion(), detail.contentText.getText().toString());

        // The parent of the delete text is the clickable swipe-menu button. Clicking it only opens
        // the confirm dialog.
        TextView delete = viewWithText(row(activity.recyclerView, 0), "删除");
        ((View) delete.getParent()).performClick();
        assertEquals("确定要删除该意见反馈吗？", activity.confirmDialog.contentView.getText().toString());
        activity.confirmDialog.sureButton.performClick();
        await(() -> activity.adapter.getData().size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted id must be gone from the suggestions table, which leaves one record.
        assertNull(findById(first.getId()));
        assertEquals(1, backend.table("suggestions").size());
    }

    /**
     * Linear scan of the suggestions table by id; null means no record matched.
     */
    private com.google.gson.JsonObject findById(String id) {
        for (com.google.gson.JsonObject record : backend.table("suggestions")) {
            if (record.get("id").getAsString().equals(id)) return record;
        }
        return null;
    }
}
