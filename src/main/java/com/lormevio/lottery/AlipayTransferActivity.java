package com.lormevio.lottery;

/**
 * The recharge by Alipay transfer to the account it is handed, in its plainest form.
 */
public class AlipayTransferActivity extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "支付宝转账";
    }
}
