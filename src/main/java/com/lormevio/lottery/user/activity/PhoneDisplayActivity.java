/*
 * Shows the BINDED_PHONE_NUM extra on the shared display layout, and makes its action view visible
 * and clickable for changing the number.
 */
package com.lormevio.lottery.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;

/**
 * Shows the bound mobile number (extra BINDED_PHONE_NUM); the number may be replaced through the
 * binding page.
 */
public class PhoneDisplayActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_display);
        setTitleBar(getText(R.string.phone_binding_title));
        ((TextView) findViewById(R.id.display_line1)).setText(getIntent().getStringExtra("BINDED_PHONE_NUM"));
        View change = findViewById(R.id.display_action);
        change.setVisibility(View.VISIBLE);
        change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hands the same number on so the binding form opens prefilled, then finishes, so back
        // from the form skips this screen.
        Intent intent = new Intent(this, PhoneBindingActivity.class);
        intent.putExtra("BINDED_PHONE_NUM", getIntent().getStringExtra("BINDED_PHONE_NUM"));
        startActivity(intent);
        finish();
    }
}
