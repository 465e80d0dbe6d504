package com.lormevio.lottery;

/**
 * The verification step of a credit card recharge, in its plainest form.
 */
public class NewChargeSixStepActivity extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "信用卡充值";
    }
}
