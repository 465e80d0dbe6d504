/*
 * Opens a recharge channel's payment page, either in an external browser or in a WebView whose
 * client steers the flow. loadRechargeInto chooses the path from the channel's type, runWay and
 * openInApp; the client then hands wallet and dialer links to other apps, submits an HTML form
 * once, and treats the return URL as the cue to query the order or show a status dialog. Leaving
 * for another app sets RechargeConfig's third-app flag, which resumeRechargeOrder checks later.
 */
package com.lormevio.lottery.recharge.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.recharge.data.RechargeWay;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.utils.CodecUtil;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.DecimalFormat;

public class RechargeHelper {

    /**
     * Builds a WebView that never uses the cache, runs JavaScript, has DOM storage off and blocks
     * network images; it is not added to any layout here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @NonNull
    public static WebView createWebView(BaseActivity activity) {
        WebView webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持JS
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(false);
        settings.setBlockNetworkImage(true);
        return webView;
    }

    /**
     * The new view is not returned, so it is reachable only through the client that
     * loadRechargeInto sets on it.
     */
    public static void loadRecharge(BaseActivity activity, String url ,RechargeWay way) {
        WebView webView=createWebView(activity);
        loadRechargeInto(activity,webView,url,way);
    }

    public static void loadRechargeInto(BaseActivity activity, WebView webView, String url , RechargeWay way){
        String rechargeType = way.getRechargeType();
        if (isBankRedirect(rechargeType)) {
            url = URLDecoder.decode(url);
        }
        Logger.debug("RechargeHelper", "url = " + url);
        boolean isHtmlForm=isHtmlForm(rechargeType,way.getRunWay());
        // 是否交给第三方应用打开
        if (!isHtmlForm&&"N".equalsIgnoreCase(way.getOpenInApp())) {
            RechargeConfig.setThirdAppEnabled(true);
            Utility.openBrowser(activity, url);
            RechargeConfig.setThirdAppEnabled(true);
        } else {
            // 内置浏览器打开
            webView.setWebViewClient(new RechargeWebViewClient(activity, webView,way));
            if(isHtmlForm){
                // Here url holds markup rather than an address; with a null base URL it loads as
                // given, and onPageFinished then submits its first form.
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            }else{
                webView.loadUrl(url);
            }
        }
    }

    public static boolean isBankRedirect(String rechargeType) {
        return "18".equals(rechargeType) || "19".equals(rechargeType) || "20".equals(rechargeType);
    }

    /**
     * Both parts must hold: ("18", "HTML") is a form, while ("19", "html") is not.
     */
    public static boolean isHtmlForm(String rechargeType,String runWay){
        return "html".equalsIgnoreCase( runWay)&&"18".equals(rechargeType);
    }

    /**
     * Null or empty input becomes 0 before it is formatted with the money_format resource pattern;
     * text that fails to parse, such as abc, is returned unchanged.
     */
    public static String formatMoney(Context context,String money){
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        try {
            DecimalFormat format = new DecimalFormat(context.getString(R.string.money_format));
            money = format.format(Double.parseDouble(money));
        } catch (NumberFormatException | ArithmeticException ignore) {

        }
        return money;
    }

    /**
     * htmlMode is fixed from the channel at construction, and pageSubmitted stays true after the
     * first auto-submit, so later page loads do not post the form again.
     */
    private static class RechargeWebViewClient extends WebViewClient{
        private BaseActivity activity;
        private WebView webView;
        private boolean htmlMode;
        private String rechargeType;
        private boolean pageSubmitted=false;

