/*
 * Keeps a horizontal swipe away from the pull-to-refresh parent: when the pager's own interception
 * takes the gesture, it asks the parent set through setNestedParent to stop intercepting.
 */
package com.lormevio.lottery.shendan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager inside a pull-to-refresh layout: while it swipes sideways the layout is not pulled.
 */
public class NestedViewPager extends ViewPager {

    private PtrLormeVioFrameLayout mNestedParent;

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedParent(PtrLormeVioFrameLayout parent) {
        mNestedParent = parent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean swiping = super.onInterceptTouchEvent(ev);
        // With no parent set, the pager acts as a plain ViewPager.
        if (swiping && mNestedParent != null) {
            mNestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }
}
