package com.lormevio.interfaces;

/**
 * Called by the first-run guide when the user leaves it.
 */
public interface IntroClickCallBack {
    void clickCallBack();
}
