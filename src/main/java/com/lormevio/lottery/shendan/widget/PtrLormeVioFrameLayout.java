/*
 * Adds nothing to PtrFrameLayout; NestedViewPager takes this type as the parent it holds back.
 */
package com.lormevio.lottery.shendan.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout.
 */
public class PtrLormeVioFrameLayout extends PtrFrameLayout {

    public PtrLormeVioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
