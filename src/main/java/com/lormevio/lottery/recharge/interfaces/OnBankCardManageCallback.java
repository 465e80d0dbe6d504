/*
 * Callbacks from a bank card list: one picks a card, one deletes it.
 */
package com.lormevio.lottery.recharge.interfaces;

import com.lormevio.data.BankInfo;

/**
 * 银行卡列表的回调：选卡充值、删除银行卡
 */
public interface OnBankCardManageCallback {

    void callBack(BankInfo bankInfo);

    void deleteBank(BankInfo bankInfo);
}
