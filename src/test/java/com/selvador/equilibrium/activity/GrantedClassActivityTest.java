/*
 * Checks that the granted-class list shows the backend's two grants, and that deleting the first
 * one after its confirm dialog removes it from both the list and the grants table.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrantedClassActivityTest extends WithBackend {

    @Test
    public void grantsAreListedAndOneIsRemovedBehindItsConfirm() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        GrantedClassActivity activity = Robolectric.buildActivity(GrantedClassActivity.class).setup().get();
        await(() -> activity.adapter.getData().size() == 2);
        assertNotNull(viewWithText(row(activity.recyclerView, 1), "三年级二班"));
        // Row 0's delete button only opens the confirm; nothing is removed until sure is clicked.
        row(activity.recyclerView, 0).findViewById(R.id.item_relation_shape_delete_tv).performClick();
        ConfirmDialog confirm = popup(activity, ConfirmDialog.class);
        assertEquals("确定要删除此班级的授权信息？", confirm.contentView.getText().toString());
        confirm.sureButton.performClick();
        await(() -> activity.adapter.getData().size() == 1);
        // G2 is the one left, which shows that row 0 was the grant removed.
        assertEquals("G2", activity.adapter.getItem(0).getId());
        assertEquals(1, backend.table("grants").size());
    }
}
