/*
 * Runs the lottery-buying home screen: a banner carousel, a quick-entry grid with a background
 * image, a rotating notice bar, two operation-block lists and a lottery list. Sections first show
 * bundled defaults or stay hidden, then `loadData` starts a `LotteryListLoader` whose results come
 * back as messages to `mHandler`, which sends each to its `update…` method. Most update methods
 * compare new data with what is stored and rebuild views only on change, and hide their section on
 * empty input. Loading is triggered by `initData`, pull-to-refresh, tab selection, network return
 * and a broadcast receiver. Auto-scrolling follows `onResume`/`onPause` and tab selection.
 */
package com.lormevio.lottery.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lormevio.data.AdInfo;
import com.lormevio.interfaces.BottomTabOnclickListener;
import com.lormevio.lottery.MainActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.base.fragment.BaseNewFragment;
import com.lormevio.lottery.home.model.LotteryInfo;
import com.lormevio.lottery.home.model.LotteryItem;
import com.lormevio.lottery.home.model.LotteryListResult;
import com.lormevio.lottery.home.model.NoticeInfo;
import com.lormevio.lottery.home.model.OperationBlockItem;
import com.lormevio.lottery.home.model.QuickEnterItem;
import com.lormevio.lottery.home.adapter.LotteryListAdapter;
import com.lormevio.lottery.home.adapter.OperationBlockAdapter;
import com.lormevio.lottery.home.adapter.QuickEnterAdapter;
import com.lormevio.lottery.home.helper.ClickCountStore;
import com.lormevio.lottery.home.helper.HomeDataHelper;
import com.lormevio.lottery.home.helper.ImageLoadHelper;
import com.lormevio.lottery.home.helper.LotteryClickHelper;
import com.lormevio.lottery.home.helper.NoticeListHelper;
import com.lormevio.lottery.home.helper.QuickEnterHelper;
import com.lormevio.lottery.home.loader.LotteryListLoader;
import com.lormevio.lottery.home.widget.LoopTextSwitcher;
import com.lormevio.lottery.home.widget.Switcher;
import com.lormevio.lottery.shendan.interfaces.OnItemClickListener;
import com.lormevio.recycleview.RecyclerViewScrollListener;
import com.lormevio.ui.XScrollView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 购彩大厅Fragment
 */

