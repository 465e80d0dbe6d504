package com.lormevio.lottery;

/**
 * Binds a bank card for phone recharges, in its plainest form.
 */
public class BindingBankCardActivity extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "绑定银行卡";
    }
}
