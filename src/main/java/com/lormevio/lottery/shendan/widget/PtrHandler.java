package com.lormevio.lottery.shendan.widget;

import android.view.View;

/**
 * Decides when a PtrFrameLayout may be pulled, and refreshes when it is.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
