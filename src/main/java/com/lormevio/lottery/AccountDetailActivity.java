/*
 * Shows an account detail list with nothing to pay. The title comes from the "default_type" extra
 * followed by 明细, and the body is the empty-data text. The pay button stays hidden.
 */
package com.lormevio.lottery;

import com.lormevio.adapters.AccountAdapter;

/**
 * The account details, in its plainest form: the kind of detail it is opened on.
 */
public class AccountDetailActivity extends ChargeStepActivity {

    /**
     * These fields are static, so a value set through the setters before the screen opens is
     * shared by every instance and outlives any one of them.
     */
    private static int mFlag;
    private static AccountAdapter.SORT_WAY_CZ mSort;
    private static int mPos;

    public static void setmFlag(int flag) {
        mFlag = flag;
    }

    public static void setmSort(AccountAdapter.SORT_WAY_CZ sort) {
        mSort = sort;
    }

    public static void setmPos(int pos) {
        mPos = pos;
    }

    @Override
    protected String getStepTitle() {
        return getIntent().getStringExtra("default_type") + "明细";
    }

    @Override
    protected boolean canPay() {
        return false;
    }

    @Override
    protected CharSequence describe() {
        return getString(R.string.empty_no_data);
    }
}
