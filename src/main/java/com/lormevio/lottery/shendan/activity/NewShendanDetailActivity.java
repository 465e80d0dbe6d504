/*
 * Shows one shared order (identified by the hid passed in the intent), lets the user choose a
 * multiple and pay to follow it, and lets them share it. onCreate reads the extras, builds the
 * views and starts the pull-to-refresh, whose listener calls loadData. The request tasks post
 * their results to mHandler, which routes them by message code. Code 168 fills the header, the
 * publisher banner and the award area, then starts the more-orders request. Code 170 fills the
 * detail fragments and the single-multiple price. Code 176 fills the more-orders list. The
 * multiple field, the minus and plus buttons and AmountTextWatcher all keep mBeishu, totalMoney
 * and the money label in step with mDanbeiMoney, and onDestroy cancels both tasks and drops
 * pending messages.
 */
package com.lormevio.lottery.shendan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.data.DingDanFBDetailInfo;
import com.lormevio.data.DingDanFBTitleInfo;
import com.lormevio.data.LotteryTypeUtils;
import com.lormevio.data.ZhiFuData;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.ChupiaoMingxiActivity;
import com.lormevio.lottery.DingDanActivity;
import com.lormevio.lottery.FragmentJcResult;
import com.lormevio.lottery.R;
import com.lormevio.lottery.shendan.adapter.MoreShendanAdapter;
import com.lormevio.lottery.shendan.util.AuditImageLoader;
import com.lormevio.lottery.shendan.data.FollowUser;
import com.lormevio.lottery.shendan.data.GodOrderInfo;
import com.lormevio.lottery.shendan.data.MoreShendanItem;
import com.lormevio.lottery.shendan.data.GodOrderResult;
import com.lormevio.lottery.shendan.data.GodPersonInfo;
import com.lormevio.lottery.shendan.data.OrderDetailBundle;
import com.lormevio.lottery.shendan.data.OrderItemDetail;
import com.lormevio.lottery.shendan.fragment.GodOrderBannerFragment;
import com.lormevio.lottery.shendan.fragment.GodOrderDetialBeforeFragment;
import com.lormevio.lottery.shendan.fragment.GodOrderFollowUserFragment;
import com.lormevio.lottery.shendan.request.ShareItemListRequest;
import com.lormevio.lottery.shendan.widget.BuyProgressBar;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.lottery.user.widget.RoundImageView;
import com.lormevio.net.GodOrderDetailTask;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.ItemHotmatchDecoration;
import com.lormevio.ui.XScrollView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.media.UMImage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：神单发单详情，新样式
 */
