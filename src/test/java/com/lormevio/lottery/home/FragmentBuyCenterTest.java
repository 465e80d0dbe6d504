/*
 * Robolectric tests of the home tab that FragmentBuyCenter shows in MainActivity: banners,
 * notices, quick entries, an operation block and a lottery grid. These come from built-in defaults
 * or the backend's /home reply, and the grid is ordered by click counts stored through
 * LotteryClickHelper. Tests wait for the grid's eight backend entries, trigger refreshes with
 * touch events sent through the activity window, and read intents from the activity's shadow. Seed
 * elements taken from the backend are put back under "seed" in finally blocks.
 */
package com.lormevio.lottery.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.lottery.MainActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.TouzhuActivity;
import com.lormevio.lottery.WebActivity;
import com.lormevio.lottery.home.activity.MoreLotteryActivity;
import com.lormevio.lottery.home.fragment.FragmentBuyCenter;
import com.lormevio.lottery.home.helper.LotteryClickHelper;
import com.lormevio.lottery.home.widget.LoopTextSwitcher;
import com.lormevio.ui.XScrollView;
import com.lormevio.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.w3c.dom.Node;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentBuyCenterTest {

    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        // Records three clicks on "51" and one on "07"; the expected grid order below depends on
        // these counts.
        for (String code : new String[]{"51", "51", "51", "07"}) {
            LotteryClickHelper.addClick(RuntimeEnvironment.getApplication(), code);
        }
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.lottery_name);
            // Most grid items hold a lottery_name view; an item without one is taken to be a
            // TextView and its own text is used.
            names.add(name == null ? ((TextView) list.getChildAt(i)).getText().toString() : name.getText().toString());
        }
        return names;
    }

    private int banners() {
        return ((BGABanner) view(R.id.home_banner)).getAdapter().getCount();
    }

    /** Pulls the page down by the given dp through the window, starting on the view, and lets go. */
    private void pull(View start, int dp) {
        int[] at = new int[2];
        start.getLocationInWindow(at);
        float y = at[1] + 10;
        // step is a tenth of the distance in pixels; at density 1.0, 200 dp gives 20 px per move
        // and 200 px in all.
        float step = dp * main.getResources().getDisplayMetrics().density / 10;
        // The gesture starts 10 px inside the view's top-left corner and is sent through the
        // activity, so the scroll view handles it as a real pull.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, at[0] + 10, y + i * step, 0));
        }
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 10, y + 10 * step, 0));
    }

    /** Starts the app's main screen and waits for the home tab's backend data. */
    private void startHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Eight entries means the backend's data has replaced the nine defaults.
        TestSupport.waitUntil(() -> names(view(R.id.home_lottery_recyclerview)).size() == 8);
    }

    @Test
    public void homeShowsDefaultsThenTheBackendsData() throws Exception {
        AppConfig config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
        // No backend answers at this address, so the first load fails and the defaults checked
        // below stay on screen.
        config.setDomain("http://127.0.0.1:9");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Defaults: one banner, no notices, two quick entries and nine grid entries.
        assertEquals(1, banners());
        assertEquals(View.GONE, view(R.id.home_notice_container).getVisibility());
        assertEquals(2, ((RecyclerView) view(R.id.home_quickenter_recyclerview)).getAdapter().getItemCount());
        assertEquals(9, names(view(R.id.home_lottery_recyclerview)).size());

        config.setDomain(server.getDomain());
        // A 200 dp pull from the banner starts a refresh, now against the real backend.
        pull(view(R.id.home_banner), 200);
        TestSupport.waitUntil(() -> names(view(R.id.home_lottery_recyclerview)).size() == 8);
        assertEquals(2, banners());
        assertEquals(3, ((RecyclerView) view(R.id.home_quickenter_recyclerview)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) view(R.id.home_top_operationblock)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.home_top_divider2).getVisibility());
        // Top recommended, then the visible ones by clicks (capped at 4), then the hidden one.
        assertEquals(Arrays.asList("双色球", "大乐透", "七星彩", "七乐彩", "福彩3D", "快3", "胜负彩", "更多彩种"),
                names(view(R.id.home_lottery_recyclerview)));
        LoopTextSwitcher notices = view(R.id.home_notice_textSwitcher);
        assertEquals(View.VISIBLE, view(R.id.home_notice_container).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds on the looper clock move the notice switcher from position 0 to position 1.
        assertEquals(1, notices.getCurrentPosition());

        List<Node> removed = new ArrayList<>();
        for (String tag : new String[]{"homeNotice", "homeQuickEnter"}) {
            // Looped until the lookup returns null, so every element with the tag is removed and
            // kept for putting back.
            while (server.seedElement(tag) != null) {
                removed.add(server.seedElement(tag).getParentNode().removeChild(server.seedElement(tag)));
            }
        }
        try {
            pull(view(R.id.home_banner), 200);
            TestSupport.waitUntil(() -> view(R.id.home_notice_container).getVisibility() == View.GONE);
            // Empty notice and quick-entry lists hide their containers.
            assertEquals(View.GONE, view(R.id.home_quickenter_container).getVisibility());
        } finally {
            for (Node node : removed) {
                server.seedElement("seed").appendChild(node);
            }
        }
        // The lists shown before the empty reply show again when they come back.
        pull(view(R.id.home_banner), 200);
        TestSupport.waitUntil(() -> view(R.id.home_notice_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.home_quickenter_container).getVisibility());
    }

    @Test
    public void signInReloadsTheHomeTabOfTheRemadeScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the activity and builds a new one, so main refers to the new screen.
        main = controller.recreate().get();
        TestSupport.waitUntil(() -> names(view(R.id.home_lottery_recyclerview)).size() == 8);
        int before = server.count("/home");
        // As NewLoginActivity sends it after signing in; the tab of the screen made before is gone.
        main.sendBroadcast(new Intent(FragmentBuyCenter.ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA));
        // The broadcast reaches the new screen's home tab, which sends exactly one more /home
        // request.
        TestSupport.waitUntil(() -> server.count("/home") == before + 1);
    }

    @Test
    public void pullToRefreshLoadsAgainAndEndsOnSuccessAndOnError() throws Exception {
        startHome();
        XScrollView scrollView = view(R.id.home_scrollview);
        int before = server.count("/home");
        View entry = ((RecyclerView) view(R.id.home_quickenter_recyclerview)).getChildAt(0);
        pull(entry, 40);
        // A 40 dp pull stays below the refresh threshold and starts nothing; the 200 dp pull below
        // does start a refresh.
        assertFalse(scrollView.isRefreshing());
        pull(entry, 200);
        assertTrue(scrollView.isRefreshing());
        // Refreshing ends once the reply has been handled, and exactly one request was sent.
        TestSupport.waitUntil(() -> !scrollView.isRefreshing());
        assertEquals(before + 1, server.count("/home"));
        // The backend keeps back banners the app already has; the stored ones are shown.
        assertEquals(2, banners());

        Node home = server.seedElement("home");
        // Without the home seed the refresh gets an error reply; the wait shows that refreshing
        // still ends and that the request was sent.
        home.getParentNode().removeChild(home);
        try {
            pull(entry, 200);
            TestSupport.waitUntil(() -> !scrollView.isRefreshing());
            assertEquals(before + 2, server.count("/home"));
        } finally {
            server.seedElement("seed").appendChild(home);
        }
    }

    @Test
    public void tapsOpenTheLinksAndTheLottery() throws Exception {
        startHome();
        String domain = server.getDomain();
        ((ViewGroup) view(R.id.home_banner)).getChildAt(0).performClick();
        assertEquals(domain + "/static/banner1.html", shadowOf(main).getNextStartedActivity().getStringExtra("key_dingdan_chongzhi_wap_url"));
        ((RecyclerView) view(R.id.home_quickenter_recyclerview)).getChildAt(1).performClick();
        assertEquals(domain + "/static/zoushi.html", shadowOf(main).getNextStartedActivity().getStringExtra("key_dingdan_chongzhi_wap_url"));
        view(R.id.home_notice_textSwitcher).performClick();
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(domain + "/static/notice1.html", notice.getStringExtra("key_dingdan_chongzhi_wap_url"));

        ((RecyclerView) view(R.id.home_lottery_recyclerview)).getChildAt(3).performClick();
        Intent touzhu = shadowOf(main).getNextStartedActivity();
        assertEquals(TouzhuActivity.class.getName(), touzhu.getComponent().getClassName());
        assertEquals("07", touzhu.getStringExtra("key_type"));
        assertEquals("普通投注", touzhu.getStringExtra("key_play_type"));
        assertTrue(touzhu.getBooleanExtra("from_home_page", false));
    }

    @Test
    public void moreLotteriesShowsTheCacheWithoutPinnedOnesOrTheDefaults() throws Exception {
        MoreLotteryActivity more = Robolectric.buildActivity(MoreLotteryActivity.class).setup().get();
        // Opened before any home load has run in this test.
        assertEquals(8, ((RecyclerView) more.findViewById(R.id.morelottery_recyclerview)).getAdapter().getItemCount());

        startHome();
        RecyclerView list = view(R.id.home_lottery_recyclerview);
        // The last grid entry is the one that opens MoreLotteryActivity.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreLotteryActivity.class.getName(), intent.getComponent().getClassName());
        more = Robolectric.buildActivity(MoreLotteryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Four entries: the two top ones on the home grid are left out.
        assertEquals(Arrays.asList("七星彩", "七乐彩", "福彩3D", "快3"), names(more.findViewById(R.id.morelottery_recyclerview)));
        TextView title = more.findViewById(R.id.label_center);
        assertEquals("更多彩种", title.getText().toString());
        // Tapping the title finishes the activity.
        title.performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void bottomTabsFromTheBackendNameMainsTabs() throws Exception {
        startHome();
        // Tab labels come from the backend's home data.
        assertEquals("首页", ((RadioButton) view(R.id.main_tab_home)).getText().toString());
        assertEquals("我的彩票", ((RadioButton) view(R.id.main_tab_user)).getText().toString());
        assertEquals("开奖", ((RadioButton) view(R.id.main_tab_finder)).getText().toString());
    }
}
