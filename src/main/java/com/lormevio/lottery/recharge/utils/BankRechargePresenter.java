/*
 * Runs a bank-card recharge. setChargeInfo stores the amount and card and asks the server which
 * payment route serves that card. Every server reply arrives on resultHandler as a Message code.
 * The routing reply (102) checks the amount against the route's limit, picks a provider, records
 * chargeChannel and bindType, and then opens a step screen or sends that provider's charge
 * request. A later reply (3) reads those same fields to pick the confirm or web screen. Replies
 * that carry order JSON (99) start YintongPayTask, whose outcome returns on payResultHandler and
 * becomes a result screen. setRealNameInfo should be called before the routing reply, because its
 * fallback path reads the real name.
 */
package com.lormevio.lottery.recharge.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.security.crypto.FieldFormatter;
import com.lormevio.data.AiNongRechargeInfo;
import com.lormevio.data.BankInfo;
import com.lormevio.data.SFTChongzhiInfo;
import com.lormevio.data.WapChargeInfo;
import com.lormevio.data.XYKChongzhiUserinfo;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.ChargeConfirmSuccessful;
import com.lormevio.lottery.NewChargeConfirmActivity;
import com.lormevio.lottery.NewChargeFiveStepActivity;
import com.lormevio.lottery.NewChargeSixStepActivity;
import com.lormevio.lottery.NewChargeThreeStepActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.WebActivity;
import com.lormevio.lottery.recharge.data.RealNameInfo;
import com.lormevio.lottery.recharge.interfaces.OnNextListener;
import com.lormevio.net.AiNongChargeRequestTask;
import com.lormevio.net.BankChargeRequestTask;
import com.lormevio.net.BankInfoQueryTask;
import com.lormevio.net.ChargeConfirmRequestTask;
import com.lormevio.net.ChargeErrorReportTask;
import com.lormevio.net.ChargeRequestTask;
import com.lormevio.net.QuickPayRequestTask;
import com.lormevio.net.RequestManager;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Utility;
import com.lormevio.yintong.pay.utils.JsonUtils;
import com.lormevio.yintong.pay.utils.YintongPayTask;
import com.lormevio.yintong.pay.utils.YintongResultChecker;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.b_2;

import org.json.JSONObject;

/**
 * Holds the per-recharge state that the routing reply fills in and that the later replies read, so
 * one instance serves one recharge flow at a time.
 */
