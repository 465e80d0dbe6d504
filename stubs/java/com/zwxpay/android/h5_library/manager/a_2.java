package com.zwxpay.android.h5_library.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the zwxpay H5 pay SDK (not served by any registry): hands the pay page to the
 * browser. Nothing is paid here; the app asks for the order's state when it returns.
 */
public class a_2 {

    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void a(String payUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
        } catch (ActivityNotFoundException e) {
            // no browser: the order stays unpaid
        }
    }
}
