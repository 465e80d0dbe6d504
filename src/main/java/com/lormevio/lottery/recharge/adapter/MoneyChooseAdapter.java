/*
 * Lists the given amounts as formatted text cells and marks at most one as activated; changing the
 * choice redraws every cell through notifyDataSetChanged.
 */
package com.lormevio.lottery.recharge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * The quick amounts of the recharge screen; the chosen one is shown activated (-1: none), a state
 * that the GridView's layout leaves as it is.
 */
public class MoneyChooseAdapter extends BaseAdapter {

    private final String[] amounts;
    private int choosePosition = -1;

    public MoneyChooseAdapter(String[] amounts) {
        this.amounts = amounts;
    }

    public void setChoosePosition(int position) {
        // No range check: a position outside the array simply matches no cell.
        choosePosition = position;
        notifyDataSetChanged();
    }

    public void cleanChooseMoney() {
        setChoosePosition(-1);
    }

    @Override
    public int getCount() {
        return amounts.length;
    }

    @Override
    public Object getItem(int position) {
        return amounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused cells are taken as they are; the layout's root must be a TextView for the cast to
        // hold.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_choose, parent, false));
        // Each amount is put into the money_choose_item format string.
        cell.setText(parent.getContext().getString(R.string.money_choose_item, amounts[position]));
        // Set on every bind, so a recycled cell drops an earlier activated state; with
        // choosePosition at -1 no cell matches.
        cell.setActivated(position == choosePosition);
        return cell;
    }
}
