package com.lormevio.lottery;

/**
 * The card-entry step of a credit card recharge, in its plainest form.
 */
public class NewChargeFiveStepActivity extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "信用卡充值";
    }
}
