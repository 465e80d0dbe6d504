package com.lormevio.lottery;

import android.content.Intent;

/**
 * The result of a bank card recharge: shows the state it is handed ("0" succeeded, "-1" failed,
 * with its text), the amount, the channel and the order number.
 */
public class ChargeConfirmSuccessful extends ChargeStepActivity {

    @Override
    protected String getStepTitle() {
        return "充值结果";
    }

    @Override
    protected boolean canPay() {
        return false;
    }

    @Override
    protected CharSequence describe() {
        Intent intent = getIntent();
        boolean ok = "0".equals(intent.getStringExtra("CHONGZI_STATE"));
        return getString(ok ? R.string.charge_result_ok : R.string.charge_result_failed, intent.getStringExtra("CHONGZI_DES"))
                + "\n" + getString(R.string.charge_step_money, String.valueOf(intent.getIntExtra("CHONGZI_VALUE", 0)))
                + "\n" + getString(R.string.charge_step_channel, intent.getStringExtra("CHONGZI_CHANNEL"))
                + "\n" + getString(R.string.charge_result_order, intent.getStringExtra("CHONGZI_DINGDAN"));
    }
}
