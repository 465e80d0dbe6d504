package com.lormevio.adapters;

/**
 * The account detail list's sorts.
 */
public class AccountAdapter {

    /** The recharge sorts; chongzhixq lists the recharge records. */
    public enum SORT_WAY_CZ {
        chongzhixq
    }
}
