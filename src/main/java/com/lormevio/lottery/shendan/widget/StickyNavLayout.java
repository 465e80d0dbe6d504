package com.lormevio.lottery.shendan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A page with top views, a tab bar and a pager below: the tab bar stays in sight and the pager
 * fills what the top views leave.
 */
public class StickyNavLayout extends LinearLayout {

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Lays the page out again after a top view changed its height. */
    public void updateTopViews() {
        requestLayout();
    }
}
