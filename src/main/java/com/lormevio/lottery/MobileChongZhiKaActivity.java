package com.lormevio.lottery;

/**
 * The recharge with a phone recharge card, in its plainest form.
 */
public class MobileChongZhiKaActivity extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "充值卡充值";
    }
}
