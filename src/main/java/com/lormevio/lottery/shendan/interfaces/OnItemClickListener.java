package com.lormevio.lottery.shendan.interfaces;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A tap on an item of a RecyclerView adapter.
 */
public interface OnItemClickListener {
    void onItemClick(RecyclerView.Adapter adapter, View view, int position);
}
