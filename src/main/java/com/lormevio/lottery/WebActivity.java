/*
 * Shows a WebView with JavaScript on and loads the url from the "key_dingdan_chongzhi_wap_url"
 * extra. A receiver, registered in onCreate and dropped in onDestroy, closes the screen or reloads
 * the page on broadcast. Back steps through the page history before leaving, and finish may start
 * MainActivity first.
 */
package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app web page: loads the url it is handed. Opened from the splash (an ad, or read mode),
 * it is the task's only screen; unless it is to finish for real, closing it goes on to MainActivity.
 */
public class WebActivity extends BaseActivity {

    public static final String ACTION_CLOSE = "com.lormevio.lottery.closeactivity";
    public static final String ACTION_REFRESH = "com.lormevio.webactivity.REFRESHACTION";

    private WebView mWebView;
    private boolean mIsRealFinish;

    /**
     * Only ACTION_CLOSE and ACTION_REFRESH are in the filter, so the else branch is the refresh
     * case.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CLOSE.equals(intent.getAction())) {
                finish();
            } else {
                mWebView.reload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        // The default is false, so a caller that sets nothing gets the hand-off to MainActivity on
        // close.
        mIsRealFinish = intent.getBooleanExtra("is_real_finish", false);
        setTitleBar(intent.getStringExtra("WEBPAGE_TITLE"));
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(intent.getStringExtra("key_dingdan_chongzhi_wap_url"));
        IntentFilter filter = new IntentFilter(ACTION_CLOSE);
        filter.addAction(ACTION_REFRESH);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the WebView's own history, and the screen closes only once
        // there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // MainActivity is started only when this is the task's last activity; otherwise closing
        // returns to the screen below it.
        if (!mIsRealFinish && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration made in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