public class FragmentBuyCenter extends BaseNewFragment implements BottomTabOnclickListener,
        LoopTextSwitcher.OnItemClickListener, OnItemClickListener, XScrollView.OnRefreshListener {
    private static final String TAG = "FragmentBuyCenter";
    /**
     * 自动轮询的时间间隔
     */
    private static final int TIME_INTERVAL_BANNER = 8000;
    /**
     * 43,200,000 ms is 12 hours; it is the minimum age of the cached click-count map before
     * `handleLotteryListData` reloads it.
     */
    private static final int TIME_INTERVAL_CLICKCOUNT = 43200000;
    /**
     * Milliseconds between notice rotations, given to `switcher` when it is first built.
     */
    private static final int TIME_INTERVAL_NOTICE = 5000;
    /**
     * Minimum gap in milliseconds since the last lottery-list response before selecting the tab
     * triggers another load.
     */
    private static final int TIME_INTERVAL_REFRESH = 3000;

    /**
     * `msg.what` codes matched in `mHandler`; each selects one update method, and the loader's
     * `WHAT_LOTTERY_LIST` is handled beside them.
     */
    public static final int WHAT_BANNER = 10001;
    public static final int WHAT_QUICKENTER = 10002;
    public static final int WHAT_QUICKENTER_BG = 10003;
    public static final int WHAT_NOTICE = 10004;
    public static final int WHAT_OPERATION_TOP = 10005;
    public static final int WHAT_OPERATION_BOTTOM = 10006;
    public static final int WHAT_BOTTOM_TAB = 10007;

    //Widget
    private XScrollView scrollView;
    private BGABanner homeBanner;
    private FrameLayout flQuickEnter;
    private ImageView ivQuickEnter;
    private RecyclerView rlvQuickEnter;
    private LinearLayout noticeContainer;
    private LoopTextSwitcher noticeSwitcher;
    private RecyclerView topOperationBlock;
    private RecyclerView bottomOperationBlock;
    private RecyclerView rlvLottery;
    private View divider1;
    private View divider2;

    /**
     * Drives `noticeSwitcher`; built on the first non-empty notice list, so it stays null until
     * then, and the auto-change methods check for that.
     */
    private Switcher switcher;

    //Data
    private List<AdInfo> bannerList;
    /**
     * Holds the full received list, not the three-item cut, so the next comparison is against what
     * the server sent.
     */
    private List<QuickEnterItem> quickEnterList;
    private QuickEnterAdapter quickEnterAdapter;
    /**
     * The last loaded background URL; null after an empty update so the same URL loads again
     * later.
     */
    private String quickEnterBackgroundUrl;
    /**
     * The notices currently shown, in the order of the switcher's text array; `onItemClick(int)`
     * indexes into it.
     */
    private List<NoticeInfo> noticeInfoList;
    private OperationBlockAdapter topOperationBlockAdapter;
    private OperationBlockAdapter bottomOperationBlockAdapter;
    private LotteryListAdapter lotteryListAdapter;
    private DisplayImageOptions quickEnterBackgroundOptions;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_buycenter;
    }

    /**
     * Finds and configures every section view and registers the refresh receiver, which
     * `onDestroyView` must unregister.
     */
    @Override
    protected void initView(View rootView) {
        //scrollView
        scrollView = (XScrollView) findView(rootView, R.id.home_scrollview);
        // Pull-to-refresh calls back into `onRefresh`, which runs `loadData`.
        scrollView.setonRefreshListener(this);

        //homeBanner
        final DisplayImageOptions options = ImageLoadHelper.getBannerOptions();
        homeBanner = (BGABanner) findView(rootView, R.id.home_banner);
        // Binds each `AdInfo` to one banner page; the cast to `ImageView` relies on
        // `layout_item_imageview`, the item layout given to `setData`.
        homeBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                ImageView imageView = (ImageView) view;
                final AdInfo adInfo = (AdInfo) model;
                String imageUrl = adInfo.getImageUrl();
                //只要数据源中的url不为空，imageview中的图片就是由它决定的
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
                } else {
                    // With no URL, a non-zero bundled resource id supplies the image; zero means
                    // the item carries none.
                    int resId = adInfo.getDefaultResId();
                    if (resId != 0) {
                        imageView.setImageResource(resId);
                    } else {
                        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
                    }
                }
                // The listener is set on every bind, so a clicked page always uses the `AdInfo` it
                // currently shows.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utility.openLink(getContext(), adInfo.getLink(), adInfo.getTitle());
                        //如有友盟事件，需要发送
                        String event = adInfo.getUmengEvent();
                        if (!TextUtils.isEmpty(event)) {
                            MobclickAgent.onEvent(DeviceConfig.context, event);
                        }
                    }
                });
            }

        });

        //quickEnter
        flQuickEnter = (FrameLayout) findView(rootView, R.id.home_quickenter_container);
        ivQuickEnter = (ImageView) findView(rootView, R.id.home_quickenter_background);
        rlvQuickEnter = (RecyclerView) findView(rootView, R.id.home_quickenter_recyclerview);
        rlvQuickEnter.setHasFixedSize(true);
        rlvQuickEnter.addOnScrollListener(new RecyclerViewScrollListener());
        // Three columns, matching the cap of three items in `updateQuickEnter`.
        rlvQuickEnter.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Each list sits inside the outer `XScrollView`; turning off nested scrolling leaves all
        // scrolling to that outer view.
        rlvQuickEnter.setNestedScrollingEnabled(false);

        //notice
        noticeContainer = (LinearLayout) findView(rootView, R.id.home_notice_container);
        noticeSwitcher = (LoopTextSwitcher) findView(rootView, R.id.home_notice_textSwitcher);
        // Notice taps arrive in `onItemClick(int)` with the tapped text's index.
        noticeSwitcher.setOnItemClickListener(this);

        //top operationBlock
        topOperationBlock = (RecyclerView) findView(rootView, R.id.home_top_operationblock);
        topOperationBlock.setHasFixedSize(true);
        topOperationBlock.addOnScrollListener(new RecyclerViewScrollListener());
        topOperationBlock.setLayoutManager(new LinearLayoutManager(getContext()));
        topOperationBlock.setNestedScrollingEnabled(false);

        //bottom operationBlock
        bottomOperationBlock = (RecyclerView) findView(rootView, R.id.home_bottom_operationblock);
        bottomOperationBlock.setHasFixedSize(true);
        bottomOperationBlock.addOnScrollListener(new RecyclerViewScrollListener());
        bottomOperationBlock.setLayoutManager(new LinearLayoutManager(getContext()));
        bottomOperationBlock.setNestedScrollingEnabled(false);

        divider1 = findView(rootView, R.id.home_top_divider1);
        divider2 = findView(rootView, R.id.home_top_divider2);

        //lottery
        rlvLottery = (RecyclerView) findView(rootView, R.id.home_lottery_recyclerview);
        rlvLottery.setHasFixedSize(true);
        rlvLottery.addOnScrollListener(new RecyclerViewScrollListener());
        rlvLottery.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rlvLottery.setNestedScrollingEnabled(false);

        // Listens only for the full-refresh action; the receiver reloads everything when it
        // arrives.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA);

        // Registered on the activity rather than the fragment, so each call here must be balanced
        // by the unregister in `onDestroyView`, or the receiver would leak and fire into a dead
        // view.
        getActivity().registerReceiver(mRefreshDataListener, intentFilter);
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mRefreshDataListener);
        super.onDestroyView();
    }

    //记录上次更新彩种点击次数的时间
    private long lastUpdateLotteryClickCountMapTime = 0;

    @Override
    protected void initData() {
        // Must be set before any non-empty background URL reaches `updateQuickEnterBackground`,
        // which passes these options to the image loader.
        quickEnterBackgroundOptions = ImageLoadHelper.getQuickEnterBackgroundOptions();
        //首先查询本地缓存，显示在界面上
        loadCacheData();
        //然后从网上请求最新数据，显示在界面上
        loadData();
    }

    /**
     * Set whenever a lottery-list message arrives; starting at 0 lets the first tab selection pass
     * the three-second check.
     */
    private long lastLotteryListTime = 0;

    @Override
    public void onResume() {
        // Restarts every auto-scrolling section; each setter checks its own conditions, so
        // sections with one item or none stay still.
        setBannerAutoChange(true);
        setNoticeAutoChange(true);
        setOPerationAutoChange(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops auto-scrolling while the fragment is not in the foreground.
        setBannerAutoChange(false);
        setNoticeAutoChange(false);
        setOPerationAutoChange(false);
        super.onPause();
    }

    /**
     * Shows bundled defaults for banner, quick entries and lotteries, and passes null to notices,
     * background and operation blocks so they start hidden or cleared. It then scrolls to the top.
     */
    private void loadCacheData() {
        //轮播图片
        updateBanner(HomeDataHelper.getDefaultBannerList());
        //公告
        updateNotice(null);
        //快速入口背景
        updateQuickEnterBackground(null);
        //运营广告块
        updateTopOperationBlock(null);
        updateBottomOperationBlock(null);
        //快速入口
        updateQuickEnter(QuickEnterHelper.getDefaultQuickEnterList());
        //彩种
        updateLotteryList(LotteryClickHelper.getDefaultLotteryList());
        //置顶
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Null or empty input becomes a list holding one blank `AdInfo`, so the banner always has one
     * page. For example, null yields one page with auto-play and swiping turned off.
     */
    private void updateBanner(List<AdInfo> newData) { //轮播图片
        if ((newData == null || newData.isEmpty())) {
            if (newData == null) {
                newData = new ArrayList<>(1);
            }
            if (newData.isEmpty()) {
                newData.add(new AdInfo());
            }
        }
        // Identical data is not re-set; with more than one page the banner only jumps back to page
        // 0.
        if (HomeDataHelper.isSameBannerList(bannerList, newData)) {
            if (newData.size() > 1) {
                homeBanner.setCurrentItem(0);
            }
        } else {
            bannerList = newData;
            int size = bannerList.size();
            // One page disables auto-play and swiping; two or more enable both.
            homeBanner.setAutoPlayAble(size > 1);
            homeBanner.setAllowUserScrollable(size > 1);
            homeBanner.setAutoPlayInterval(TIME_INTERVAL_BANNER);
            // Hides the page indicator when there is only one page.
            homeBanner.setIsNeedShowIndicatorOnOnlyOnePage(false);
            homeBanner.setData(R.layout.layout_item_imageview, bannerList, null);
        }
    }

    private void updateQuickEnter(List<QuickEnterItem> newData) { //快速入口
        // An empty list hides the container and forgets the stored list, so the next list shows.
        if (newData == null || newData.isEmpty()) {
            flQuickEnter.setVisibility(View.GONE);
            quickEnterList = null;
        } else {
            // An unchanged list leaves the grid and its adapter as they are.
            if (QuickEnterHelper.isSameQuickEnterList(quickEnterList, newData)) {
                // nothing to do
            } else {
                quickEnterList = newData;
                // 最多显示3个快速入口
                if (newData.size() > 3) {
                    List<QuickEnterItem> emitQuickEnters = new ArrayList<>(3);
                    for (int i = 0; i < 3; i++) {
                        emitQuickEnters.add(newData.get(i));
                    }
                    newData = emitQuickEnters;
                }
                flQuickEnter.setVisibility(View.VISIBLE);
                // The adapter is created once, with this fragment as click listener; later lists
                // only refresh it.
                if (quickEnterAdapter == null) {
                    quickEnterAdapter = new QuickEnterAdapter(newData);
                    quickEnterAdapter.setOnItemClickListener(this);
                    rlvQuickEnter.setAdapter(quickEnterAdapter);
                } else {
                    quickEnterAdapter.refresh(newData);
                }
            }
        }
    }

    private void updateQuickEnterBackground(String newData) {//快速入口背景
        // An empty address clears the image and forgets the last URL, so the next one loads.
        if (TextUtils.isEmpty(newData)) {
            // Resource id 0 clears the image view.
            ivQuickEnter.setImageResource(0);
            quickEnterBackgroundUrl = null;
        } else {
            // The same URL as last time is not reloaded.
            if (QuickEnterHelper.isSameText(quickEnterBackgroundUrl, newData)) {
                // nothing to do
            } else {
                quickEnterBackgroundUrl = newData;
                ImageLoader.getInstance().displayImage(quickEnterBackgroundUrl, ivQuickEnter,
                        quickEnterBackgroundOptions);
            }
        }
    }

    private void updateNotice(List<NoticeInfo> newData) { //获得公告的操作
        // Hides the notice bar, forgets the shown list and stops the switcher if it is running.
        if (newData == null || newData.isEmpty()) {
            noticeContainer.setVisibility(View.GONE);
            noticeInfoList = null;
            if (switcher != null && !switcher.isStopped()) {
                switcher.stop();
            }
        } else {
            if (NoticeListHelper.isSameNoticeList(noticeInfoList, newData)) {
                //当newData和noticeInfoList一样时，只需要使滚动至第一条广告即可
                if (noticeSwitcher != null && newData.size() > 1) {
                    noticeSwitcher.setCurrentPosition(0);
                }
            } else {
                noticeInfoList = newData;
                int size = noticeInfoList.size();
                // Copies each notice's content into an array in list order, so switcher index i
                // maps to `noticeInfoList.get(i)`.
                String[] notices = new String[size];
                for (int i = 0; i < size; i++) {
                    notices[i] = noticeInfoList.get(i).getContent();
                }
                noticeSwitcher.setTextArray(notices);
                noticeContainer.setVisibility(View.VISIBLE);
                // Built once and bound to `noticeSwitcher`; later lists reuse it.
                if (switcher == null) {
                    switcher = new Switcher(getActivity());
                    switcher.bindView(noticeSwitcher);
                    switcher.setInterval(TIME_INTERVAL_NOTICE);
                    switcher.setDirection(Switcher.Direction.NEXT);
                }
                // For example, 3 notices start rotation every 5000 ms, while one notice stops it
                // and stays fixed.
                if (size > 1) {
                    switcher.start();
                } else {
                    switcher.stop();
                }
            }
        }
    }

    /**
     * No equality check: every non-empty list is shown and passed to the adapter. Empty input
     * hides the list and its divider and clears any existing adapter.
     */
    private void updateTopOperationBlock(List<OperationBlockItem> newData) {
        if (newData == null || newData.isEmpty()) {
            divider1.setVisibility(View.GONE);
            topOperationBlock.setVisibility(View.GONE);
            if (topOperationBlockAdapter != null) {
                topOperationBlockAdapter.clear();
            }
        } else {
            divider1.setVisibility(View.VISIBLE);
            topOperationBlock.setVisibility(View.VISIBLE);
            if (topOperationBlockAdapter == null) {
                topOperationBlockAdapter = new OperationBlockAdapter(getContext(), newData);
                topOperationBlock.setAdapter(topOperationBlockAdapter);
            } else {
                topOperationBlockAdapter.refresh(newData);
            }
        }
    }

    /**
     * Same as the top block, but for the bottom list and `divider2`.
     */
    private void updateBottomOperationBlock(List<OperationBlockItem> newData) {

        if (newData == null || newData.isEmpty()) {
            divider2.setVisibility(View.GONE);
            bottomOperationBlock.setVisibility(View.GONE);
            if (bottomOperationBlockAdapter != null) {
                bottomOperationBlockAdapter.clear();
            }
        } else {
            divider2.setVisibility(View.VISIBLE);
            bottomOperationBlock.setVisibility(View.VISIBLE);
            if (bottomOperationBlockAdapter == null) {
                bottomOperationBlockAdapter = new OperationBlockAdapter(getContext(), newData);
                bottomOperationBlock.setAdapter(bottomOperationBlockAdapter);
            } else {
                bottomOperationBlockAdapter.refresh(newData);
            }
        }
    }

    /**
     * Click counts keyed by lottery code; null until the first lottery list, then reloaded only
     * when older than `TIME_INTERVAL_CLICKCOUNT`.
     */
    private HashMap<String, Integer> lotteryClickCountMap;

    /**
     * Builds the render order: capped top recommendations, then visible lotteries sorted and
     * capped at the recommend count, then hidden ones. Visible lotteries past the cap are dropped.
     * For example, 10 lotteries with 2 hidden and a recommend count of 5 yield the top items, then
     * 5 of the 8 sorted ones, then the 2 hidden.
     */
    private void handleLotteryListData(LotteryListResult result) {
        if (result == null) {
            return;
        }
        int recommendTotalCount = result.getRecommendCount();
        int topRecommendCount = result.getTopRecommendCount();
        List<LotteryItem> allLotteries = result.getAllLotteries();
        List<LotteryItem> topRecommendLotteries = result.getTopRecommendLotteries();
        List<LotteryItem> recommendLotteries = new ArrayList<>();
        List<LotteryItem> topRecommend = new ArrayList<>();
        List<LotteryItem> hiddenLotteries = new ArrayList<>();
        List<LotteryItem> result4Render = new ArrayList<>();

        if (topRecommendLotteries == null) {
            topRecommendLotteries = new ArrayList<>();
        }
        if (allLotteries == null) {
            allLotteries = new ArrayList<>();
        }
        // 处理置顶推荐的彩种
        if (topRecommendCount >= topRecommendLotteries.size()) {
            topRecommend.addAll(topRecommendLotteries);
        } else {
            for (int i = 0; i < topRecommendCount; i++) {
                topRecommend.add(topRecommendLotteries.get(i));
            }
        }
        //过滤掉隐藏的彩种，其余彩种记录点击次数后排序
        int allLotteriesCount = allLotteries.size();
        // 每隔12小时刷新一下本地彩种点击次数
        if (lotteryClickCountMap == null || System.currentTimeMillis() - lastUpdateLotteryClickCountMapTime >= TIME_INTERVAL_CLICKCOUNT) {
            lotteryClickCountMap = LotteryClickHelper.loadClickCountMap(getContext());
            lastUpdateLotteryClickCountMapTime = System.currentTimeMillis();
            // The freshly loaded map is written back through `ClickCountStore` when it is
            // refreshed.
            ClickCountStore.saveClickCountMap(getContext(), lotteryClickCountMap);
        }
        for (int i = 0; i < allLotteriesCount; i++) {
            LotteryItem lotteryItem = allLotteries.get(i);
            String lcode = lotteryItem.getLotteryCode();
            if (LotteryClickHelper.isHiddenLottery(lcode)) {
                hiddenLotteries.add(lotteryItem);
            } else {
                if (lotteryClickCountMap.containsKey(lcode)) {
                    // A code absent from the map gets 0. Hidden lotteries are skipped here and
                    // keep whatever count they already had.
                    lotteryItem.setClickCount(lotteryClickCountMap.get(lcode));
                } else {
                    lotteryItem.setClickCount(0);
                }
            }
        }
        // Hidden items leave the list before sorting and capping, so they never use recommend
        // slots.
        allLotteries.removeAll(hiddenLotteries);
        // Uses `LotteryItem`'s natural ordering; click counts are assigned first so that ordering
        // sees current values.
        Collections.sort(allLotteries);
        // 处理常见彩种
        if (recommendTotalCount >= allLotteries.size()) {
            recommendLotteries.addAll(allLotteries);
        } else {
            for (int i = 0; i < recommendTotalCount; i++) {
                recommendLotteries.add(allLotteries.get(i));
            }
        }
        //将置顶推荐、常见彩种和隐藏彩种的数据进行合并
        result4Render.addAll(topRecommend);
        result4Render.addAll(recommendLotteries);
        result4Render.addAll(hiddenLotteries);
        //更新界面
        updateLotteryList(result4Render);
    }

    /**
     * No empty check: whatever list arrives, including null, goes to the adapter, which is created
     * on the first call and refreshed afterwards.
     */
    private void updateLotteryList(List<LotteryItem> newData) {
        if (lotteryListAdapter == null) {
            lotteryListAdapter = new LotteryListAdapter(newData);
            rlvLottery.setAdapter(lotteryListAdapter);
        } else {
            lotteryListAdapter.refresh(newData);
        }
    }

    /**
     * Forwards bottom-tab data only when the host is a `MainActivity`; otherwise, or when
     * detached, the data is dropped.
     */
    private void updateMainBottomTab(List<LotteryInfo> data) {
        //更新主页底部的Tab
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).updateMainBottomTab(data);
        }
    }

    /**
     * Every loader result arrives here and is sent to one update method by `msg.what`.
     */
    private ActivityHandler mHandler = new ActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            // Drops messages once the fragment is no longer added, since its views may be gone.
            if (!isAdded() || isDetached()) {
                return;
            }
            super.handleMessage(msg);
            // Any message ends the pull-to-refresh indicator, so the first response to arrive
            // closes it.
            scrollView.onRefreshComplete();
            switch (msg.what) {
                case WHAT_BANNER:
                    // Each cast relies on the sender putting the matching type in `msg.obj` for
                    // that `what` code.
                    updateBanner((List<AdInfo>) msg.obj);
                    break;
                case WHAT_QUICKENTER:
                    updateQuickEnter((List<QuickEnterItem>) msg.obj);
                    break;
                case WHAT_QUICKENTER_BG:
                    updateQuickEnterBackground((String) msg.obj);
                    break;
                case WHAT_NOTICE:
                    updateNotice((List<NoticeInfo>) msg.obj);
                    break;
                case WHAT_OPERATION_TOP:
                    updateTopOperationBlock((List<OperationBlockItem>) msg.obj);
                    break;
                case WHAT_OPERATION_BOTTOM:
                    updateBottomOperationBlock((List<OperationBlockItem>) msg.obj);
                    break;
                case WHAT_BOTTOM_TAB:
                    updateMainBottomTab((List<LotteryInfo>) msg.obj);
                    break;
                case LotteryListLoader.WHAT_LOTTERY_LIST:
                    // 推荐彩种列表
                    lastLotteryListTime = System.currentTimeMillis();
                    LotteryListResult result = (LotteryListResult) msg.obj;
                    handleLotteryListData(result);
                    break;
            }
        }
    };

    //region OnlotteryItemClickListener
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Only quick-entry clicks are handled; other adapters reporting here are ignored.
        if (adapter instanceof QuickEnterAdapter) {
            QuickEnterItem quickEnterItem = ((QuickEnterAdapter) adapter).getItem(position);
            if (quickEnterItem != null) {
                String link = quickEnterItem.getLink();
                // An empty link skips navigation, but the analytics event below is still sent if
                // present.
                if (!TextUtils.isEmpty(link)) {
                    Utility.openLink(getActivity(), link, quickEnterItem.getTitle());
                }
                String event = quickEnterItem.getUmengEvent();
                if (!TextUtils.isEmpty(event)) {
                    MobclickAgent.onEvent(getContext(), event);
                }
            }
        }
    }

    //endregion

    //region onItemClickListener
    @Override
    public void onItemClick(int position) {
        // The position comes from `noticeSwitcher` and matches `noticeInfoList` order, because
        // `updateNotice` built the text array from this list.
        NoticeInfo noticeAd = noticeInfoList.get(position);
        Utility.openLink(getContext(), noticeAd.getLink(), noticeAd.getContent());
        //如有友盟事件，需要发送
        String event = noticeAd.getUmengEvent();
        if (!TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(getContext(), event);
        }
    }

    //endregion

    //region OnRefreshListener
    @Override
    public void onRefresh() {
        loadData();
    }
    //endregion

    //region BottomTabOnclickListener
    @Override
    public void onTabClick(boolean isSelected) {
        // A selected tab starts all auto-scrolling; a left one stops it.
        if (isAdded() && !isDetached()) {
            // 当前Fragment可见或不可见
            setBannerAutoChange(isSelected);
            setNoticeAutoChange(isSelected);
            setOPerationAutoChange(isSelected);
            // 当前Fragment可见并且时间间隔大于3S
            if (isSelected && System.currentTimeMillis() - lastLotteryListTime > TIME_INTERVAL_REFRESH) {
                // For example, with the last response at t, a selection at t+2000 ms does not
                // reload, but one at t+3500 ms does.
                Logger.debug(TAG, "购彩大厅可见且间隔时间大于3秒，请求刷新！");
                loadData();
            }
        }
    }
    //endregion

    //region nerChangeListener
    @Override
    public void onNetChange(boolean hasNet) {
        // Network changes are ignored while the fragment is not added.
        if (!isAdded() || isDetached()) {
            return;
        }

        // Only regained connectivity reloads; losing it changes nothing on screen.
        if (hasNet) {
            loadData();
        }
    }
    //endregion

    /**
     * 轮播
     */
    private void setBannerAutoChange(boolean autoChange) {
        // Only banners with more than one page auto-play, which matches `updateBanner` disabling
        // auto-play for a single page.
        if (homeBanner != null && bannerList != null && bannerList.size() > 1) {
            if (autoChange) {
                homeBanner.startAutoPlay();
                Logger.debug(TAG, "Banner开始滚动...");
            } else {
                homeBanner.stopAutoPlay();
                Logger.debug(TAG, "Banner停止滚动...");
            }
        }
    }

    private void setNoticeAutoChange(boolean autoChange) {
        // Acts only after the switcher exists and the bar is visible; with fewer than two notices
        // it stops rotation even when `autoChange` is true.
        if (switcher != null && noticeContainer.getVisibility() == View.VISIBLE) {
            if (noticeSwitcher.getSwitcherCount() > 1 && autoChange) {
                switcher.start();
                Logger.debug(TAG, "公告开始滚动...");
            } else {
                switcher.stop();
                Logger.debug(TAG, "公告停止滚动...");
            }
        }
    }

    /**
     * Each operation-block adapter handles its own auto-scroll; an adapter not yet created is
     * skipped.
     */
    private void setOPerationAutoChange(boolean autoChange) {
        if (topOperationBlockAdapter != null) {
            topOperationBlockAdapter.setBannerAutoChange(topOperationBlock, autoChange);
        }

        if (bottomOperationBlockAdapter != null) {
            bottomOperationBlockAdapter.setBannerAutoChange(bottomOperationBlock, autoChange);
        }
    }

    /**
     * 刷新 - 刷新数据
     */
    private void loadData() {
        // Without a network, the refresh indicator is closed at once so pull-to-refresh does not
        // stay spinning.
        if (!Utility.isNetworkAvailable(getContext())) { //无网络
            scrollView.onRefreshComplete();
            return;
        }
        // 加载推荐彩种
        String bannerVer = AppConfig.getInstance(getContext()).getBannerVersion();
        // The loader is given `mHandler` and the stored banner version; every section update comes
        // back through that handler as a message.
        new LotteryListLoader(getContext(), mHandler, bannerVer).load();
    }

    public static final String SERVER_CURRENT_TIME = "SERVER_CURRENT_TIME";

    public static final String CHECK_UPDATE_TIME = "CHECK_UPDATE_TIME";

    public static final String KEY_LAST_SUCCESS_UPDATE_TIME = "KEY_LAST_SUCCESS_UPDATE_TIME";

    public static final String SP_NEW_REG_55 = "SP_NEW_REG_55";

    public static final String FLAG_NEW_REG_55 = "FLAG_NEW_REG_55";

    public static final String SP_NEW_REG_55_STATUS = "SP_NEW_REG_55_STATUS";

    public static final String FLAG_NEW_REG_55_HAD_DONE = "FLAG_NEW_REG_55_HAD_DONE";

    public static final String ACTION_NEED_REFRESH_BUYCENTER_BANNER = "ACTION_NEED_REFRESH_BUYCENTER_BANNER";

    public static final String ACTION_NEED_REFRESH_QUICK_ENTER = "ACTION_NEED_REFRESH_QUICK_ENTER";

    public static final String ACTION_NEED_REFRESH_ANOTHER_QUICK_ENTER = "ACTION_NEED_REFRESH_ANOTHER_QUICK_ENTER";

    public static final String ACTION_NEED_REFRESH_BUYCENTER_DATA = "ACTION_NEED_REFRESH_BUYCENTER_DATA";

    /**
     * The only action the receiver registered in `initView` listens for.
     */
    public static final String ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA = "ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA";

    /**
     * Reloads all home data when the full-refresh action is broadcast; it runs only between
     * `initView` and `onDestroyView`.
     */
    private BroadcastReceiver mRefreshDataListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA.equals(action)) {
                Logger.debug(TAG,"接收到登录和退出发出的广播时，更新首页");
                loadData();
            }
        }

    };
 }
