/*
 * Drives a recharge through a third-party payment channel. startRecharge stores the amount, the
 * channel and its trimmed type, then requests that type's channel data, and each server reply
 * comes back as a Message to messageHandler, which moves the flow on. Once data for the current
 * type is cached in bankDataMap, checkBankData runs the binding checks, then the amount-range
 * check, then the fee confirmation, chaining them through OnNextListener callbacks before
 * dispatchByChargeType picks a screen, web page, SDK call or further request. payMoney,
 * chargeType, rechargeChannel and userName are shared state read by the later steps, so
 * startRecharge must run first. The constructor registers a broadcast receiver that restarts the
 * data request or finishes the activity, and onDestroy must be called to unregister it.
 */
package com.lormevio.lottery.recharge.utils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.utils.Base64;
import com.alipay.android.utils.PayResult;
import com.alipay.sdk.app.PayTask;
import com.lormevio.data.AlipayAccountInfo;
import com.lormevio.data.BindingInfo;
import com.lormevio.data.LDBankData;
import com.lormevio.data.PayTokenInfo;
import com.lormevio.lottery.AlipayRelatedActivity;
import com.lormevio.lottery.AlipayTransferActivity;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.BindingBankCardActivity;
import com.lormevio.lottery.ChargeByLDActivity;
import com.lormevio.lottery.ChargeByLianLianActivity;
import com.lormevio.lottery.DianhuaChongzhiActivity;
import com.lormevio.lottery.MobileChongZhiKaActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.WebActivity;
import com.lormevio.lottery.recharge.activity.HTMLLoadActivity;
import com.lormevio.lottery.recharge.data.RechargeWay;
import com.lormevio.lottery.recharge.interfaces.OnNextListener;
import com.lormevio.lottery.recharge.request.RechargeFeeRequest;
import com.lormevio.lottery.user.activity.IdentityCardBindingActivity;
import com.lormevio.net.AlipayTransferRequest;
import com.lormevio.net.ChargeGatewayRequest;
import com.lormevio.net.ChargeOrderRequest;
import com.lormevio.net.ChargeWapRequest;
import com.lormevio.net.DirectChargeRequest;
import com.lormevio.net.LianLianChargeRequest;
import com.lormevio.net.RequestManager;
import com.lormevio.net.UnionPayChargeRequest;
import com.lormevio.net.WeixinChargeRequest;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.lormevio.lottery.wxapi.WeixinPayHelper;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 三方充值渠道请求帮助类
 */
public class ThirdPartyRechargeWayHelper extends RechargeBaseHelper<RechargeWay> {
    private static final String TAG = "ThirdPartyRechargeWayHelper";

    /**
     * Cache of channel data keyed by charge type as a string, filled from msg.arg1 of what-93
     * replies; checkBankData reads the entry for chargeType, while openLianLianCharge and
     * openLandongCharge read entries by fixed keys such as "1".
     */
    private HashMap<String, LDBankData> bankDataMap = new HashMap<>();
    /**
     * Kept as text; parseAmount and the intent extras parse it as an int. The hint dialog in
     * checkRechargeRange may overwrite it.
     */
    private String payMoney;//充值金额
    private WeixinPayHelper weixinHelper;//微信支付辅助类
    /**
     * Set from the cached channel data in checkBankData and copied as the real name in
     * openAlipayAccount, so it is only filled once the checks have run for this type.
     */
    private String userName;
    /**
     * Selects the branch in dispatchByChargeType, handleBindingInfo and the what-164 reply;
     * trimmed so that a padded type from the channel still matches the string cases.
     */
    private String chargeType;//充值类型
    private RechargeReceiver rechargeReceiver;//充值跳转广播
    private RechargeWay rechargeChannel;//当前充值渠道

    /**
     * The receiver is registered at once. The messageHandler field initializer has already run by
     * the time this body executes, so a request started from a broadcast has a handler to reply
     * to. Each instance needs a matching onDestroy call.
     */
    public ThirdPartyRechargeWayHelper(BaseActivity activity, TextView textView) {
        super(activity, textView);

        registerReceiver();//注册广播
    }

    /**
     * Does nothing unless the amount is non-empty and the channel carries a non-empty type. For
     * example, money "50" with type " 14 " stores chargeType "14", records the channel name in
     * RechargeConfig and requests the data for that type.
     */
    public void startRecharge(String money, RechargeWay rechargeWay) {
        if (!TextUtils.isEmpty(money) && rechargeWay != null && !TextUtils.isEmpty(rechargeWay.getRechargeType())) {
            payMoney = money;
            rechargeChannel = rechargeWay;
            chargeType = rechargeWay.getRechargeType().trim();

            //设置要支付的充值类型(渠道)
            RechargeConfig.setRechargeWay(rechargeChannel.getName());

            requestRecharge();
        }
    }

    //请求当前充值类型的渠道数据
    private void requestRecharge() {
        // The request is only sent when checkNetwork passes. Its reply goes to messageHandler,
        // which hides the loading indicator for every message it handles.
        if (checkNetwork()) {
            showLoading();

            String url = appConfig.getRechargeInfoUrl();
            LianLianChargeRequest request = new LianLianChargeRequest(activity, messageHandler, url, payMoney, chargeType);
            RequestManager.getInstance().addRequest(request);
        }
    }

