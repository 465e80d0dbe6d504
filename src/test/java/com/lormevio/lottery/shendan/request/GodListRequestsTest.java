package com.lormevio.lottery.shendan.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lormevio.TestSupport;
import com.lormevio.data.OrderPageInfo;
import com.lormevio.lottery.shendan.data.GodOrderInfo2;
import com.lormevio.lottery.shendan.data.GodPersonInfo;
import com.lormevio.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GodListRequestsTest {

    private Context app;
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
    }

    private void waitFor(int count) throws InterruptedException {
        TestSupport.waitUntil(() -> messages.size() >= count);
    }

    @Test
    public void orderListPostsPageThenRows_followedListSignedOutPostsError() throws Exception {
        String url = AppConfig.getInstance(app).getGodOrderListUrl();
        new GodOrderListRequest(app, handler, url, 0, 2, 10, false).startTask();
        waitFor(2);
        assertEquals(18, messages.get(0).what);
        OrderPageInfo page = (OrderPageInfo) messages.get(0).obj;
        assertEquals(2, page.getCurrentPage());
        assertEquals(2, page.getTotalPage());
        assertEquals(167, messages.get(1).what);
        List<?> rows = (List<?>) messages.get(1).obj;
        assertEquals(2, rows.size());
        assertEquals("SD1011", ((GodOrderInfo2) rows.get(0)).getProjId());

        messages.clear();
        new GodOrderListRequest(app, handler, url, 1, 1, 10, true).startTask();
        waitFor(1);
        assertEquals(6, messages.get(0).what);
        assertEquals("请先登录", messages.get(0).obj);
    }

    @Test
    public void rankingPostsUsersInOrder_unknownRankingPostsError() throws Exception {
        String url = AppConfig.getInstance(app).getGodPersonListUrl();
        new GodPersonListRequest(app, handler, url, 0).startTask();
        waitFor(1);
        assertEquals(167, messages.get(0).what);
        List<?> users = (List<?>) messages.get(0).obj;
        assertEquals(2, users.size());
        assertEquals("dashen01", ((GodPersonInfo) users.get(0)).getUserId());
        assertEquals("足球大神", ((GodPersonInfo) users.get(0)).getNickName());

        messages.clear();
        new GodPersonListRequest(app, handler, url, 9).startTask();
        waitFor(1);
        assertEquals(6, messages.get(0).what);
        assertEquals("排行类型不存在", messages.get(0).obj);
    }
}
