package com.lormevio.lottery;

/**
 * The LianLian pay recharge, in its plainest form.
 */
public class ChargeByLianLianActivity extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "连连支付";
    }
}
