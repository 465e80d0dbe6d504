package com.lormevio.lottery;

/**
 * The recharge with one of the user's cards on a card channel, in its plainest form.
 */
public class ChargeByLDActivity extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "银行卡充值";
    }
}
