/*
 * Shows the user's bound bank cards for a pending recharge amount and lets them pick a card to pay
 * with, delete cards in a manage mode, or add a new card. onCreate reads the real-name info and
 * amount from the intent, builds the views, starts a card-list request and registers a broadcast
 * receiver. Both the list and delete requests report back through mHandler, which updates the
 * real-name info and the adapter or shows errors. The isManagedMode flag is shared by the title
 * button, back handling and the lifecycle callbacks, which push it into the adapter. A delete
 * keeps its card in mDeleteBankInfo until the success message arrives, so the handler knows which
 * card to remove.
 */
package com.lormevio.lottery.recharge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.BankInfo;
import com.lormevio.data.LDBankData;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.recharge.adapter.BankCardManageAdapter;
import com.lormevio.lottery.recharge.data.RealNameInfo;
import com.lormevio.lottery.recharge.interfaces.OnBankCardManageCallback;
import com.lormevio.lottery.recharge.request.BankCardListRequest;
import com.lormevio.lottery.recharge.utils.BankRechargePresenter;
import com.lormevio.lottery.recharge.utils.RechargeNavigator;
import com.lormevio.net.DeleteBankCardRequest;
import com.lormevio.recycleview.RecyclerViewScrollListener;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Utility;

import java.util.List;

public class BankCardManageActivity extends BaseActivity implements View.OnClickListener, OnBankCardManageCallback {

