package com.lormevio.lottery;

/**
 * The confirmation of a bank card recharge that the backend has accepted, in its plainest form.
 */
public class NewChargeConfirmActivity extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "确认充值";
    }
}
