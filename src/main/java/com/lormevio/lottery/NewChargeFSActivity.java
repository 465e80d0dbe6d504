package com.lormevio.lottery;

/**
 * The first step of a recharge with a new bank card (amount and holder name), in its plainest form.
 */
public class NewChargeFSActivity extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "添加银行卡";
    }
}
