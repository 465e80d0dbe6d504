/*
 * Fills UserFormActivity's two fields with the real name and the ID card number and posts them to
 * the idcard bind path. The sent values are kept in fields, so that onSaved, which runs once the
 * backend accepts them, copies the same values into the cached account.
 */
package com.lormevio.lottery.user.activity;

import android.content.Intent;

import com.lormevio.lottery.R;
import com.lormevio.lottery.recharge.data.RealNameInfo;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.security.crypto.FieldFormatter;

import java.util.HashMap;

/**
 * Real-name binding (name and ID card), in its plainest form.
 */
public class IdentityCardBindingActivity extends UserFormActivity {

    private String mName;
    private String mIdCard;

    @Override
    protected void setUp() {
        setTitleBar(getText(R.string.identity_binding_title));
        mField1.setHint(R.string.form_real_name);
        mField2.setHint(R.string.form_id_card);
    }

    @Override
    protected String getBindPath() {
        return "idcard";
    }

    @Override
    protected HashMap<String, String> getParams(String field1, String field2) {
        mName = field1;
        // The ID card is sent and cached in the form FieldFormatter.encrypt returns, not as typed.
        mIdCard = FieldFormatter.encrypt(field2);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("realname", mName);
        params.put("idcard", mIdCard);
        return params;
    }

    @Override
    protected void onSaved() {
        if (UserCenterFragment.userCenterInfo != null) {
            UserCenterFragment.userCenterInfo.setRealName(mName);
            UserCenterFragment.userCenterInfo.setIdCard(mIdCard);
        }
        // Only when OPTION_FROM_RECHARGE is true does the pair go out in a broadcast carrying a
        // RealNameInfo under REALNAMEINFO.
        if (getIntent().getBooleanExtra("OPTION_FROM_RECHARGE", false)) {
            RealNameInfo info = new RealNameInfo();
            info.setRealName(mName);
            info.setIdCard(mIdCard);
            sendBroadcast(new Intent("com.lormevio.actin.GOTORECHARGE_ACTION").putExtra("REALNAMEINFO", info));
        }
    }
}
