/*
 * Leaves a 1dp gap below every list row, converted to pixels once at construction; it sets offsets
 * only and draws nothing, so whatever lies behind the rows shows in the gap.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormevio.utils.Utility;

/**
 * A gap of 1dp below each row of a list.
 */
public class ItemHotmatchDecoration extends RecyclerView.ItemDecoration {

    private final int mGap;

    public ItemHotmatchDecoration(Context context) {
        mGap = Utility.dip2px(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mGap);
    }
}
