package com.lormevio.lottery;

import android.os.Bundle;
import android.widget.TextView;

import com.lormevio.data.LotteryTypeUtils;

/**
 * The ticket details of an order, in their plainest form: the order's lottery and number.
 */
public class ChupiaoMingxiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdan);
        setTitleBar(getText(R.string.chupiao_mingxi));
        String gid = getIntent().getStringExtra("key_detail_gid");
        ((TextView) findViewById(R.id.dingdan_content)).setText(getString(R.string.chupiao_order,
                LotteryTypeUtils.getLotteryName(gid), getIntent().getStringExtra("key_detail_hid")));
    }
}
