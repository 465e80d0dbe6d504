/*
 * Shows recharge payment content in a WebView, either as raw HTML markup or, for charge type "21"
 * with a non-zero CHARGE_WAY, as a URL. dealIntent reads the extras and can URL-decode them, then
 * loadHtmlData picks how to load; onNewIntent repeats both steps for the running instance.
 * PageWebViewClient steers navigation: URLs containing "/user/mlottery.go" end the flow with a
 * trade-status dialog for type "18" or by closing the screen for type "21". Other http links load
 * in place, alipay links go to an external app and tel: links open the dialer. Leaving through the
 * title or the back key broadcasts a refresh action.
 */
package com.lormevio.lottery.recharge.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.recharge.utils.RechargeConfig;
import com.lormevio.lottery.recharge.utils.RechargeOrderHelper;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.ui.ContentLoadingSmoothProgressBar;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

public class HTMLLoadActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "HTMLLoadActivity";
    public static final String CHARGETYPE = "CHARGE_TYPE";
    public static final String CHARGE_WAY = "CHARGE_WAY";
    public static final String HTML_DATA = "html_data";
    public static final String HTML_TITLE = "html_title";
    public static final String HTML_DECODE = "html_decode";
    private WebView webView;
    private String htmlData;
    private String pageTitle;
    private String chargeType;
    /**
     * The CHARGE_WAY value, or -1 when it is absent. For type "21", only 0 makes htmlData load as
     * markup.
     */
    private int code;
    private ContentLoadingSmoothProgressBar mProgressBar;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        dealIntent(getIntent());
        tvTitle = (TextView) findViewById(R.id.label_center);
        webView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ContentLoadingSmoothProgressBar) findViewById(R.id.progress_bar);
        tvTitle.setOnClickListener(this);

        initWebView();
        loadHtmlData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dealIntent(intent);
        loadHtmlData();
    }

    private void dealIntent(Intent intent) {
        if(intent != null) {
            htmlData = intent.getStringExtra(HTML_DATA);
            pageTitle = intent.getStringExtra(HTML_TITLE);
            chargeType = intent.getStringExtra(CHARGETYPE);
            // When absent this defaults to -1, which for type "21" sends htmlData to loadUrl.
            code = intent.getIntExtra(CHARGE_WAY, -1);

            // When true, HTML_DATA arrives URL-encoded and is decoded as UTF-8. For example,
            // "%3Cp%3E" becomes "<p>".
            boolean htmlDecode = intent.getBooleanExtra(HTML_DECODE, false);
            // A missing or empty title falls back to "充值".
            if (TextUtils.isEmpty(pageTitle)) {
                pageTitle = "充值";
            }

            if (htmlDecode) {
                try {
                    htmlData = URLDecoder.decode(htmlData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setJavaScriptEnabled(true); // 是否允许执行js
        webSettings.setDomStorageEnabled(false);
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 设置渲染优先级

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速

        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebProgressChromeClient());
    }

    private void loadHtmlData() {
        tvTitle.setText(pageTitle);
        // Type "21" with code 0 loads htmlData as markup, and type "21" with any other code treats
        // it as a URL. Every other type loads it as markup.
        if("21".equals(chargeType)) {
            if (code == 0) {
                // A null base URL means relative links in the markup have no origin to resolve
                // against.
                webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
            }else{
                webView.loadUrl(htmlData);
            }
        }else{
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                // The refresh broadcast is sent before finishing so that listeners can reload
                // their balance. The back key takes the same path.
                sendBroadcast(new Intent("com.lormevio.actin.REFRESHYUEACTION"));
                finish();
                break;
            default:
                break;
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            handler.cancel(); // 证书错误时中止加载
            mProgressBar.hide();// 证书出错时隐藏加载进度
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBar.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            if (url.startsWith("http") || url.startsWith("https")) {
                 // Payment-return URL: it is never loaded. Type "18" shows the trade status, type
                 // "21" closes the page, and any other type leaves the current page as it is.
                 if (url.contains("/user/mlottery.go")) {
                    if ("18".equals(chargeType)) {
                        showTradeStatus(url);
                     } else if ("21".equals(chargeType)) {
                        finishPayPage(url);
                     }
                 } else {
                    // Any other http(s) link is loaded inside this same WebView.
                    Logger.log(TAG, "加载Url = " + url);
                     webView.loadUrl(url);
                 }
            } else if (url.contains("alipay")) {
                Logger.log(TAG, "拦截Url = " + url);
                mProgressBar.hide();
                webView.stopLoading();
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    // Marks the user center for refresh once the user returns from the external
                    // app.
                    UserCenterFragment.needRefresh = true; // 要求刷新
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    // A URISyntaxException is swallowed without feedback; only a missing target
                    // app shows the alert.
                    if (e instanceof ActivityNotFoundException) {
                        String msg = null;
                        if (url.contains("alipay")) {
                            msg = getString(R.string.alipay_wap_uninstalled_hint);
                        }
                        Logger.log(TAG, msg);
                        DialogUtil.showAlertDialog(HTMLLoadActivity.this, "温馨提示", msg, "知道了");
                    }
                }

            } else if (url.startsWith("tel:") && url.length() > 4) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("抱歉，未找到打电话的应用");
                }
            }
            // Returning true for every URL means the WebView never navigates by itself. Each load
            // goes through the branches above, and URLs that match none of them are dropped.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.hide();
            Logger.log(TAG, "加载完成url：" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mProgressBar.hide();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // This callback runs off the UI thread, which is why the dialog and finish calls below
            // are posted with runOnUiThread.
            String url = request.getUrl().toString();
            if (url.contains("/user/mlottery.go")) {
                // In online mode the order is checked through RechargeOrderHelper. Otherwise the
                // return URL is handled the same way as in shouldOverrideUrlLoading.
                if (RechargeConfig.isOnlineMode()) {
                     RechargeOrderHelper.checkOrder(getContext());
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("18".equals(chargeType)) {
                                showTradeStatus(url);
                            } else if ("21".equals(chargeType)) {
                                finishPayPage(url);
                            }
                        }
                    });
                }
                // Returning null lets the WebView perform this request normally.
                return null;
            }
            return super.shouldInterceptRequest(view, request);
        }

        private void showTradeStatus(String url) {
            Uri uri = Uri.parse(url);
            String tradeStatus = uri.getQueryParameter("tradeStatus");
            String hintMsg;
            // A missing tradeStatus becomes "", because a switch on a null String would throw; ""
            // then falls to the default message. For example, "?tradeStatus=A002" shows "订单支付失败".
            switch (tradeStatus == null ? "" : tradeStatus) {
                case "A001":
                    hintMsg = "订单支付成功";
                    break;
                case "A002":
                    hintMsg = "订单支付失败";
                    break;
                case "A003":
                    hintMsg = "支付结果未知";
                    break;
                case "A004":
                    hintMsg = "订单受理成功";
                    break;
                case "A005":
                    hintMsg = "订单受理失败";
                    break;
                case "A00I":
                    hintMsg = "订单未处理";
                    break;
                case "A006":
                    hintMsg = "交易关闭";
                    break;
                default:
                    hintMsg = getString(R.string.weixin_pay_complete);
                    break;
            }

            Utility.showHintDialog(HTMLLoadActivity.this, "温馨提示", hintMsg, "知道了");
        }

        private void finishPayPage(String url) {
            // Sends the recharge-complete notification before closing this activity.
            Utility.notifyRechargeComplete(HTMLLoadActivity.this);
            HTMLLoadActivity.this.finish();
        }
    }

    private class WebProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides the bar at 100%, in addition to onPageFinished, so whichever callback comes
            // first hides it.
            if (newProgress == 100) {
                mProgressBar.hide();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. Only when there is none does it broadcast
        // the refresh and finish, the same as a title click.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            sendBroadcast(new Intent("com.lormevio.actin.REFRESHYUEACTION"));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
