/*
 * Checks the collected-videos screen against the backend. In one test every video is collected, so
 * the list pages past ten after a failed load. The other uses the collection already in the
 * backend: it searches, opens a detail, and collects another video in its detail so that the list
 * reloads.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.selvador.equilibrium.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarVideoActivityTest extends WithBackend {

    @Test
    public void theNextPageOfTheCollectionComesAfterAFailedTry() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        // Every video in the table is collected, so the collection exceeds the first page of 10.
        for (JsonObject video : backend.table("videos")) {
            JsonObject collected = new JsonObject();
            collected.addProperty("uid", "U1001");
            collected.addProperty("videoId", video.get("id").getAsString());
            backend.insert("videoCollections", collected);
        }
        StarVideoActivity activity = Robolectric.buildActivity(StarVideoActivity.class).setup().get();
        await(() -> activity.adapter.getData().size() == 10);
        loadMoreAfterAFailedTry(activity.refreshLayout);
        await(() -> activity.adapter.getData().size() > 10);
    }

    @Test
    public void collectionIsSearchedOpenedAndReloadedWhenTheDetailCollects() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        StarVideoActivity activity = Robolectric.buildActivity(StarVideoActivity.class).setup().get();
        // Without added rows, the user's collection in the backend holds two videos.
        await(() -> activity.adapter.getData().size() == 2);
        activity.searchEdit.setText("第3讲");
        laterTap();
        activity.searchButton.performClick();
        await(() -> activity.adapter.getData().size() == 1);
        assertEquals("数学公开课第3讲", activity.adapter.getItem(0).getTitle());
        // Clearing the search brings back both collected videos.
        activity.searchEdit.clear();
        await(() -> activity.adapter.getData().size() == 2);

        row(activity.recyclerView, 1).performClick();
        Intent detail = nextStarted(activity);
        // Row 1 of the collection is video V03.
        assertEquals("V03", detail.getStringExtra("id"));
        // V11 is not collected yet, so collecting it from its own detail must grow the list to
        // three.
        VideoDetailActivity.open(activity, "V11");
        VideoDetailActivity other = Robolectric.buildActivity(VideoDetailActivity.class, nextStarted(activity)).setup().get();
        // The collect control sits in the recommend fragment's view, which must exist, and the
        // comments are counted before it is clicked.
        await(() -> other.recommendFragment.getView() != null && other.commentNum == 2);
        other.recommendFragment.getView().findViewById(com.selvador.equilibrium.R.id.header_video_detail_collect).performClick();
        await(() -> activity.adapter.getData().size() == 3);
    }
}
