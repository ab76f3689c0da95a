/*
 * Opens the info screen with categoryId "2" and checks that it builds three category tabs and
 * selects the second. That tab's fragment lists articles with a title, date, source and cover
 * image. A tapped row starts InfoDetailActivity with the category name as title and the article
 * id. Switching to the first tab then loads a 10-item page, and a load-more adds 2.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.fragment.InfoTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest extends WithBackend {

    @Test
    public void categoryTabsListArticlesPageByPageAndATapOpensTheDetail() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), InfoActivity.class).putExtra("categoryId", "2");
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        // categoryId "2" lands on tab index 1, so the test waits for both the three pages and the
        // pager's current item.
        await(() -> activity.pagerAdapter.getCount() == 3 && activity.viewPager.getCurrentItem() == 1);
        assertEquals(1, activity.tabAdapter.selectedPosition);
        assertEquals("科研", activity.getCategoryName());

        InfoTabFragment research = activity.pagerAdapter.getItem(1);
        await(() -> research.adapter != null && research.adapter.getData().size() == 2);
        View first = row(research.recyclerView, 0);
        assertNotNull(viewWithText(first, "课题研究成果2"));
        assertNotNull(viewWithText(first, "2024-09-12"));
        assertNotNull(viewWithText(first, "教研室"));
        ImageView cover = first.findViewById(R.id.item_info_list_iv);
        // The cover is loaded after the row is bound, so the test waits for a drawable.
        await(() -> cover.getDrawable() != null);

        first.performClick();
        Intent detail = nextStarted(activity);
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("科研", detail.getStringExtra("title"));
        assertEquals("R02", detail.getStringExtra("id"));
        assertEquals(InfoDetailActivity.INFO_DETAIL, detail.getStringExtra("path"));

        // Tapping tab row 0 switches the pager to the first category's fragment.
        row(activity.tabRecyclerView, 0).performClick();
        InfoTabFragment news = activity.pagerAdapter.getItem(0);
        await(() -> news.adapter != null && news.adapter.getData().size() == 10);
        loadMoreAfterAFailedTry(news.refreshLayout);
        await(() -> news.adapter.getData().size() == 12);
    }
}