public class BankRechargePresenter extends RechargeBaseHelper<BankInfo> {
    /**
     * Read once in the constructor and passed to every charge request task, so a token change
     * after construction is not picked up.
     */
    private String userToken;
    /**
     * Only read by the fallback route in case 102, which needs a non-null value here.
     */
    private RealNameInfo realNameInfo;
    private BankInfo bankInfo;
    /**
     * Set inside the routing callback: "2" umpay, "10" yeepay, "1" lianlianpay, "7" shengpay, "11"
     * chinagpay. Reply code 3 branches only on "2", "7", "10" and "11".
     */
    private String chargeChannel;
    private String rechargeAmount;
    private String authFlag;
    /**
     * Copied from the third routing segment; "1" and "2" choose different follow-ups in reply code
     * 3.
     */
    private String bindType;
    /**
     * Fourth routing segment, or null when the routing string has three or fewer parts. It is
     * forwarded as BANKID to the confirm screens.
     */
    private String bankId;
    private String channelName;
    /**
     * Order number saved from the payment JSON in case 99. payResultHandler uses it when the
     * payment result lacks no_order.
     */
    private String orderNo;
    private String applyId;
    /**
     * Single callback for the query and charge tasks. msg.what selects the reply kind, and msg.obj
     * carries a String or a typed info object depending on that kind.
     */
    private ActivityHandler resultHandler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops replies that arrive after the screen started closing, so no dialog or activity
            // is launched from a dying activity.
            if (activity.isFinishing()) return;
            // Every reply ends the loading state that the request started, whatever its code.
            hideLoading();
            switch (msg.what) {
                // msg.obj is the payment JSON string. Its no_order is kept before the same string
                // is handed unchanged to YintongPayTask, which reports back on payResultHandler.
                case 99:
                    hideLoading();
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        JSONObject obj = JsonUtils.parseJson((String) msg.obj);
                        orderNo = obj.optString("no_order");
                        new YintongPayTask(payResultHandler, activity).pay((String) msg.obj, false);
                    }
                    break;
                // The charge request finished. The response type must match the channel chosen in
                // case 102; a mismatched or null object is ignored silently.
                case 3:
                    if (!TextUtils.isEmpty(chargeChannel)) {
                        if ("2".equals(chargeChannel)) {
                            if (msg.obj != null && msg.obj instanceof XYKChongzhiUserinfo) {
                                if ("1".equals(bindType)) {
                                    XYKChongzhiUserinfo kInfo = (XYKChongzhiUserinfo) msg.obj;
                                    applyId = kInfo.getAplyid();
                                    // Bind type "1" goes straight to the external quick-pay entry,
                                    // while "2" opens the in-app confirm screen.
                                    startUmpPay(kInfo);
                                } else if ("2".equals(bindType)) {
                                    startChargeConfirm((XYKChongzhiUserinfo) msg.obj);
                                }
                            }
                        } else if ("7".equals(chargeChannel)) {
                            if (msg.obj != null && msg.obj instanceof SFTChongzhiInfo) {
                                // For shengpay, both bind types open the same confirm screen.
                                if ("1".equals(bindType)) {
                                    startSftConfirm((SFTChongzhiInfo) msg.obj);
                                } else if ("2".equals(bindType)) {
                                    startSftConfirm((SFTChongzhiInfo) msg.obj);
                                }
                            }
                        } else if ("10".equals(chargeChannel)) { //WAP充值
                            if (msg.obj != null && msg.obj instanceof WapChargeInfo) {
                                openChargeWebPage((WapChargeInfo) msg.obj);
                            }
                        } else if ("11".equals(chargeChannel)) {
                            if (msg.obj != null && msg.obj instanceof AiNongRechargeInfo) {
                                startAiNongConfirm((AiNongRechargeInfo) msg.obj);
                            }
                        }
                    }
                    break;
                // Codes 17 and 105 toast msg.obj as given, while code 2 skips the toast when the
                // text is empty.
                case 17:
                    String error = (String) msg.obj;
                    showToast(error);
                    break;
                case 2:
                    String errors = (String) msg.obj;
                    if (!TextUtils.isEmpty(errors)) {
                        showToast(errors);
                    }
                    break;
                case 105:
                    hideLoading();
                    String error_105 = (String) msg.obj;
                    showToast(error_105);
                    break;
                // Routing reply: msg.obj is an underscore-joined route, arg1 the auth flag and
                // arg2 the limit. For example, "umpay_x_1_123_0" gives parts[0] "umpay", parts[2]
                // "1" (bind type), parts[3] "123" (bank id) and parts[4] "0". That leads to
                // NewChargeThreeStepActivity after the limit check.
                case 102:
                    if (TextUtils.isEmpty((String) msg.obj)) {
                        showToast("数据为空");
                        return;
                    }
                    final String routing = (String) msg.obj;
                    final String[] parts = routing.split("_");
                    // arg1 and arg2 are ints, so the flag and the limit are always numeric strings
                    // such as "1" and "5000".
                    authFlag = String.valueOf(msg.arg1);
                    bankId = parts.length > 3 ? parts[3] : null;
                    String mLimit = String.valueOf(msg.arg2);
                    // Only a five-part route is handled in-app. Any other shape falls through to
                    // RechargeNavigator with the amount and real name.
                    if (parts.length == 5) {
                        checkRechargeLimit(mLimit, new OnNextListener() {
                            @Override
                            public void onNext() {
                                // Runs only after the amount passes the limit check, or after the
                                // user accepts the clamped amount in the limit dialog.
                                switch (parts[0]) {
                                    case "umpay": //umpay
                                        chargeChannel = "2";
                                        bindType = parts[2];
                                        if ("1".equals(parts[2])) {
                                            // The fifth routing segment decides between collecting
                                            // card details on a step screen ("0") and sending the
                                            // charge request at once ("1").
                                            if ("0".equals(parts[4])) {
                                                Intent intent = new Intent(activity, NewChargeThreeStepActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("CHARGE_ROUTING", routing);
                                                intent.putExtra("PARAM_MONEY_VALUE", getRechargeAmount());
                                                intent.putExtra("PARAM_CHARGE_VALUE", bankInfo);
                                                intent.putExtra("CARD_AUTHFLAG", authFlag);
                                                activity.startActivity(intent);
                                            } else if ("1".equals(parts[4])) {
                                                // Without a network the branch stops before
                                                // showLoading, so no loading state is left open.
                                                if (!checkNetwork()) return;
                                                showLoading();
                                                ChargeRequestTask requestTask = new ChargeRequestTask(activity, resultHandler, bankInfo, parts[3], userToken, getRechargeAmount(), authFlag, "1");
                                                requestTask.startRequest();
                                            }
                                        } else if ("2".equals(parts[2])) {
                                            if (!checkNetwork()) return;
                                            showLoading();
                                            ChargeRequestTask requestTask = new ChargeRequestTask(activity, resultHandler, bankInfo, parts[3], userToken, getRechargeAmount(), authFlag, "2");
                                            requestTask.startRequest();
                                        }
                                        break;
                                    // No bindType is recorded here. The reply arrives as channel
                                    // "10", so reply code 3 expects a WapChargeInfo and opens the
                                    // web page.
                                    case "yeepay": //yeepay
                                        if (!checkNetwork()) return;
                                        showLoading();
                                        chargeChannel = "10";
                                        QuickPayRequestTask idRequestTask = new QuickPayRequestTask(activity, resultHandler, bankInfo, parts[3], authFlag, getRechargeAmount(), userToken);
                                        idRequestTask.startRequest();
                                        break;
                                    case "lianlianpay": //lianlian
                                        if (!checkNetwork()) return;
                                        showLoading();
                                        // Channel "1" has no branch in reply code 3, so this
                                        // request's follow-up depends on the other reply codes
                                        // handled above.
                                        chargeChannel = "1";
                                        BankChargeRequestTask requestTask = new BankChargeRequestTask(activity, resultHandler, bankInfo, getRechargeAmount(), parts[3], authFlag, userToken);
                                        requestTask.startRequest();
                                        break;
                                    case "shengpay": //shengfutong
                                        chargeChannel = "7";
                                        bindType = parts[2];
                                        // The card type splits the flow: "0" uses the three-step
                                        // screen or a direct confirm request, "1" uses the five-
                                        // or six-step screens only. Any other card type starts
                                        // nothing.
                                        if ("0".equals(bankInfo.getCardType())) {
                                            if ("1".equals(parts[2])) {
                                                if ("0".equals(parts[4])) {
                                                    Intent intent = new Intent(activity, NewChargeThreeStepActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.putExtra("CHARGE_ROUTING", routing);
                                                    intent.putExtra("PARAM_MONEY_VALUE", getRechargeAmount());
                                                    intent.putExtra("PARAM_CHARGE_VALUE", bankInfo);
                                                    intent.putExtra("CARD_AUTHFLAG", authFlag);
                                                    activity.startActivity(intent);
                                                } else if ("1".equals(parts[4])) {
                                                    if (!checkNetwork()) return;
                                                    showLoading();
                                                    ChargeConfirmRequestTask requestTasks = new ChargeConfirmRequestTask(activity, resultHandler, bankInfo, authFlag, parts[3], userToken, getRechargeAmount());
                                                    requestTasks.startRequest();
                                                }
                                            } else if ("2".equals(parts[2])) {
                                                if (!checkNetwork()) return;
                                                showLoading();
                                                ChargeConfirmRequestTask requestTasks = new ChargeConfirmRequestTask(activity, resultHandler, bankInfo, authFlag, parts[3], userToken, getRechargeAmount());
                                                requestTasks.startRequest();
                                            }
                                        } else if ("1".equals(bankInfo.getCardType())) {
                                            if ("1".equals(parts[2])) {
                                                if ("0".equals(parts[4])) {
                                                    Intent intent = new Intent(activity, NewChargeFiveStepActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.putExtra("CHARGE_ROUTING", routing);
                                                    intent.putExtra("PARAM_MONEY_VALUE", getRechargeAmount());
                                                    intent.putExtra("PARAM_CHARGE_VALUE", bankInfo);
                                                    intent.putExtra("CARD_AUTHFLAG", authFlag);
                                                    activity.startActivity(intent);
                                                } else if ("1".equals(parts[4])) {
                                                    Intent intent = new Intent(activity, NewChargeSixStepActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.putExtra("CHARGE_ROUTING", routing);
                                                    intent.putExtra("PARAM_MONEY_VALUE", getRechargeAmount());
                                                    intent.putExtra("PARAM_CHARGE_VALUE", bankInfo);
                                                    intent.putExtra("CARD_AUTHFLAG", authFlag);
                                                    activity.startActivity(intent);
                                                }
                                            } else if ("2".equals(parts[2])) {
                                                Intent intent = new Intent(activity, NewChargeSixStepActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("CHARGE_ROUTING", routing);
                                                intent.putExtra("PARAM_MONEY_VALUE", getRechargeAmount());
                                                intent.putExtra("PARAM_CHARGE_VALUE", bankInfo);
                                                intent.putExtra("CARD_AUTHFLAG", authFlag);
                                                activity.startActivity(intent);
                                            }
                                        }
                                        break;
                                    case "chinagpay":
                                        // Same card-type and segment layout as shengpay, but the
                                        // direct request is AiNongChargeRequestTask, and its reply
                                        // is handled as channel "11".
                                        chargeChannel = "11";
                                        bindType = parts[2];
                                        if ("0".equals(bankInfo.getCardType())) {
                                            if ("1".equals(parts[2])) {
                                                if ("0".equals(parts[4])) {
                                                    Intent intent = new Intent(activity, NewChargeThreeStepActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.putExtra("CHARGE_ROUTING", routing);
                                                    intent.putExtra("PARAM_MONEY_VALUE", getRechargeAmount());
                                                    intent.putExtra("PARAM_CHARGE_VALUE", bankInfo);
                                                    intent.putExtra("CARD_AUTHFLAG", authFlag);
                                                    activity.startActivity(intent);
                                                } else if ("1".equals(parts[4])) {
                                                    if (!checkNetwork()) return;
                                                    showLoading();
                                                    AiNongChargeRequestTask task = new AiNongChargeRequestTask(activity, resultHandler, bankInfo, userToken, authFlag, parts[3], getRechargeAmount());
                                                    task.startRequest();
                                                }
                                            } else if ("2".equals(parts[2])) {
                                                if (!checkNetwork()) return;
                                                showLoading();
                                                AiNongChargeRequestTask task = new AiNongChargeRequestTask(activity, resultHandler, bankInfo, userToken, authFlag, parts[3], getRechargeAmount());
                                                task.startRequest();
                                            }
                                        } else if ("1".equals(bankInfo.getCardType())) {
                                            if ("1".equals(parts[2])) {
                                                if ("0".equals(parts[4])) {
                                                    Intent intent = new Intent(activity, NewChargeFiveStepActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.putExtra("CHARGE_ROUTING", routing);
                                                    intent.putExtra("PARAM_MONEY_VALUE", getRechargeAmount());
                                                    intent.putExtra("PARAM_CHARGE_VALUE", bankInfo);
                                                    intent.putExtra("CARD_AUTHFLAG", authFlag);
                                                    activity.startActivity(intent);
                                                } else if ("1".equals(parts[4])) {
                                                    Intent intent = new Intent(activity, NewChargeSixStepActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.putExtra("CHARGE_ROUTING", routing);
                                                    intent.putExtra("PARAM_MONEY_VALUE", getRechargeAmount());
                                                    intent.putExtra("PARAM_CHARGE_VALUE", bankInfo);
                                                    intent.putExtra("CARD_AUTHFLAG", authFlag);
                                                    activity.startActivity(intent);
                                                }
                                            } else if ("2".equals(parts[2])) {
                                                Intent intent = new Intent(activity, NewChargeSixStepActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("CHARGE_ROUTING", routing);
                                                intent.putExtra("PARAM_MONEY_VALUE", getRechargeAmount());
                                                intent.putExtra("PARAM_CHARGE_VALUE", bankInfo);
                                                intent.putExtra("CARD_AUTHFLAG", authFlag);
                                                activity.startActivity(intent);
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                    } else {
                        // Non-five-part routes hand off with the current amount. This path calls
                        // realNameInfo.getRealName(), so realNameInfo must already be set.
                        RechargeNavigator.openRechargeFs(activity, getRechargeAmount(), realNameInfo.getRealName());
                    }
                    break;
                case 103:
                    // Shows a tip dialog only when the server sent non-empty text.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        DialogUtil.showTipDialog(activity, "温馨提示", msg.obj.toString(), "确定");
                    }
                    break;
            }
        }
    };

    /**
     * Receives the YintongPayTask result. It builds a ChargeConfirmSuccessful intent whose
     * CHONGZI_STATE is "0" for success and "-1" for failure.
     */
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity.isFinishing()) return;
            hideLoading();
            // In online mode the local result JSON is ignored and the order is looked up through
            // RechargeOrderHelper instead.
            if (RechargeConfig.isOnlineMode()) {
                RechargeOrderHelper.queryRechargeOrder(activity);
                return;
            }
            String strResult = (String) msg.obj;
            JSONObject obj = JsonUtils.parseJson(strResult);
            // optString returns an empty string for missing keys, so the code checks below compare
            // against empty values rather than null.
            String errCode = obj.optString("ret_code");
            String retMsg = obj.optString("ret_msg");
            String orderNumber = obj.optString("no_order");
            // The reply may omit no_order; the number saved in case 99 keeps the result screen and
            // the error report tied to the order.
            if (TextUtils.isEmpty(orderNumber)) {
                orderNumber = orderNo;
            }
            Intent intent = new Intent(activity, ChargeConfirmSuccessful.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("CHONGZI_VALUE", getRechargeAmount());
            intent.putExtra("CHONGZI_CHANNEL", channelName);
            intent.putExtra("CHONGZI_DINGDAN", orderNumber);

            // Only "0000" and "2008" reach the result checker. Every other code is treated as a
            // failure in the else branch below.
            if ("0000".equals(errCode) || "2008".equals(errCode)) {
                final YintongResultChecker yintongResultChecker = new YintongResultChecker(strResult, activity);
                int retVal = yintongResultChecker.checkResult();
                // The checker must return 2 and result_pay must be SUCCESS or PROCESSING
                // (case-insensitive) for the success state. PROCESSING counts as success here.
                if (retVal == 2) {
                    String resultPay = obj.optString("result_pay");
                    if ("SUCCESS".equalsIgnoreCase(resultPay) || "PROCESSING".equalsIgnoreCase(resultPay)) {
                        intent.putExtra("CHONGZI_DES", getString(R.string.charge_success));
                        intent.putExtra("CHONGZI_STATE", "0");
                    } else {
                        intent.putExtra("CHONGZI_DES", retMsg);
                        intent.putExtra("CHONGZI_STATE", "-1");
                        // Failures are reported only when there is a network and an order number
                        // to attach them to.
                        if (checkNetwork() && !TextUtils.isEmpty(orderNumber)) {
                            ChargeErrorReportTask reportTask = new ChargeErrorReportTask(activity, null, AppConfig.getInstance(activity).getReportToken(), orderNumber, errCode, retMsg);
                            reportTask.startRequest();
                        }
                    }
                } else {
                    // A rejection by the checker shows a fixed error string instead of ret_msg,
                    // but still reports the server's code and message.
                    intent.putExtra("CHONGZI_DES", getString(R.string.charge_lianlian_errormsg));
                    intent.putExtra("CHONGZI_STATE", "-1");
                    if (checkNetwork() && !TextUtils.isEmpty(orderNumber)) {
                        ChargeErrorReportTask reportTask = new ChargeErrorReportTask(activity, null, AppConfig.getInstance(activity).getReportToken(), orderNumber, errCode, retMsg);
                        reportTask.startRequest();
                    }
                }
            } else {
                intent.putExtra("CHONGZI_DES", retMsg);
                intent.putExtra("CHONGZI_STATE", "-1");
                // Code "1006" is never reported, though it still shows the dialog below.
                if (!"1006".equals(errCode) && checkNetwork() && !TextUtils.isEmpty(orderNumber)) {
                    ChargeErrorReportTask reportTask = new ChargeErrorReportTask(activity, null, AppConfig.getInstance(activity).getReportToken(), orderNumber, errCode, retMsg);
                    reportTask.startRequest();
                }
                // For these codes the user must dismiss a dialog with ret_msg before the result
                // screen opens. For example, "9701" delays the launch until the button is pressed.
                if ("1006".equals(errCode)
                        || "1900".equals(errCode) || "1901".equals(errCode) || "9700".equals(errCode)
                        || "9701".equals(errCode) || "9702".equals(errCode) || "9703".equals(errCode)
                        || "9704".equals(errCode)) {
                    DialogUtil.showActionDialog(activity, "温馨提示", retMsg, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(intent);
                        }
                    });
                    // Returning here keeps the final startActivity from opening the result screen
                    // a second time.
                    return;
                }
            }
            // Reached for successes, for checker failures and for error codes not in the dialog
            // list.
            activity.startActivity(intent);
        }
    };


    /**
     * appConfig comes from the base helper, so the user token is read only after super has run.
     */
    public BankRechargePresenter(BaseActivity activity, TextView textView) {
        super(activity, textView);
        userToken = appConfig.getUserToken();
    }

    public void setRealNameInfo(RealNameInfo realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    /**
     * Entry point. An empty amount or a null card is ignored without feedback, and the query is
     * sent only when both are present.
     */
    public void setChargeInfo(String rechargeAmount, BankInfo bankInfo) {
        if (TextUtils.isEmpty(rechargeAmount)) return;
        if (bankInfo == null) return;
        this.rechargeAmount = rechargeAmount;
        this.bankInfo = bankInfo;
        // Builds the label shown on the result screen. For example, bank name "A" with card type
        // name "Debit" gives "A - Debit", which is also stored through
        // RechargeConfig.setRechargeWay.
        channelName = bankInfo.getBankName() + " - " + bankInfo.getCardYypeName();
        RechargeConfig.setRechargeWay(channelName);
        // Starts the routing query whose reply is code 102 on resultHandler.
        submitRechargeQuery();
    }

    /**
     * 判断是否在合理的交易限额范围之内
     */
    private void checkRechargeLimit(final String mLimit, OnNextListener listener) {
        // Accepts amounts from 1 to the route limit inclusive. Outside that range it shows a
        // dialog, and pressing its button replaces the amount with the limit and continues. For
        // example, 6000 with limit "5000" becomes 5000 and then proceeds.
        int min = 1;
        try {
            int rechargeValue = getRechargeAmount();
            double minValue = Double.parseDouble("1");
            final double maxValue = Double.parseDouble(mLimit);
            if (rechargeValue < minValue || rechargeValue > maxValue) {
                String bankName = bankInfo.getBankName();
                String format = getString(R.string.check_rechage_value_hint);
                String message = String.format(format, bankName, min + "", mLimit);
                DialogUtil.showActionDialog(activity, "温馨提示", message, "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The amount is clamped to the limit, and a limit below 1 (such as "0")
                        // becomes "1". Because the field is replaced, every later
                        // getRechargeAmount call uses the new value.
                        rechargeAmount = mLimit;
                        if (TextUtils.isEmpty(rechargeAmount) || Double.parseDouble(rechargeAmount) < 1) {
                            rechargeAmount = "1";
                        }
                        // Refreshes the visible amount text and moves the cursor to its end when
                        // the view is editable.
                        if (textView != null) {
                            textView.setText(String.format(getString(R.string.goto_recharge_hint), rechargeAmount));
                            if (textView instanceof EditText) {
                                ((EditText) textView).setSelection(textView.length());
                            }
                        }
                        // The flow continues only after the dialog button is pressed; dismissing
                        // it any other way leaves the recharge stopped.
                        if (listener != null) listener.onNext();
                    }
                });
            } else if (listener != null) {
                listener.onNext();
            }
        } catch (NumberFormatException | NullPointerException nfex) {
            showToast(getString(R.string.parse_money_exception));
        }
    }

    /**
     * 提交充值渠道查询
     */
    private void submitRechargeQuery() {
        // Uses the network utility directly and shows the no-network dialog, unlike the charge
        // branches that call checkNetwork.
        if (!Utility.isNetworkAvailable(context)) {
            DialogUtil.showNoNetworkDialog(activity);
            return;
        }
        showLoading();
        String queryToken = appConfig.getQueryToken();
        // The reply arrives on resultHandler. The task goes through RequestManager rather than
        // startRequest.
        BankInfoQueryTask queryTask = new BankInfoQueryTask(activity, resultHandler, queryToken, bankInfo, getRechargeAmount(), null, null, "1");
        RequestManager.getInstance().submit(queryTask);
    }

    /**
     * 调起快捷支付充值
     *
     * @param chagInfo 充值数据
     */
    private void startUmpPay(XYKChongzhiUserinfo chagInfo) {
        // A null reply object stops with a toast before any card field is read.
        if (chagInfo == null) {
            showToast("未获取到信息!");
            return;
        }
        UmpPayInfoBean info = new UmpPayInfoBean();
        // Holder name, card number, mobile and identity number are each passed through
        // FieldFormatter.encode before being placed in the bean.
        info.setCardHolder(FieldFormatter.encode(chagInfo.getName()));
        info.setEditFlag("0");
        info.setCardNo(FieldFormatter.encode(bankInfo.getCardNo()));
        info.setMobileId(FieldFormatter.encode(bankInfo.getMobile()));
        info.setIdentityCode(FieldFormatter.encode(chagInfo.getIdCard()));
        // Trade code and merchant id come from the server reply, while card type and bank id come
        // from the stored BankInfo.
        b_2.a(
                activity,
                chagInfo.getTradCode(),
                chagInfo.getMercustid(),
                bankInfo.getCardType(),
                bankInfo.getBankId(),
                info,
                1002);
    }

    /**
     * 跳转到充值确认页面
     *
     * @param chagInfo 充值数据
     */
    private void startChargeConfirm(XYKChongzhiUserinfo chagInfo) {
        // Opens the in-app confirm screen for umpay bind type "2", carrying the server reply under
        // the key "?froms=app&pkg=".
        if (chagInfo == null) {
            showToast("未获取到信息!");
            return;
        }
        Intent intent = new Intent(activity, NewChargeConfirmActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CARD_AUTHFLAG", authFlag);
        intent.putExtra("BANKID", bankId);
        // Here PARAM_MONEY_VALUE carries the BankInfo and PARAM_CHARGE_VALUE the amount, the
        // reverse of the step-screen intents. The confirm screen must read them with this pairing.
        intent.putExtra("PARAM_MONEY_VALUE", bankInfo);
        intent.putExtra("?froms=app&pkg=", chagInfo);
        intent.putExtra("PARAM_CHARGE_VALUE", getRechargeAmount());
        // Passes the current chargeChannel ("2", "7" or "11") along with the reply object.
        intent.putExtra("LANDONG_OR_SHENGFUTONG", chargeChannel);
        activity.startActivity(intent);
    }

    /**
     * 盛付通确认充值
     *
     * @param chagInfo 充值数据
     */
    private void startSftConfirm(SFTChongzhiInfo chagInfo) {
        // Used for both shengpay bind types. Its extras match startChargeConfirm apart from the
        // type of the reply object.
        if (chagInfo == null) {
            showToast("未获取到信息!");
            return;
        }
        Intent intent = new Intent(activity, NewChargeConfirmActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BANKID", bankId);
        intent.putExtra("CARD_AUTHFLAG", authFlag);
        intent.putExtra("PARAM_MONEY_VALUE", bankInfo);
        intent.putExtra("?froms=app&pkg=", chagInfo);
        intent.putExtra("PARAM_CHARGE_VALUE", getRechargeAmount());
        intent.putExtra("LANDONG_OR_SHENGFUTONG", chargeChannel);
        activity.startActivity(intent);
    }

    /**
     * 艾农充值提交申请
     */
    private void startAiNongConfirm(AiNongRechargeInfo info) {
        // Handles chinagpay replies (channel "11") with the same extras layout as the other
        // confirm screens.
        if (info == null) {
            showToast("未获取到信息!");
            return;
        }
        Intent intent = new Intent(activity, NewChargeConfirmActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BANKID", bankId);
        intent.putExtra("CARD_AUTHFLAG", authFlag);
        intent.putExtra("PARAM_MONEY_VALUE", bankInfo);
        intent.putExtra("?froms=app&pkg=", info);
        intent.putExtra("PARAM_CHARGE_VALUE", getRechargeAmount());
        intent.putExtra("LANDONG_OR_SHENGFUTONG", chargeChannel);
        activity.startActivity(intent);
    }

    /**
     * 调往wap充值页面
     */
    private void openChargeWebPage(WapChargeInfo info) {
        if (info == null) {
            showToast("未获取到信息!");
            return;
        }
        // The page address comes straight from the WAP reply and is opened in WebActivity marked
        // as a recharge page with sharing off.
        String mURL = info.getUrl();
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("key_dingdan_chongzhi_wap_url", mURL);
        intent.putExtra("WEBPAGE_TITLE", "充值");
        intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
        intent.putExtra("FLAG_FROM_RECHARGE", true);
        intent.putExtra("FLAG_SHOW_SHARE", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Parses the stored amount on every call, so "100" gives 100, while an empty or decimal string
     * throws NumberFormatException.
     */
    private Integer getRechargeAmount() {
        return Integer.parseInt(rechargeAmount);
    }

    /**
     * Adds nothing beyond the base cleanup; the two handlers are not cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
