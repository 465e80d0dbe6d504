/*
 * Shows a bottom-anchored popup listing the payment methods available for a given amount, and
 * hands the chosen one to a bank-card flow, a card-management screen or a third-party flow.
 * Callers set the type, then call loadRechargeWayList, which starts a network request whose result
 * comes back through mHandler. On what 182 the handler stores the real-name info and list, sorts
 * and binds the list, sizes the window and shows it. Showing fades the activity window to 0.7
 * alpha and any dismissal fades it back, while the two flow helpers are created on first use and
 * released in onDestroy.
 */
package com.lormevio.lottery.recharge.widget;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.data.BankInfo;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.base.utils.EventReporter;
import com.lormevio.lottery.recharge.adapter.RechargeWayListAdapter;
import com.lormevio.lottery.recharge.data.RechargeRealNameData;
import com.lormevio.lottery.recharge.data.RechargeWay;
import com.lormevio.lottery.recharge.data.RealNameInfo;
import com.lormevio.lottery.recharge.request.RechargeWayRequest;
import com.lormevio.lottery.recharge.utils.BankRechargePresenter;
import com.lormevio.lottery.recharge.utils.RechargeConfig;
import com.lormevio.lottery.recharge.utils.RechargeNavigator;
import com.lormevio.lottery.recharge.utils.ThirdPartyRechargeWayHelper;
import com.lormevio.lottery.shendan.interfaces.OnItemClickListener;
import com.lormevio.net.RequestManager;
import com.lormevio.recycleview.DividerListItemDecoration;
import com.lormevio.recycleview.RecyclerViewScrollListener;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.util.Collections;
import java.util.List;

public class RechargePopupWindow extends PopupWindow implements View.OnClickListener, OnItemClickListener {

    private static final String TAG = "RechargePopupWindow";
    /**
     * Alpha the host activity window is faded to while the popup is visible; show() animates 1 to
     * this value and the dismiss listener animates it back to 1.
     */
    private static final float DEFAULT_WINDOW_ALPHA = 0.7f;

    private BaseActivity activity;
    /**
     * Both helpers stay null until an item of their kind is clicked, which is why onDestroy
     * null-checks them.
     */
    private ThirdPartyRechargeWayHelper thirdPartyRechargeWayHelper;
    private BankRechargePresenter bankCardRechargeWayHelper;

    private AppConfig mConfig;
    private ViewGroup rootView;
    private RecyclerView mRecyclerView;

    private int titleHeight;                            //弹窗标题的高度
    private int maxRechargeWayHeight;                   //充值列表最多展示项时的列表高度

    private RechargeWayListAdapter rechargeWayAdapter;
    private List<RechargeWay> rechargeWayList;

    /**
     * Comes from the last what-182 response and is passed to both bank-card branches; null before
     * any response arrives.
     */
    private RealNameInfo realNameInfo;
    private TextView tvMoney;

    private String mRechargeMoney;              //充值金额
    /**
     * Only values 1 and 2 pick an analytics event in loadRechargeWayList; any other value reports
     * nothing.
     */
    private int mRechargeType;                  //充值类型（正常充值和追号充值）

    public RechargePopupWindow(BaseActivity activity, TextView tv) {
        this.activity = activity;
        this.tvMoney =tv;
        // The popup may take at most 68% of screen height; for a 1920 px display the int cast
        // turns 1305.6 into 1305.
        int windowHeight = (int) (activity.getWindowManager().getDefaultDisplay().getHeight() * 0.68);
        //获取顶部标题的高度
        titleHeight = Utility.dip2px(activity, 55f) - 1;
        // The list gets whatever the title leaves; with a 164 px title, 1305 - 164 = 1141 px of
        // list.
        maxRechargeWayHeight = windowHeight - titleHeight;

        mConfig = AppConfig.getInstance(activity.getApplicationContext());
        // Order matters: initPopWindow sets rootView as content, so it must already be inflated.
        initContentView();
        initPopWindow();
    }