public class NewShendanDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the order id; getStartIntent writes it and onCreate reads it into mHid,
     * which every request, share link and payment intent uses.
     */
    public static final String PARAM_ITEM_HID = "PARAM_ITEM_HID";
    /**
     * Intent extra key for a boolean; when it is true, initView disables the publisher row and
     * hides its arrow, so the publisher detail screen cannot be opened from here.
     */
    public static final String PARAM_ITEM_FROM = "PARAM_ITEM_FROM";
    private String TAG = "NewShendanDetailActivity";
    private boolean isJump;
    //顶部htab布局
    private TabLayout mSwitchTitle;
    private TabLayout.Tab mUserTab;
    private TabLayout.Tab mInfoTab;

    //标题头
    private TextView mLabTile;
    private ImageView mIvShare;
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Groups thousands in integer amounts before the currency unit is appended, e.g. 12345 becomes
     * "12,345".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,###");
    private static final String SHARE_URL = "";

    //发单人信息
    private TextView mShendanTitle;
    private TextView mDsRate;
    private TextView mEndTime;
    private TextView mGodPaymoney;
    private TextView mQitouMoney;
    private RoundImageView mTouxiang;
    private TextView mGodName;
    private RelativeLayout mJumpFdrDetail;

    //投注框
    private LinearLayout mTouzhuLayout;
    private TextView mMoney;
    private ImageView mDelete;
    private EditText mInputBeishu;
    private ImageView mAdd;
    /**
     * DEFAULT_BEI_SHU is the lowest multiple and the value used when the field is empty or "0";
     * MAX_BEI_SHU caps both the plus button and typed input, so 10000 typed becomes 9999.
     */
    private static int DEFAULT_BEI_SHU = 1;
    private static int MAX_BEI_SHU = 9999;  // 最大倍数
    /**
     * Recomputed as multiple times mDanbeiMoney on every change; the amount sent to payment is
     * computed again from the field text in getZhifuData, not read from here.
     */
    private int totalMoney;                 //总金额
    private TextView mJiezhi;
    private LinearLayout mTouzhuTipView;
    private ImageView mTipImageView;

    //发单人区域fragment
    private FrameLayout mFadanrenInfoView;
    private GodOrderBannerFragment mBannerFragment;

    //详情列表
    private GodOrderDetialBeforeFragment mBeforeFragment;
    private GodOrderFollowUserFragment mUserFragment;
    private FragmentJcResult mResultListFragment;
    private LinearLayout mDetailView;
    private LinearLayout mFollowUserView;

    /**
     * Chooses between updateDanguanList and updateDuizhenList in updateFragment; it is set true
     * only for play types "11", "12" or "13" outside the two lottery "70" special cases.
     */
    private boolean isDanguan;
    /**
     * Set true for lottery "70" with play type "8" or "14", and passed to updateDuizhenList so the
     * match list is drawn in that mode.
     */
    private boolean mIsJingcai2X1;
    //用户选择倍数
    private int mBeishu = 1;
    //彩种
    private String mLotteryType;
    //单倍订单的钱
    private int mDanbeiMoney;
    //方案编号
    private String mHid;

    //中奖信息
    private LinearLayout mZjView;
    private TextView mFadanrenJj;
    private TextView mGetMoney;
    private TextView mFollowJj;

    /**
     * True when the title info allows viewing the picks (canView empty or "true"); it selects the
     * result-list fragment, otherwise the fragment without picks is fed.
     */
    private boolean isShowCode;     //判断是否显示选项
    /**
     * Order state string from the detail message; updateFragment parses it with Integer.parseInt,
     * and the default "-1" matches neither state branch, so no ticket-detail listener is built.
     */
    private String mState = "-1";     //判断订单状态
    /**
     * Percent from the order state; updateFragment compares it with 100 when the state is 1.
     */
    private int mPersent;           //进度条

    private List<FollowUser> mFollowData = new ArrayList<>();
    //图片设置
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mDisplayOptions;

    private DingDanFBTitleInfo dingdanFBDTitleInfo;
    private ArrayList<DingDanFBDetailInfo> fbdata = new ArrayList<>();

    //发单人推荐
    private TextView mShendanRate;
    private BuyProgressBar mPresentView;
    private TextView mTotalView;

    /**
     * Reads the hid and the jump flag, builds the header image options, then wires the views
     * before starting the refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_shendan_detail);
        mHid = getIntent().getStringExtra(PARAM_ITEM_HID);
        isJump = getIntent().getBooleanExtra(PARAM_ITEM_FROM, false);
        Logger.debug(TAG, "订单编号" + mHid);
        //用来设置条目的初始化属性
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_default_header)
                .showImageOnFail(R.drawable.ic_default_header);
        mDisplayOptions = builder.build();

        // Must run before startAutoRefresh, because the refresh listener, the empty view and the
        // fragments are all created in initView.
        initView();
        // Triggers the refresh listener, which calls loadData; the screen has no content until the
        // handler receives results.
        mXScrollView.startAutoRefresh();
    }

    /**
     * Builds an intent without the jump extra, so isJump reads false and the publisher row stays
     * clickable.
     */
    public static Intent getStartIntent(Context context, String hid) {
        Intent intent = new Intent(context, NewShendanDetailActivity.class);
        intent.putExtra(PARAM_ITEM_HID, hid);
        return intent;
    }

    public static Intent getStartIntent(Context context, String hid, boolean isJump) {
        Intent intent = new Intent(context, NewShendanDetailActivity.class);
        intent.putExtra(PARAM_ITEM_HID, hid);
        intent.putExtra(PARAM_ITEM_FROM, isJump);
        return intent;
    }

    /**
     * Fills the header, amounts, progress bar and purchase box from the order summary; a null
     * summary leaves everything unchanged.
     */
    private void updateUI(OrderItemDetail data) {
        if (data != null) {
        mLotteryType = data.getGid();
        //取得推荐率
        String shendanRate = data.getRate();
        // The rate is shown with a percent sign either way: "85" becomes "85%", while "85%" is
        // kept as it is.
        if (!shendanRate.endsWith("%")) {
            shendanRate = shendanRate + "%";
        }
        // The same percent-suffixed rate also feeds mShendanRate below.
        mDsRate.setText(String.format(getString(R.string.shendan_dashang), shendanRate));
        //截止时间
        mEndTime.setText(String.format(getString(R.string.shendan_endtime), data.getEndTime()));

        //发单人订单已购金额
        mGodPaymoney.setText(DECIMAL_FORMAT.format(Integer.valueOf(data.getGodBuyMoney())) + "元");

        //总限额
        try {
            // Only the limit amount is parsed inside a try; if it is not an integer the limit text
            // keeps its previous value and the rest of the update still runs.
            String limitMondy = DECIMAL_FORMAT.format(Integer.valueOf(data.getLimitMoney()));
            mTotalView.setText(String.format(getString(R.string.shendan_limitmoney), limitMondy));
        } catch (NumberFormatException e) {
            Logger.debug(TAG, "Exception = " + e.toString());
        }


        // Minimum follow amount, formatted like the others, e.g. "1000" becomes "1,000元".
        mQitouMoney.setText(DECIMAL_FORMAT.format(Integer.valueOf(data.getMinBuyMoney())) + "元");

        String shendanRateTxt = String.format(getString(R.string.shendan_rate_hit), shendanRate);
        mShendanRate.setText(shendanRateTxt);
        //进度条
        if (!TextUtils.isEmpty(data.getPercent())) {
            // The percent is accepted with or without a sign: "45%" and "45" both give 45; the
            // result is kept in present so the status branch below can read it.
            if (!data.getPercent().endsWith("%")) {
                present = Integer.valueOf(data.getPercent());
            } else {
                present = Integer.valueOf(data.getPercent().replace("%", ""));
            }
            mPresentView.setPresent(present);

            // The bar is shown only from 10 percent upward, so 8 hides it while 10 shows it.
            if (present >= 10) {
                mPresentView.setVisibility(View.VISIBLE);
            } else {
                mPresentView.setVisibility(View.GONE);
            }
        }

        //根据状态决定是否显示投注框
        if ("0".equals(data.getStatus())) {
            // Status "0" means the order is closed for following: the purchase box is hidden and
            // the closed tip is shown, without the tip icon.
            mTouzhuLayout.setVisibility(View.GONE);
            mTouzhuTipView.setVisibility(View.VISIBLE);
            mJiezhi.setText(getString(R.string.shendan_fananend));
            mTipImageView.setVisibility(View.GONE);
        } else if ("1".equals(data.getStatus())) {
            // Status "1" at 100 percent: buying is replaced by the full-order tip, and its icon
            // opens the explanation dialog in onClick. Below 100, the purchase box is shown; other
            // status values leave visibility as it was.
            if (present >= 100) {
                mTouzhuLayout.setVisibility(View.GONE);
                mTouzhuTipView.setVisibility(View.VISIBLE);
                mTipImageView.setVisibility(View.VISIBLE);
                mJiezhi.setText(getString(R.string.shendan_fananmane));
                // godPersonInfo is assigned in the handler before updateUI runs; isShowShare makes
                // the share prompt appear only on the first refresh that reaches this case.
                if ("true".equals(godPersonInfo.getCanShareBuy()) && isShowShare) {
                    //不能跟随，提示分享解决方案
                    shareTipDialog();
                    isShowShare = false;
                }

            } else {
                mTouzhuLayout.setVisibility(View.VISIBLE);
                mTouzhuTipView.setVisibility(View.GONE);

            }
        }}
    }

    /**
     * Shows the publisher banner fragment only when showBanner is "1", then always sets the name
     * and starts loading the avatar.
     */
    private void updateBanner(GodPersonInfo godPersonInfo) {
        if ("1".equals(godPersonInfo.getShowBanner())) {
            mFadanrenInfoView.setVisibility(View.VISIBLE);
            mBannerFragment.updateGodPersonBanner(godPersonInfo);
        } else {
            mFadanrenInfoView.setVisibility(View.GONE);
        }
        mGodName.setText(godPersonInfo.getNickName());
        //设置头像
        AuditImageLoader.displayImage(godPersonInfo.getAvatarUrl(), mTouxiang, Utility.getHeaderImageOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                super.onLoadingComplete(s, view, bitmap);
                // The loaded avatar is kept for sharing; until it arrives, shareShendan and
                // shareTipDialog pass the avatar URL instead.
                headerBitmap = bitmap;
            }
        });
    }


    /**
     * Looks up every view, attaches click listeners, the refresh and retry listeners, the
     * fragments and the more-orders list; it runs once, from onCreate.
     */
    private void initView() {
        //标题头
        mLabTile = (TextView) findViewById(R.id.label_center);
        mLabTile.setText(getString(R.string.shendan_detail));
        mLabTile.setOnClickListener(this);
        mIvShare = (ImageView) findViewById(R.id.header_share);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_godorder_share);
        mContentView = (RelativeLayout) findViewById(R.id.ll_content);
        mIvShare.setImageDrawable(drawable);
        mIvShare.setOnClickListener(this);
        // The share icon is visible only when the share flag is 0.
        if (Utility.getShareFlag() == 0) {
            mIvShare.setVisibility(View.VISIBLE);
        } else {
            mIvShare.setVisibility(View.GONE);
        }

        //发单人信息
        mShendanTitle = (TextView) findViewById(R.id.title);
        mDsRate = (TextView) findViewById(R.id.dsrate);
        mEndTime = (TextView) findViewById(R.id.jiezhi_time);
        mGodPaymoney = (TextView) findViewById(R.id.fadanren_goumai);
        mQitouMoney = (TextView) findViewById(R.id.qitou_money);
        mTouxiang = (RoundImageView) findViewById(R.id.fadanren_image);
        mGodName = (TextView) findViewById(R.id.fadanren_name);
        mJumpFdrDetail = (RelativeLayout) findViewById(R.id.fadanren_detail);
        mJumpFdrDetail.setOnClickListener(this);
        //推荐
        mShendanRate = (TextView) findViewById(R.id.shendan_rate);

        //投注框
        mDelete = (ImageView) findViewById(R.id.shendan_delete);
        mDelete.setOnClickListener(this);
        mAdd = (ImageView) findViewById(R.id.shendan_add);
        arror = (ImageView) findViewById(R.id.usercenter_mylottery_arrow);
        mAdd.setOnClickListener(this);
        findViewById(R.id.btn_shendan_touzhu).setOnClickListener(this);
        // When opened with the jump flag, the publisher row is disabled and its arrow hidden but
        // kept in the layout (INVISIBLE, not GONE).
        if (isJump) {
            mJumpFdrDetail.setEnabled(false);
            arror.setVisibility(View.INVISIBLE);
        } else {
            mJumpFdrDetail.setEnabled(true);
            arror.setVisibility(View.VISIBLE);
        }
        mTouzhuLayout = (LinearLayout) findViewById(R.id.shendan_touzhu);
        mMoney = (TextView) findViewById(R.id.shendan_money);
        mInputBeishu = (EditText) findViewById(R.id.shendan_input);
        // Every edit of the multiple, including the setText calls made by the buttons and the
        // watcher itself, passes through AmountTextWatcher.
        mInputBeishu.addTextChangedListener(new AmountTextWatcher());
        mSwitchTitle = (TabLayout) findViewById(R.id.shendan_switch_title);
        mDetailView = (LinearLayout) findViewById(R.id.detial_fragment);
        mJiezhi = (TextView) findViewById(R.id.jiezhi_btn);
        mTouzhuTipView = (LinearLayout) findViewById(R.id.touzhu_tip);
        mTipImageView = (ImageView) findViewById(R.id.tip_detial);
        mTipImageView.setOnClickListener(this);

        mFollowUserView = (LinearLayout) findViewById(R.id.fragment_follow_user);
        mFadanrenInfoView = (FrameLayout) findViewById(R.id.fragment_fadanren);
        mBottonLayout = (LinearLayout) findViewById(R.id.shendan_touzhu_layout);
        mXScrollView = (XScrollView) findViewById(R.id.xscroll);
        // Each pull or automatic refresh reloads the order through loadData; the handler ends the
        // refresh on every message.
        mXScrollView.setonRefreshListener(new XScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        emptyView = (EmptyView) findViewById(R.id.emptyview);
        // The retry action hides the empty page and starts a new refresh, so the retry goes
        // through the same loadData path.
        emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                emptyView.setVisibility(View.GONE);
                mXScrollView.startAutoRefresh();
            }
        });

        initFragment();

        mZjView = (LinearLayout) findViewById(R.id.mingzhong_view);
        mFadanrenJj = (TextView) findViewById(R.id.mingzhong_jiangjin);
        mGetMoney = (TextView) findViewById(R.id.mingzhong_dashang);
        mFollowJj = (TextView) findViewById(R.id.mingzhong_genmai);


        //推荐进度条
        mPresentView = (BuyProgressBar) findViewById(R.id.present);
        //方案限额
        mTotalView = (TextView) findViewById(R.id.total_money);

        //更多神单设置
        mTaEmptyView = (LinearLayout) findViewById(R.id.ta_more_data);
        // The more-orders area switches between the list, the loading bar and the empty
        // placeholder through loading, loadSuccess and loadError.
        mMoreTaLisetView = (RecyclerView) findViewById(R.id.more_shendan_recyclerview);
        mMoreBarLayout = (LinearLayout) findViewById(R.id.more_shendan_bar);
        //线性布局
        mMoreTaLisetView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Vertical list with the shared decoration; the adapter is filled later by updateMoreTa.
        mMoreTaLisetView.addItemDecoration(new ItemHotmatchDecoration(this));
        moreShendanAdapter = new MoreShendanAdapter(this);
        mMoreTaLisetView.setAdapter(moreShendanAdapter);

    }

    /**
     * 中奖时显示的金额栏目
     */
    private void showAwardView(GodOrderResult result) {
        // Shows the award area only for a non-null result whose award state is "1"; any other
        // state, or a missing one, hides it.
        if (result != null && !TextUtils.isEmpty(result.getAwardState())) {
            if ("1".equals(result.getAwardState())) {
                // isZhongJ makes shareShendan use the bundled award image instead of the avatar.
                isZhongJ = true;
                mZjView.setVisibility(View.VISIBLE);
                mFadanrenJj.setText(String.format(getString(R.string.shendan_fadanren_bonus), result.getGodBonus()));
                // With no reward amount, the reward line is hidden and the bonus line gets 6dp of
                // top padding; with no follow bonus, that line is hidden.
                if (TextUtils.isEmpty(result.getRewardMoney())) {
                    int topdp = Utility.dip2px(this, 6.0F);
                    Logger.debug(TAG, topdp + ".........");
                    mFadanrenJj.setPadding(0, topdp, 0, 0);
                    mGetMoney.setVisibility(View.GONE);
                } else {
                    mGetMoney.setText(String.format(getString(R.string.shendan_fadanren_dashang), result.getRewardMoney()));
                }
                if (TextUtils.isEmpty(result.getFollowBonus())) {
                    mFollowJj.setVisibility(View.GONE);
                } else {
                    mFollowJj.setText(String.format(getString(R.string.shendan_follow_bonus), result.getFollowBonus()));
                }
            } else {
                mZjView.setVisibility(View.GONE);
            }
        } else {
            mZjView.setVisibility(View.GONE);
        }

    }

    /**
     * A null or empty list goes to loadError, which shows the placeholder only when the adapter
     * has no earlier rows; otherwise the adapter takes the new list.
     */
    private void updateMoreTa(List<MoreShendanItem> data) {
        if (data == null || (data != null && data.size() <= 0)) {
            loadError();
        } else {
            moreShendanAdapter.updata(data);
        }
    }


    /**
     * Builds the two tab labels: a follow count of "12" gives "跟买用户(12)", while null, empty or "0"
     * gives the label without a count; the tabs are then rebuilt.
     */
    private void initTitle(String followNum) {
        if (!TextUtils.isEmpty(followNum) && !"0".equals(followNum)) {
            titles.clear();
            titles.add("发单内容");
            titles.add("跟买用户(" + followNum + ")");
        } else {
            titles.clear();
            titles.add("发单内容");
            titles.add("跟买用户");
        }
        updateSwitchTitle();
    }

    /**
     * Attaches the banner fragment and the fragment without picks at creation; the result-list
     * fragment is only created here and is swapped in by updateFragment when picks may be shown.
     */
    private void initFragment() {
        mBeforeFragment = new GodOrderDetialBeforeFragment();
        mBannerFragment = new GodOrderBannerFragment();
        mResultListFragment = new FragmentJcResult();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_fadanren, mBannerFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_jc_result, mBeforeFragment).commitAllowingStateLoss();
    }

    /**
     * Feeds the detail area from the title info and the rows in fbdata, sets the lottery title and
     * computes the single-multiple price; a null title does nothing.
     */
    private void updateFragment(DingDanFBTitleInfo title) {
        if (title != null) {
            if (!TextUtils.isEmpty(title.getCanView()) && !"true".equals(title.getCanView())) {
                // true-可查看 False-不可查看
                if ("false".equals(title.getCanView())) {
                    // Only an explicit "false" switches to the fragment without picks; other
                    // values that are neither empty nor "true" leave isShowCode and the fragments
                    // as they were.
                    isShowCode = false;
                    if (!mBeforeFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_jc_result, mBeforeFragment).commitAllowingStateLoss();
                    }
                }
            } else {
                // An empty value or "true" shows the picks; the replace and listener setup run
                // only while the result-list fragment is not yet added, so later refreshes only
                // update its data.
                isShowCode = true;
                if (!mResultListFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_jc_result, mResultListFragment).commitAllowingStateLoss();
                    // With state 1 a ticket-detail listener is built only at 100 percent; with a
                    // state above 1 it is built regardless of percent; both also need a non-zero
                    // ticket flag for the lottery.
                    int dState = Integer.parseInt(mState);
                    View.OnClickListener listener = null;
                    if (dState == 1) {
                        if (mPersent == 100) {
                            if (LotteryTypeUtils.getTicketFlag(mLotteryType) != 0) {
                                listener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Without a login token the login screen is opened with
                                        // the lottery, hid and login source 32; otherwise the
                                        // ticket detail screen is opened directly.
                                        if (TextUtils.isEmpty(AppConfig.getInstance(NewShendanDetailActivity.this).getLoginToken())) {
                                            Intent intent = new Intent(NewShendanDetailActivity.this, NewLoginActivity.class);

                                            intent.putExtra("key_detail_gid", mLotteryType);
                                            intent.putExtra("key_detail_hid", mHid);
                                            intent.putExtra("login_source", 32);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            StartActvitiyWithAnim(intent);


                                        } else {
                                            Intent intent = new Intent(NewShendanDetailActivity.this, ChupiaoMingxiActivity.class);
                                            intent.putExtra("key_detail_gid", mLotteryType);
                                            intent.putExtra("key_detail_hid", mHid);
                                            startActivity(intent);
                                        }

                                    }
                                };
                            }
                        }
                    } else if (dState > 1) {
                        // Same listener as the state 1 branch, used for any state above 1.
                        if (LotteryTypeUtils.getTicketFlag(mLotteryType) != 0) {
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(AppConfig.getInstance(NewShendanDetailActivity.this).getLoginToken())) {
                                        Intent intent = new Intent(NewShendanDetailActivity.this, NewLoginActivity.class);
                                        intent.putExtra("key_detail_gid", mLotteryType);
                                        intent.putExtra("key_detail_hid", mHid);
                                        intent.putExtra("login_source", 32);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        StartActvitiyWithAnim(intent);
                                    } else {
                                        Intent intent = new Intent(NewShendanDetailActivity.this, ChupiaoMingxiActivity.class);
                                        intent.putExtra("key_detail_gid", mLotteryType);
                                        intent.putExtra("key_detail_hid", mHid);
                                        startActivity(intent);
                                    }

                                }
                            };
                        }

                    }
                    // A null listener is passed when none of the conditions held.
                    mResultListFragment.initView(mLotteryType, listener, true);
                }
            }

            // Lottery "70" with play type "15" gets a fixed title; play types "8" or "14" get the
            // 2x1 title and mode; anything else takes the lottery name from LotteryTypeUtils.
            if (mLotteryType.equals("70") && "15".equals(title.getPlayType())) {
                mShendanTitle.setText("竞彩足球-一场制胜");
                isDanguan = false;
            } else if (mLotteryType.equals("70") && ("8".equals(title.getPlayType()) || "14".equals(title.getPlayType()))) {
                mIsJingcai2X1 = true;
                mShendanTitle.setText(R.string.jc2x1_name);
                isDanguan = false;
            } else {
                mShendanTitle.setText(LotteryTypeUtils.getLotteryName(mLotteryType));
                isDanguan = false;

                // Only these three play types use the single-match list.
                if ("11".equals(title.getPlayType()) || "12".equals(title.getPlayType()) || "13".equals(title.getPlayType())) {
                    isDanguan = true;
                }
            }

            // Feeds the result list when picks may be shown; the pass message gets the "15" flag
            // only in the match-list case.
            if (isShowCode) {
                if (isDanguan) {
                    mResultListFragment.updateDanguanList(fbdata, true);
                    mResultListFragment.updateGuoguanMsg(dingdanFBDTitleInfo.getGuoguan(), dingdanFBDTitleInfo.getZhushu(), false, false, true);
                } else {
                    // True only for play type "15"; passed into updateGuoguanMsg.
                    boolean isYachang = "15".equals(title.getPlayType());

                    mResultListFragment.updateDuizhenList(fbdata, mIsJingcai2X1, false);
                    mResultListFragment.updateGuoguanMsg(dingdanFBDTitleInfo.getGuoguan(), dingdanFBDTitleInfo.getZhushu(), isYachang, false, true);
                }
            } else {
                // Without picks, play type "15" gets a fixed pass label instead of the one from
                // the title info.
                if("15".equals(title.getPlayType())) {
                    mBeforeFragment.updataDetail(fbdata,"2串1，一场制胜");

                } else {
                    mBeforeFragment.updataDetail(fbdata, dingdanFBDTitleInfo.getGuoguan());
                }
            }


            try {

                String zhushu = dingdanFBDTitleInfo.getZhushu();
                // Integer division, e.g. money "200" and bet count "50" give 4; money "10" and
                // count "3" give 3. On a parse failure, mDanbeiMoney keeps its previous value.
                mDanbeiMoney = Integer.parseInt(dingdanFBDTitleInfo.getMoney()) / Integer.parseInt(zhushu);
                mMoney.setText(DECIMAL_FORMAT.format(mDanbeiMoney) + "元");
                // Resetting the field to the default fires AmountTextWatcher, which recomputes
                // mBeishu and the money label from the new price.
                mInputBeishu.setText(String.valueOf(DEFAULT_BEI_SHU));
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "解析异常");
            }


        }
    }

    private GodOrderDetailTask mOrderDetailRunnable;
    private LinearLayout mTaEmptyView;
    private MoreShendanAdapter moreShendanAdapter;
    private GodOrderInfo detial;
    private OrderItemDetail itemDetail;
    private ShareItemListRequest itemRunnable;

    private RecyclerView mMoreTaLisetView;
    private LinearLayout mMoreBarLayout;
    private ImageView arror;
    private RelativeLayout mContentView;
    private OrderDetailBundle shendanDetailInfo;
    private LinearLayout mBottonLayout;
    private EmptyView emptyView;
    private XScrollView mXScrollView;
    private Bitmap headerBitmap;
    private boolean isZhongJ;
    /**
     * Last parsed progress percent, shared between the progress bar and the status branch in
     * updateUI.
     */
    private int present;
    private GodPersonInfo info;
    private GodPersonInfo godPersonInfo;
    /**
     * Cleared after the first share prompt, so later refreshes do not open it again.
     */
    private boolean isShowShare = true;  //控制弹出分享框只弹出一次
    private GodOrderResult result;

    /**
     * Receives the results of both request tasks on the main thread; every message first ends the
     * pull-to-refresh.
     */
    private Utility.WeakActivityHandler mHandler = new Utility.WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mXScrollView.onRefreshComplete();
            switch (msg.what) {
                // Codes 1 and 2 both end in loadError for the more-orders area. Code 1 sets empty
                // state 1 and lets updateEmptyViewVisibility decide; code 2 hides the empty page
                // and shows an error dialog.
                case 1:
                case 2:
                    if (msg.what == 1) {
                        emptyView.setEmptyState(1);
                        updateEmptyViewVisibility();
                    } else {
                        emptyView.setVisibility(View.GONE);
                        DialogUtil.showErrorDialog(NewShendanDetailActivity.this, null);
                    }
                    loadError();
                    break;
                // Order info: the fields are assigned before use because updateUI reads
                // godPersonInfo. Titles, header, banner and award area are updated in that order,
                // then the more-orders request starts.
                case 168:
                    if (msg.obj != null) {
                        detial = (GodOrderInfo) msg.obj;
                        itemDetail = detial.getOrderDetail();
                        godPersonInfo = detial.getGodPersonInfo();
                        result = detial.getResult();
                        //初始化标题
                        initTitle(itemDetail.getFollowCount());
                        updateUI(itemDetail);
                        updateBanner(godPersonInfo);
                        showAwardView(result);
                        loadMoreShendan();
                    }
                    break;

                //详情
                case 170:
                    // Detail bundle: state and percent are taken only when a state is present, and
                    // the rows are replaced only when a list is present, so a missing list keeps
                    // the previous rows.
                    if (msg.obj != null) {

                        shendanDetailInfo = (OrderDetailBundle) msg.obj;
                        dingdanFBDTitleInfo = shendanDetailInfo.getTitleInfo();
                        // The percent is parsed with Integer.valueOf, so a value such as "45%"
                        // would throw here.
                        if (shendanDetailInfo.getOrderState() != null && !TextUtils.isEmpty(shendanDetailInfo.getOrderState().getState())) {
                            mState = shendanDetailInfo.getOrderState().getState();
                            mPersent = Integer.valueOf(shendanDetailInfo.getOrderState().getPercent());
                        }
                        if (shendanDetailInfo.getDetailList() != null) {
                            fbdata.clear();
                            fbdata.addAll(shendanDetailInfo.getDetailList());
                        }
                        // Reveals the content and bottom bar and hides the empty page, so later
                        // failures keep the content on screen.
                        updateFragment(dingdanFBDTitleInfo);
                        mContentView.setVisibility(View.VISIBLE);
                        mBottonLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                    }
                    break;
                // More-orders list; a non-null list first switches to the list layout, and
                // updateMoreTa may switch to the placeholder if it is empty.
                case 176:
                    if (msg.obj != null) {
                        loadSuccess();
                        updateMoreTa((List<MoreShendanItem>) msg.obj);
                    }
                    break;
                case 6:
                    loadError();
                    break;
                // Shows the message text, if any, then sets empty state 0; the empty page appears
                // only if the content has never been shown.
                case 107:
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }
                    emptyView.setEmptyState(0);
                    updateEmptyViewVisibility();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Without a network, it shows a tip, ends the refresh itself (no message will arrive) and sets
     * empty state 2. Otherwise it starts a new detail task.
     */
    private void loadData() {
        if (!Utility.isNetworkAvailable(this)) {
            DialogUtil.showNoNetworkTip(this);
            mXScrollView.onRefreshComplete();
            emptyView.setEmptyState(2);
            updateEmptyViewVisibility();
            return;
        }
        // While a detail task is still running, a new refresh does not start another one; a
        // finished task is cancelled and replaced.
        if ((mOrderDetailRunnable != null) && mOrderDetailRunnable.isRunning()) {

        } else {
            if (mOrderDetailRunnable != null) {
                mOrderDetailRunnable.cancel();
                mOrderDetailRunnable = null;
            }
            String url = AppConfig.getInstance(this).getGodOrderDetailUrl();
            mOrderDetailRunnable = new GodOrderDetailTask(this, mHandler, url, mHid);
            mOrderDetailRunnable.startTask();
        }
    }

    /**
     * Silently skipped without a network; the more-orders area keeps its current layout.
     */
    private void loadMoreShendan() {
        if (!Utility.isNetworkAvailable(this)) {
            return;
        }
        if ((itemRunnable != null) && itemRunnable.isRunning()) {

        } else {
            if (itemRunnable != null) {
                itemRunnable.cancel();
                itemRunnable = null;
            }
            // Switches to the loading layout before the request, so the result message moves it to
            // the list or placeholder.
            loading();
            String url = AppConfig.getInstance(this).getMoreGodOrderUrl();
            itemRunnable = new ShareItemListRequest(this, mHandler, url, mHid);
            itemRunnable.startTask();
        }
    }

    /**
     * Rebuilds both tabs from titles, which must hold two entries; initTitle fills them before
     * each call.
     */
    private void updateSwitchTitle() {
        if (mSwitchTitle.getTabCount() > 0) {
            mSwitchTitle.removeAllTabs();
        }
        mInfoTab = mSwitchTitle.newTab().setText(titles.get(0));
        mUserTab = mSwitchTitle.newTab().setText(titles.get(1));
        mInfoTab.setTag("0");
        mUserTab.setTag("1");
        mSwitchTitle.setSelectedTabIndicatorHeight(5);
        mSwitchTitle.addTab(mInfoTab, 0);
        mSwitchTitle.addTab(mUserTab, 1);

        // Old listeners are cleared first so each rebuild leaves exactly one listener.
        mSwitchTitle.clearOnTabSelectedListeners();
        mSwitchTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        mDetailView.setVisibility(View.VISIBLE);
                        mFollowUserView.setVisibility(View.GONE);
                        break;
                    case 1:
                        mDetailView.setVisibility(View.GONE);
                        mFollowUserView.setVisibility(View.VISIBLE);
                        // The follow-user fragment is created lazily on the first visit to the
                        // second tab, with the hid as an argument; later visits ask it to reload.
                        if (mUserFragment == null) {
                            mUserFragment = new GodOrderFollowUserFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("hid", mHid);
                            mUserFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction().add(R.id.follow_userpeople, mUserFragment).commitAllowingStateLoss();
                        } else {
                            mUserFragment.reLoadData();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mSwitchTitle.getTabAt(0).select();
    }

    /**
     * Handles the title label, publisher row, multiple buttons, buy button, tip icon and share
     * icon.
     */
    @Override
    public void onClick(View view) {
        boolean needLogin = false;
        switch (view.getId()) {
            //标题头
            case R.id.label_center:
                finish();
                break;

            //发单人详情
            case R.id.fadanren_detail:
                startActivity(GodPersonDetailActivity.getStartIntent(this, godPersonInfo.getUserId()));
                break;

            //投注
            case R.id.shendan_delete:
                // Minus never goes below 1: an empty field counts as 1, 1 stays 1 and 5 becomes 4.
                // The setText below also fires the watcher.
                String str = mInputBeishu.getText().toString();
                int bcount = TextUtils.isEmpty(str) ? DEFAULT_BEI_SHU : Integer.valueOf(str);
                if (bcount - 1 > 0) {
                    bcount--;
                }
                mBeishu = bcount;
                totalMoney = bcount * mDanbeiMoney;

                mMoney.setText(DECIMAL_FORMAT.format(bcount * mDanbeiMoney) + "元");
                mInputBeishu.setText(String.valueOf(bcount));
                mInputBeishu.setSelection(String.valueOf(bcount).length());
                break;
            case R.id.shendan_add:
                String sadd = mInputBeishu.getText().toString();
                // Plus treats an empty field as 0, so the first tap gives 1; 9999 stays at 9999.
                int c = TextUtils.isEmpty(sadd) ? 0 : Integer.valueOf(sadd);
                if (c < MAX_BEI_SHU) {
                    c++;
                } else {
                    c = MAX_BEI_SHU;
                }
                mBeishu = c;
                totalMoney = c * mDanbeiMoney;
                mMoney.setText(DECIMAL_FORMAT.format(c * mDanbeiMoney) + "元");
                mInputBeishu.setText(String.valueOf(c));
                mInputBeishu.setSelection(String.valueOf(c).length());
                break;
            // Validates the multiple against the minimum buy amount, then opens the order screen,
            // or the login screen when no token is stored.
            case R.id.btn_shendan_touzhu:
                Intent intent = null;
                String beishu = mInputBeishu.getText().toString();
                // An empty field is treated as multiple 1 and the field and label are updated to
                // match.
                if (TextUtils.isEmpty(beishu)) {
                    beishu = "1";
                    mInputBeishu.setText("1");
                    mMoney.setText(DECIMAL_FORMAT.format(mDanbeiMoney) + "元");
                }
                int touzhuMoney = 0;
                try {
                    int beishuInt = Integer.valueOf(beishu);
                    touzhuMoney = beishuInt * mDanbeiMoney;
                    // E.g. unit price 2 and multiple 3 give 6, which is below a minimum of "10",
                    // so a toast is shown and nothing opens. A parse error only shows a toast and
                    // continues.
                    if (touzhuMoney < Integer.valueOf(itemDetail.getMinBuyMoney())) {
                        showToast("投注金额不能低于起投金额!");
                        return;
                    }
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, e.toString());
                    showToast("抱歉处理数据出错!");
                } catch (Exception e) {
                    Logger.debug(TAG, e.toString());
                    showToast("抱歉处理数据出错!");

                }


                // Both ids come from the loaded order; without them nothing is opened.
                if (TextUtils.isEmpty(mHid) || TextUtils.isEmpty(mLotteryType)) {
                    showToast("未取得方案详情,请稍后再试!");
                    return;
                }

                Logger.debug(TAG, "beishu" + beishu);
                Logger.debug(TAG, "totalmoney" + touzhuMoney);
                Logger.debug(TAG, "gid" + mLotteryType);
                Logger.debug(TAG, "hid" + mHid);
                // The login screen receives the same payment extras plus login source 20 and is
                // opened with the animated start; the order screen uses a plain start.
                if (TextUtils.isEmpty(AppConfig.getInstance(this).getLoginToken())) {
                    intent = new Intent(this, NewLoginActivity.class);
                    needLogin = true;
                } else {
                    intent = new Intent(this, DingDanActivity.class);
                }


                intent.putExtra("key_dingdan_title", "支付");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("com.lormevio.actin.ZHIFU_TYPE", "com.lormevio.actin.ZHIFU_TYPE_SHENDAN");
                // Payment data is built from the current field text, so it matches what was
                // validated above.
                intent.putExtra("com.lormevio.actin.ZHIFU_TYPE_SHENDAN", getZhifuData());
                intent.putExtra("key_dingdan_source", 20);
                intent.putExtra("key_type", mLotteryType);
                intent.putExtra("key_is_jingcai", true);
                if (needLogin) {
                    intent.putExtra("login_source", 20);
                    StartActvitiyWithAnim(intent);
                } else {
                    startActivity(intent);
                }


                break;

            //提示框
            case R.id.tip_detial:
                // The tip text depends on canShareBuy; values other than "true" or "false" show no
                // dialog.
                if ("true".equals(godPersonInfo.getCanShareBuy())) {
                    DialogUtil.showTipDialog(this, null, getString(R.string.shendan_share_tip), "我知道了");
                } else if ("false".equals(godPersonInfo.getCanShareBuy())) {
                    DialogUtil.showTipDialog(this, null, getString(R.string.shendan_wufa_follow), "下次早点来~");
                }
                break;
            //标题栏分享
            case R.id.header_share:
                shareShendan();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the share title, text, image and link from the order, publisher and result, then
     * hands them to Utility.share; it returns early only when both the summary and the publisher
     * are missing.
     */
    private void shareShendan() {
        if (itemDetail == null && godPersonInfo == null) {
            return;
        }
        String shareUrl = String.format("http://www.luckybox.example/sdjc/buy.html?hid=%1$s", mHid) + "&page=nothingtodo&type_from=android&agentFrom=" + AppConfig.getInstance(this).getAgentFrom() + "&fflag=1";
        String title = null;
        String content = null;
        String imgUrl = godPersonInfo.getAvatarUrl();
        UMImage image = null;

        // Image choice: no avatar URL gives the bundled logo, an avatar not yet loaded gives its
        // URL, and a loaded avatar gives the cached bitmap.
        if (TextUtils.isEmpty(imgUrl)) {
            image = new UMImage(this, R.drawable.share_logo);
        } else if (headerBitmap == null) {
            image = new UMImage(this, imgUrl);
        } else {
            image = new UMImage(this, headerBitmap);
        }

        // Status "1": the text lists the publisher amount, minimum and follower count; when
        // following is allowed, the publisher id is added to the link.
        if ("1".equals(itemDetail.getStatus())) {

            content = "发单人已购" + itemDetail.getGodBuyMoney() + "元\n" +
                    "跟买起投 " + itemDetail.getMinBuyMoney() + " 元\n" +
                    "已有" + itemDetail.getFollowCount() + "人跟投  " + itemDetail.getEndTime() + "截止";

            //判断是否可跟买
            if ("true".equals(godPersonInfo.getCanShareBuy())) {
                title = "神单满额也能买，一般人我不告诉他！赶紧来跟买吧~";
                shareUrl = shareUrl + "&shareUserId=" + godPersonInfo.getUserId();
            } else if ("false".equals(godPersonInfo.getCanShareBuy())) {
                title = "我分享了一张竞彩神单。手快有手慢无，兄弟们速来~";
            }

        } else if ("0".equals(itemDetail.getStatus())) {
            // Status "0": when the draw state is "1" the result award state picks the win or
            // no-win text, and when it is "0" the open-order text is used; other combinations
            // leave the title and text null.
            if ("1".equals(itemDetail.getDrawState())) {
                if (result != null) {
                    if ("1".equals(result.getAwardState())) {
                        title = "跟着大神走，红单天天有。兄弟们来围观中奖神单~";
                        content = "发单人中奖" + result.getGodBonus() + "元\n" +
                                "收到打赏" + (TextUtils.isEmpty(result.getRewardMoney()) ? "0" : result.getRewardMoney()) + "元\n" +
                                "跟买中奖" + (TextUtils.isEmpty(result.getFollowBonus()) ? "0" : result.getFollowBonus()) + "元";

                    } else if ("0".equals(result.getAwardState())) {
                        title = "我分享了一张竞彩神单，来看看竞彩大神是怎么买彩票的~";
                        content = "来LuckyBox可直接跟买大神的投注哦~";
                    }
                }

            } else if ("0".equals(itemDetail.getDrawState())) {
                title = "我分享了一张竞彩足球神单。手快有手慢无，兄弟们速来~";
                content = "发单人已购" + itemDetail.getGodBuyMoney() + "元\n" +
                        "跟买起投 " + itemDetail.getMinBuyMoney() + " 元\n" +
                        "已有" + itemDetail.getFollowCount() + "人跟投  " + itemDetail.getEndTime() + "截止";
            }

        }

        Logger.info(TAG, "分享的链接：" + shareUrl);
        Logger.debug(TAG, "分享内容" + content);
        Logger.debug(TAG, "分享链接" + shareUrl);
        Logger.debug(TAG, "分享头像链接" + godPersonInfo.getAvatarUrl());
        // A winning order always shares the bundled award image, whatever image was chosen above.
        if (isZhongJ) {
            Bitmap zjImg = BitmapFactory.decodeResource(getResources(), R.drawable.head_mingzhong);
            Utility.share(this, title, content, new UMImage(this, zjImg), shareUrl);
        } else {
            Utility.share(this, title, content, image, shareUrl);
        }

    }

    /**
     * 分享提示框设置
     */
    private void shareTipDialog() {
        // Builds the share for a full order that can still be followed through sharing; it is
        // called from updateUI and does nothing when the summary is missing.
        String title = "神单满额也能买，一般人我不告诉他！赶紧来跟买吧~";
        String content = null;
        if (itemDetail != null) {
            content = "发单人已购" + itemDetail.getGodBuyMoney() + "元\n" +
                    "跟买起投 " + itemDetail.getMinBuyMoney() + " 元\n" +
                    "已有" + itemDetail.getFollowCount() + "人跟投  " + itemDetail.getEndTime() + "截止";
            String shareurl = String.format("http://www.luckybox.example/sdjc/buy.html?hid=%1$s", mHid) + "&page=nothingtodo&type_from=android&agentFrom=" + AppConfig.getInstance(this).getAgentFrom() + "&shareUserId=" + godPersonInfo.getUserId() + "&fflag=1";
            Logger.info(TAG, "分享的链接：" + shareurl);
            String imgUrl = null;
            if (godPersonInfo != null) {
                imgUrl = godPersonInfo.getAvatarUrl();
            }
            UMImage image = null;

            if (TextUtils.isEmpty(imgUrl)) {
                image = new UMImage(this, R.drawable.share_logo);
            } else if (headerBitmap == null) {
                image = new UMImage(this, imgUrl);
            } else {
                image = new UMImage(this, headerBitmap);
            }
            Logger.debug(TAG, "分享内容" + content);
            Logger.debug(TAG, "分享链接" + shareurl);
            Logger.debug(TAG, "分享头像链接" + godPersonInfo.getAvatarUrl());
            Utility.share(this, title, content, image, shareurl);
        }

    }

    /**
     * 加载更多布局
     */
    private void loading() {
        // With rows already shown, the loading bar replaces the list; with none, the empty list
        // stays visible and the placeholder is hidden.
        if (moreShendanAdapter != null && moreShendanAdapter.getItemCount() > 0) {
            mMoreBarLayout.setVisibility(View.VISIBLE);
            mMoreTaLisetView.setVisibility(View.GONE);
            mTaEmptyView.setVisibility(View.GONE);
        } else {
            mMoreBarLayout.setVisibility(View.GONE);
            mMoreTaLisetView.setVisibility(View.VISIBLE);
            mTaEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载失败布局
     */
    private void loadError() {
        // Keeps earlier rows visible on failure; with no rows it shows the placeholder instead of
        // the list.
        if (moreShendanAdapter != null && moreShendanAdapter.getItemCount() > 0) {
            mMoreBarLayout.setVisibility(View.GONE);
            mTaEmptyView.setVisibility(View.GONE);
            mMoreTaLisetView.setVisibility(View.VISIBLE);
        } else {
            mMoreBarLayout.setVisibility(View.GONE);
            mTaEmptyView.setVisibility(View.VISIBLE);
            mMoreTaLisetView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载成功布局
     */
    private void loadSuccess() {
        // Used before updateMoreTa, which may switch to the placeholder for an empty list.
        mMoreBarLayout.setVisibility(View.GONE);
        mTaEmptyView.setVisibility(View.GONE);
        mMoreTaLisetView.setVisibility(View.VISIBLE);
    }

    /**
     * Packs lottery, hid, multiple and amount for the payment screen.
     */
    private ZhiFuData getZhifuData() {
        ZhiFuData info = new ZhiFuData();
        info.setmGid(mLotteryType);
        info.setmHid(mHid);
        String beishu = mInputBeishu.getText().toString();
        int _totalMoney = 0;
        // An empty field is sent as multiple "1", e.g. with unit price 2 the amount is "2".
        if (TextUtils.isEmpty(beishu)) {
            beishu = "1";
        }
        try {
            // E.g. multiple "3" at unit price 2 gives "6"; on a parse error the amount stays "0"
            // while the multiple text is still sent.
            int beishuInt = Integer.valueOf(beishu);
            _totalMoney = beishuInt * mDanbeiMoney;
        } catch (NumberFormatException e) {
            Logger.debug(TAG, e.toString());
            showToast("抱歉处理数据出错!");
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
            showToast("抱歉处理数据出错!");
        }


        info.setmMoney(_totalMoney + "");
        info.setmMulti(beishu);
        return info;
    }

    /**
     * 根据内容区是否可见切换空白页
     */
    private void updateEmptyViewVisibility() {
        // Once the content has been shown it stays shown and the empty page is hidden; before
        // that, the empty page replaces the content and bottom bar.
        if (mContentView != null && mContentView.getVisibility() == View.VISIBLE) {
            mContentView.setVisibility(View.VISIBLE);
            mBottonLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.GONE);
            mBottonLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the running requests and drops pending messages so that no message reaches the
        // views after destroy.
        if (mOrderDetailRunnable != null) {
            mOrderDetailRunnable.cancel();
        }
        if (itemRunnable != null) {
            itemRunnable.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 倍数输入监听
     */
    public class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Strips one leading zero per call: "05" becomes "5", and "007" becomes "07", whose
            // setText runs the watcher again and gives "7".
            if (!TextUtils.isEmpty(s) && s.toString().startsWith("0") && s.length() > 1) {
                CharSequence newString = s.toString().subSequence(1, s.toString().length());
                mInputBeishu.setText(newString);
                mInputBeishu.setSelection(mInputBeishu.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or non-numeric text counts as 0, so clearing the field sets mBeishu to 0 and
            // shows 0 money.
            int bilv;
            try {
                bilv = Integer.valueOf(s.toString());
            } catch (NumberFormatException e) {
                bilv = 0;
            }

            // A lone "0" is reset to the default; the setText re-enters the watcher, and this call
            // then also continues with 1.
            if ("0".equals(s.toString().trim())) {
                mInputBeishu.setText(String.valueOf(DEFAULT_BEI_SHU));
                mInputBeishu.setSelection(mInputBeishu.length());
                bilv = DEFAULT_BEI_SHU;
            } else if (bilv != 0 && bilv < DEFAULT_BEI_SHU) {
                showToast("最小输入" + DEFAULT_BEI_SHU + "倍");
            } else if (bilv > MAX_BEI_SHU) {
                // Over the cap, the field is set to 9999 and this call returns; the nested watcher
                // call computes the money for 9999.
                mInputBeishu.setText(String.valueOf(MAX_BEI_SHU));
                mInputBeishu.setSelection(mInputBeishu.length());
                showToast("最大投注" + MAX_BEI_SHU + "倍");
                return;
            }
            // Negative values only show the toast above and still reach these lines.
            mBeishu = bilv;
            totalMoney = bilv * mDanbeiMoney;
            mMoney.setText(DECIMAL_FORMAT.format(bilv * mDanbeiMoney) + "元");

        }
    }
}