    //检查联动对应的银行卡列表数据
    private void checkBankData() {
        // An entry for chargeType must be cached before any check runs. Without one, the data is
        // requested again, and this method runs anew when a what-93 reply arrives.
        LDBankData bankData = bankDataMap.get(chargeType);

        if (bankData == null) {
            //尝试根据充值类型从服务器请求相应的数据
            requestRecharge();
        } else {
            // A channel whose id RechargeConfig does not list as supported needs a bound user name
            // and user id before it can be used.
            boolean bindRequired = !RechargeConfig.isSupportedType(rechargeChannel.getId());//当前渠道是否必须要绑定使用
            userName = bankData.getUserName();

            // Checks run in this order: identity binding, then a bank card for type "5", then the
            // amount range, then the fee. Each later step runs only from the previous step's
            // onNext callback, so the chain stops at any step that does not call it.
            if (bindRequired && (TextUtils.isEmpty(userName) || TextUtils.isEmpty(bankData.getUserId()))) {
                showBindPrompt();
            } else if ("5".equals(chargeType) && TextUtils.isEmpty(bankData.getCard())) {
                showBindBankDialog();
            } else {
                checkRechargeRange(bankData, new OnNextListener() {
                    @Override
                    public void onNext() {
                        //检查手续费
                        confirmRate(bankData, new OnNextListener() {
                            @Override
                            public void onNext() {
                                dispatchByChargeType();
                            }
                        });
                    }
                });
            }
        }
    }