    private void initContentView() {
        // Inflated without a parent, so the popup's own setWidth/setHeight decide the size.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_popup_recharge, null, false);
        rootView.findViewById(R.id.recharge_list_close).setOnClickListener(this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recharge_way_list);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerViewScrollListener());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerListItemDecoration(activity, 1, R.drawable.divider_inner_item_recycleview));
    }

    private void initPopWindow() {
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.BottomUpStyle);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setTouchable(true);
        // Not focusable and blind to outside touches, so it closes only through the dismiss()
        // calls in onClick and onItemClick or a dismiss from the caller.
        setFocusable(false);
        setOutsideTouchable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs for every dismissal path, so the window alpha is always restored however the popup
        // closes.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                updateWindowAlpha(DEFAULT_WINDOW_ALPHA, 1);
            }
        });
    }

    /**
     * Kept both locally (for event reporting) and in RechargeConfig, so set it before
     * loadRechargeWayList.
     */
    public void setRechargeType(int mRechargeType) {
        this.mRechargeType = mRechargeType;
        RechargeConfig.setRechargeType(mRechargeType);
    }

    /**
     * Does not show the popup itself; show() happens only when the handler receives a successful
     * list. When offline it returns before storing the amount, so mRechargeMoney keeps its
     * previous value.
     */
    public void loadRechargeWayList(String rechargeMoney) {
        if (mRechargeType == 1) {
            //充值互动统计
            EventReporter.onEvent(activity, "cz_recharge");
        } else if (mRechargeType == 2){
            //追号显示的充值页面
            EventReporter.onEvent(activity, "cz_payment");
        }
        if (!Utility.isNetworkConnected(activity)) {
            DialogUtil.showNoNetworkDialog(activity);
            return;
        }
        mRechargeMoney = rechargeMoney;
        // Resets the height left from the previous list; updateWindowHeight sets the real value
        // once data arrives.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        RechargeConfig.recordRechargeTime();
        RechargeConfig.setRechargeMoney(rechargeMoney);

        // The handler hides this for every message it gets, so each request outcome clears the
        // indicator.
        showLoadingProgress();
        String url = mConfig.getRechargeWayListUrl();
        RechargeWayRequest rechargeWayRequest = new RechargeWayRequest(activity, mHandler, url, rechargeMoney);
        RequestManager.getInstance().execute(rechargeWayRequest);
    }

    /**
     * Result sink for RechargeWayRequest; the what codes below are the ones that request posts
     * back.
     */
    private ActivityHandler mHandler = new ActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                // Codes 1 and 2 both show a generic error dialog with no message text.
                case 1:
                case 2:
                    DialogUtil.showErrorDialog(activity, null);
                    break;
                case 180:
                case 181:
                case 183:
                    // The server text is shown only when present and non-empty; otherwise the
                    // failure is silent apart from hiding the loading indicator.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        DialogUtil.showTipDialog(activity, "温馨提示", msg.obj.toString(), "知道了");
                    }
                    break;
                case 182:
                    // Only a RechargeRealNameData payload updates state and shows the popup; any
                    // other payload under 182 is ignored.
                    if (msg.obj != null && msg.obj instanceof RechargeRealNameData) {
                        RechargeRealNameData rechargeData = (RechargeRealNameData) msg.obj;
                        realNameInfo = rechargeData.getRealNameInfo();
                        RechargePopupWindow.this.rechargeWayList = rechargeData.getRechargeWays();
                        updateRechargeWayList();
                        show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sorts in place by RechargeWay's natural order before binding, so the adapter shows the
     * sorted order. The adapter is made once and refreshed later, and the height is recomputed
     * after each update.
     */
    private void updateRechargeWayList() {
        if (rechargeWayList != null && !rechargeWayList.isEmpty()) {
            Collections.sort(rechargeWayList);
        }
        if (rechargeWayAdapter == null) {
            rechargeWayAdapter = new RechargeWayListAdapter(rechargeWayList);
            rechargeWayAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(rechargeWayAdapter);
        } else {
            rechargeWayAdapter.refresh(rechargeWayList);
        }
        updateWindowHeight();
    }

    public void show() {
        updateWindowAlpha(1, DEFAULT_WINDOW_ALPHA);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each row is counted as 66.6 dp; the list part is capped at maxRechargeWayHeight and the
     * title height is added. With 200 px rows and a 164 px title, 3 rows give 600 + 164 = 764 px,
     * while 10 rows (2000 px) are capped to 1141 + 164 = 1305 px. A null or empty list falls back
     * to WRAP_CONTENT.
     */
    private void updateWindowHeight() {
        int listHeight = 0;
        if (rechargeWayList != null && !rechargeWayList.isEmpty()) {
            listHeight = rechargeWayList.size() * Utility.dip2px(activity, 66.6f);
        }
        setHeight(listHeight > 0 ? (listHeight > maxRechargeWayHeight ? (maxRechargeWayHeight + titleHeight) : (listHeight + titleHeight)) : WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Animates the activity window alpha over 350 ms, writing the same LayoutParams back to the
     * window on every frame so each step takes effect.
     */
    private void updateWindowAlpha(float start, float end) {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(start, end);
        alphaAnim.setDuration(350);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                layoutParams.alpha = alpha;
                window.setAttributes(layoutParams);
            }
        });
        alphaAnim.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_list_close:
                dismiss();
                //充值互动统计
                EventReporter.onEvent(activity, "cz_cancle");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
        if (adapter instanceof RechargeWayListAdapter) {
            RechargeWay rechargeWay = ((RechargeWayListAdapter) adapter).getItem(position);
            if (rechargeWay == null)
                return;
            dismiss();
            if (rechargeWay.isBankCard()) {
                if (bankCardRechargeWayHelper == null) {
                    bankCardRechargeWayHelper = new BankRechargePresenter(activity,tvMoney);
                }
                BankInfo bankInfo = rechargeWay.getBankInfo();
                // Real-name info and amount are re-applied on every click, so a reused presenter
                // gets the latest response's values.
                bankCardRechargeWayHelper.setRealNameInfo(realNameInfo);
                bankCardRechargeWayHelper.setChargeInfo(mRechargeMoney, bankInfo);
                Logger.debug(TAG, "银行卡信息：" + bankInfo.toString());
            } else if ("4".equalsIgnoreCase(rechargeWay.getId())) {
                RechargeNavigator.openBankCardManage(activity, mRechargeMoney, realNameInfo);
            } else {
                if (thirdPartyRechargeWayHelper == null) {
                    thirdPartyRechargeWayHelper = new ThirdPartyRechargeWayHelper(activity,tvMoney);
                }
                thirdPartyRechargeWayHelper.startRecharge(mRechargeMoney, rechargeWay);
                Logger.debug(TAG, "充值方式信息：" + rechargeWay.toString());
            }
        }
    }

    public void showLoadingProgress() {
        // Delegates to the host activity, so the indicator belongs to the activity, not the popup.
        activity.showLoadingProgress();
    }

    public void hideLoadingProgress() {
        activity.hideLoadingProgress();
    }

    /**
     * Only helpers that were actually created get onDestroy().
     */
    public void onDestroy() {
        if (bankCardRechargeWayHelper != null) {
            bankCardRechargeWayHelper.onDestroy();
        }
        if (thirdPartyRechargeWayHelper != null) {
            thirdPartyRechargeWayHelper.onDestroy();
        }
    }
}
