package com.lormevio.lottery.user.activity;

import android.os.Bundle;
import android.view.View;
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
        TextView title = (TextView) findViewById(R.id.label_center);
        title.setText(R.string.identity_binding_title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.display_line1)).setText(getIntent().getStringExtra("BINDED_NAME"));
        ((TextView) findViewById(R.id.display_line2)).setText(getIntent().getStringExtra("BINDED_ID_NUM"));
    }
}
