package com.lormevio.lottery.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;

/**
 * Real-name binding (name and ID card), in its plainest form.
 */
public class IdentityCardBindingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_binding);
        TextView title = (TextView) findViewById(R.id.label_center);
        title.setText(R.string.identity_binding_title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
