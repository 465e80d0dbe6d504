/*
 * Reuses UserFormActivity with one masked field, sent as password to the password bind path; the
 * second field is hidden, so the form skips its emptiness check.
 */
package com.lormevio.lottery.user.activity;


import com.lormevio.lottery.R;
import com.lormevio.utils.AppConfig;

import java.util.HashMap;

/**
 * Sets a login password on an account that has none, in its plainest form.
 */
public class PasswordSetActivity extends UserFormActivity {

    @Override
    protected void setUp() {
        setTitleBar(getText(R.string.password_set_title));
        mField1.setHint(R.string.form_new_password);
        asPassword(mField1);
        hideSecondField();
    }

    @Override
    protected String getBindPath() {
        return "password";
    }

    @Override
    protected HashMap<String, String> getParams(String field1, String field2) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("password", field1);
        return params;
    }

    @Override
    protected void onSaved() {
        // Clears the flag that UserCenterFragment sets from the account's pwdset attribute, so the
        // app now treats a password as set.
        AppConfig.getInstance(this).setPasswordNotSet(false);
    }
}
