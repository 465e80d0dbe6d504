/*
 * Shows a god order's matches as one text block. updataDetail stores the rows and the pass type,
 * and show renders them whenever both the view and the rows exist. Data may therefore arrive
 * before or after the view is created.
 */
package com.lormevio.lottery.shendan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.DingDanFBDetailInfo;
import com.lormevio.lottery.FragmentJcResult;
import com.lormevio.lottery.R;

import java.util.ArrayList;

/**
 * The matches of a god order whose selections may not be seen yet: each match without its bet,
 * and the pass type.
 */
public class GodOrderDetialBeforeFragment extends Fragment {

    private TextView mTable;
    private ArrayList<DingDanFBDetailInfo> mRows;
    private String mGuoguan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTable = new TextView(getActivity());
        mTable.setId(R.id.god_order_matches);
        mTable.setPadding(24, 16, 24, 16);
        // Draws rows that arrived before the view existed; without this call they would stay
        // hidden until the next update.
        show();
        return mTable;
    }

    public void updataDetail(ArrayList<DingDanFBDetailInfo> rows, String guoguan) {
        mRows = rows;
        mGuoguan = guoguan;
        show();
    }

    private void show() {
        // Before the view exists, or before any rows, there is nothing to draw; the data is kept
        // and drawn later.
        if (mTable == null || mRows == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (DingDanFBDetailInfo row : mRows) {
            // Each line is the match name, two spaces, then the teams from FragmentJcResult.teams;
            // the bet itself is never added.
            text.append(row.getMname()).append("  ").append(FragmentJcResult.teams(row)).append('\n');
        }
        // The pass type line comes after the last match, so an empty row list still yields that
        // line alone.
        mTable.setText(text.append(getString(R.string.shendan_guoguan, mGuoguan)));
    }
}
