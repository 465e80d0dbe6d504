package com.lormevio.ui;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;

/**
 * A page's loading bar: show() and hide() without flicker on quick loads.
 */
public class ContentLoadingSmoothProgressBar extends ContentLoadingProgressBar {

    public ContentLoadingSmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
