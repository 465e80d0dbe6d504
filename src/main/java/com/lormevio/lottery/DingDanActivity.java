package com.lormevio.lottery;

import android.os.Bundle;
import android.widget.TextView;

import com.lormevio.data.LotteryTypeUtils;
import com.lormevio.data.ZhiFuData;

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
        setTitleBar(getIntent().getStringExtra("key_dingdan_title"));
        ((TextView) findViewById(R.id.dingdan_content)).setText(describeOrder());
    }

    /** The order's lines as this screen shows them. */
    protected CharSequence describeOrder() {
        String order = getString(R.string.dingdan_source, getIntent().getIntExtra("key_dingdan_source", 0));
        ZhiFuData shendan = (ZhiFuData) getIntent().getSerializableExtra("com.lormevio.actin.ZHIFU_TYPE_SHENDAN");
        if (shendan != null) {
            order += "\n" + getString(R.string.dingdan_shendan, LotteryTypeUtils.getLotteryName(shendan.getmGid()),
                    shendan.getmHid(), shendan.getmMoney(), shendan.getmMulti());
        }
        return order;
    }
}
