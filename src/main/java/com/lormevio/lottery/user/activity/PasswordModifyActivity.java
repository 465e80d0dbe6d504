/*
 * Reuses UserFormActivity with both fields masked as passwords, sending the old one as oldpassword
 * and the new one as password to the modifypassword bind path.
 */
package com.lormevio.lottery.user.activity;


import com.lormevio.lottery.R;

import java.util.HashMap;

/**
 * Changes the login password (the old one and the new one), in its plainest form.
 */
public class PasswordModifyActivity extends UserFormActivity {

    @Override
    protected void setUp() {
        setTitleBar(getText(R.string.password_modify_title));
        mField1.setHint(R.string.form_old_password);
        mField2.setHint(R.string.form_new_password);
        asPassword(mField1);
        asPassword(mField2);
    }

    @Override
    protected String getBindPath() {
        return "modifypassword";
    }

    @Override
    protected HashMap<String, String> getParams(String field1, String field2) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("oldpassword", field1);
        params.put("password", field2);
        return params;
    }

    /**
     * Left empty: a change leaves the password-set flag as it is, and the base class still shows
     * its toast and closes.
     */
    @Override
    protected void onSaved() {
    }
}
