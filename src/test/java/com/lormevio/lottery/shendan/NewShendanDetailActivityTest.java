/*
 * Checks the order detail screen against the test backend: what a loaded order shows, the follower
 * tab, the share sheet, and buying. Buying covers the range of the multiple field, the minimum
 * stake and a sign-in detour that ends on the order screen. setUp starts a fresh backend before
 * each test, and open() blocks until loaded data is shown, so the checks that follow it see real
 * values.
 */
package com.lormevio.lottery.shendan;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.data.ZhiFuData;
import com.lormevio.lottery.DingDanActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.shendan.activity.GodPersonDetailActivity;
import com.lormevio.lottery.shendan.activity.NewShendanDetailActivity;
import com.lormevio.lottery.user.activity.NewLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewShendanDetailActivityTest {

    /**
     * The application context, taken after the backend has started.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the order's detail and waits for its bet table and its publisher's other orders. */
    private NewShendanDetailActivity open(String hid) throws Exception {
        NewShendanDetailActivity a = Robolectric.buildActivity(NewShendanDetailActivity.class,
                NewShendanDetailActivity.getStartIntent(app, hid)).setup().get();
        RecyclerView more = a.findViewById(R.id.more_shendan_recyclerview);
        // getAdapter is called without a check, so the wait throws if the list has no adapter
        // after setup().
        TestSupport.waitUntil(() -> more.getAdapter().getItemCount() > 0);
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A known order shows its rate, the publisher's stake, its minimum and its bet lines, and
     * lists 10 other orders; the publisher row opens that user's page. An unknown id shows a toast
     * and the empty view and hides the content.
     */
    @Test
    public void detailShowsOrderPublisherBetsAndMoreOrders_unknownHidShowsMessage() throws Exception {
        NewShendanDetailActivity a = open("SD1001");
        assertEquals("打赏比例：10%", text(a, R.id.dsrate));
        assertEquals("200元", text(a, R.id.fadanren_goumai));
        assertEquals("10元", text(a, R.id.qitou_money));
        assertEquals(View.VISIBLE, a.findViewById(R.id.present).getVisibility());
        assertEquals("足球大神", text(a, R.id.fadanren_name));
        assertEquals("竞彩足球", text(a, R.id.title));
        // contains is used because the matches text holds more than this one line.
        assertTrue(text(a, R.id.god_order_matches).contains("周一001  巴塞罗那 vs 皇家马德里  HH|SPF=3"));
        assertEquals(10, ((RecyclerView) a.findViewById(R.id.more_shendan_recyclerview)).getAdapter().getItemCount());
        a.findViewById(R.id.fadanren_detail).performClick();
        Intent person = shadowOf(a).getNextStartedActivity();
        assertEquals(GodPersonDetailActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("dashen01", person.getStringExtra(GodPersonDetailActivity.USER_NAME));

        NewShendanDetailActivity unknown = Robolectric.buildActivity(NewShendanDetailActivity.class,
                NewShendanDetailActivity.getStartIntent(app, "NOPE")).setup().get();
        TestSupport.waitUntil(() -> "方案不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.emptyview).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.ll_content).getVisibility());
    }

    /**
     * The multiple stays within 1 to 9999: delete at 1 keeps 1, typing 99999 gives 9999, and add
     * at 9999 stays at 9999. Multiple 2 totals 4, below the minimum of 10, so buying is refused.
     * Multiple 5 totals 10, so a user who is not signed in is sent to sign in, and then on to the
     * order screen.
     */
    @Test
    public void multipleStaysInRangeMinimumIsKeptAndBuyGoesOnAfterSignIn() throws Exception {
        NewShendanDetailActivity a = open("SD1001");
        EditText input = a.findViewById(R.id.shendan_input);
        a.findViewById(R.id.shendan_delete).performClick();
        assertEquals("1", input.getText().toString());
        // Five digits come back as 9999, the top of the range.
        input.setText("99999");
        assertEquals("9999", input.getText().toString());
        a.findViewById(R.id.shendan_add).performClick();
        assertEquals("9999", input.getText().toString());
        input.setText("1");
        a.findViewById(R.id.shendan_add).performClick();
        // After add, the multiple is 2 and the total is 4, so each multiple costs 2.
        assertEquals("4元", text(a, R.id.shendan_money));
        a.findViewById(R.id.btn_shendan_touzhu).performClick();
        assertEquals("投注金额不能低于起投金额!", ShadowToast.getTextOfLatestToast());

        // At 5 the total is 5 × 2 = 10, equal to the minimum, so the buy goes ahead; setUp signed
        // no one in, so sign-in opens first.
        input.setText("5");
        a.findViewById(R.id.btn_shendan_touzhu).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // The sign-in screen receives source 20; after a successful sign-in it starts the order
        // screen itself.
        assertEquals(20, login.getIntExtra("login_source", 0));
        NewLoginActivity l = Robolectric.buildActivity(NewLoginActivity.class, login).setup().get();
        ((EditText) l.findViewById(R.id.login_name)).setText("fan01");
        ((EditText) l.findViewById(R.id.login_password)).setText("pw");
        l.findViewById(R.id.login_submit).performClick();
        // The sign-in screen finishes once the backend accepts, so isFinishing shows the reply has
        // arrived.
        TestSupport.waitUntil(() -> l.isFinishing());
        Intent order = shadowOf(l).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), order.getComponent().getClassName());
        // The payload is a serializable extra whose money is the total of 10, not the price of one
        // multiple.
        ZhiFuData data = (ZhiFuData) order.getSerializableExtra("com.lormevio.actin.ZHIFU_TYPE_SHENDAN");
        assertEquals("10", data.getmMoney());
        DingDanActivity d = Robolectric.buildActivity(DingDanActivity.class, order).setup().get();
        assertTrue(text(d, R.id.dingdan_content).contains("方案编号：SD1001\n金额：10元\n倍数：5"));

        // Now signed in, a second buy goes straight to the order screen.
        a.findViewById(R.id.btn_shendan_touzhu).performClick();
        assertEquals(DingDanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The second tab's title carries the follower count, 2, and selecting it lists the followers,
     * first follower first.
     */
    @Test
    public void followersTabListsTheOrdersFollowers() throws Exception {
        NewShendanDetailActivity a = open("SD1001");
        TabLayout tabs = a.findViewById(R.id.shendan_switch_title);
        assertEquals("跟买用户(2)", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // The follower list view may not exist until the tab is chosen, so it is null-checked
        // before its text is read.
        TestSupport.waitUntil(() -> a.findViewById(R.id.follow_user_list) != null
                && text(a, R.id.follow_user_list).contains("fan02"));
        assertTrue(text(a, R.id.follow_user_list).startsWith("fan01 20元 2030-05-30 10:00\n"));
    }

    /**
     * Share opens a chooser around a send intent with a fixed subject and a text that ends with
     * the buy link carrying the order id.
     */
    @Test
    public void shareHandsTheLinkWithTheHidToTheShareSheet() throws Exception {
        NewShendanDetailActivity a = open("SD1002");
        a.findViewById(R.id.header_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我分享了一张竞彩神单。手快有手慢无，兄弟们速来~", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "\nhttp://www.luckybox.example/sdjc/buy.html?hid=SD1002&page=nothingtodo&type_from=android&agentFrom=1&fflag=1"));
    }
}
