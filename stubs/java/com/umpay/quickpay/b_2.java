package com.umpay.quickpay;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the UMPay quick-pay SDK's pay entry (not served by any registry). No payment can be
 * made here: the payment is answered as not paid.
 */
public class b_2 {

    public static void a(Activity activity, String tradeNo, String merCustId, String cardType, String bankId,
                         UmpPayInfoBean info, int requestCode) {
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
    }
}
