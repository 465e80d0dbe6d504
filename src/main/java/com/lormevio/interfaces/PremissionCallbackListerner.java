package com.lormevio.interfaces;

/**
 * Result of a runtime permission request made through BaseActivity.
 */
public interface PremissionCallbackListerner {
    /** All requested permissions were granted. */
    void requestSuccess(int requestCode);

    /** A permission was denied but may be asked for again. */
    void repeatRequestPremission(int requestCode);
}
