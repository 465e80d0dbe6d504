/*
 * Tests each network request class with no screen in between, using a main-looper Handler that
 * records a copy of every Message sent. The assertions cover the order of what codes and the
 * payloads carried in obj and arg1. setUp signs in as "demo", and tests that clear the login state
 * check the signed-out error path. run clears the record, starts the request, waits for the given
 * final code and returns every code seen up to then. msg and list pick the first message with a
 * code, and field reads private fields of the data objects by reflection.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.adapters.ZhuihaoItemDetailAdapter;
import com.lormevio.data.BindingInfo;
import com.lormevio.data.OrderPageInfo;
import com.lormevio.data.PageInfo;
import com.lormevio.data.ZhDetailItem;
import com.lormevio.lottery.R;
import com.lormevio.lottery.recharge.data.UserMoneyInfo;
import com.lormevio.lottery.recharge.request.UserMoneyInfoRequest;
import com.lormevio.lottery.shendan.data.MoreShendanItem;
import com.lormevio.lottery.shendan.data.GodPersonInfo;
import com.lormevio.lottery.shendan.request.GodOrderListRequest;
import com.lormevio.lottery.shendan.request.GodPersonListRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import org.apache.http.message.BasicHeader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Each request as a screen starts it, against the replacement backend: the messages it sends. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestsTest {

    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Looper recycles a message once handleMessage returns, so a copy is kept; otherwise
            // its fields could be reused before the asserts read them.
            messages.add(Message.obtain(msg));
        }
    };
    private BackendServer server;
    private Context app;
    private AppConfig config;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        config = AppConfig.getInstance(app);
        // Every test begins signed in as "demo" with a token the server issued.
        config.setLoginState("demo", server.signIn("demo"));
    }

    /** Starts the request and returns the what codes it sent, once `last` has come. */
    private List<Integer> run(BaseRunnable request, int last) throws Exception {
        messages.clear();
        request.start();
        // The wait ends when the final code appears; the returned list then holds every earlier
        // code in the order the handler got them.
        TestSupport.waitUntil(() -> whats().contains(last));
        return whats();
    }

    private List<Integer> whats() {
        List<Integer> whats = new ArrayList<Integer>();
        for (Message m : messages) {
            whats.add(m.what);
        }
        return whats;
    }

    private Message msg(int what) {
        // indexOf finds the first message with that code; with none, get(-1) throws and the test
        // fails.
        return messages.get(whats().indexOf(what));
    }

    private List<?> list(int what) {
        return (List<?>) msg(what).obj;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void zhListFiltersByStateAndTime() throws Exception {
        // A filled list posts page info (18) before the rows (11).
        assertEquals(Arrays.asList(18, 11), run(new ZhListRequest(app, handler, config.getZhListUrl(), false, 7, "1", "0", ""), 11));
        // arg1 of the page message holds the 7 that was passed to the request.
        assertEquals(7, msg(18).arg1);
        assertEquals(1, ((OrderPageInfo) msg(18).obj).getCurrentPage());
        assertEquals("ZH1001", field(list(11).get(0), "zhId"));
        // Ended schemes: the one added 200 days ago is out of the time range.
        run(new ZhListRequest(app, handler, config.getZhListUrl(), true, 8, "1", "1", ""), 19);
        assertEquals(1, list(19).size());
        assertEquals("ZH1002", field(list(19).get(0), "zhId"));

        config.clearLoginState();
        assertEquals(Arrays.asList(2, 11), run(new ZhListRequest(app, handler, config.getZhListUrl(), false, 7, "1", "0", ""), 11));
        // Signed out, the error text joins a code and the message with a comma; the rows message
        // still follows, with an empty list.
        assertEquals("1,请先登录", msg(2).obj);
        assertEquals(0, list(11).size());
    }

    @Test
    public void zhDetailShownByTheAdapters() throws Exception {
        String url = config.getZhDetailUrl();
        // Detail comes as page info (58), then the scheme header item (3), then the per-issue rows
        // (56).
        assertEquals(Arrays.asList(58, 3, 56), run(new ZhItemDetailRequest(app, handler, url, "01", "ZH1001", "1", false, "44", "demo"), 56));
        PageInfo page = (PageInfo) msg(58).obj;
        ZhDetailItem title = (ZhDetailItem) msg(3).obj;
        @SuppressWarnings("unchecked")
        ArrayList<ZhDetailItem> rows = (ArrayList<ZhDetailItem>) msg(56).obj;
        assertEquals(3, rows.size());

        // The adapter's header array is built from the scheme id, the page total, the stop reason
        // and the flag, all read from private fields.
        String[] info = {(String) field(title, "zhId"), (String) field(page, "total"), (String) field(title, "stopReason"),
                (String) field(title, "zhFlag")};
        ZhuihaoItemDetailAdapter adapter = new ZhuihaoItemDetailAdapter(app, info, 5, Utility.parseLotteryRecords(title.getTouzhuCode(), "01"),
                rows, "01", false, page, "0", () -> { });
        ListView list = new ListView(app);
        list.setAdapter(adapter);
        // A ListView creates its row views only when laid out; 1080 by 4000 pixels leaves room for
        // every row.
        layout(list);
        assertEquals("ZH1001", text(list.getChildAt(0), R.id.dingdan_detail_item_right));
        assertEquals("3(中奖后追号停止)", text(list.getChildAt(1), R.id.dingdan_detail_item_right));
        assertEquals("进行中", text(list.getChildAt(2), R.id.dingdan_detail_item_right));
        // The bet code row shows the red balls joined by commas and the blue ball after "|".
        assertEquals("01,05,12,19,26,33|07", text(list.getChildAt(3), R.id.dingdan_code_balls));
        // The per-issue rows sit in a nested list owned by the adapter, which needs its own layout
        // pass.
        ListView mingxi = adapter.getMingxiListView();
        layout(mingxi);
        assertEquals(3, mingxi.getChildCount());
        String[][] expected = {{"第2024101期", "12/4", "01 05 08 19 22 30 07", "中奖5元"}, {"第2024102期", "8/4", "04 09 13 21 28 31 15", "未中奖"},
                {"第2024103期", "4/4", "--", "未投注"}};
        int[] ids = {R.id.zhuihao_item_date, R.id.zhuihao_item_money, R.id.zhuihao_item_code, R.id.zhuihao_item_state};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                assertEquals(expected[i][j], text(mingxi.getChildAt(i), ids[j]));
            }
        }

        // For this scheme the request posts only the error code 24, carrying the server's message.
        assertEquals(Arrays.asList(24), run(new ZhItemDetailRequest(app, handler, url, "01", "ZH1002", "1", false, "44", "demo"), 24));
        assertEquals("方案不存在 1", msg(24).obj);
    }

    private static void layout(ViewGroup view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void orderDetailGivesTheIssueBets() throws Exception {
        String url = config.getZhBonusUrl();
        assertEquals(Arrays.asList(55), run(new OrderDetailRequest(app, handler, url, "ZH1001", "01", "ZH1001-1"), 55));
        assertEquals("5", field(list(55).get(0), "bonus"));
        assertEquals("ZH1001", field(list(55).get(0), "zhId"));
        // An issue id the server does not know still posts code 55, with an empty list.
        run(new OrderDetailRequest(app, handler, url, "ZH1001", "01", "ZH9999-1"), 55);
        assertEquals(0, list(55).size());
    }

    @Test
    public void hemaiLists() throws Exception {
        assertEquals(Arrays.asList(176), run(new HemaiListTask(app, handler, config.getMyHemaiUrl()), 176));
        assertEquals("HM2001", field(list(176).get(0), "hid"));
        String url = config.getHemaiLabelUrl();
        assertEquals(Arrays.asList(33, 32), run(new HemaiListLabelTask(app, handler, url, "双色球", "1", true), 32));
        // The page message (33) comes before the rows (32), and its text joins three numbers with
        // commas.
        assertEquals("1,1,2", msg(33).obj);
        assertEquals(2, list(32).size());

        // Page "0" is refused with error code 1 and no rows message.
        assertEquals(Arrays.asList(1), run(new HemaiListLabelTask(app, handler, url, "双色球", "0", false), 1));
        assertEquals("页码错误", msg(1).obj);
        config.clearLoginState();
        assertEquals(Arrays.asList(1), run(new HemaiListTask(app, handler, config.getMyHemaiUrl()), 1));
        assertEquals("请先登录", msg(1).obj);
    }

    @Test
    public void myFollowListPagesTheUsersFollows() throws Exception {
        String url = config.getMyFollowListUrl();
        assertEquals(Arrays.asList(33, 176), run(new MyFollowListRequest(app, handler, url, "", "", "1"), 176));
        assertEquals("1,1,2", msg(33).obj);
        config.clearLoginState();
        assertEquals(Arrays.asList(63), run(new MyFollowListRequest(app, handler, url, "", "", "1"), 63));
        assertEquals("请先登录", msg(63).obj);
    }

    @Test
    public void gradeIsStored() throws Exception {
        GradeRequest request = new GradeRequest(app, handler, config.getGradeUrl());
        request.start();
        // GradeRequest sends nothing the test needs, so the wait follows the thread's state
        // instead of a message code.
        TestSupport.waitUntil(() -> request.isStarted() && !request.isRunning());
        assertEquals(3, config.getPreferences().getInt("grade", -1));

        // The grade is set to -1 first; reading it back with a default of 0 then shows the
        // signed-out request left the stored value unchanged.
        config.setGrade(-1);
        config.clearLoginState();
        GradeRequest signedOut = new GradeRequest(app, handler, config.getGradeUrl());
        signedOut.start();
        TestSupport.waitUntil(() -> signedOut.isStarted() && !signedOut.isRunning());
        assertEquals(-1, config.getPreferences().getInt("grade", 0));
    }

    @Test
    public void simpleHeaderTaskPostsItsForm() throws Exception {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("content", "开奖号码推送晚了");
        SimpleHeaderTask task = new SimpleHeaderTask(app, handler, config.getFeedbackUrl(), form);
        // The extra header goes along with the posted form.
        task.setExtraHeader(new BasicHeader("encode", "utf-8"));
        assertEquals(Arrays.asList(119), run(task, 119));
        assertEquals("感谢您的反馈", msg(119).obj);
        // A blank content string is refused with code 118, arg1 1 and the server's message.
        form.put("content", " ");
        assertEquals(Arrays.asList(118), run(new SimpleHeaderTask(app, handler, config.getFeedbackUrl(), form), 118));
        assertEquals(1, msg(118).arg1);
        assertEquals("反馈内容不能为空", msg(118).obj);
    }

    @Test
    public void tradeMoneyBeforePaying() throws Exception {
        // The balance is read through the recharge request first, to compare it with what the
        // trade request reports.
        run(new UserMoneyInfoRequest(app, handler, config.getUserMoneyUrl()), 176);
        String balance = ((UserMoneyInfo) msg(176).obj).getUserMoney();
        String url = config.getTradeMoneyUrl();
        // The trade request posts the balance (7), the binding info (23), the issue (8) and then
        // the list (64).
        assertEquals(Arrays.asList(7, 23, 8, 64), run(new TradeMoneyRequest(app, handler, url, "100", "01"), 64));
        // The balance of the same account that recharge shows.
        assertEquals(balance, msg(7).obj);
        assertEquals("0", ((BindingInfo) msg(23).obj).getCard());
        assertEquals("2024104", msg(8).obj);
        assertEquals(2, list(64).size());

        // An unknown lottery code posts only the list message, and it is empty.
        assertEquals(Arrays.asList(64), run(new TradeMoneyRequest(app, handler, url, "20", "99"), 64));
        assertEquals(0, list(64).size());
    }

    @Test
    public void godOrderListPostsPageThenRows_followedListSignedOutPostsError() throws Exception {
        String url = config.getGodOrderListUrl();
        // The page message (18) comes before the rows (167); the page number asked for, 2, is the
        // last page.
        assertEquals(Arrays.asList(18, 167), run(new GodOrderListRequest(app, handler, url, 0, 2, 10, false), 167));
        OrderPageInfo page = (OrderPageInfo) msg(18).obj;
        assertEquals(2, page.getCurrentPage());
        assertEquals(2, page.getTotalPage());
        assertEquals(2, list(167).size());
        assertEquals("SD1011", ((MoreShendanItem) list(167).get(0)).getProjId());

        config.clearLoginState();
        // The followed list signed out posts only error code 6.
        assertEquals(Arrays.asList(6), run(new GodOrderListRequest(app, handler, url, 1, 1, 10, true), 6));
        assertEquals("请先登录", msg(6).obj);
    }

    @Test
    public void godRankingPostsUsersInOrder_unknownRankingPostsError() throws Exception {
        String url = config.getGodPersonListUrl();
        assertEquals(Arrays.asList(167), run(new GodPersonListRequest(app, handler, url, 0), 167));
        assertEquals(2, list(167).size());
        assertEquals("dashen01", ((GodPersonInfo) list(167).get(0)).getUserId());
        assertEquals("足球大神", ((GodPersonInfo) list(167).get(0)).getNickName());

        // An unknown ranking type posts only error code 6 with the server's message.
        assertEquals(Arrays.asList(6), run(new GodPersonListRequest(app, handler, url, 9), 6));
        assertEquals("排行类型不存在", msg(6).obj);
    }
}
