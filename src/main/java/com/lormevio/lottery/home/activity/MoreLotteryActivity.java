/*
 * Shows a vertical list of lottery entries that can be closed by tapping the title label. On
 * create it builds the list from a cached stream if one has data, and otherwise from built-in
 * defaults. Cached data is parsed by a loader that is given mHandler; a WHAT_LOTTERY_LIST message
 * then carries the result to handleLotteryListData. That method drops pinned entries, caps the
 * fixed and other groups at their counts, and orders the other group after applying stored click
 * counts. Both paths end in updateLotteryList, which creates the adapter once and refreshes it
 * afterwards.
 */
package com.lormevio.lottery.home.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.home.model.LotteryItem;
import com.lormevio.lottery.home.model.LotteryListResult;
import com.lormevio.lottery.home.adapter.LotteryListAdapter;
import com.lormevio.lottery.home.loader.LotteryListLoader;
import com.lormevio.lottery.home.helper.ClickCountStore;
import com.lormevio.lottery.home.helper.LotteryClickHelper;
import com.lormevio.recycleview.RecyclerViewScrollListener;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MoreLotteryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MoreLotteryActivity";

    private RecyclerView rlvLottery;
    /**
     * Null until the first updateLotteryList call, which creates it; later calls reuse it.
     */
    private LotteryListAdapter lotteryListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morelottery_new);
        initViews();
        initData();
    }

    private void initViews() {
        TextView label_center = findViewById(R.id.label_center);
        label_center.setText("更多彩种");
        label_center.setOnClickListener(this);

        rlvLottery = findViewById(R.id.morelottery_recyclerview);
        rlvLottery.setHasFixedSize(true);
        rlvLottery.addOnScrollListener(new RecyclerViewScrollListener());
        rlvLottery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off and the size is fixed, so the list scrolls by itself.
        rlvLottery.setNestedScrollingEnabled(false);
    }

    private void initData() {
        // The cache may be null or empty; both cases fall back to the default list.
        InputStream inputStream = ClickCountStore.openCache(getContext());
        try {
            if (null != inputStream && inputStream.available() > 0) {
                // mHandler is already set here, because field initializers run before onCreate.
                LotteryListLoader loader = new LotteryListLoader(getContext(), mHandler, "");
                loader.setCacheMode(true);
                loader.parse(inputStream);
                Logger.log(TAG, "缓存读取成功...");
            } else {
                loadDefaultData();
                Logger.log(TAG, "缓存读取失败...");
            }
        } catch (IOException | XmlPullParserException e) {
            loadDefaultData();
            Logger.log(TAG, "缓存读取失败...");
        } finally {
            // The stream is closed on every path; errors while closing are ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void loadDefaultData() {
        List<LotteryItem> items = LotteryClickHelper.getDefaultLotteries();
        updateLotteryList(items);
    }

    /**
     * Pending messages are cleared in onDestroy, so no list update reaches a destroyed activity.
     */
    private ActivityHandler mHandler = new ActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
            switch (what) {

                case LotteryListLoader.WHAT_LOTTERY_LIST:
                    LotteryListResult result = (LotteryListResult) msg.obj;
                    handleLotteryListData(result);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null result is ignored, which keeps whatever list is already shown.
     */
    private void handleLotteryListData(LotteryListResult result) {
        if (null != result) {
            int otcount = result.getOtherCount();
            int fxcount = result.getFixedCount();
            List<LotteryItem> otlist = result.getOtherItems();
            List<LotteryItem> fxlist = result.getFixedItems();

            // pinlist is used twice, once for each group, and is cleared after each use.
            List<LotteryItem> pinlist = new ArrayList<>();
            List<LotteryItem> otitems = new ArrayList<>();
            List<LotteryItem> fxitems = new ArrayList<>();
            List<LotteryItem> results = new ArrayList<>();

            if (null == fxlist) {
                fxlist = new ArrayList<>();
            }

            if (null == otlist) {
                otlist = new ArrayList<>();
            }

            int fxsize = fxlist.size();
            for (int i = 0; i < fxsize; i++) {
                LotteryItem item = fxlist.get(i);
                if (LotteryClickHelper.isPinned(item.getCode())) {
                    pinlist.add(item);
                }
            }

            if (!pinlist.isEmpty()) {
                // Pinned entries are taken out of the fixed group and are not shown in it.
                // removeAll removes every element equal to one in pinlist.
                fxlist.removeAll(pinlist);
                pinlist.clear();
            }

            // This caps the fixed group at fxcount. For example, with fxcount 3 and 5 items left,
            // only the first 3 are kept. With 2 items left, both are kept. A count of zero or less
            // keeps none.
            if (fxcount >= fxlist.size()) {
                fxitems.addAll(fxlist);
            } else {
                for (int i = 0; i < fxcount; i++) {
                    fxitems.add(fxlist.get(i));
                }
            }

            int otsize = otlist.size();
            HashMap<String, Integer> map = ClickCountStore.getClickCounts(this);

            // If no click counts are stored, the helper builds a map instead.
            if (null == map || map.isEmpty()) {
                map = LotteryClickHelper.buildCountMap(getContext());
            }
            for (int i = 0; i < otsize; i++) {
                LotteryItem item = otlist.get(i);
                String code = item.getCode();
                if (LotteryClickHelper.isPinned(code)) {
                    pinlist.add(item);
                } else {
                    // Entries with no recorded clicks get 0. Pinned entries are not given a count
                    // and are removed below.
                    if (map.containsKey(code)) {
                        item.setClickCount(map.get(code));
                    } else {
                        item.setClickCount(0);
                    }
                }
            }

            if (!pinlist.isEmpty()) {
                otlist.removeAll(pinlist);
                pinlist.clear();
            }
            // This uses LotteryItem's natural ordering, run after the click counts are set. The
            // cap below then keeps the first otcount items in that order.
            Collections.sort(otlist);

            if (otcount >= otlist.size()) {
                otitems.addAll(otlist);
            } else {
                for (int i = 0; i < otcount; i++) {
                    otitems.add(otlist.get(i));
                }
            }
            // Fixed entries always come before the other entries.
            results.addAll(fxitems);
            results.addAll(otitems);
            updateLotteryList(results);
        }
    }

    private void updateLotteryList(List<LotteryItem> items) {
        if (null == lotteryListAdapter) {
            lotteryListAdapter = new LotteryListAdapter(items);
            rlvLottery.setAdapter(lotteryListAdapter);
        } else {
            lotteryListAdapter.refresh(items);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This passes null, so every pending callback and message is dropped.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            // Tapping the title label closes the screen.
            case R.id.label_center:
                finish();
                break;

            default:
                break;
        }
    }
}
