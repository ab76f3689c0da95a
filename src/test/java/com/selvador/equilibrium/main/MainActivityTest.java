/*
 * Robolectric tests that sign in against the backend provided by WithBackend, open MainActivity,
 * and walk its home, app store, discover and user tabs. Each test calls open() first. The test
 * then waits with await until the asynchronous data has arrived, taps rows or buttons, and checks
 * which screen was started next through nextStarted, browsed or nextScreen. Each tap after the
 * first is preceded by laterTap(). Tab switches go through tab(), which clicks the bottom button,
 * flushes fragment transactions and returns MainActivity.currentFragment.
 */
package com.selvador.equilibrium.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.activity.AboutUsActivity;
import com.selvador.equilibrium.activity.AccountSecurityActivity;
import com.selvador.equilibrium.activity.CheckVersionActivity;
import com.selvador.equilibrium.activity.FeedBackActivity;
import com.selvador.equilibrium.activity.GrantedClassActivity;
import com.selvador.equilibrium.activity.InfoActivity;
import com.selvador.equilibrium.activity.NativeAppTestActivity;
import com.selvador.equilibrium.activity.NoticeActivity;
import com.selvador.equilibrium.activity.PrepareActivity;
import com.selvador.equilibrium.activity.StarVideoActivity;
import com.selvador.equilibrium.activity.UploadVideoActivity;
import com.selvador.equilibrium.activity.UserInfoActivity;
import com.selvador.equilibrium.activity.VideoDetailActivity;
import com.selvador.equilibrium.activity.VideoListActivity;
import com.selvador.equilibrium.base.http.api.AppListApi;
import com.selvador.equilibrium.base.ui.activity.BrowserActivity;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.fragment.AppStoreFragment;
import com.selvador.equilibrium.main.fragment.DiscoverAttentionFragment;
import com.selvador.equilibrium.main.fragment.DiscoverFragment;
import com.selvador.equilibrium.main.fragment.DiscoverPublicFragment;
import com.selvador.equilibrium.main.fragment.HomeFragment;
import com.selvador.equilibrium.main.fragment.UserFragment;
import com.selvador.equilibrium.main.fragment.entity.MySection;
import com.selvador.library.customview.SettingBar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithBackend {

    /**
     * Signs in before the activity is built. setup() then takes it through create, start and
     * resume. Flushing pending transactions makes the fragment committed at startup attached and
     * visible, so currentFragment can be read and checked at once.
     */
    private MainActivity open() {
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    /**
     * The click only queues the fragment transaction, so it is executed before currentFragment is
     * read. If the tab shows another fragment type, the cast throws ClassCastException and fails
     * the test there.
     */
    private static <F extends Fragment> F tab(MainActivity activity, int buttonId, Class<F> type) {
        activity.findViewById(buttonId).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        return type.cast(activity.currentFragment);
    }

    /** The url of the browser the last tap opened. */
    private static String browsed(MainActivity activity) {
        // Asserts that the started screen is BrowserActivity before its url extra is read.
        Intent intent = nextStarted(activity);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /** The class of the next screen started, from any context, or null. */
    private static String nextScreen(MainActivity activity) {
        Intent intent = nextStarted(activity);
        // A null result means the last tap started nothing; the app store test relies on this for
        // an item that opens no screen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void homeFirstThenTabsSwitchKeepingTheirPagesTheProfileIsCachedAndASecondBackLeaves() {
        MainActivity activity = open();
        // The home tab is current right after open(), without any tab click.
        HomeFragment home = (HomeFragment) activity.currentFragment;
        assertTrue(home.isVisible());
        UserFragment user = tab(activity, R.id.me_rb, UserFragment.class);
        assertTrue(user.isVisible());
        assertTrue(home.isHidden());
        // assertSame shows that switching tabs hides and reshows the same fragment instances
        // rather than creating new ones.
        assertSame(home, tab(activity, R.id.home_rb, HomeFragment.class));
        assertSame(user, tab(activity, R.id.me_rb, UserFragment.class));
        // The profile is cached into SpUtil asynchronously, so the test waits for organId before
        // reading the other cached fields.
        await(() -> "S100".equals(SpUtil.getInstance().getString("organId", "")));
        assertEquals("张老师", SpUtil.getInstance().getString("username", ""));
        assertEquals("均衡实验小学", SpUtil.getInstance().getString("organ", ""));
        assertEquals("13800000001", SpUtil.getInstance().getString("phone", ""));
        // A separately built AccountSecurityActivity reads the same signed-in account and shows
        // "强" on its password bar.
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertEquals("强", ((SettingBar) security.findViewById(R.id.activity_account_security_pwd_bar)).rightView.getText().toString());

        // The first back press only shows the exit hint toast. The second one, with no other call
        // between them, finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsTheServersBannersAppsAndArticlesAndEachOpensItsScreen() {
        MainActivity activity = open();
        HomeFragment home = (HomeFragment) activity.currentFragment;
        // Waits until every home list has loaded: 2 banner pages, 5 apps, at least one research
        // article and the unread notice tip.
        await(() -> home.bannerViewPager.getData().size() == 2 && home.appAdapter.getItemCount() == 5
                && home.researchAdapter.getData().size() > 0 && home.unreadTipTv.getVisibility() == View.VISIBLE);
        assertEquals("资讯", home.infoTitleTv.getText().toString());
        assertEquals("科研", home.researchTitleTv.getText().toString());
        assertEquals(3, home.infoAdapter.getData().size());

        // The banner's first child holds the page views, so its child 0 is the first banner, which
        // opens the news url in the browser.
        ViewGroup pages = (ViewGroup) home.bannerViewPager.getChildAt(0);
        row(home.appRecyclerView, 0);
        pages.getChildAt(0).performClick();
        assertEquals("https://www.example.edu/news/1", browsed(activity));
        laterTap();
        // Home app 3 opens a web address in the browser, while app 4 starts NativeAppTestActivity.
        // That activity is then built from the same intent, and its back button finishes it.
        tap(home.appRecyclerView, 3);
        assertEquals("https://cloud.example.edu/", browsed(activity));
        laterTap();
        tap(home.appRecyclerView, 4);
        Intent nativeApp = nextStarted(activity);
        assertEquals(NativeAppTestActivity.class.getName(), nativeApp.getComponent().getClassName());
        NativeAppTestActivity test = Robolectric.buildActivity(NativeAppTestActivity.class, nativeApp).setup().get();
        test.findViewById(R.id.back_iv).performClick();
        assertTrue(test.isFinishing());

        laterTap();
        home.infoMoreTv.performClick();
        Intent articles = nextStarted(activity);
        assertEquals(InfoActivity.class.getName(), articles.getComponent().getClassName());
        // The "more" link on the info section passes category "1" to InfoActivity.
        assertEquals("1", articles.getStringExtra("categoryId"));
        laterTap();
        // The notice icon is looked up on the activity, not on the fragment.
        activity.findViewById(R.id.notice_iv).performClick();
        assertEquals(NoticeActivity.class.getName(), nextScreen(activity));
        // The feedback text holds a clickable span, so the span is clicked rather than the view.
        clickSpan(home.feedbackTv);
        assertEquals(FeedBackActivity.class.getName(), nextScreen(activity));
    }

    /**
     * Flattens the grouped list into one string per row: a header becomes "#" plus its theme name
     * and an app becomes its show name. This lets a whole page be compared as a list, e.g.
     * "#教学工具", "备课", "课后服务".
     */
    private static List<String> appNames(AppStoreFragment store) {
        List<String> names = new ArrayList<>();
        for (MySection section : store.sections) {
            names.add(section.isHeader() ? "#" + ((AppListApi.Bean) section.getObject()).getThemeName()
                    : ((AppListApi.Bean.ApplicationsBean) section.getObject()).getShowName());
        }
        return names;
    }

    /** Runs the looper on, past the animations, until the list has settled. */
    private static void settled(SmartRefreshLayout list) {
        // await polls this block, and each poll calls laterTap() before testing the state, so the
        // wait ends only once the layout is back to RefreshState.None.
        await(() -> {
            laterTap();
            return list.getState() == RefreshState.None;
        });
    }

    @Test
    public void aHomeRefreshWhileOfflineStopsItsSpinner() {
        MainActivity activity = open();
        HomeFragment home = (HomeFragment) activity.currentFragment;
        await(() -> home.appAdapter.getItemCount() == 5);
        whileOffline(() -> {
            // Waiting for the idle state first means the refresh starts from None. The second wait
            // can then end only after the failed offline refresh has stopped its spinner.
            settled(home.refreshLayout);
            home.refreshLayout.autoRefresh();
            settled(home.refreshLayout);
        });
    }

    @Test
    public void appStoreGroupsPagesSearchesAndOpensAppsByTheirKind() {
        MainActivity activity = open();
        AppStoreFragment store = tab(activity, R.id.app_rb, AppStoreFragment.class);
        // The first page gives 21 rows, headers included. The next page, loaded after a failed
        // try, adds one group of 2 rows, for 23.
        await(() -> store.sections.size() == 21);
        assertEquals(List.of("#教学工具", "备课", "课后服务", "#资讯服务", "资讯", "#云平台", "教育云平台"), appNames(store).subList(0, 7));
        loadMoreAfterAFailedTry(store.refreshLayout);
        await(() -> store.sections.size() == 23);
        assertEquals(List.of("#测试", "原生测试"), appNames(store).subList(21, 23));

        // Row 6 is "教育云平台" and opens its web address, and row 1 "备课" opens PrepareActivity. Row 10
        // "家校通知" starts no screen at all.
        tap(store.recyclerView, 6);
        assertEquals("https://cloud.example.edu/", browsed(activity));
        laterTap();
        tap(store.recyclerView, 1);
        assertEquals(PrepareActivity.class.getName(), nextScreen(activity));
        laterTap();
        tap(store.recyclerView, 10);
        assertEquals("家校通知", appNames(store).get(10));
        assertNull(nextScreen(activity));

        // A matching search replaces the list with the matching group only. A search with no match
        // shows noDataLayout and hides the list.
        store.searchEdit.setText("作业");
        store.searchBtn.performClick();
        await(() -> appNames(store).equals(List.of("#作业", "智慧作业")));
        store.searchEdit.setText("没有这个应用");
        store.searchBtn.performClick();
        await(() -> store.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, store.recyclerView.getVisibility());
    }

    @Test
    public void discoverSearchesAndPagesThePublicFeedLikesAndCommentsInTheFollowFeedAndPublishes() {
        MainActivity activity = open();
        DiscoverFragment discover = tab(activity, R.id.discover_rb, DiscoverFragment.class);
        // The discover tab holds its own child fragments, so its child manager is flushed before
        // its currentFragment is read.
        discover.getChildFragmentManager().executePendingTransactions();
        DiscoverPublicFragment feed = (DiscoverPublicFragment) discover.currentFragment;
        await(() -> feed.items.size() == 10);
        // The public feed's first page holds 10 items and load more adds 3, for 13. The "古诗"
        // search then leaves a single item.
        feed.refreshLayout.autoLoadMore();
        await(() -> feed.items.size() == 13);
        feed.searchEdit.setText("古诗");
        feed.searchButton.performClick();
        await(() -> feed.items.size() == 1);
        assertEquals("古诗朗读示范", feed.items.get(0).getItem().getTitle());

        // The follow sub-tab button belongs to the discover fragment's layout, but findViewById on
        // the activity still reaches it.
        activity.findViewById(R.id.discover_attention_rb).performClick();
        discover.getChildFragmentManager().executePendingTransactions();
        DiscoverAttentionFragment follows = (DiscoverAttentionFragment) discover.currentFragment;
        await(() -> follows.adapter.getData().size() == 10);
        loadMoreAfterAFailedTry(follows.refreshLayout);
        await(() -> follows.adapter.getData().size() == 11);
        // Liking row 0 marks it liked and raises its count by exactly one, e.g. 4 likes become 5.
        int likes = follows.adapter.getItem(0).getAwesomeTimes();
        row(follows.recyclerView, 0).findViewById(R.id.item_discover_attention_awesome_tv).performClick();
        await(() -> follows.adapter.getItem(0).getIsAwesome() == 1);
        assertEquals(likes + 1, follows.adapter.getItem(0).getAwesomeTimes());
        laterTap();
        // The comment button opens VideoDetailActivity with toComments set, so the detail screen
        // goes to its comments.
        row(follows.recyclerView, 0).findViewById(R.id.item_discover_attention_discuss_tv).performClick();
        Intent comments = nextStarted(activity);
        assertEquals(VideoDetailActivity.class.getName(), comments.getComponent().getClassName());
        assertTrue(comments.getBooleanExtra("toComments", false));

        discover.publishLayout.performClick();
        assertEquals(UploadVideoActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void userTabShowsTheCachedProfileTheBadgeAndOpensEachRowsScreen() {
        MainActivity activity = open();
        // The user tab fills name and school from the cache as soon as it is shown, so the test
        // waits for the cached organ before opening the tab.
        await(() -> "均衡实验小学".equals(SpUtil.getInstance().getString("organ", "")));
        UserFragment user = tab(activity, R.id.me_rb, UserFragment.class);
        assertEquals("张老师", user.nameText.getText().toString());
        assertEquals("均衡实验小学", user.schoolText.getText().toString());
        await(() -> user.unreadTipText.getVisibility() == View.VISIBLE && user.avatarImage.getDrawable() != null);

        // rows and screens are paired by index: tapping rows[i] must start screens[i], so both
        // arrays must keep the same order and length.
        View[] rows = {user.userInfoLayout, user.accountSecurityText, user.accountGrantedText, user.uploadVideoText,
                user.starVideoText, user.checkVersionText, user.aboutText};
        Class<?>[] screens = {UserInfoActivity.class, AccountSecurityActivity.class, GrantedClassActivity.class,
                VideoListActivity.class, StarVideoActivity.class, CheckVersionActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            laterTap();
            rows[i].performClick();
            assertEquals(screens[i].getName(), nextScreen(activity));
        }
        laterTap();
        user.appShareText.performClick();
        // The share is started for a result, so it is read with getNextStartedActivityForResult
        // rather than nextStarted.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("均衡学堂手机备课全新上线"));
    }
}
