package com.lormevio.lottery;

/**
 * The recharge by phone with the bound bank card, in its plainest form.
 */
public class DianhuaChongzhiActivity extends ChargeStepActivity {

    /** The bank codes whose cards can be charged by phone. */
    public static final String[] CHECK_BACK_CODE = {"0102", "0103", "0105", "0308"};

    @Override
    protected String getStepTitle() {
        return "电话充值";
    }
}
