package com.lormevio.lottery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The order screen, in its plainest form: shows the order it is handed.
 */
public class DingDanActivity extends BaseActivity {

    /** Set when a recharge from a web page opens this screen. */
    public static boolean mIsFromWEB_ChongZhi;
    /** Set when a recharge (old mode) opens this screen. */
    public static boolean sIsCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdan);
        TextView title = (TextView) findViewById(R.id.label_center);
        title.setText(getIntent().getStringExtra("key_dingdan_title"));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.dingdan_content)).setText(describeOrder());
    }

    /** The order's lines as this screen shows them. */
    protected CharSequence describeOrder() {
        return getString(R.string.dingdan_source, getIntent().getIntExtra("key_dingdan_source", 0));
    }
}