    private static final String TAG = "BankCardManageActivity";
    public static final String REAL_NAME_INFO = "real_name_info";
    public static final String RECHARGE_MONEY = "recharge_money";
    /**
     * Receives the results of BankCardListRequest and DeleteBankCardRequest. Both requests show
     * the loading indicator before they start, so it is hidden first for every message.
     */
    private ActivityHandler mHandler = new ActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                // Codes 1 and 2 both lead to the same generic network-error dialog.
                case 1:
                case 2:
                    DialogUtil.showNetErrorDialog(getContext(), null);
                    break;
                case 105:
                case 109:
                    // A toast appears only when the payload has non-empty text; a null or blank
                    // message is dropped without feedback.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        showToast(msg.obj.toString());
                    }
                    break;
                case 184:
                    // The instanceof check also rejects null, so a payload of any other type
                    // leaves the screen unchanged.
                    if (msg.obj != null && msg.obj instanceof LDBankData) {
                        LDBankData bankData = (LDBankData) msg.obj;
                        // The real-name info is updated before the list, so that
                        // handleBingBankCard can use the name and id returned with the cards.
                        updateUserRealInfo(bankData.getUserName(), bankData.getUserId());
                        updateBankCardList(bankData.getBankInfos());
                    }
                    break;
                case 104:
                    hideLoadingProgress();
                    // Removal depends on mDeleteBankInfo, which deleteBank sets. If no adapter was
                    // ever built because the list was empty, nothing is removed and no toast is
                    // shown.
                    if (mDeleteBankInfo != null && bankCardManageAdapter != null) {
                        bankCardManageAdapter.removeBank(mDeleteBankInfo);
                        showToast((String) msg.obj);
                    }
                    break;
            }
        }
    };
    private RecyclerView mRecyclerView;
    private TextView mManageView;
    /**
     * The amount is kept as the raw intent string. It fills the hint text and is parsed to an int
     * when the recharge screen is opened.
     */
    private String rechargeMoney;
    private RealNameInfo realNameInfo;
    private BankCardManageAdapter bankCardManageAdapter;
    /**
     * True while the delete controls are shown. The title button toggles it and back-handling
     * clears it.
     */
    private boolean isManagedMode;

    private RechargeReceiver mRechargeReceiver;
    private BankRechargePresenter bankCardRechargeWayHelper;
    /**
     * The card from the most recent delete request. A second delete made before the first returns
     * overwrites it.
     */
    private BankInfo mDeleteBankInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_manage);
        // The intent has to be read before initViews, because the hint text formats rechargeMoney.
        handleIntent(getIntent());
        initViews();
        // The list is requested once here, and its result arrives asynchronously in mHandler case
        // 184.
        loadBankCardList();
        registerReceiver();
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Either extra may be absent and stay null. In that case realNameInfo is created on
            // demand in updateUserRealInfo.
            realNameInfo = intent.getParcelableExtra(REAL_NAME_INFO);
            rechargeMoney = intent.getStringExtra(RECHARGE_MONEY);
        }
    }

    private void initViews() {
        TextView labelCenter = (TextView) findViewById(R.id.label_center);
        labelCenter.setText("银行卡");
        labelCenter.setOnClickListener(this);
        mManageView = (TextView) findViewById(R.id.label_right);
        mManageView.setText("管理");
        mManageView.setOnClickListener(this);

        TextView manageHintTV = (TextView) findViewById(R.id.bankcard_manage_hint);
        // For example, a rechargeMoney of "50" gives the hint "本次充值50元".
        manageHintTV.setText(String.format("本次充值%s元", rechargeMoney));

        View addChargeView = findViewById(R.id.charge_add);
        addChargeView.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.bankcard_manage_list);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerViewScrollListener());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void loadBankCardList() {
        // Without a network only a dialog is shown, and no request is sent or retried.
        if (!Utility.isNetworkAvailable(this)) {
            DialogUtil.showNoNetworkDialog(this);
        } else {
            showLoadingProgress();
            String url = AppConfig.getInstance(getApplicationContext()).getBankCardListUrl();
            new BankCardListRequest(this, mHandler, url).startRequest();
        }
    }

    private void updateUserRealInfo(String userName, String userId) {
        // The object is created lazily, so the server's values can be stored even when the intent
        // carried none.
        if (realNameInfo == null) {
            realNameInfo = new RealNameInfo();
        }
        // Name and id are only stored as a pair. If either is empty, any values that came from the
        // intent are kept.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userId)) {
            realNameInfo.setUserName(userName);
            realNameInfo.setUserId(userId);
        }
    }

    private void updateBankCardList(List<BankInfo> bankInfoList) {
        if (bankInfoList != null && !bankInfoList.isEmpty()) {
            mManageView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is built once, on the first non-empty list; later calls only refresh its
            // contents.
            if (bankCardManageAdapter == null) {
                bankCardManageAdapter = new BankCardManageAdapter(bankInfoList);
                bankCardManageAdapter.setOnBankCardManageCallback(this);
                mRecyclerView.setAdapter(bankCardManageAdapter);
            }
            bankCardManageAdapter.refresh(bankInfoList);
        } else {
            // For a null or empty list the manage button and list are hidden, and manage mode is
            // reset so that the label, the flag and the adapter agree.
            mManageView.setText("管理");
            mManageView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            isManagedMode = false;
            if (bankCardManageAdapter != null) {
                bankCardManageAdapter.setManageEnabled(false);
            }
        }
    }

    private void registerReceiver() {
        mRechargeReceiver = new RechargeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This is the same action string that RechargeReceiver checks for.
        intentFilter.addAction("com.lormevio.actin.GOTORECHARGE_ACTION");
        registerReceiver(mRechargeReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the activity is paused the adapter's manage state is switched off, and on resume
        // it is restored. isManagedMode itself is left unchanged across the pause.
        if (bankCardManageAdapter != null && isManagedMode) {
            bankCardManageAdapter.setManageEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bankCardManageAdapter != null && isManagedMode) {
            bankCardManageAdapter.setManageEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bankCardManageAdapter != null && isManagedMode) {
            bankCardManageAdapter.setManageEnabled(false);
        }
        if (mRechargeReceiver != null) {
            // This unregisters the receiver that registerReceiver attached in onCreate.
            unregisterReceiver(mRechargeReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    private void onBackClick() {
        // The first back press only leaves manage mode; a back press outside manage mode finishes
        // the activity.
        if (bankCardManageAdapter != null && isManagedMode) {
            isManagedMode = false;
            bankCardManageAdapter.setManageEnabled(false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                onBackClick();
                break;
            case R.id.label_right:
                // With no cards the adapter is null, so only the label flips between "管理" and
                // "完成".
                isManagedMode = !isManagedMode;
                mManageView.setText(isManagedMode ? "完成" : "管理");
                if (bankCardManageAdapter != null) {
                    bankCardManageAdapter.setManageEnabled(isManagedMode);
                }
                break;
            case R.id.charge_add:
                // The adapter's manage controls are switched off before navigating, but
                // isManagedMode keeps its value.
                if (bankCardManageAdapter != null && isManagedMode) {
                    bankCardManageAdapter.setManageEnabled(false);
                }
                handleBingBankCard();
                break;
            default:
                break;
        }
    }

    private void handleBingBankCard() {
        // Both name and id are required. Without them a confirm dialog leads to identity binding;
        // with them the amount is parsed, for example "50" becomes 50, and the recharge screen is
        // opened.
        String userName = realNameInfo == null ? null : realNameInfo.getUserName();
        String userId = realNameInfo == null ? null : realNameInfo.getUserId();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userId)) {
            DialogUtil.showConfirmDialog(this, "温馨提示", getString(R.string.bind_idcard_hint), "好", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RechargeNavigator.openIdentityBinding(BankCardManageActivity.this);
                }
            });
        } else {
            RechargeNavigator.openRechargeFs(this, Integer.parseInt(rechargeMoney), userName);
        }
    }

    /**
     * Listens for the GOTORECHARGE action. When the intent carries a RealNameInfo under
     * "REALNAMEINFO", that info replaces realNameInfo and the add-card flow is run again. An
     * intent without that parcel is ignored.
     */
    private class RechargeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.lormevio.actin.GOTORECHARGE_ACTION".equals(intent.getAction())) {
                RealNameInfo info = intent.getParcelableExtra("REALNAMEINFO");
                if (info != null) {
                    realNameInfo = info;
                    handleBingBankCard();
                }
            }
        }
    }

    /**
     * 用户选择某张卡进行充值
     *
     * @param chargeBankInfo 用户选择的充值的卡
     */
    @Override
    public void callBack(BankInfo chargeBankInfo) {
        // A null card gets an error toast and no recharge is started.
        if (chargeBankInfo == null) {
            showToast(getString(R.string.charge_bankcard_msgerror));
            return;
        }

        // The presenter is created once, and setRealNameInfo is called only at that point. Each
        // later selection passes the amount and the chosen card through setChargeInfo.
        if (bankCardRechargeWayHelper == null) {
            bankCardRechargeWayHelper = new BankRechargePresenter(this, null);
            bankCardRechargeWayHelper.setRealNameInfo(realNameInfo);
        }
        bankCardRechargeWayHelper.setChargeInfo(rechargeMoney, chargeBankInfo);
    }

    @Override
    public void deleteBank(BankInfo bankInfo) {
        // A null card is rejected with the same error toast that callBack uses.
        if (bankInfo == null) {
            showToast(getString(R.string.charge_bankcard_msgerror));
            return;
        }

        if (!Utility.isNetworkAvailable(this)) {
            DialogUtil.showNoNetworkDialog(this);
        } else {
            // The card is stored before the request is sent, so that mHandler case 104 can remove
            // it from the adapter.
            mDeleteBankInfo = bankInfo;
            showLoadingProgress();
            String url = AppConfig.getInstance(getApplicationContext()).getDeleteBankCardUrl();
            new DeleteBankCardRequest(this, mHandler, url, bankInfo).startRequest();
        }
    }
}
