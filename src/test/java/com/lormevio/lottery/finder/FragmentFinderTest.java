/*
 * Robolectric tests of MainActivity's discover tab, an ExpandableListView filled from the
 * backend's /finder reply and saved through FinderControl, with an empty view for failed loads.
 * openFinder starts MainActivity and selects the tab, openFinderLoaded also waits for three
 * visible groups, and child builds one row straight from the adapter so its views can be read.
 * Failure cases point AppConfig's domain at a closed local port or at a path under "/none", or
 * take out the finder seed element and put it back in a finally block.
 */
package com.lormevio.lottery.finder;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.lottery.MainActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.WebActivity;
import com.lormevio.lottery.finder.database.FinderControl;
import com.lormevio.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.net.InetAddress;
import java.net.ServerSocket;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentFinderTest {

    /**
     * The seven ball ids in the order they are shown, read in step with the expected numbers
     * array.
     */
    private static final int[] BALLS = {R.id.lottery_result_ball1, R.id.lottery_result_ball2, R.id.lottery_result_ball3,
            R.id.lottery_result_ball4, R.id.lottery_result_ball5, R.id.lottery_result_ball6, R.id.lottery_result_ball7};

    private BackendServer server;
    private Context app;
    /**
     * Kept so tests can click tabs, pause and resume the activity, or destroy it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts MainActivity and selects the discover tab; returns the tab's list. */
    private ExpandableListView openFinder() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_finder).performClick();
        return (ExpandableListView) main.get().findViewById(R.id.expand_lv_finder);
    }

    private ExpandableListView openFinderLoaded() throws Exception {
        ExpandableListView lv = openFinder();
        // Both conditions are needed: the list becomes visible and gets its three groups only
        // after the background load has been handled.
        TestSupport.waitUntil(() -> lv.getVisibility() == View.VISIBLE && lv.getExpandableListAdapter().getGroupCount() == 3);
        return lv;
    }

    private static View child(ExpandableListView lv, int group, int child) {
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        // isLastChild is true only for a group's final row; in a group of two rows, row 1 is last.
        // The null convertView makes the adapter inflate a new row.
        return a.getChildView(group, child, child == a.getChildrenCount(group) - 1, null, lv);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String closedDomain() throws Exception {
        // Port 0 lets the system pick a free loopback port; closing the socket right away leaves a
        // port that refuses connections.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        // getLocalPort still returns the bound port after close, so the address points at that
        // closed port.
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    @Test
    public void selectingTheTabLoadsSavesAndShowsTheGroups() throws Exception {
        int before = server.count("/finder");
        ExpandableListView lv = openFinderLoaded();
        assertEquals(before + 1, server.count("/finder"));
        // The three groups were also saved, which the reopen test depends on.
        assertEquals(3, FinderControl.getInstance(app).getFinderData().getKeyList().size());
        for (int g = 0; g < 3; g++) {
            assertTrue(lv.isGroupExpanded(g));
        }
        View result = child(lv, 0, 0);
        assertEquals("双色球", text(result, R.id.finder_lottery_result_title));
        assertEquals("第2016003期", text(result, R.id.finder_lottery_result_subtitle));
        String[] numbers = {"03", "09", "14", "20", "27", "31", "12"};
        for (int i = 0; i < 7; i++) {
            assertEquals(numbers[i], text(result, BALLS[i]));
        }
        // Ball 6 is drawn with the red circle background, read through the shadow drawable's
        // source resource id.
        assertEquals(R.drawable.lottery_red_text_circle,
                shadowOf(result.findViewById(R.id.lottery_result_ball6).getBackground()).getCreatedFromResId());

        View message = child(lv, 1, 0);
        assertEquals("互动消息", text(message, R.id.finder_title));
        assertEquals("你有一条新回复", text(message, R.id.finder_subtitle));
        assertEquals(View.VISIBLE, message.findViewById(R.id.finder_has_msg).getVisibility());
        // The message row shows a divider and the news row hides it, in line with the isLastChild
        // value that child passes.
        assertEquals(View.VISIBLE, message.findViewById(R.id.finder_item_divider).getVisibility());
        View news = child(lv, 1, 1);
        assertEquals(View.GONE, news.findViewById(R.id.finder_has_msg).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.finder_subtitle).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.finder_item_divider).getVisibility());
    }

    @Test
    public void savedDataShowsOnReopenAndASecondSelectionWithin3sSendsNothing() throws Exception {
        openFinderLoaded();
        int count = server.count("/finder");
        main.get().findViewById(R.id.main_tab_home).performClick();
        main.get().findViewById(R.id.main_tab_finder).performClick();
        // Gives any background request time to reach the server, and idle runs its posted reply,
        // before the count is compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Reselecting the tab within 3 seconds of the last load sends no request.
        assertEquals(count, server.count("/finder"));
        main.pause().stop().destroy();

        // The backend is unreachable from here on, so the groups checked below come from saved
        // data, shown without any wait.
        AppConfig.getInstance(app).setDomain(closedDomain());
        ExpandableListView lv = openFinder();
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(3, lv.getExpandableListAdapter().getGroupCount());
        assertEquals("互动消息", text(child(lv, 1, 0), R.id.finder_title));
    }

    @Test
    public void tappingARowOpensItsLinkInTheWebPageOrTheBrowser() throws Exception {
        ExpandableListView lv = openFinderLoaded();
        child(lv, 1, 0).performClick();
        Intent web = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // A message row opens WebActivity with the row's link and its title as the page title.
        assertEquals(server.getDomain() + "/static/finder/message.html", web.getStringExtra("key_dingdan_chongzhi_wap_url"));
        assertEquals("互动消息", web.getStringExtra("WEBPAGE_TITLE"));

        child(lv, 2, 0).performClick();
        Intent browser = shadowOf(main.get()).getNextStartedActivity();
        // A row in group 2 goes to the browser with a VIEW intent instead.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.getDomain() + "/static/finder/bbs.html", browser.getDataString());

        // Back from a message row, the page loads again.
        int count = server.count("/finder");
        // Returning after a message row was opened starts one more /finder request.
        main.pause().resume();
        TestSupport.waitUntil(() -> server.count("/finder") == count + 1);
    }

    @Test
    public void unreachableShowsTheNetworkErrorStateAndRetryLoads() throws Exception {
        AppConfig.getInstance(app).setDomain(closedDomain());
        ExpandableListView lv = openFinder();
        View empty = main.get().findViewById(R.id.emptyview);
        // The dialog shows that the failed load has been handled; the empty view replaces the list
        // after that.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, lv.getVisibility());
        assertEquals(app.getString(R.string.empty_network_error), text(empty, R.id.empty_message));

        AppConfig.getInstance(app).setDomain(server.getDomain());
        // With the domain restored, the retry action loads again and the list takes the empty
        // view's place.
        empty.findViewById(R.id.empty_action).performClick();
        TestSupport.waitUntil(() -> lv.getVisibility() == View.VISIBLE && lv.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void errorAnswersShowTheRetryStateAndTheServersMessage() throws Exception {
        // The host answers but the path is wrong, which gives the same network-error text and
        // retry action as an unreachable host.
        AppConfig.getInstance(app).setDomain(server.getDomain() + "/none");
        ExpandableListView lv = openFinder();
        View empty = main.get().findViewById(R.id.emptyview);
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.empty_network_error), text(empty, R.id.empty_message));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_action).getVisibility());

        // An answer with an error code: its desc is shown.
        AppConfig.getInstance(app).setDomain(server.getDomain());
        Element seed = server.seedElement("finder");
        Node parent = seed.getParentNode();
        // Without its seed the /finder reply carries an error code, and its description is shown
        // in a toast.
        parent.removeChild(seed);
        try {
            main.get().findViewById(R.id.main_tab_home).performClick();
            // Leaving the tab and selecting it again sends the request that gets this error reply.
            main.get().findViewById(R.id.main_tab_finder).performClick();
            TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("server error"));
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_action).getVisibility());
        } finally {
            // The seed is attached again before the retry below, which must load three groups.
            parent.appendChild(seed);
        }
        empty.findViewById(R.id.empty_action).performClick();
        TestSupport.waitUntil(() -> lv.getVisibility() == View.VISIBLE && lv.getExpandableListAdapter().getGroupCount() == 3);
    }

    @Test
    public void aResultRowWithoutNumbersShowsItsTitle() throws Exception {
        // The first row of the finder seed holds the result numbers in its content attribute.
        Element row = (Element) server.seedElement("finder").getElementsByTagName("row").item(0);
        String content = row.getAttribute("content");
        row.removeAttribute("content");
        try {
            ExpandableListView lv = openFinderLoaded();
            // Without numbers, the result row still shows the lottery's title.
            assertEquals("双色球", text(child(lv, 0, 0), R.id.finder_lottery_result_title));
        } finally {
            row.setAttribute("content", content);
        }
    }
}
