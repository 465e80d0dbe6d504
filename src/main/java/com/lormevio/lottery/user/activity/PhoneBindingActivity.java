/*
 * Reuses UserFormActivity with one phone-type field, prefilled with the number already bound, and
 * posts the entered number to the phone bind path.
 */
package com.lormevio.lottery.user.activity;

import android.text.InputType;

import com.lormevio.lottery.R;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.security.crypto.FieldFormatter;

import java.util.HashMap;

/**
 * Binds a mobile number (extra BINDED_PHONE_NUM: the number bound so far, if any), in its plainest form.
 */
public class PhoneBindingActivity extends UserFormActivity {

    private String mMobile;

    @Override
    protected void setUp() {
        setTitleBar(getText(R.string.phone_binding_title));
        mField1.setHint(R.string.form_mobile);
        mField1.setInputType(InputType.TYPE_CLASS_PHONE);
        // With no BINDED_PHONE_NUM extra, the field starts empty.
        mField1.setText(getIntent().getStringExtra("BINDED_PHONE_NUM"));
        hideSecondField();
    }

    @Override
    protected String getBindPath() {
        return "phone";
    }

    @Override
    protected HashMap<String, String> getParams(String field1, String field2) {
        // The number is sent and cached in the form FieldFormatter.encrypt returns; the field
        // keeps it for onSaved.
        mMobile = FieldFormatter.encrypt(field1);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mMobile);
        return params;
    }

    @Override
    protected void onSaved() {
        if (UserCenterFragment.userCenterInfo != null) {
            UserCenterFragment.userCenterInfo.setMobile(mMobile);
            // Marks the cached account bound with "1"; nothing is cached while the user centre has
            // not loaded an account.
            UserCenterFragment.userCenterInfo.setMobBind("1");
        }
    }
}
