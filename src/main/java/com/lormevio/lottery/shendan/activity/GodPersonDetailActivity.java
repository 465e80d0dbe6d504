/*
 * Shows one user's profile (avatar, nickname, total reward), an optional banner and two paged
 * order lists, "ongoing" and "finished", and lets the viewer share the profile. onCreate resolves
 * the user name, builds the views, shows placeholder profile text, then starts a
 * GodPersonDetailTask if the network is up. Every load goes through loadGodPersonDetailData, which
 * reads the shared queryType field and the stored page info to choose the page. The task posts
 * results to mHandler, which uses msg.what to pick the action and msg.arg1 to pick the tab
 * fragment. queryType must be set before each load so replies reach the right tab.
 */
package com.lormevio.lottery.shendan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.data.OrderPageInfo;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.shendan.util.BannerVisibilityChecker;
import com.lormevio.lottery.shendan.util.AuditImageLoader;
import com.lormevio.lottery.shendan.data.GodPersonInfo;
import com.lormevio.lottery.shendan.fragment.GodOrderBannerFragment;
import com.lormevio.lottery.shendan.fragment.GodPersonOrderFragment;
import com.lormevio.lottery.shendan.request.GodPersonDetailTask;
import com.lormevio.lottery.shendan.widget.NestedViewPager;
import com.lormevio.lottery.shendan.widget.PtrLormeVioFrameLayout;
import com.lormevio.lottery.shendan.widget.PtrFrameLayout;
import com.lormevio.lottery.shendan.widget.PtrHandler;
import com.lormevio.lottery.shendan.widget.StickyNavLayout;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XScrollView;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The switch title calls pageChange, the order fragments call onRefresh and onLoadMore, and the
 * header labels call onClick; each callback updates queryType before it loads.
 */
