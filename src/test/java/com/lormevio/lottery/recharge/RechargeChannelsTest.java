/*
 * Robolectric tests of recharge routing that use helpers inherited from RechargeTestBase to sign
 * in, open the recharge screen, submit an amount and read the latest dialog and the next started
 * intent. Each test signs in a backend user, submits an amount on RechargeMoneyActivity and taps a
 * payment way by its child index in the list that submit returns. Then it answers dialogs and
 * checks amounts, button text, started screens and how HTMLLoadActivity's WebViewClient handles
 * the pay page's links and return address.
 */
package com.lormevio.lottery.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.lottery.ChargeByLianLianActivity;
import com.lormevio.lottery.MainActivity;
import com.lormevio.lottery.NewChargeFSActivity;
import com.lormevio.lottery.NewChargeThreeStepActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.recharge.activity.HTMLLoadActivity;
import com.lormevio.lottery.recharge.activity.RechargeMoneyActivity;
import com.lormevio.lottery.recharge.activity.RechargeResultActivity;
import com.lormevio.lottery.recharge.data.RechargeWay;
import com.lormevio.lottery.recharge.utils.RechargeConfig;
import com.lormevio.lottery.recharge.utils.RechargeHelper;
import com.lormevio.lottery.user.activity.IdentityCardBindingActivity;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank-card routing, third-party ways, the pay page and the LianLian step. */
@RunWith(RobolectricTestRunner.class)
public class RechargeChannelsTest extends RechargeTestBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField looks only at fields declared on the owner's own class, not inherited ones;
     * setAccessible lets private fields be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void bankCardRoutesByBackendLowersOverLimitAndFallsBackOnShortRoute() throws Exception {
        signIn("zhangsan");
        RechargeMoneyActivity rma = start(RechargeMoneyActivity.class, openRecharge());
        // 6000 is over the first way's single-payment limit, so tapping it brings up the limit
        // dialog.
        RecyclerView ways = submit(rma, "6000");
        ways.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("工商银行单笔充值金额为1元至5000元", dialogText());
        click(DialogInterface.BUTTON_POSITIVE);
        // Accepting lowers the amount to the 5000 limit, and the submit button's text changes with
        // it.
        assertEquals("去充值5000元", text(rma, R.id.recharge_submit));
        Intent step = next();
        assertOpens(NewChargeThreeStepActivity.class, step);
        assertEquals(5000, step.getIntExtra("PARAM_MONEY_VALUE", 0));

        ways.getChildAt(2).performClick();
        Intent first = next();
        assertOpens(NewChargeFSActivity.class, first);
        // Way 2 opens the first-step activity with the signed-in user's holder name.
        assertEquals("张三", first.getStringExtra("hoster_name"));
    }

    @Test
    public void thirdPartyWayChecksBindingRangeAndFeeThenEndsUnpaidOnTheResultScreen() throws Exception {
        signIn("xinren");
        // This user's identity is not verified, so the third-party way asks for verification
        // first.
        submit(start(RechargeMoneyActivity.class, openRecharge()), "100").getChildAt(3).performClick();
        TestSupport.waitUntil(() -> dialog() != null && "充值前请先完成实名认证".equals(dialogText()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertOpens(IdentityCardBindingActivity.class, next());

        signIn("zhangsan");
        ActivityController<RechargeMoneyActivity> c = Robolectric.buildActivity(RechargeMoneyActivity.class, openRecharge()).setup();
        RechargeMoneyActivity rma = c.get();
        // This activity is kept through its controller so it can be paused and resumed later.
        submit(rma, "6000").getChildAt(4).performClick();
        TestSupport.waitUntil(() -> dialog() != null && dialogText().startsWith("支付宝单笔"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("去充值5000元", text(rma, R.id.recharge_submit));
        // Once the amount is lowered to 5000, the flow ends in a cancel message dialog.
        TestSupport.waitUntil(() -> "用户中途取消".equals(dialogText()));

        submit(rma, "100").getChildAt(5).performClick();
        // For 100, a fee of 0.65 leaves 99.35 credited (100 − 0.65).
        TestSupport.waitUntil(() -> "手续费0.65元，实际到账99.35元".equals(dialogText()));
        click(DialogInterface.BUTTON_NEGATIVE);
        Intent page = next();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The negative button opens the pay page in the browser, with a "CZ" order number in its
        // address.
        assertTrue(page.getDataString().contains("/recharge/pay?orderno=CZ"));

        // Coming back from the browser opens the result screen for an unpaid order.
        c.pause().resume();
        Intent result = next();
        assertOpens(RechargeResultActivity.class, result);
        RechargeResultActivity rra = start(RechargeResultActivity.class, result);
        assertEquals(rra.getString(R.string.recharge_result_pay_complete), text(rra, R.id.recharge_result_text));
        assertEquals(rra.getString(R.string.recharge_result_contact_service), text(rra, R.id.recharge_result_desc));
        assertEquals("充值金额：100元", text(rra, R.id.recharge_result_money));
        assertEquals("网银支付", text(rra, R.id.recharge_result_way));
        // The order number shown is the one at the end of the pay page's address.
        assertTrue(page.getDataString().endsWith(text(rra, R.id.recharge_result_order)));
        rra.findViewById(R.id.recharge_result_submit).performClick();
        assertOpens(MainActivity.class, next());
    }

    /** The pay page's return as the WebView hands it on: a form POST, off the main thread. */
    private static WebResourceRequest returnPost(String url) {
        // A main-frame POST with no headers that is not a redirect, as the pay page's form return
        // arrives.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "POST"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void gatewayPayPageLoadsHandsLinksOnAndFinishesOnTheReturnAddress() throws Exception {
        signIn("zhangsan");
        RechargeMoneyActivity rma = start(RechargeMoneyActivity.class, openRecharge());
        submit(rma, "100").getChildAt(6).performClick();
        Intent intent = next();
        assertOpens(HTMLLoadActivity.class, intent);
        HTMLLoadActivity page = start(HTMLLoadActivity.class, intent);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/recharge/pay?orderno=CZ"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Cleared first, so the assertion shows that this link sets it.
        UserCenterFragment.needRefresh = false;
        // An intent: link is handed to the system, which starts an intent with the link's own
        // scheme.
        client.shouldOverrideUrlLoading(web, "intent://platformapi/startapp#Intent;scheme=alipays;end");
        assertEquals("alipays", next().getScheme());
        assertTrue(UserCenterFragment.needRefresh);
        client.shouldOverrideUrlLoading(web, "tel:95588");
        assertEquals(Intent.ACTION_DIAL, next().getAction());
        // The return address with a status in its query finishes the page.
        client.shouldOverrideUrlLoading(web, "http://pay.example/user/mlottery.go?status=MA");
        assertTrue(page.isFinishing());

        HTMLLoadActivity posted = start(HTMLLoadActivity.class, intent);
        WebView postedWeb = (WebView) posted.findViewById(R.id.webview);
        // shouldInterceptRequest is called on a separate thread, as WebView does; join waits for
        // it before the result screen is checked.
        Thread io = new Thread(() -> shadowOf(postedWeb).getWebViewClient().shouldInterceptRequest(postedWeb, returnPost("http://pay.example/user/mlottery.go")));
        io.start();
        io.join();
        assertOpens(RechargeResultActivity.class, next());
        assertTrue(posted.isFinishing());

        submit(rma, "100").getChildAt(10).performClick();
        HTMLLoadActivity form = start(HTMLLoadActivity.class, next());
        // Way 10 loads a generated HTML form that posts to the local pay address, read from the
        // last loadDataWithBaseURL call.
        String html = shadowOf((WebView) form.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.matches("<form method=\"post\" action=\"http://127\\.0\\.0\\.1:\\d+/recharge/pay\\?orderno=CZ\\d+\">.*"));

        // Offline mode, as the mode query stores it: the return is read from its address, on the main thread.
        RechargeConfig.setRechargeMode("0");
        HTMLLoadActivity offline = start(HTMLLoadActivity.class, intent);
        WebView offlineWeb = (WebView) offline.findViewById(R.id.webview);
        Thread worker = new Thread(() -> shadowOf(offlineWeb).getWebViewClient().shouldInterceptRequest(offlineWeb, returnPost("http://pay.example/user/mlottery.go")));
        worker.start();
        worker.join();
        // In this mode the return is handled by work posted to the main looper, so the page
        // finishes only after the idle.
        assertFalse(offline.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
        // A bank page's return (type 18) without tradeStatus gets the generic text.
        RechargeWay bank = new RechargeWay();
        bank.setRechargeType("18");
        WebView bankWeb = new WebView(rma);
        RechargeHelper.loadRechargeInto(rma, bankWeb, "http://pay.example/bank", bank);
        // A return address for type 18 without tradeStatus in its query.
        shadowOf(bankWeb).getWebViewClient().shouldOverrideUrlLoading(bankWeb, "http://pay.example/user/mlottery.go?orderno=CZ1");
        assertEquals(rma.getString(R.string.weixin_pay_complete), dialogText());
    }

    @Test
    public void feeErrorIsShownWithoutTheBindPrompt() throws Exception {
        signIn("zhangsan");
        submit(start(RechargeMoneyActivity.class, openRecharge()), "100").getChildAt(8).performClick();
        // Reads the private handler of the popup's third-party helper through two reflection
        // steps.
        Handler handler = (Handler) field(field(popup(), "thirdPartyRechargeWayHelper"), "messageHandler");
        // Polls up to 500 × 20 ms, 10 seconds in all, until message 93 is queued.
        for (int i = 0; i < 500 && !handler.hasMessages(93); i++) {
            Thread.sleep(20); // until the channel's data is in; the fee request goes out when it is handled
        }
        // The stored login expires before the fee request goes out, so the reply asks the user to
        // sign in.
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).setLoginState("zhangsan", "expired");
        TestSupport.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(200);
        // The wait and the idle let any late posts run before the test checks that no dialog is
        // showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void lianLianStepShowsTheUsersCards() throws Exception {
        signIn("zhangsan");
        submit(start(RechargeMoneyActivity.class, openRecharge()), "100").getChildAt(9).performClick();
        Intent step = next();
        assertOpens(ChargeByLianLianActivity.class, step);
        // The step screen lists the signed-in user's three bank cards.
        assertTrue(text(start(ChargeByLianLianActivity.class, step), R.id.charge_step_content).contains("可用银行卡：3张"));
    }
}
