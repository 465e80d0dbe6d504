/*
 * Fills the shared display layout's first line with the BINDED_NAME extra and its second with
 * BINDED_ID_NUM, under the identity-binding title; both are shown exactly as the sender passed
 * them.
 */
package com.lormevio.lottery.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;

/**
 * Shows the bound real name and ID card (extras BINDED_NAME, BINDED_ID_NUM).
 */
public class IdentityCardDisplayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_display);
        setTitleBar(getText(R.string.identity_binding_title));
        ((TextView) findViewById(R.id.display_line1)).setText(getIntent().getStringExtra("BINDED_NAME"));
        ((TextView) findViewById(R.id.display_line2)).setText(getIntent().getStringExtra("BINDED_ID_NUM"));
    }
}