public class GodPersonDetailActivity extends BaseActivity
        implements NestedScrollView.OnScrollChangeListener, View.OnClickListener,
        GodPersonOrderFragment.OnLoadMoreListener, LormevioSwitchTitle.PageChangeListener, XScrollView.OnRefreshListener {
    /**
     * Intent extra key read by dealIntent; a missing or empty value falls back to the logged-in
     * user's name.
     */
    public static final String USER_NAME = "user_name";
    private static final String TAG = "GodPersonDetailActivity";
    /**
     * These values are also the ViewPager positions and the msg.arg1 values the handler uses to
     * choose a fragment.
     */
    public static final int TYPE_ONGOING = 0; //进行中
    public static final int TYPE_FINISHED = 1; //已结束

    private ImageView ivHeader;

    private TextView tvUserName;

    private TextView tvTotalReward;

    private FrameLayout bannerContainer;

    private PtrLormeVioFrameLayout mPtrFrame;

    private LormevioSwitchTitle mSwitchTitle;

    private NestedViewPager mViewPager;

    private StickyNavLayout stickyNavLayout;

    private EmptyView emptyView;

    private GodPersonInfo personInfo;

    private String userName;

    //分享连接
    private String personDetailShareUrl = "http://lottery.example/sdjc/details.html?loc=%1$s";

    //标题
    private String mTitles[] = {"进行中", "已完成"};

    //进行中和已结束数据查询类型，默认为进行中
    private int queryType = TYPE_ONGOING;

    /**
     * Filled from what=18 messages; a load-more for a tab reads getCurrentPage from its field, so
     * that tab's page info must have arrived first.
     */
    private OrderPageInfo recordCountOnGoing;
    private OrderPageInfo recordCountFinished;

    private GodOrderBannerFragment mBannerFragment;

    private GodPersonOrderFragment onGoingFragment;

    private GodPersonOrderFragment finishedFragment;

    /**
     * While true, loads show the loading progress; the first pageChange triggers one load and then
     * clears it.
     */
    private boolean isFirstSwitch = true;

    private DisplayImageOptions imageOptions;

    /**
     * Every message first ends the pull-to-refresh and hides the progress, whatever its code, so
     * no reply leaves a spinner running.
     */
    private ActivityHandler mHandler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPtrFrame.refreshComplete();
            hideLoadingProgress();
            switch (msg.what) {
                // Any arg1 other than TYPE_ONGOING is routed to the finished fragment, here and in
                // every case below.
                case 18: //分页信息
                    if (msg.arg1 == TYPE_ONGOING) {
                        recordCountOnGoing = (OrderPageInfo) msg.obj;
                        onGoingFragment.setRecordCount(recordCountOnGoing);
                    } else {
                        recordCountFinished = (OrderPageInfo) msg.obj;
                        finishedFragment.setRecordCount(recordCountFinished);
                    }
                    break;
                case 169: //大神信息
                    // personInfo may be null here; updateBanner then hides the banner and
                    // updateUserInfo shows the "--" placeholders.
                    personInfo = (GodPersonInfo) msg.obj;
                    if (personInfo != null) {
                        Logger.log(TAG, personInfo.toString());
                    }
                    updateBanner();
                    updateUserInfo();
                    break;
                case 1: //无数据
                case 2: //发生错误
                    // Code 1 marks the matching tab's empty view with state 1; code 2 only shows
                    // an error dialog and leaves both tabs unchanged.
                    if (msg.what == 1) {
                        if (msg.arg1 == TYPE_ONGOING) {//进行中
                            onGoingFragment.updateEmptyViewState(1);
                            onGoingFragment.updateEmptyViewVisibility();
                        } else {//已结束
                            finishedFragment.updateEmptyViewState(1);
                            finishedFragment.updateEmptyViewVisibility();
                        }
                    } else {
                        DialogUtil.showErrorDialog(GodPersonDetailActivity.this, null);
                    }
                    break;
                case 168: { //加载更多
                    ArrayList orders = (ArrayList) msg.obj;
                    // An empty or null page still goes to addAllGodOrder after the toast.
                    if (orders == null || orders.isEmpty()) {
                        showToast(getString(R.string.data_load_empty));
                    }
                    if (msg.arg1 == TYPE_ONGOING) {
                        onGoingFragment.addAllGodOrder(orders);
                    } else {
                        finishedFragment.addAllGodOrder(orders);
                    }
                    break;
                }
                // Codes 6 and 167 both reset the empty-view state to 0; only 167 replaces the list
                // with msg.obj.
                case 6:
                case 167: //167时用新数据刷新列表
                    if (msg.arg1 == TYPE_ONGOING) {
                        onGoingFragment.updateEmptyViewState(0);
                        if (msg.what == 167) {
                            onGoingFragment.updateGodOrder((ArrayList) msg.obj);
                        }
                    } else {
                        finishedFragment.updateEmptyViewState(0);
                        if (msg.what == 167) {
                            finishedFragment.updateGodOrder((ArrayList) msg.obj);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set by the image loader callback once the avatar loads; preferred as the share image and
     * recycled in onDestroy.
     */
    private Bitmap headerBitmap; //用户的头像Bitmap

    /**
     * Opens the logged-in user's own page.
     */
    public static Intent getStartIntent(Context context) {

        return getStartIntent(context, AppConfig.getInstance(context).getUserName());
    }

    public static Intent getStartIntent(Context context, String userName) {
        Intent intent = new Intent(context, GodPersonDetailActivity.class);
        intent.putExtra(USER_NAME, userName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_godperson_detail);
        dealIntent(getIntent());
        initViews();
        updateUserInfo();
        // Offline at start: the empty view replaces the content, and its action button retries the
        // load.
        if (!Utility.isNetworkAvailable(this)) {
            emptyView.setVisibility(View.VISIBLE);
            stickyNavLayout.setVisibility(View.GONE);
        } else {
            loadGodPersonDetailData(false);
        }
    }

    private void dealIntent(Intent intent) {
        if (intent != null) {
            userName = intent.getStringExtra(USER_NAME);
        }
        // Covers both a null intent and a missing or empty extra.
        if (TextUtils.isEmpty(userName)) {
            userName = AppConfig.getInstance(this).getUserName();
        }
        Logger.log(TAG, "用户名：" + userName);
    }

    private void initViews() {

        TextView labelCenter = findViewById(R.id.label_center);
        {
            // The title reads "my details" when the page shows the logged-in user or no name is
            // known, and "expert details" otherwise.
            if (TextUtils.isEmpty(userName)
                    || userName.equals(AppConfig.getInstance(this).getUserName())) {
                labelCenter.setText("我的详情");
            } else {
                labelCenter.setText("大神详情");
            }

            labelCenter.setOnClickListener(this);
        }

        TextView labelRight = findViewById(R.id.label_right);
        {
            // The share button is shown only when getShareState returns 0.
            if (Utility.getShareState() == 0) {
                //设置分享按钮
                labelRight.setText("");
                Drawable shareDrawable = getResources().getDrawable(R.drawable.icon_godorder_share);
                labelRight.setCompoundDrawablesWithIntrinsicBounds(shareDrawable, null, null, null);
                labelRight.setOnClickListener(this);
                labelRight.setVisibility(View.VISIBLE);
            } else {
                labelRight.setVisibility(View.GONE);
            }
        }

        stickyNavLayout = findViewById(R.id.godperson_stickynavlayout);

        mPtrFrame = findViewById(R.id.godperson_scrollview);
        {
            mPtrFrame.setResistance(1.9f);
            mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);

            mPtrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Pull-to-refresh is allowed only when the sticky layout is scrolled to the
                    // top and the banner fragment reports hasInit.
                    return stickyNavLayout.getScrollY() == 0 && (mBannerFragment == null || mBannerFragment.hasInit);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A pull refreshes page 1 of whichever tab queryType names.
                    loadGodPersonDetailData(false);
                }
            });
        }

        emptyView = findViewById(R.id.emptyview);
        {
            emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
                @Override
                public void onActionClick() {
                    emptyView.setVisibility(View.GONE);
                    stickyNavLayout.setVisibility(View.VISIBLE);
                    loadGodPersonDetailData(false);
                }
            });
        }


        ivHeader = findViewById(R.id.godperson_header);

        tvUserName = findViewById(R.id.godperson_username);

        tvTotalReward = findViewById(R.id.godperson_reward);

        bannerContainer = findViewById(R.id.godperson_banner);

        mSwitchTitle = findViewById(R.id.godperson_switchtitle);

        mViewPager = findViewById(R.id.godperson_viewpager);
        {
            // Links the pager to the pull-to-refresh frame so their nested scrolling is
            // coordinated.
            mViewPager.setNestedParent(mPtrFrame);
        }

        mBannerFragment = new GodOrderBannerFragment();
        mBannerFragment.setNestedParent(mPtrFrame);
        // The banner fragment starts empty; updateBanner fills it once profile data arrives.
        getSupportFragmentManager().beginTransaction().add(R.id.godperson_banner, mBannerFragment).commit();

        List<GodPersonOrderFragment> fragments = new ArrayList<>();
        onGoingFragment = GodPersonOrderFragment.newInstance(TYPE_ONGOING);
        finishedFragment = GodPersonOrderFragment.newInstance(TYPE_FINISHED);
        onGoingFragment.setOnLoadMoreListener(this);
        finishedFragment.setOnLoadMoreListener(this);
        fragments.add(onGoingFragment);
        fragments.add(finishedFragment);
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // Connects the title strip to the pager and registers this activity as the
        // PageChangeListener that sets queryType.
        mSwitchTitle.setParams(mViewPager, Arrays.asList(mTitles), this);
        imageOptions = AuditImageLoader.getDisplayOptions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center: //返回
                finish();
                break;
            case R.id.label_right: //分享
                // Sharing waits for profile data, because showShareMenu reads personInfo without a
                // null check.
                if (personInfo != null) {
                    showShareMenu();
                }
                break;
        }

    }

    private void updateBanner() {
        // updateTopViews runs in both branches, after the banner's visibility has changed.
        if (personInfo != null && BannerVisibilityChecker.shouldShowBanner(personInfo)) {//只要有banner显示的指标就要显示banner
            bannerContainer.setVisibility(View.VISIBLE);
            mBannerFragment.updateGodPersonBanner(personInfo);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
        stickyNavLayout.updateTopViews();
    }

    private void updateUserInfo() {
        //设置用户总的奖金
        String _rewards = personInfo == null ? "--" : personInfo.getTotalReward();
        // An empty value or "0" shows the no-reward text; the "--" placeholder is neither, so
        // before data arrives it is formatted into the total_reward string.
        if (TextUtils.isEmpty(_rewards) || "0".equals(_rewards)) {
            tvTotalReward.setText(getString(R.string.no_reward));
        } else {
            tvTotalReward.setText(String.format(getString(R.string.total_reward), _rewards));
        }
        String _nickName = personInfo == null ? "--" : personInfo.getNickName();
        tvUserName.setText(_nickName);
        // A null URL goes to the loader when there is no profile yet; headerBitmap is set only
        // when a load completes.
        String headerUrl = personInfo == null ? null : personInfo.getHeaderUrl();
        AuditImageLoader.displayImage(headerUrl, ivHeader, imageOptions, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                headerBitmap = loadedImage;
            }
        });
    }

    /**
     * With isLoadMore false this requests page 1 of the current tab; with true it requests the
     * next page of that tab.
     */
    private void loadGodPersonDetailData(boolean isLoadMore) {
        // Offline: stop the spinners and let the current tab show its empty view instead of
        // starting a request.
        if (!Utility.isNetworkAvailable(this)) {
            DialogUtil.showNoNetwork(this);
            mPtrFrame.refreshComplete();
            hideLoadingProgress();
            if (queryType == TYPE_ONGOING) {
                onGoingFragment.updateEmptyViewVisibility();
            } else {
                finishedFragment.updateEmptyViewVisibility();
            }
        } else {
            // Hides the offline empty view and shows the content before the request, so a retry
            // restores the normal layout.
            if (emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
            }
            if (stickyNavLayout.getVisibility() != View.VISIBLE) {
                stickyNavLayout.setVisibility(View.VISIBLE);
            }

            if (isFirstSwitch) {
                showLoadingProgress();
            }
            String url = AppConfig.getInstance(getApplicationContext()).getApiFcode();
            //下拉刷新的话当前页号都为1
            int curPage = 1;
            // Example: if the ongoing tab's page info says page 2, a load-more asks for page 3
            // with page size 10.
            if (isLoadMore) {
                if (queryType == TYPE_ONGOING) {//进行中
                    curPage = recordCountOnGoing.getCurrentPage() + 1;
                } else {
                    curPage = recordCountFinished.getCurrentPage() + 1;
                }
            }
            // The task runs asynchronously and reports back only through mHandler, using queryType
            // as the reply's tab.
            new GodPersonDetailTask(this, mHandler, url, queryType, userName, curPage, 10, isLoadMore)
                    .start();
        }
    }


    @Override
    public void pageChange(int selectPosition) {
        if (selectPosition == 0) {//进行中
            this.queryType = TYPE_ONGOING;
        } else if (selectPosition == 1) {//已结束
            this.queryType = TYPE_FINISHED;
        }
        if (isFirstSwitch) {
            loadGodPersonDetailData(false);
            isFirstSwitch = false;
        }

    }

    @Override
    public void onScrollChange(NestedScrollView view, int dx, int dy, int oldx, int oldy) {

    }

    @Override
    public void onRefresh() {
        loadGodPersonDetailData(false);
    }

    @Override
    public void onRefresh(GodPersonOrderFragment fragment, int curPageType) {
        this.queryType = curPageType;
        loadGodPersonDetailData(false);
    }

    @Override
    public void onLoadMore(GodPersonOrderFragment fragment, int curPageType) {
        this.queryType = curPageType;
        loadGodPersonDetailData(true);
    }

    /**
     * getCount uses mTitles rather than the list size; both hold two entries, so the positions
     * line up.
     */
    public class TabFragmentAdapter extends FragmentPagerAdapter {

        private List<GodPersonOrderFragment> mFragments;

        public TabFragmentAdapter(FragmentManager fm, List<GodPersonOrderFragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    /**
     * 显示分享菜单
     */
    private void showShareMenu() {
        //参数
        String shareTitle = null; //分享的标题
        String shareContent = null; //分享的内容

        // The name in the share link comes from the loaded profile, not from the userName field
        // used for requests.
        String username = personInfo.getUserName();
        String nickname = personInfo.getNickName();
        String middleSlogan = "来" + getString(R.string.app_name) + "，跟买大神方案~";
        String lineSeparator = System.getProperty("line.separator");

        // Profiles that qualify for the banner share their stats; the rest share a generic slogan.
        if (BannerVisibilityChecker.shouldShowBanner(personInfo)) {//显示banner
            shareTitle = "为您分享一位竞彩盈利大神：" + nickname;
            //内容
            String _rewards = personInfo.getAccumulatedReward(); //累计奖金
            _rewards = "TA的累计奖金：" + (TextUtils.isEmpty(_rewards) ? "0" : _rewards);
            int returnRate7 = getReturnRate(personInfo.getReturnRate7());//七日回报率
            int returnRate15 = getReturnRate(personInfo.getReturnRate15());//15日回报率
            int returnRate30 = getReturnRate(personInfo.getReturnRate30());//三十日回报率
            String _returnRate = null;
            // The largest rate wins. A 7-day rate must beat both others strictly, and ties between
            // 15 and 30 go to 30. Example: 10, 10, 3 gives the 15-day line; 5, 12, 12 gives
            // "30日回报率：12%". If all three are 0, no rate line is added.
            if (!(returnRate7 == 0 && returnRate15 == 0 && returnRate30 == 0)) {//只要其中一项不为0就输出
                if (returnRate7 > returnRate15 && returnRate7 > returnRate30) {//以最大的那项为参照
                    _returnRate = "7日回报率：" + returnRate7 + "%";
                } else if (returnRate15 >= returnRate7 && returnRate15 > returnRate30) {//以最大的那项为参照
                    _returnRate = "15日回报率：" + returnRate15 + "%";
                } else {
                    _returnRate = "30日回报率：" + returnRate30 + "%";//三十日为最大时
                }
            }
            // The content is built from the reward line, the optional rate line and the slogan,
            // joined by the system line separator.
            shareContent = _rewards;
            if (!TextUtils.isEmpty(_returnRate)) {
                shareContent += lineSeparator + _returnRate;
            }
            shareContent += lineSeparator + middleSlogan;
        } else {
            shareTitle = "来看看" + nickname + "有什么特别的投注技巧~";
            shareContent = "【竞彩大神随你挑】" + lineSeparator + "【海量神单任你选】" + lineSeparator + middleSlogan;
        }


        // UTF-8 is always supported by Java, so the catch does not run in practice; if it did, the
        // raw name would stay in the link.
        try {
            username = URLEncoder.encode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        String shareUrl = String.format(personDetailShareUrl, username);
        // A flag of "1" leaves only the loc parameter; any other value, null included, also
        // appends locname with the same encoded name.
        String isSameUsername = personInfo.getSameUserFlag();
        //标记为"1"时链接中不带用户名
        if ("1".equals(isSameUsername)) {//用户名一致

        } else { // 1：用户名一致  0：用户名不一致
            shareUrl = shareUrl + "&locname=" + username;
        }
        shareUrl += "&fflag=1";
        // Fixed query parameters are added, plus the agent source taken from the app
        // configuration.
        shareUrl = shareUrl + "&page=nothingtodo" + "&type_from=android" + "&agentFrom=" + AppConfig.getInstance(this).getAgentFrom();
        Logger.log(TAG, "分享的链接：" + shareUrl);
        String headerPath = personInfo.getHeaderUrl();
        UMImage image = null;
        // The share image is the app logo when there is no avatar URL, the loaded bitmap when one
        // exists, and otherwise the URL itself.
        if (TextUtils.isEmpty(headerPath)) {
            image = new UMImage(this, R.drawable.share_logo);
        } else {//直接用图片的路径
            if (headerBitmap == null) {
                image = new UMImage(this, headerPath);
            } else {
                image = new UMImage(this, headerBitmap);
            }
        }
        Utility.share(this, shareTitle, shareContent,
                image, shareUrl);
    }

    @NonNull
    private int getReturnRate(String returnRate) {
        int _returnRate = 0;
        if (TextUtils.isEmpty(returnRate)) {
            returnRate = "0";
        }
        if (returnRate.endsWith("%")) {//是否带百分号
            returnRate = returnRate.replace("%", "");
        }
        try {
            _returnRate = Integer.parseInt(returnRate);
        } catch (NumberFormatException e) {
            _returnRate = 0;
        }
        return _returnRate;
    }

    @Override
    protected void onDestroy() {
        // The cached avatar bitmap is recycled before the superclass teardown.
        if (headerBitmap != null) {
            headerBitmap.recycle();
        }
        super.onDestroy();
    }
}
