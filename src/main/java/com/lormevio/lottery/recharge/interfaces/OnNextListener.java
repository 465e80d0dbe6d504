/*
 * A single callback that a step calls once its own check has passed.
 */
package com.lormevio.lottery.recharge.interfaces;

/**
 * 一步检查通过后继续下一步
 */
public interface OnNextListener {

    void onNext();
}