    //检查指定渠道充值的额度是否在有效范围内
    private void checkRechargeRange(final LDBankData bankData, final OnNextListener listener) {
        try {
            // parseAmount uses Integer.valueOf, so an amount such as "12.5" throws
            // NumberFormatException and reaches the toast below. The limits are parsed as doubles,
            // so fractional limits still work.
            int payValue = parseAmount();
            String minStr, maxStr;
            double minValue, maxValue;

            minStr = bankData.getMinRecharge();
            maxStr = bankData.getMaxRecharge();
            minValue = Double.parseDouble(minStr);
            maxValue = Double.parseDouble(maxStr);

            // Both limits are inclusive. With min "10" and max "5000", the amounts 10 and 5000
            // pass, while 9 opens the hint dialog with the channel name and both limits.
            if (payValue >= minValue && payValue <= maxValue) {

                if (listener != null) {
                    listener.onNext();
                }

            } else {
                String name = rechargeChannel.getName();
                String hint = String.format(getString(R.string.check_rechage_value_hint), name, minStr, maxStr);

                DialogUtil.showDialog(activity, "温馨提示", hint, "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the user acknowledges the hint, the amount is replaced by the
                        // channel's real money, or by "1" when that is empty or below the minimum
                        // (real money "" gives "1"). The flow then continues with the new amount
                        // without running the range check again.
                        payMoney = bankData.getRealMoney();

                        if (TextUtils.isEmpty(payMoney) || Double.parseDouble(payMoney) < minValue) {
                            payMoney = "1";
                        }

                        // The text shown to the user is rewritten from the new amount. For an
                        // EditText the cursor moves to the end of the new text.
                        if (textView != null) {
                            textView.setText(String.format(getString(R.string.goto_recharge_hint), payMoney));

                            if (textView instanceof EditText) {
                                ((EditText) textView).setSelection(textView.length());
                            }
                        }

                        if (listener != null) {
                            listener.onNext();
                        }
                    }
                });
            }
        } catch (NumberFormatException ignored) {
            // Reached for a non-integer amount such as "12.5", or for limits that are not numbers.
            showToast(getString(R.string.parse_money_exception));
        } catch (NullPointerException ignored) {
            // Double.parseDouble throws NullPointerException for a null limit, so missing limits
            // end here with the same toast.
            showToast(getString(R.string.parse_money_exception));
        }
    }

    /**
     * 根据充值渠道,确定其手续费
     *
     * @param bankData 银行卡数据
     * @param listener 用户确认手续费后的下一步
     */
    private void confirmRate(final LDBankData bankData, final OnNextListener listener) {
        // A rate of zero or below skips the dialog and continues directly. Otherwise the
        // server-supplied description is shown, and only the confirm button continues, because the
        // cancel button gets no listener.
        if (bankData.getRate() <= 0) {
            if (listener != null) {
                listener.onNext();
            }

            return;
        }

        String desc = bankData.getDesc();

        DialogUtil.showDialog(activity, "温馨提示", desc, "取消",
                null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onNext();
                        }
                    }
                });
    }

    /**
     * 根据充值类型(chargeType),分类处理充值
     */
    private void dispatchByChargeType() {
        Logger.d(TAG, "chargeType = " + chargeType);
        // String switch on the trimmed type. Several types share one path: 2, 7, 10 and 11 query
        // the fee endpoint, 13 and 19 the union pay gateway, and 15, 17, 18, 20 and 21 the generic
        // gateway. A type with no case, such as "6", does nothing after the checks.
        switch (chargeType) {
            case "1":
                //连连
                openLianLianCharge();
                break;

            case "2":
                requestCardCharge();
                break;

            case "3":
                //订单支付充值
                requestOrderCharge();
                break;

            case "4":
                openMobileCardCharge();
                break;

            case "5":
                requestDirectCharge();
                break;

            case "7":
                requestCardCharge();
                break;

            case "9":
                handleAlipayTransfer();
                break;

            case "10":
                requestCardCharge();
                break;

            case "11":
                requestCardCharge();
                break;

            case "12":
                openUnionWapCharge();
                break;

            case "13":
                requestUnionPayCharge();
                break;

            case "14":
                //微信支付
                requestWeixinCharge();
                break;

            case "15":
                requestGatewayCharge();
                break;

            case "17":
                requestGatewayCharge();
                break;

            case "18":
                requestGatewayCharge();
                break;

            case "19":
                requestUnionPayCharge();
                break;

            case "20":
                requestGatewayCharge();
                break;

            case "21":
                requestGatewayCharge();
                break;

            case "22":
                requestWapCharge();
                break;
        }
    }

    //开启连连充值
    private void openLianLianCharge() {
        // The amount travels as an int extra, and the cached entry under key "1" is sent as the
        // channel data. The channel name goes under the same extra key that every screen opened
        // here receives.
        Intent intent = new Intent(activity, ChargeByLianLianActivity.class);
        intent.putExtra("PARAM_MONEY_VALUE", Integer.parseInt(payMoney));
        intent.putExtra("PARAM_CHARGE_VALUE", bankDataMap.get("1"));
        intent.putExtra("?froms=app&pkg=", rechargeChannel.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    //开启联动充值
    private void openLandongCharge(String id, LDBankData bankData) {
        // Reached from the what-184 reply with the id taken from msg.arg2. Each case copies the
        // bank list from the reply onto the cached entry for the same id and sends that entry, the
        // amount as an int, and the id itself as LANDONG_OR_SHENGFUTONG to ChargeByLDActivity. The
        // entry for that id must already be cached, and an id other than 1, 2, 7, 10 or 11 opens
        // nothing.
        switch (id) {
            case "1":
                LDBankData mBankData = bankDataMap.get("1");
                mBankData.setBankInfos(bankData.getBankInfos());
                Logger.d(TAG, mBankData.toString());
                Intent l_intent = new Intent(activity, ChargeByLDActivity.class);
                l_intent.putExtra("PARAM_MONEY_VALUE", Integer.parseInt(payMoney));
                l_intent.putExtra("PARAM_CHARGE_VALUE", mBankData);
                l_intent.putExtra("LANDONG_OR_SHENGFUTONG", "1");
                l_intent.putExtra("?froms=app&pkg=", rechargeChannel.getName());
                l_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(l_intent);
                break;

            case "2":
                LDBankData sft_lddata = bankDataMap.get("2");
                sft_lddata.setBankInfos(bankData.getBankInfos());
                Intent mIntent = new Intent(activity, ChargeByLDActivity.class);
                mIntent.putExtra("PARAM_MONEY_VALUE", Integer.parseInt(payMoney));
                mIntent.putExtra("PARAM_CHARGE_VALUE", sft_lddata);
                mIntent.putExtra("LANDONG_OR_SHENGFUTONG", "2");
                mIntent.putExtra("?froms=app&pkg=", rechargeChannel.getName());
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(mIntent);
                break;

            case "7":
                LDBankData kd_lddata = bankDataMap.get("7");
                kd_lddata.setBankInfos(bankData.getBankInfos());
                Intent kdIntent = new Intent(activity, ChargeByLDActivity.class);
                kdIntent.putExtra("PARAM_MONEY_VALUE", Integer.parseInt(payMoney));
                kdIntent.putExtra("PARAM_CHARGE_VALUE", kd_lddata);
                kdIntent.putExtra("LANDONG_OR_SHENGFUTONG", "7");
                kdIntent.putExtra("?froms=app&pkg=", rechargeChannel.getName());
                kdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(kdIntent);
                break;

            case "10":
                LDBankData ng_lddata = bankDataMap.get("10");
                ng_lddata.setBankInfos(bankData.getBankInfos());
                Intent ngIntent = new Intent(activity, ChargeByLDActivity.class);
                ngIntent.putExtra("PARAM_MONEY_VALUE", Integer.parseInt(payMoney));
                ngIntent.putExtra("PARAM_CHARGE_VALUE", ng_lddata);
                ngIntent.putExtra("LANDONG_OR_SHENGFUTONG", "10");
                ngIntent.putExtra("?froms=app&pkg=", rechargeChannel.getName());
                ngIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(ngIntent);
                break;

            case "11":
                LDBankData ynld_lddata = bankDataMap.get("11");
                ynld_lddata.setBankInfos(bankData.getBankInfos());
                Intent ldIntent = new Intent(activity, ChargeByLDActivity.class);
                ldIntent.putExtra("PARAM_MONEY_VALUE", Integer.parseInt(payMoney));
                ldIntent.putExtra("PARAM_CHARGE_VALUE", ynld_lddata);
                ldIntent.putExtra("LANDONG_OR_SHENGFUTONG", "11");
                ldIntent.putExtra("?froms=app&pkg=", rechargeChannel.getName());
                ldIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(ldIntent);
                break;
        }
    }

    //打开直接充值
    private void requestDirectCharge() {
        // Queued through RequestManager, like requestRecharge and requestCardCharge. The gateway
        // requests further down call execute() on the request instead.
        if (checkNetwork()) {
            showLoading();

            String url = appConfig.getDirectChargeUrl();
            DirectChargeRequest request = new DirectChargeRequest(activity, messageHandler, url);
            RequestManager.getInstance().addRequest(request);
        }
    }

    //打开话费充值
    private void requestCardCharge() {
        // Sends the amount and the current type, so the four types routed here (2, 7, 10 and 11)
        // share one endpoint and differ only in the chargeType sent.
        if (checkNetwork()) {
            showLoading();

            String url = appConfig.getRechargeFeeUrl();
            RechargeFeeRequest request = new RechargeFeeRequest(activity, messageHandler, url, payMoney, chargeType);
            RequestManager.getInstance().addRequest(request);
        }
    }

    //打开手机卡充值
    private void openMobileCardCharge() {
        // Needs no network call; it opens the card screen with only the channel name.
        Intent intent = new Intent(activity, MobileChongZhiKaActivity.class);
        intent.putExtra("?froms=app&pkg=", rechargeChannel.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    //打开银联WAP充值
    private void openUnionWapCharge() {
        // An empty configured URL ends with an error toast instead of opening a page.
        String originUrl = appConfig.getUnionWapUrl();

        if (TextUtils.isEmpty(originUrl)) {
            showToast("出错啦！");
        } else {
            StringBuilder wapBuilder = new StringBuilder(originUrl);

            // A base URL without a query gets "?" before the first parameter, addmoney; a base URL
            // that already has a "?" is appended to directly.
            if (!originUrl.contains("?")) {
                wapBuilder.append("?");
            }

            String imei = Utility.getImei(context);
            wapBuilder.append("addmoney=").append(payMoney);
            wapBuilder.append("&");
            wapBuilder.append("bankid=").append(6009);
            wapBuilder.append("&");
            wapBuilder.append("webcallbackurl=").append("http://www.baidu.com");
            wapBuilder.append("&");
            wapBuilder.append("logintype=").append("1");
            wapBuilder.append("&");
            wapBuilder.append("appversion=").append(Utility.getAppVersion(context) + "");
            wapBuilder.append("&");
            wapBuilder.append("mtype=").append("1");
            wapBuilder.append("&");
            wapBuilder.append("source=").append(appConfig.getSource());
            wapBuilder.append("&");
            wapBuilder.append("imei=").append(imei);
            wapBuilder.append("&");
            wapBuilder.append("osversion=").append(AppConfig.getOsVersion());
            wapBuilder.append("&");
            // A "+" in the token is escaped to %2B, because a raw plus in a query string is
            // decoded as a space; for example "a+b" becomes "a%2Bb". All other values are appended
            // as they are.
            wapBuilder.append("accesstoken=").append(appConfig.getAccessToken().replaceAll("\\+", "%2B"));
            wapBuilder.append("&");
            wapBuilder.append("appid=").append(appConfig.getAppId());

            String wapUrl = wapBuilder.toString();
            Logger.d(TAG, "银联WAP充值Url = " + originUrl);

            // The finished URL opens in the in-app WebActivity through openWebPage.
            openWebPage(wapUrl, "银联WAP充值");
        }
    }

    //请求订单充值
    private void requestOrderCharge() {

        if (checkNetwork()) {
            showLoading();

            // Reached from dispatchByChargeType only for type "3", so the order request carries
            // type 3 and the current amount.
            int chongzhiType = Integer.parseInt(chargeType);
            ChargeOrderRequest request = new ChargeOrderRequest(activity, messageHandler, null, chongzhiType, payMoney, null);
            RequestManager.getInstance().addRequest(request);
        }
    }

    //请求支付宝转账
    private void handleAlipayTransfer() {
        // An empty or "Y" flag opens the channel link as a web page. "N" stores the Android link
        // in appConfig and asks the server for the transfer account; messageHandler opens the
        // account screen when a what-160 AlipayAccountInfo arrives. Any other value does nothing.
        String isWeb = rechargeChannel.getIsWeb();

        if (TextUtils.isEmpty(isWeb) || "Y".equals(isWeb)) {
            openAlipayTransfer();
        } else if ("N".equals(isWeb)) {
            String href = rechargeChannel.getAndroidHref();
            appConfig.setAlipayHref(href);
            requestAlipayTransfer();
        }
    }

    //打开支付宝转账
    private void openAlipayTransfer() {
        String url = rechargeChannel.getLink();

        // Nothing happens for an empty link.
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            // A link without "?" gets one, and the parameters follow it directly. A link such as
            // ".../p?a=1" gets "&" first. Either way, the builder ends in "?" or "&" before TOKEN
            // is added.
            if (!url.contains("?")) {
                builder.append("?");
            }

            if (!builder.toString().endsWith("?") && !builder.toString().endsWith("&")) {
                builder.append("&");
            }

            // The token and the app id are Base64-encoded from their default-charset bytes; source
            // and money go in as they are. The builder is left ending in "&" before
            // Utility.appendCommonParams adds its part.
            builder.append("TOKEN=").append(Base64.encode(appConfig.getAccessToken().getBytes()));
            builder.append("&");
            builder.append("APPID=").append(Base64.encode(appConfig.getAppId().getBytes()));
            builder.append("&");
            builder.append("source=").append(appConfig.getSource());
            builder.append("&");
            builder.append("money=").append(payMoney);
            builder.append("&");
            Utility.appendCommonParams(activity, builder);

            String alipayUrl = builder.toString();
            Logger.d(TAG, "支付宝转账Url = " + url);

            openWebPage(alipayUrl, "支付宝转账");

            //发送刷新余额广播
            Intent brocast = new Intent("com.lormevio.actin.REFRESHYUEACTION");
            // The balance-refresh broadcast goes out as soon as the page is opened, not after a
            // payment result.
            activity.sendBroadcast(brocast);
        }
    }

    //打开支付宝客户端充值
    private void openAlipayAccount(AlipayAccountInfo info) {
        // A null reply shows a retry toast. Otherwise the real name is set from userName, which
        // checkBankData filled for the current type.
        if (info == null) {
            showToast("出错啦，请稍后再试");
        } else {
            //设置真实姓名
            info.setRealName(userName);
            // With no account on file, the user goes to AlipayRelatedActivity with type 0 and
            // action 1; otherwise straight to AlipayTransferActivity. Both receive the amount and
            // the account info.
            String account = info.getAccount();
            Intent intent = new Intent();
            intent.putExtra("money", payMoney);
            intent.putExtra("AlipayAccountInfo", info);
            if (TextUtils.isEmpty(account)) {
                intent.putExtra("type", 0);
                intent.putExtra("action", 1);
                intent.setClass(activity, AlipayRelatedActivity.class);
            } else {
                intent.setClass(activity, AlipayTransferActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    private void requestAlipayTransfer() {
        // Only the URL is sent. The flow continues in messageHandler when a what-160
        // AlipayAccountInfo comes back.
        if (checkNetwork()) {
            showLoading();
            String url = appConfig.getAlipayTransferUrl();
            AlipayTransferRequest request = new AlipayTransferRequest(activity, messageHandler, url);
            RequestManager.getInstance().addRequest(request);
        }
    }

    //请求银联充值
    private void requestUnionPayCharge() {
        // The channel's gateway id is required; without one, a toast is shown and nothing is sent.
        // This request runs through execute() rather than RequestManager.
        if (checkNetwork()) {
            //获取充值网关
            String channelId = rechargeChannel.getGateway();

            if (!TextUtils.isEmpty(channelId)) {
                showLoading();
                String url = appConfig.getGatewayChargeUrl();
                UnionPayChargeRequest request = new UnionPayChargeRequest(activity, messageHandler, url, channelId, payMoney);
                request.execute();
            } else {
                showToast("没有找到充值网关");
            }
        }
    }

    //请求微信充值
    private void requestWeixinCharge() {
        // Unlike the other gateway requests, no loading indicator is shown here. The helper is
        // created once and reused by the what-163 reply. Weixin must be installed and must report
        // pay support before the request is sent; otherwise a dialog names the check that failed.
        if (checkNetwork()) {
            //获取充值网关
            String channelId = rechargeChannel.getGateway();

            if (!TextUtils.isEmpty(channelId)) {
                if (weixinHelper == null) {
                    weixinHelper = new WeixinPayHelper(activity);
                }

                if (!weixinHelper.isWeixinInstalled()) {
                    DialogUtil.showDialog(activity, "温馨提示", getString(R.string.weixin_uninstalled_hint), "知道了");
                } else if (!weixinHelper.isPaySupported()) {
                    DialogUtil.showDialog(activity, "温馨提示", getString(R.string.weixin_pay_support_hint), "知道了");
                } else {
                    //开始请求充值
                    String url = appConfig.getGatewayChargeUrl();
                    WeixinChargeRequest request = new WeixinChargeRequest(activity, messageHandler, url, channelId, payMoney);
                    request.execute();
                }
            } else {
                showToast("没有找到充值网关");
            }
        }
    }

    //网关充值请求
    private void requestGatewayCharge() {
        // Sends the current type along with the gateway and the amount, so the five types routed
        // here share the endpoint. For type 21, the what-164 reply opens an HTML page instead of
        // going through loadRecharge.
        if (checkNetwork()) {
            //获取充值网关
            String channelId = rechargeChannel.getGateway();

            if (!TextUtils.isEmpty(channelId)) {
                showLoading();
                String url = appConfig.getGatewayChargeUrl();
                ChargeGatewayRequest request = new ChargeGatewayRequest(activity, messageHandler, url, channelId, payMoney, chargeType);
                request.execute();
            } else {
                showToast("没有找到充值网关");
            }
        }
    }

    //WAP充值请求
    private void requestWapCharge() {
        // Same gateway check as the requests above, but without the type; reached only for type
        // 22.
        if (checkNetwork()) {
            //获取充值网关
            String channelId = rechargeChannel.getGateway();

            if (!TextUtils.isEmpty(channelId)) {
                showLoading();
                String url = appConfig.getGatewayChargeUrl();
                ChargeWapRequest request = new ChargeWapRequest(activity, messageHandler, url, channelId, payMoney);
                request.execute();
            } else {
                showToast("没有找到充值网关");
            }
        }
    }

    //显示绑定提示框
    private void showBindPrompt() {
        // The dialog's only button sends the user to identity binding through RechargeNavigator.
        String tip = getString(R.string.charge_bind_before);

        DialogUtil.showDialog(activity, "温馨提示", tip, "好", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeNavigator.openIdentityBinding(activity);
            }
        });
    }

    //显示绑定银行卡提示框
    private void showBindBankDialog() {
        // A cancelable dialog, used for type "5" when the cached data has no card. Its modify
        // button opens bank card binding with BINDBANK_TYPE 21 and then dismisses the dialog.
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dianhua_recharge_bind_dialog);
        dialog.setCancelable(true);
        Button modify = (Button) dialog.findViewById(R.id.modify);
        modify.setText(getString(R.string.tikuan_goto_bind));
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, BindingBankCardActivity.class);
                intent.putExtra("BINDBANK_TYPE", 21);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    //打开网页充值
    private void openWebPage(String url, String title) {
        // Every web recharge page opens here with the same flags: marked as coming from recharge,
        // not from the pay page, and with sharing off.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("key_dingdan_chongzhi_wap_url", url);
        intent.putExtra("WEBPAGE_TITLE", title);
        intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
        intent.putExtra("FLAG_FROM_RECHARGE", true);
        intent.putExtra("FLAG_SHOW_SHARE", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    //打开Html加载页面
    private void openHtmlPage(String url, int type) {
        // Called for type "21" with msg.arg1 as the way. Way 0 also sets html_decode; any other
        // value clears it.
        Intent intent = new Intent(activity, HTMLLoadActivity.class);
        intent.putExtra("html_title", "充值");
        intent.putExtra("CHARGE_TYPE", chargeType);
        intent.putExtra("html_data", url);
        intent.putExtra("CHARGE_WAY", type);
        intent.putExtra("html_decode", type == 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    //处理绑定信息
    private void handleBindingInfo(BindingInfo info) {
        // Binding counts as present unless the type's rule below fails. Types 1, 2 and 7 need an
        // ID card and use the upay layout; type 5 needs a bank code, a card and an ID card; every
        // other type is treated as bound.
        boolean isBind = true;
        int layoutId = R.layout.dianhua_recharge_bind_dialog;

        switch (chargeType) {
            case "2":
            case "7":
            case "1":
                layoutId = R.layout.upay_recharge_bind_dialog;
                isBind = !TextUtils.isEmpty(info.getIdcard());
                break;

            case "5":
                isBind = !TextUtils.isEmpty(info.getBcode()) && !TextUtils.isEmpty(info.getCard()) && !TextUtils.isEmpty(info.getIdcard());
                break;
        }

        if (!isBind) {
            final Dialog dialog = new Dialog(activity, R.style.dialog);
            dialog.setContentView(layoutId);
            dialog.setCancelable(true);

            // The button routes type 5 to bank card binding and all other types to identity
            // binding, with BIND_TYPE 11, 12, 13 or 14 for types 1, 2, 7 and 11. Any other type
            // gets no BIND_TYPE extra. The dialog is dismissed after the screen is started.
            Button mModfy = (Button) dialog.findViewById(R.id.modify);
            mModfy.setText(getString(R.string.tikuan_goto_bind));
            mModfy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    if ("5".equals(chargeType)) {
                        intent.setClass(activity, BindingBankCardActivity.class);
                        intent.putExtra("BINDBANK_TYPE", 21);
                    } else {
                        intent.setClass(activity, IdentityCardBindingActivity.class);

                        if ("1".equals(chargeType)) {
                            intent.putExtra("BIND_TYPE", 11);
                        } else if ("2".equals(chargeType)) {
                            intent.putExtra("BIND_TYPE", 12);
                        } else if ("7".equals(chargeType)) {
                            intent.putExtra("BIND_TYPE", 13);
                        } else if ("11".equals(chargeType)) {
                            intent.putExtra("BIND_TYPE", 14);
                        }
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } else {
            boolean check = false;
            String message = "";

            // With binding in place, only types 5, 2 and 7 act; any other type leaves this switch
            // with nothing shown.
            switch (chargeType) {
                case "5":
                    //检查是否是支持电话卡充值
                    for (String element : DianhuaChongzhiActivity.CHECK_BACK_CODE) {
                        // Type 5 continues only when the bound bank code appears in
                        // DianhuaChongzhiActivity.CHECK_BACK_CODE; otherwise an explanation dialog
                        // is shown.
                        if (element.equals(info.getBcode())) {
                            check = true;
                            break;
                        }
                    }

                    if (!check) {
                        DialogUtil.showDialog(activity, "温馨提示", getString(R.string.chongzhi_dianhua_shuoming), "确定");
                    } else {
                        Intent intent = new Intent(activity, DianhuaChongzhiActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("?froms=app&pkg=", rechargeChannel.getName());
                        intent.putExtra("key_chongzhi_value", Integer.parseInt(payMoney));
                        activity.startActivity(intent);
                    }
                    break;

                case "7":
                case "2":
                    // Amounts below 2 pay a flat fee of 0.01; all others pay 0.65% of the amount.
                    // For example, 300 gives 0.65 * 300 / 100 = 1.95, and 1.5 gives 0.01.
                    final int rateThreshold = 2;
                    double pay_money = Double.parseDouble(payMoney);
                    float mFeeValue;

                    if (pay_money < rateThreshold) {
                        mFeeValue = (float) 0.01;
                    } else {
                        double sxf = 0.65 * pay_money / 100;
                        mFeeValue = (float) sxf;
                    }

                    // The float fee is rounded half up to two decimals through BigDecimal; for
                    // example, 123 gives 0.7995, which becomes 0.80. The credited amount in the
                    // message is the amount minus this rounded fee.
                    BigDecimal bd = new BigDecimal(mFeeValue);
                    bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);//表示保留2位小数，采用四舍五入的方式
                    mFeeValue = bd.floatValue();

                    double actualMoney = pay_money - mFeeValue;

                    message = "充值实际到账" + (actualMoney) + "元,手续费" + mFeeValue + "元";

                    DialogUtil.showDialog(activity, "温馨提示", message, "取消", null, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming sends an order request with type 2 and the current
                            // amount, for both type 2 and type 7.
                            ChargeOrderRequest request = new ChargeOrderRequest(activity, messageHandler, null, 2, payMoney, null);
                            request.execute();
                        }
                    });

                    break;
            }
        }
    }

    //注册广播
    private void registerReceiver() {
        // The close action finishes the activity. The other six actions call requestRecharge for
        // the stored amount and type.
        rechargeReceiver = new RechargeReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.lormevio.lottery.closeactivity");
        mFilter.addAction("com.lormevio.actin.GOTOLIANLIANACTION");
        mFilter.addAction("com.lormevio.actin.GOTOLIANDONGACTION");
        mFilter.addAction("com.lormevio.actin.GOTOSHENGFUTONG_ACTION");
        mFilter.addAction("com.lormevio.actin.GOTOAINONG_ACTION");
        mFilter.addAction("com.lormevio.actin.GOTODIANHUAACTION");
        mFilter.addAction("com.lormevio.actin.GOTORECHARGE_ACTION");
        activity.registerReceiver(rechargeReceiver, mFilter);
    }

    //分析充值的余额
    private Integer parseAmount() {
        // Integer.valueOf rejects decimals and null with NumberFormatException, which
        // checkRechargeRange catches.
        return Integer.valueOf(payMoney);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in the constructor.
        super.onDestroy();
        //取消广播
        if (rechargeReceiver != null) {
            activity.unregisterReceiver(rechargeReceiver);
        }
    }

    private class RechargeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-requesting reuses the fields from the last startRecharge, so these broadcasts
            // resume the flow for the same channel and amount.
            if (intent != null) {
                String action = intent.getAction();

                if ("com.lormevio.lottery.closeactivity".equals(action)) {
                    //关闭活动
                    activity.finish();
                } else if ("com.lormevio.actin.GOTOLIANLIANACTION".equals(action) || "com.lormevio.actin.GOTORECHARGE_ACTION".equals(action) ||
                        "com.lormevio.actin.GOTOLIANDONGACTION".equals(action) || "com.lormevio.actin.GOTOSHENGFUTONG_ACTION".equals(action) ||
                        "com.lormevio.actin.GOTODIANHUAACTION".equals(action) || "com.lormevio.actin.GOTOAINONG_ACTION".equals(action)) {
                    requestRecharge();
                }
            }
        }
    }

    //消息处理类
    private ActivityHandler messageHandler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The loading indicator is hidden first for every message, whatever its what code.
            hideLoading();

            switch (msg.what) {
                case 2: //服务器请求失败
                    // The server's error text is shown unless it is null, empty or the literal
                    // "null"; in those cases a generic string is used.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()) && !"null".equals(msg.obj.toString())) {
                        showToast(msg.obj.toString());
                    } else {
                        showToast(getString(R.string.exception_request_data));
                    }
                    break;

                case 15: {
                    //在子线程中调起支付宝支付,结果交回主线程处理
                    final String orderInfo = String.valueOf(msg.obj);
                    // PayTask.pay blocks until the payment UI returns, so it runs on a new thread.
                    // The result is sent back to this handler as what 113, so the dialogs are
                    // shown from the handler's thread.
                    new Thread() {
                        @Override
                        public void run() {
                            String payResult = new PayTask(activity).pay(orderInfo);
                            Logger.i(TAG, "alipay result=" + payResult);
                            Message resultMsg = new Message();
                            resultMsg.what = 113;
                            resultMsg.obj = payResult;
                            ThirdPartyRechargeWayHelper.this.messageHandler.sendMessage(resultMsg);
                        }
                    }.start();
                }
                break;

                case 179: {
                    if (msg.obj != null) {
                        PayTokenInfo info = (PayTokenInfo) msg.obj;
                        // The Weixin app id, the amount and the order number are saved in
                        // appConfig. Then the token id, the app id and the app trade type are
                        // handed to PayPlugin.unifiedAppPay.
                        appConfig.setWeixinAppId(info.getAppId());
                        appConfig.setPayMoney(payMoney);
                        appConfig.setPayOrderNo(info.getOrderNo());

                        RequestMsg requestMsg = new RequestMsg();
                        requestMsg.setTokenId(info.getTokenId());
                        requestMsg.setTradeType(MainApplication.WX_APP_TYPE);
                        requestMsg.setAppId(info.getAppId());
                        PayPlugin.unifiedAppPay(activity, requestMsg);
                    }
                }
                break;

                case 160: {
                    if (msg.obj != null && msg.obj instanceof AlipayAccountInfo) {
                        AlipayAccountInfo info = (AlipayAccountInfo) msg.obj;
                        openAlipayAccount(info);
                    }
                }
                break;

                case 29: {
                    if (msg.obj != null && msg.obj instanceof BindingInfo) {
                        BindingInfo info = (BindingInfo) msg.obj;
                        handleBindingInfo(info);
                    }
                }
                break;

                case 113: {
                    // The status defaults to "4000" if reading it throws. A status outside the
                    // five handled below shows nothing.
                    PayResult result = new PayResult((String) msg.obj);
                    String resultStatus = "4000";

                    try {
                        resultStatus = result.getResultStatus();
                    } catch (Exception ignored) {
                    }

                    Logger.i(TAG, "支付宝返回结果" + msg.obj);
                    Logger.i(TAG, "支付宝返回结果getStatus" + result.getResultStatus());
                    Logger.i(TAG, "支付宝返回结果resultStatus=" + resultStatus);

                    if ("9000".equals(resultStatus)) {
                        //支付成功
                        RechargeOrderHelper.queryRechargeOrder(activity);
                    } else if ("8000".equals(resultStatus)) {
                        //正在处理中
                        DialogUtil.showDialog(activity, "温馨提示", "正在处理中", "确定");
                    } else if ("4000".equals(resultStatus)) {
                        //订单支付失败
                        DialogUtil.showDialog(activity, "温馨提示", "订单支付失败", "确定");
                    } else if ("6001".equals(resultStatus)) {
                        //用户中途取消
                        DialogUtil.showDialog(activity, "温馨提示", "用户中途取消", "确定");
                    } else if ("6002".equals(resultStatus)) {
                        //网络连接出错
                        DialogUtil.showDialog(activity, "温馨提示", "网络连接出错", "确定");
                    }
                }

                break;

                case 17: {
                    // The text is shown as a dialog; a null or empty text shows nothing.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        DialogUtil.showDialog(activity, "温馨提示", msg.obj.toString(), "确定");
                    }
                }

                break;

                case 162: {
                    if (msg.obj != null) {
                        if (msg.obj instanceof WeixinPayHelper.WeixinPayInfo) {
                            WeixinPayHelper.WeixinPayInfo info = (WeixinPayHelper.WeixinPayInfo) msg.obj;

                            if (!TextUtils.isEmpty(info.payUrl)) {
                                String url = info.payUrl;

                                // With isSdk "Y" (in any case), the URL gets "&type=android" and
                                // is passed to manager.a, and RechargeConfig marks a third-party
                                // app as in use. Otherwise the URL loads through RechargeHelper.
                                // An empty pay URL shows a retry toast.
                                if ("Y".equalsIgnoreCase(rechargeChannel.getIsSdk())) {
                                    String sdkUrl = url + "&type=android";
                                    com.zwxpay.android.h5_library.manager.a_2 manager = new com.zwxpay.android.h5_library.manager.a_2(activity);
                                    //调用支付页面
                                    manager.a(sdkUrl);
                                    RechargeConfig.setThirdAppEnabled(true);
                                    Logger.d(TAG, "微信支付...SDK");
                                } else {
                                    RechargeHelper.loadRecharge(activity, url, rechargeChannel);
                                    Logger.d(TAG, "微信支付...WAP");
                                }
                            } else {
                                showToast(getString(R.string.try_again_later_hint));
                            }
                        }
                    }
                }

                break;

                case 163: {
                    if (msg.obj != null) {
                        if (msg.obj instanceof WeixinPayHelper.WeixinPayInfo) {
                            WeixinPayHelper.WeixinPayInfo info = (WeixinPayHelper.WeixinPayInfo) msg.obj;

                            // Reuses the helper created in requestWeixinCharge, or creates one if
                            // this reply comes first.
                            if (weixinHelper == null) {
                                weixinHelper = new WeixinPayHelper(activity);
                            }

                            weixinHelper.pay(info, payMoney);
                        }
                    }
                }

                break;

                case 164: {
                    if (msg.obj != null && msg.obj instanceof String) {
                        String url = (String) msg.obj;

                        // Type 21 opens the HTML loader with msg.arg1 as the way; every other type
                        // loads the URL through RechargeHelper.
                        if ("21".equals(chargeType)) {
                            int type = msg.arg1;
                            openHtmlPage(url, type);
                        } else {
                            RechargeHelper.loadRecharge(activity, url, rechargeChannel);
                        }
                    }
                }
                break;

                case 93: {
                    if (msg.obj != null) {
                        // arg1 carries the type of the data and becomes the map key; for example,
                        // arg1 14 stores under "14". checkBankData runs for any non-null obj, even
                        // when nothing was stored.
                        String type = String.valueOf(msg.arg1);

                        if (msg.obj instanceof LDBankData) {
                            bankDataMap.put(type, (LDBankData) msg.obj);
                        }

                        checkBankData();
                    }
                }

                break;

                case 184: {
                    if (msg.obj != null && msg.obj instanceof LDBankData) {
                        LDBankData mBankData = (LDBankData) msg.obj;

                        // An empty user name sends the user to identity binding. Otherwise
                        // msg.arg2 picks the cached entry and the branch in openLandongCharge.
                        if (TextUtils.isEmpty(mBankData.getUserName())) {
                            showBindPrompt();
                        } else {
                            //处理联动充值
                            String data = String.valueOf(msg.arg2);
                            openLandongCharge(data, mBankData);
                        }
                    }
                }

                break;
            }
        }
    };
}
