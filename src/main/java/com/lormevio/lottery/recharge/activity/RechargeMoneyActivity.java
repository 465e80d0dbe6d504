/*
 * Lets the user choose a recharge amount, either by tapping one of six preset amounts in a grid or
 * by typing one, and passes it to a RechargePopupWindow that loads payment ways. onCreate reads
 * the title, balance and web flag from the intent and restores the last mode and amount from
 * shared preferences. It then wires the views, registers a close receiver and, only if no balance
 * is known, requests one, with the reply coming back through mHandler. Focus changes, grid taps
 * and the text watcher set mRechargeType and pass the amount to setCurrentMoney, which also
 * enables or disables the submit button. Submitting stores mode and amount for the next visit.
 */
package com.lormevio.lottery.recharge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lormevio.adapters.AccountAdapter;
import com.lormevio.lottery.AccountDetailActivity;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.base.utils.EventReporter;
import com.lormevio.lottery.base.utils.SoftKeyboardStateChangedHelper;
import com.lormevio.lottery.recharge.adapter.MoneyChooseAdapter;
import com.lormevio.lottery.recharge.data.UserMoneyInfo;
import com.lormevio.lottery.recharge.request.UserMoneyInfoRequest;
import com.lormevio.lottery.recharge.utils.RechargeHelper;
import com.lormevio.lottery.recharge.utils.RechargeOrderHelper;
import com.lormevio.lottery.recharge.widget.DisabledActionModeCallback;
import com.lormevio.lottery.recharge.widget.RechargePopupWindow;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.RequestManager;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.util.Arrays;

/**
 * 充值金额设置界面
 */
public class RechargeMoneyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SoftKeyboardStateChangedHelper.SoftKeyboardStateChangedListener {

    private static final String TAG = "RechargeActivity";

    /**
     * Preset amounts shown in the grid. setQuickMoneyChoose looks a restored amount up in this
     * array by value, so an amount not listed here gets position -1.
     */
    private static final String[] DEFAULT_MONEY_ARRAYS = new String[]{"50", "100", "500", "1000", "5000", "10000"};

    /**
     * Fallback amount used when nothing is stored, when the stored mode is manual input, or when a
     * stored quick entry has no amount.
     */
    private static final String DEFAULT_MONEY_CHOOSE = "100";

    /**
     * Placeholder shown in the balance view while userMoney is empty.
     */
    private static final String DEFAULT_MONEY = "--";

    /**
     * Intent extra key for the page title; an empty value falls back to a default title in
     * dealIntent.
     */
    public static final String RECHARGE_TITLE = "recharge_title";

    /**
     * Intent extra key for the balance string; when it is empty, the balance cached in
     * UserCenterFragment.userCenterInfo is used instead.
     */
    public static final String MONEY_BALANCE = "money_balance";

    /**
     * Boolean extra; when true the payment popup gets recharge type 3, otherwise type 1.
     */
    public static final String IS_FROM_WEB = "is_from_web";


    /**
     * 使用分隔符组合充值方式和金额！
     */
    private static final String RECHARGE_TYPE_AND_MONEY = "recharge_type_and_money";

    /**
     * 充值方式：手动输入
     */
    private static final String RECHARGE_TYPE_INPUT = "recharge_type_input";

    /**
     * 充值方式：快速选择金额
     */
    private static final String RECHARGE_TYPE_QUICK = "recharge_type_quick";

    /**
     * Joins mode and amount in the stored preference value, for example "recharge_type_quick&500",
     * which initRechargeTypeAndMoney splits back into index 0 and index 1.
     */
    private static final String SEPARATOR = "&";

    private TextView tvBalance;
    private EditText edtMoney;
    private GridView gvMoney;
    private Button btnSubmit;

    private SharedPreferences mPreferences;

    /**
     * 上次充值方式
     */
    private String mLastRechargeType;

    /**
     * 当前充值方式
     */
    private String mRechargeType;

    /**
     * 上次充值金额
     */
    private String mLastRechargeMoney;

    /**
     * 当前充值金额
     */
    private String mRechargeMoney;

    private MoneyChooseAdapter moneyChooseAdapter;

    private String rechargeTitle;
    private boolean isFromWeb;
    private String userMoney;
    private RechargePopupWindow rechargePopupWindow;

    private RechargeReceiver mRechargeReceiver;

    private SoftKeyboardStateChangedHelper softKeyboardStateChangedHelper;

