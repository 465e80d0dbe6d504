package com.lormevio.lottery.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.net.UserImageRequest;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;

import java.util.HashMap;

/**
 * The plain form behind the account security centre's bind and set pages: one or two fields and a
 * submit button. The form goes to the backend's bind path; once it is taken the page keeps the new
 * state in the user's info and closes.
 */
public abstract class UserFormActivity extends BaseActivity implements View.OnClickListener {

    protected EditText mField1;
    protected EditText mField2;

    private final ActivityHandler mHandler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingProgress();
            if (msg.what == UserImageRequest.WHAT_OK) {
                onSaved();
                showToast(getString(R.string.form_saved));
                finish();
            } else if (msg.what == UserImageRequest.WHAT_FAILED) {
                showToast((String) msg.obj);
            } else {
                showToast(getString(R.string.dialog_content_retry));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_form);
        mField1 = (EditText) findViewById(R.id.form_field1);
        mField2 = (EditText) findViewById(R.id.form_field2);
        findViewById(R.id.form_submit).setOnClickListener(this);
        setUp();
    }

    /** Sets the title and the fields' hints; a field without a hint is hidden. */
    protected abstract void setUp();

    /** The bind path's last part. */
    protected abstract String getBindPath();

    /** The form, or null when a field is missing. */
    protected abstract HashMap<String, String> getParams(String field1, String field2);

    /** Keeps the state the backend took. */
    protected abstract void onSaved();

    protected void hideSecondField() {
        mField2.setVisibility(View.GONE);
    }

    protected static void asPassword(EditText field) {
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        String field1 = mField1.getText().toString().trim();
        String field2 = mField2.getText().toString().trim();
        HashMap<String, String> params = TextUtils.isEmpty(field1) || mField2.getVisibility() == View.VISIBLE && TextUtils.isEmpty(field2)
                ? null : getParams(field1, field2);
        if (params == null) {
            showToast(getString(R.string.form_empty));
            return;
        }
        showLoadingProgress();
        new UserImageRequest(this, mHandler, AppConfig.getInstance(this).getUserBindUrl(getBindPath()), params).execute();
    }
}
