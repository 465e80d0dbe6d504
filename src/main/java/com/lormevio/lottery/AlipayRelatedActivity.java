package com.lormevio.lottery;

/**
 * Links the user's Alipay account for transfers, in its plainest form.
 */
public class AlipayRelatedActivity extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "关联支付宝";
    }
}