    /**
     * Puts only the web flag in the intent, so the title and balance come from the defaults in
     * dealIntent.
     */
    public static Intent getStartIntent(Context context, boolean flag) {
        Intent intent = new Intent(context, RechargeMoneyActivity.class);
        intent.putExtra(IS_FROM_WEB, flag);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargemoney);
        //处理界面跳转时传递的数据（标题，余额）
        dealIntent(getIntent());
        initRechargeTypeAndMoney();
        initViews();
        registerReceiver();
        initSoftKeyboardStateChangedHelper();
        loadUserMoney();
    }

    private void dealIntent(Intent intent) {
        if (intent != null) {
            rechargeTitle = intent.getStringExtra(RECHARGE_TITLE);
            userMoney = intent.getStringExtra(MONEY_BALANCE);
            isFromWeb = intent.getBooleanExtra(IS_FROM_WEB, false);
            if (TextUtils.isEmpty(rechargeTitle))
                rechargeTitle = "充值";
            // If the cached balance is empty too, userMoney stays empty, the balance view shows
            // the placeholder and loadUserMoney fetches it.
            if (TextUtils.isEmpty(userMoney)) {
                userMoney = UserCenterFragment.userCenterInfo.getUserMoney();
            }
        }
    }

    /**
     * 初始化上次充值方式及充值金额
     */
    private void initRechargeTypeAndMoney() {
        mPreferences = AppConfig.getInstance(getApplicationContext()).getPreferences();
        // The stored value has the form mode + SEPARATOR + amount, as written when submit is
        // pressed in onClick.
        String rechargeTypeAndMoney = mPreferences.getString(RECHARGE_TYPE_AND_MONEY, null);
        if (TextUtils.isEmpty(rechargeTypeAndMoney)) {
            mLastRechargeType = RECHARGE_TYPE_INPUT;
            mLastRechargeMoney = DEFAULT_MONEY_CHOOSE;
        } else {
            // "recharge_type_quick&500" gives the quick mode and the amount 500. A value without
            // the separator leaves mLastRechargeMoney null, and the checks below then supply the
            // fallback for input or quick mode.
            final String[] split = rechargeTypeAndMoney.split(SEPARATOR);
            final int size = split.length;
            if (size > 0) {
                mLastRechargeType = split[0];
            }
            if (size > 1) {
                mLastRechargeMoney = split[1];
            }
            // 充值方式和充值金额匹配校验！
            if (RECHARGE_TYPE_INPUT.equalsIgnoreCase(mLastRechargeType)) {
                // Input mode never restores the typed amount: the field starts empty. The fallback
                // is only used when focus leaves an empty field.
                mLastRechargeMoney = DEFAULT_MONEY_CHOOSE;
            } else if (RECHARGE_TYPE_QUICK.equalsIgnoreCase(mLastRechargeType) && TextUtils.isEmpty(mLastRechargeMoney)) {
                mLastRechargeMoney = DEFAULT_MONEY_CHOOSE;
            }
        }

        Logger.debug(TAG, "充值方式：" + mLastRechargeType + "\n充值金额：" + mLastRechargeMoney + "元");

    }

    private void initViews() {
        if (TextUtils.isEmpty(rechargeTitle))
            rechargeTitle = "充值";
        TextView tvTitle = (TextView) findViewById(R.id.label_center);
        tvTitle.setText(rechargeTitle);
        tvTitle.setOnClickListener(this);
        TextView tvDetail = (TextView) findViewById(R.id.label_right);
        tvDetail.setText("明细");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_detail);
        tvDetail.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvDetail.setCompoundDrawablePadding(Utility.dipToPx(this, 5.0F));
        tvDetail.setVisibility(View.VISIBLE);
        tvDetail.setOnClickListener(this);

        tvBalance = (TextView) findViewById(R.id.recharge_balance);
        edtMoney = (EditText) findViewById(R.id.recharge_money_edt);
        gvMoney = (GridView) findViewById(R.id.recharge_money_grid);
        btnSubmit = (Button) findViewById(R.id.recharge_submit);

        btnSubmit.setOnClickListener(this);
        findViewById(R.id.recharge_protocol).setOnClickListener(this);

        // Keeps mRechargeMoney in step with every edit of the field.
        edtMoney.addTextChangedListener(new AmountTextWatcher());
        //禁用系统长按事件（不要粘贴、选择和搜索）
        edtMoney.setLongClickable(false);
        edtMoney.setCustomSelectionActionModeCallback(new DisabledActionModeCallback());

        // A tap shows the cursor, focuses the field and moves the caret to the end. Returning
        // false lets the EditText still handle the touch itself.
        edtMoney.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utility.setCursorVisible(edtMoney, true);
                edtMoney.requestFocus();
                edtMoney.setSelection(edtMoney.length());
                return false;
            }
        });
        edtMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, an empty field falls back to the last preset, so leaving an
                // empty field reselects a quick amount instead of leaving nothing chosen. A typed
                // amount stays current.
                if (!hasFocus) {
                    hideSoftInputFromWindow();
                    Utility.setCursorVisible(edtMoney, false);
                    String money = edtMoney.getText().toString();
                    if (TextUtils.isEmpty(money)) {
                        setQuickMoneyChoose(mLastRechargeMoney);
                    } else {
                        setCurrentMoney(money);
                    }
                } else {
                    // On gaining focus, the screen switches to input mode, takes whatever text is
                    // already in the field as the amount, and clears the grid selection so only
                    // one source of the amount is shown.
                    mRechargeType = RECHARGE_TYPE_INPUT;
                    edtMoney.setSelection(edtMoney.length());
                    setCurrentMoney(edtMoney.getText().toString());
                    if (moneyChooseAdapter != null) {
                        moneyChooseAdapter.cleanChooseMoney();
                    }
                }
            }
        });
        edtMoney.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A hardware Enter on key-down tries to submit, and the event is consumed whether
                // or not an amount is set.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) { // 回车键
                        case KeyEvent.KEYCODE_ENTER:
                            handleEnterKeyEvent();
                            return true;
                    }
                }
                return false;
            }
        });
        // 同时将系统键盘的“完成键”监听也加进去
        edtMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                    case EditorInfo.IME_ACTION_DONE:
                        // Returns the result of handleEnterKeyEvent: false after submitting, so
                        // the IME can still run its default action, and true when no amount is
                        // set, which swallows the action.
                        return handleEnterKeyEvent();
                }
                return false;
            }
        });

        moneyChooseAdapter = new MoneyChooseAdapter(DEFAULT_MONEY_ARRAYS);
        gvMoney.setAdapter(moneyChooseAdapter);
        gvMoney.setOnItemClickListener(this);

        setMoneyBalance();

        // Restoring input mode starts with no amount, focuses the field and opens the keyboard
        // after 350 ms. Restoring quick mode clears focus and preselects the saved preset. Any
        // other stored mode matches neither branch, so no amount is set here.
        if (RECHARGE_TYPE_INPUT.equalsIgnoreCase(mLastRechargeType)) {
            setCurrentMoney(null);
            Utility.setCursorVisible(edtMoney, true);
            edtMoney.requestFocus();
            edtMoney.setSelection(edtMoney.length());
            edtMoney.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utility.showSoftInput(getContext(), edtMoney);
                }
            }, 350l);
        } else if (RECHARGE_TYPE_QUICK.equalsIgnoreCase(mLastRechargeType)) {
            edtMoney.clearFocus();
            Utility.setCursorVisible(edtMoney, false);
            setQuickMoneyChoose(mLastRechargeMoney);
        }
    }

    /**
     * 加载用户账户余额
     */
    private void loadUserMoney() {
        // Nothing is requested when a balance is already known. Without a network only a dialog is
        // shown. Otherwise the reply reaches mHandler as what 176 and refreshes the balance view.
        if (TextUtils.isEmpty(userMoney)) {
            if (!Utility.isNetworkAvailable(this)) {
                DialogUtil.showNoNetworkDialog(getContext());
            } else {
                showLoadingProgress();
                String url = AppConfig.getInstance(getApplicationContext()).getUserMoneyUrl();
                UserMoneyInfoRequest request = new UserMoneyInfoRequest(this, mHandler, url);
                RequestManager.getInstance().addRequest(request);
            }
        }
    }

    /**
     * 处理键盘回车事件
     */
    private boolean handleEnterKeyEvent() {
        // 若充值金额不为空，则直接跳转充值页面；若充值金额为空，该按键无效！
        if (!TextUtils.isEmpty(mRechargeMoney)) {
            // performClick runs the submit case of onClick, including its 50000 limit check.
            btnSubmit.performClick();
            EventReporter.onEvent(RechargeMoneyActivity.this, "cz_confirm");
            return false;
        }
        return true;
    }

    /**
     * Both actions finish this screen through RechargeReceiver. RechargeResultActivity sends both
     * for a type 1 recharge and the first one for type 3.
     */
    private void registerReceiver() {
        mRechargeReceiver = new RechargeReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.lormevio.lottery.closeactivity");
        filter.addAction("com.lormevio.lottery.closechargeactivity");
        registerReceiver(mRechargeReceiver, filter);
    }

    /**
     * Keyboard open and close events move the field's focus in onSoftKeyboardOpened/Closed, which
     * in turn run the focus listener.
     */
    private void initSoftKeyboardStateChangedHelper() {
        softKeyboardStateChangedHelper = new SoftKeyboardStateChangedHelper(this);
        softKeyboardStateChangedHelper.addSoftKeyboardStateChangedListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down outside the focused EditText only clears its focus and is consumed, so that
        // touch is not delivered to the view under it, such as a grid cell. Clearing focus commits
        // the typed amount through the focus listener.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                handleOutsideEditText();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void handleOutsideEditText() {
        if (edtMoney != null) {
            edtMoney.clearFocus();
        }
    }

    /**
     * Compares the touch point with the view's bounds in the window. Points exactly on an edge
     * count as outside. A null or non-EditText focus returns false, so dispatch goes on as usual.
     */
    private boolean isOutsideEditText(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        RechargeOrderHelper.resumeRechargeOrder(this);
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * Back first closes an open payment popup and only finishes the screen when no popup is
     * showing. Tapping the title follows the same path.
     */
    private void onBackClick() {
        if (rechargePopupWindow != null && rechargePopupWindow.isShowing()) {
            rechargePopupWindow.dismiss();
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
                gotoRechargeDetailPage();
                break;
            case R.id.recharge_submit:
                // Amounts above 50000 only show a hint dialog and stop here, so no popup is opened
                // and nothing is saved. setCurrentMoney enables the button only for a non-empty
                // amount.
                if (Integer.valueOf(mRechargeMoney) > 50000) {
                    DialogUtil.showHintDialog(this, "温馨提示", getString(R.string.recharge_large_hint), "知道了");
                    break;
                }
                // The popup is created once and reused for later submits; its recharge type is
                // fixed at creation from isFromWeb.
                if (rechargePopupWindow == null) {
                    rechargePopupWindow = new RechargePopupWindow(this, btnSubmit);
                    if (isFromWeb) {
                        rechargePopupWindow.setRechargeType(3);
                    } else {
                        rechargePopupWindow.setRechargeType(1);
                    }
                }
                // Asks the popup to load the payment ways for the current amount.
                rechargePopupWindow.loadRechargeWayList(mRechargeMoney);
                // 记住上次充值方式和充值金额
                mPreferences.edit().putString(RECHARGE_TYPE_AND_MONEY, mRechargeType + SEPARATOR + mRechargeMoney).apply();
                // The in-memory last values follow the same rule as initRechargeTypeAndMoney:
                // input mode keeps the fallback amount and quick mode keeps the chosen preset.
                mLastRechargeType = mRechargeType;
                if (RECHARGE_TYPE_INPUT.equalsIgnoreCase(mRechargeType)) {
                    mLastRechargeMoney = DEFAULT_MONEY_CHOOSE;
                } else if (RECHARGE_TYPE_QUICK.equalsIgnoreCase(mRechargeType)) {
                    mLastRechargeMoney = mRechargeMoney;
                }
                Logger.info(TAG, "充值方式：" + mRechargeType + "\n充值金额：" + mRechargeMoney + "元");
                break;
            case R.id.recharge_protocol:
                Utility.openWebPage(this, "http://mobile.example/app/doc/czxy.html", "充值协议");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        hideSoftInputFromWindow();
        // Clearing the field runs AmountTextWatcher with empty text, which sets an empty amount.
        // Setting the quick mode and the tapped preset afterwards overrides that, so this order
        // must be kept.
        if (!TextUtils.isEmpty(edtMoney.getText())) {
            edtMoney.setText("");
        }
        mRechargeType = RECHARGE_TYPE_QUICK;
        Utility.setCursorVisible(edtMoney, false);
        moneyChooseAdapter.setChoosePosition(position);
        String money = (String) parent.getItemAtPosition(position);
        setCurrentMoney(money);
    }

    private void setQuickMoneyChoose(String money) {
        mRechargeType = RECHARGE_TYPE_QUICK;
        // For example, a saved "300" is not a preset, so position -1 is passed to the adapter,
        // while "300" still becomes the current amount.
        int position = Arrays.asList(DEFAULT_MONEY_ARRAYS).indexOf(money);
        moneyChooseAdapter.setChoosePosition(position);
        setCurrentMoney(money);
    }

    /**
     * Stores the amount and keeps the submit button in step with it. A non-empty amount such as
     * "500" is formatted into goto_recharge_hint and enables the button; null or empty shows the
     * plain label and disables it.
     */
    private void setCurrentMoney(String money) {
        mRechargeMoney = money;
        if (!TextUtils.isEmpty(money)) {
            btnSubmit.setText(String.format(getString(R.string.goto_recharge_hint), money));
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setText(getString(R.string.goto_recharge));
            btnSubmit.setEnabled(false);
        }
    }

    private void setMoneyBalance() {
        if (TextUtils.isEmpty(userMoney)) {
            tvBalance.setText(DEFAULT_MONEY);
        } else {
            // A known balance is formatted by RechargeHelper before display.
            String moneyBalance = RechargeHelper.formatMoney(this, userMoney);
            tvBalance.setText(moneyBalance);
        }
    }

    /**
     * 跳转充值明细界面
     */
    private void gotoRechargeDetailPage() {
        Intent intent = new Intent(this, AccountDetailActivity.class);
        // AccountDetailActivity is set up through its static setters before it is started.
        AccountDetailActivity.setmFlag(14);
        AccountDetailActivity.setmSort(AccountAdapter.SORT_WAY_CZ.chongzhixq);
        AccountDetailActivity.setmPos(2 - 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("default_type", "充值");
        startActivity(intent);
        EventReporter.onEvent(this, "cz_details");
    }

    private InputMethodManager inputMethodManager;

    /**
     * Gets the input method service lazily and hides the keyboard only when it is active for the
     * amount field.
     */
    private void hideSoftInputFromWindow() {
        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive(edtMoney)) {
            inputMethodManager.hideSoftInputFromWindow(edtMoney.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and tears down the popup before super.onDestroy. The keyboard
        // listener is removed so the helper stops calling back into this finished activity.
        hideSoftInputFromWindow();
        if (mRechargeReceiver != null) {
            unregisterReceiver(mRechargeReceiver);
        }
        if (rechargePopupWindow != null) {
            rechargePopupWindow.onDestroy();
            if (rechargePopupWindow.isShowing()) {
                rechargePopupWindow.dismiss();
            }
            rechargePopupWindow = null;
        }
        if (softKeyboardStateChangedHelper != null) {
            softKeyboardStateChangedHelper.removeSoftKeyboardStateChangedListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSoftKeyboardOpened(int height) {
        // Opening the keyboard focuses the field, which switches to input mode through the focus
        // listener. Closing it clears focus, which commits the typed amount or falls back to the
        // last preset.
        if (edtMoney != null) {
            edtMoney.requestFocus();
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
        if (edtMoney != null) {
            edtMoney.clearFocus();
        }
    }

    private class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                setCurrentMoney("");
            } else if (s.length() == 1 && "0".equalsIgnoreCase(s.toString())) {
                s.delete(0, 1);
            } else {
                setCurrentMoney(s.toString());
                // Moves the caret back to the end so that later digits are appended.
                edtMoney.setSelection(edtMoney.length());
            }
        }
    }

    private class RechargeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes this screen on either close action; any other intent is ignored.
            if (intent != null) {
                String action = intent.getAction();
                if ("com.lormevio.lottery.closeactivity".equals(action)
                        || "com.lormevio.lottery.closechargeactivity".equals(action)) {
                    finish();
                }
            }
        }
    }

    private ActivityHandler mHandler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // Every message first hides the loading indicator. Codes 0x01 and 0x02 show a
            // request-failed dialog. 176 carries a UserMoneyInfo whose balance is stored here and
            // in UserCenterFragment's shared info before the view is refreshed. 109 shows its
            // non-empty text as a toast.
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                case 0x01:
                case 0x02:
                    DialogUtil.showRequestFailedDialog(getContext(), null);
                    break;
                case 176:
                    if (msg == null || msg.obj == null || !(msg.obj instanceof UserMoneyInfo)) {
                    } else {
                        UserMoneyInfo userMoneyInfo = (UserMoneyInfo) msg.obj;
                        userMoney = userMoneyInfo.getUserMoney();
                        UserCenterFragment.userCenterInfo.setUserMoney(userMoney);
                        setMoneyBalance();
                    }
                    break;
                case 109:
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        showToast(msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