        RechargeWebViewClient(BaseActivity activity, WebView webView,RechargeWay way) {
            this.activity = activity;
            this.webView=webView;
            this.rechargeType=way.getRechargeType();
            htmlMode=isHtmlForm(this.rechargeType,way.getRunWay());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时由父类取消加载
            super.onReceivedSslError(view, handler, error);
            activity.hideLoadingProgress();
            // Outside HTML-form mode the view is destroyed, and no further load may be started on
            // it.
            if(!htmlMode){
                webView.destroy();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            activity.showLoadingProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL that does not start with http is intercepted; apart from wallet and tel
            // links, nothing else is done with it, and returning true stops the WebView from
            // loading it.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                Logger.debug("RechargeHelper","拦截Url = " + url);
                if (url.startsWith("weixin") || url.contains("alipay")) {
                    activity.hideLoadingProgress();
                    // Setting the flag makes resumeRechargeOrder query the order when the user
                    // comes back.
                    RechargeConfig.setThirdAppEnabled(true);
                    if (!htmlMode) {
                        webView.stopLoading();
                        webView.clearHistory();
                        webView.destroy();
                    }
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        UserCenterFragment.needRefresh=true;
                    } catch (NullPointerException | ActivityNotFoundException ignore) {
                        try {
                            // Fallback for intent-style URIs: the parsed intent is limited to
                            // browsable handlers, with its component and selector cleared and its
                            // URI grant flags removed before launch.
                            Intent intent = Intent.parseUri(url, 0);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags()
                                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                            activity.startActivity(intent);
                        } catch (URISyntaxException | ActivityNotFoundException e) {
                            // A URISyntaxException ends here without a message; only a missing
                            // handler shows the install hint.
                            if (e instanceof ActivityNotFoundException) {
                                RechargeConfig.setThirdAppEnabled(true);
                                String hint = null;
                                if (url.startsWith("weixin")) {
                                    hint = activity.getString(R.string.weixin_uninstalled_hint);
                                } else if (url.contains("alipay")) {
                                    hint = activity.getString(R.string.alipay_wap_uninstalled_hint);
                                }
                                if (!TextUtils.isEmpty(hint)) {
                                    Logger.debug("RechargeHelper",hint);
                                    DialogUtil.showAlertDialog(activity, "温馨提示", hint, "知道了");
                                }
                            }
                        }
                    }
                } else if (url.startsWith("tel:") && url.length() > 4) {
                    try {
                        Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        activity.showToast("抱歉，未找到打电话的应用");
                    }
                }
            } else {
                // On the return URL, online mode asks the server for the stored order, while
                // offline mode reads the status from the URL for types 18 and 21 and does nothing
                // for other types.
                if (url.contains("/user/mlottery.go")) {
                    if(RechargeConfig.isOnlineMode()){
                        RechargeOrderHelper.queryRechargeOrder(activity);
                    }else{
                        if("18".equals(rechargeType)){
                            handleTradeStatus(url);
                        }else if("21".equals(rechargeType)){
                            handleQueryStatus(url);
                        }
                    }
                } else {
                    Logger.debug("RechargeHelper","加载Url = " + url);
                    // Other http pages load into the same view, and the method returns true for
                    // every URL.
                    webView.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.hideLoadingProgress();
            Logger.debug("RechargeHelper","加载完成url："+url);
            if(!pageSubmitted&&htmlMode){
                pageSubmitted=true;
                webView.loadUrl("javascript:document.forms[0].submit()");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            activity.hideLoadingProgress();
            if(!htmlMode){
                webView.destroy();
            }
        }

        /**
         * Maps the tradeStatus query value to a message; a missing parameter is treated as empty
         * and, like any unknown code, gets the default completion text. Example: tradeStatus=A002
         * shows the failure message.
         */
        private void handleTradeStatus(String url){
            String tradeStatus = Uri.parse(url).getQueryParameter("tradeStatus");
            String msg;
            switch (tradeStatus == null ? "" : tradeStatus) {
                case "A00I":
                    msg = "订单未处理";
                    break;
                case "A001":
                    msg = "订单支付成功";
                    break;
                case "A002":
                    msg = "订单支付失败";
                    break;
                case "A003":
                    msg = "支付结果未知";
                    break;
                case "A004":
                    msg = "订单受理成功";
                    break;
                case "A005":
                    msg = "订单受理失败";
                    break;
                case "A006":
                    msg = "交易关闭";
                    break;
                default:
                    msg = activity.getString(R.string.weixin_pay_complete);
                    break;
            }
            Utility.showHintDialog(activity, "温馨提示", msg, "知道了");
        }

        /**
         * The status parameter passes through CodecUtil.decode before matching: 0 shows success, 1
         * shows failure, and anything else shows the default completion text.
         */
        private void handleQueryStatus(String url){
            String data = Uri.parse(url).getQueryParameter("status");
            data=CodecUtil.decode(data);
            Logger.info("RechargeHelper", data + "............");
            String msg;
            switch (data){
                case "0":
                    msg="支付成功";
                    break;
                case "1":
                    msg="支付失败";
                    break;
                default:
                    msg=activity.getString(R.string.weixin_pay_complete);
                    break;
            }
            Utility.showHintDialog(activity, "温馨提示", msg, "知道了");
        }
    }

}
