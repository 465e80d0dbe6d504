/*
 * Checks the user detail screen for the signed-in user and for other users against the test
 * backend: the tab lists, pull-to-refresh, load-more, the share text and the error shown for an
 * unknown user. Lists are reached through the pager adapter's fragments. Data arrives
 * asynchronously, so each check on rows goes through TestSupport.waitUntil.
 */
package com.lormevio.lottery.shendan;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.lottery.R;
import com.lormevio.lottery.shendan.activity.GodPersonDetailActivity;
import com.lormevio.lottery.shendan.activity.NewShendanDetailActivity;
import com.lormevio.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GodPersonDetailActivityTest {

    private static ListView list(GodPersonDetailActivity a, int type) {
        ViewPager pager = a.findViewById(R.id.godperson_viewpager);
        // The fragment for the tab index has no view until it has been created; that case returns
        // null here and rows() reports it as -1.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(type).getView();
        return page == null ? null : (ListView) page.findViewById(R.id.god_order_list);
    }

    private static int rows(GodPersonDetailActivity a, int type) {
        ListView list = list(a, type);
        // Footer views are subtracted so the count covers data rows only; -1 means the page is not
        // built yet.
        return list == null ? -1 : list.getCount() - list.getFooterViewsCount();
    }

    private static void touch(View v, int action, float y) {
        // Sends a single-pointer event at x 100 and the given y, with down time 0 and no meta
        // state; callers send a full down, move, move, up sequence.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    /**
     * On the signed-in user's own page the first tab fills with 10 rows. Clicking index 10 loads
     * one more row, dragging down refreshes back to 10 rows with exactly one request, and the
     * single order on the second tab opens its detail.
     */
    @Test
    public void ownPageHasTabsPullToRefreshLoadMoreAndRowsOpenTheirOrder() throws Exception {
        BackendServer server = TestSupport.backend();
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).setLoginState("dashen01", "t");
        GodPersonDetailActivity a = Robolectric.buildActivity(GodPersonDetailActivity.class,
                GodPersonDetailActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        TestSupport.waitUntil(() -> rows(a, 0) == 10);
        assertEquals("我的详情", ((TextView) a.findViewById(R.id.label_center)).getText().toString());
        assertEquals("足球大神", ((TextView) a.findViewById(R.id.godperson_username)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.godperson_banner).getVisibility());

        // In a list of 10 data rows, index 10 is the first footer, so this click triggers
        // load-more.
        list(a, 0).getAdapter().getView(10, null, list(a, 0)).performClick();
        TestSupport.waitUntil(() -> rows(a, 0) == 11);

        // The request count on this path is read before and after the drag, so the refresh must
        // reach the backend exactly once.
        int before = server.count("/shendan/godperson");
        View frame = a.findViewById(R.id.godperson_scrollview);
        // The drag goes from y 10 down to 400 in two moves, a 390-pixel pull.
        touch(frame, MotionEvent.ACTION_DOWN, 10);
        touch(frame, MotionEvent.ACTION_MOVE, 200);
        touch(frame, MotionEvent.ACTION_MOVE, 400);
        touch(frame, MotionEvent.ACTION_UP, 400);
        TestSupport.waitUntil(() -> rows(a, 0) == 10);
        assertEquals(before + 1, server.count("/shendan/godperson"));

        ((ViewGroup) a.findViewById(R.id.godperson_switchtitle)).getChildAt(1).performClick();
        TestSupport.waitUntil(() -> rows(a, 1) == 1);
        list(a, 1).performItemClick(null, 0, 0);
        // The detail intent must carry the order id and a PARAM_ITEM_FROM flag of true.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewShendanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SD1012", detail.getStringExtra(NewShendanDetailActivity.PARAM_ITEM_HID));
        assertTrue(detail.getBooleanExtra(NewShendanDetailActivity.PARAM_ITEM_FROM, false));
    }

    /** Opens the user's page and waits for the user's nick name. */
    private static GodPersonDetailActivity open(String user, String nick) throws Exception {
        GodPersonDetailActivity a = Robolectric.buildActivity(GodPersonDetailActivity.class,
                GodPersonDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), user)).setup().get();
        TestSupport.waitUntil(() -> nick.equals(((TextView) a.findViewById(R.id.godperson_username)).getText().toString()));
        return a;
    }

    private static String sharedText(GodPersonDetailActivity a) {
        // The right title label starts a chooser; the text of the send intent wrapped inside it is
        // returned.
        a.findViewById(R.id.label_right).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * The link for the user's own page carries loc only. For a user whose nick name differs from
     * the user name, it also carries locname set to that user name.
     */
    @Test
    public void shareLinkNamesTheUserAgainOnlyWhenTheNickNameIsAnother() throws Exception {
        BackendServer server = TestSupport.backend();
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).setLoginState("fan01", server.signIn("fan01"));
        // A null user opens the page of the signed-in user.
        GodPersonDetailActivity own = open(null, "fan01");
        // A user with no orders gives 0 rather than -1, so the page is built but empty.
        assertEquals(0, rows(own, 0));
        assertTrue(sharedText(own).endsWith("\nhttp://lottery.example/sdjc/details.html?loc=fan01&fflag=1&page=nothingtodo&type_from=android&agentFrom=1"));
        assertTrue(sharedText(open("dashen01", "足球大神")).endsWith("?loc=dashen01&locname=dashen01&fflag=1&page=nothingtodo&type_from=android&agentFrom=1"));
    }

    /**
     * A user name the backend does not know makes the load fail and shows the generic error
     * dialog.
     */
    @Test
    public void unknownUserShowsTheError() throws Exception {
        TestSupport.backend();
        Robolectric.buildActivity(GodPersonDetailActivity.class,
                GodPersonDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "nobody")).setup();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "出错啦，请稍后重试".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }
}
