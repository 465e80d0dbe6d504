/*
 * Signs a user in from a name and a password. The submit button checks that both are filled, and a
 * BaseRunnable then posts them with the base parameters as a UTF-8 form to the login address and
 * reads the XML reply. A code of 0 and a row element store the username and token in AppConfig.
 * The handler then hides the progress and either runs onSignedIn or shows a toast. Tapping the
 * title closes the screen instead.
 */
package com.lormevio.lottery.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.ChupiaoMingxiActivity;
import com.lormevio.lottery.DingDanActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.home.fragment.FragmentBuyCenter;
import com.lormevio.net.BaseRunnable;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Sign-in, a plain stand-in for the product's sign-in service: a name and a password are signed in
 * against the backend, which hands out a token; then the screen closes, back to the one that sent it.
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes the request sends to mHandler; any other code is shown as a network error.
     */
    private static final int WHAT_LOGIN_OK = 100;
    private static final int WHAT_LOGIN_FAILED = 101;

    private EditText mName;
    private EditText mPassword;

    private final Handler mHandler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                case WHAT_LOGIN_OK:
                    onSignedIn();
                    break;
                case WHAT_LOGIN_FAILED:
                    // The backend's description for a non-zero code, shown as it came.
                    showToast((String) msg.obj);
                    break;
                default:
                    showToast(getString(R.string.login_network_error));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TextView title = (TextView) findViewById(R.id.label_center);
        title.setText(R.string.login_title);
        // The title doubles as a close button; onClick tells it apart by its id.
        title.setOnClickListener(this);
        mName = (EditText) findViewById(R.id.login_name);
        mPassword = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.label_center) {
            finish();
            return;
        }
        // The name is trimmed, but the password is sent exactly as typed, spaces included.
        final String name = mName.getText().toString().trim();
        final String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.login_empty));
            return;
        }
        showLoadingProgress();
        new BaseRunnable(this, mHandler, AppConfig.getInstance(this).getLoginUrl()) {
            @Override
            protected HttpEntity buildRequestEntity() throws UnsupportedEncodingException {
                // Starts from the list getBaseParams returns, so the name and password follow the
                // common parameters.
                ArrayList<NameValuePair> params = getBaseParams();
                params.add(new BasicNameValuePair("name", name));
                params.add(new BasicNameValuePair("password", password));
                return new UrlEncodedFormEntity(params, "utf-8");
            }

            @Override
            protected void parseResponse(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
                // Any code other than "0" reports failure with the backend's description and stops
                // parsing.
                if (!"0".equals(code)) {
                    getHandler().obtainMessage(WHAT_LOGIN_FAILED, desc).sendToTarget();
                    return;
                }
                // Only the first row is used: its username and token attributes become the login
                // state before the success message is sent.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
                        AppConfig.getInstance(getContext()).setLoginState(parser.getAttributeValue(null, "username"),
                                parser.getAttributeValue(null, "token"));
                        getHandler().sendEmptyMessage(WHAT_LOGIN_OK);
                        return;
                    }
                }
            }
        }.startRequest();
    }

    /**
     * Signed in: a buy (login_source 20) goes on to the order screen and a ticket-detail tap (32) to
     * the ticket details, with the extras the sender gave; then back to the screen that sent the user.
     */
    protected void onSignedIn() {
        // The broadcast goes out before any next screen starts, whatever the login source.
        sendBroadcast(new Intent(FragmentBuyCenter.ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA));
        int source = getIntent().getIntExtra("login_source", 0);
        if (source == 20) {
            // Copying the incoming intent passes every extra the sender gave on to the next
            // screen; only the target class changes.
            startActivity(new Intent(getIntent()).setClass(this, DingDanActivity.class));
        } else if (source == 32) {
            startActivity(new Intent(getIntent()).setClass(this, ChupiaoMingxiActivity.class));
        }
        // Any other source, a missing one (0) included, just returns RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
