/*
 * Backs a list view with an order's bet codes. getCount sizes the list from the record list.
 * getView inflates a row or reuses one, fills its play and ball text from the record at that
 * position, and lays it out in the orientation last chosen through setNeedVertical. One flag holds
 * the orientation for every row, so changing it redraws the whole list.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.data.LotteryRecord;
import com.lormevio.lottery.R;

import java.util.ArrayList;

/**
 * The bet codes of an order, one row per bet: its play name beside (or, set vertical, above) its
 * numbers. A row click goes to the listener, which may be null.
 */
public class DingdanCodeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list itself, held by reference. A null list gives an empty view, as
     * getCount shows.
     */
    private ArrayList<LotteryRecord> mCodeList;
    private View.OnClickListener mListener;
    /**
     * False until set, so rows start horizontal.
     */
    private boolean mNeedVertical;

    public DingdanCodeAdapter(Context context, ArrayList<LotteryRecord> codeList, View.OnClickListener listener) {
        mContext = context;
        mCodeList = codeList;
        mListener = listener;
    }

    public void setNeedVertical(boolean needVertical) {
        mNeedVertical = needVertical;
        // Redraws the rows at once so they take the new orientation.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are not called for it.
        return mCodeList == null ? 0 : mCodeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when no recycled row is offered. attachToRoot is false because
        // the list view adds the row itself.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.dingdan_code_item, parent, false);
        }
        // The orientation, texts and listener are set on every call, because a recycled row still
        // shows the record it held before.
        LotteryRecord record = mCodeList.get(position);
        ((LinearLayout) view).setOrientation(mNeedVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        ((TextView) view.findViewById(R.id.dingdan_code_play)).setText(record.getPlayName());
        ((TextView) view.findViewById(R.id.dingdan_code_balls)).setText(record.getBalls());
        // With no listener the rows get no click handler. Otherwise every row shares this one
        // handler, so it learns which row was clicked only from the view it is given.
        if (mListener != null) {
            view.setOnClickListener(mListener);
        }
        return view;
    }
}
