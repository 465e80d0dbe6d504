package com.lormevio.lottery;

/**
 * The card-entry step of a quick-pay recharge (debit card), in its plainest form.
 */
public class NewChargeThreeStepActivity extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "银行卡充值";
    }
}
