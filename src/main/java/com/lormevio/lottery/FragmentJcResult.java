/*
 * Builds the match table in code and redraws all of it from whatever the setters last stored.
 * initView, updateDanguanList, updateDuizhenList and updateGuoguanMsg each save their part and
 * call show. show does nothing until onCreateView has made the views, and onCreateView then calls
 * show itself, so data set before the view exists still appears. Both list setters replace the
 * same rows, so the later call wins.
 */
package com.lormevio.lottery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.data.DingDanFBDetailInfo;

import java.util.ArrayList;

/**
 * A sports-lottery order's match table: each match with its bet and score, the pass type and bet
 * count, and, when the order has tickets, a button to its ticket details.
 */
public class FragmentJcResult extends Fragment {

    private TextView mTable;
    private TextView mGuoguan;
    private Button mTickets;
    private View.OnClickListener mTicketListener;
    private ArrayList<DingDanFBDetailInfo> mRows;
    private String mGuoguanText;
    private String mZhushu;

    /** A match's teams, "home vs guest"; the head row has only its column name. */
    public static String teams(DingDanFBDetailInfo row) {
        // An empty or null home name gives only the guest name, as for the head row; otherwise
        // home "A" and guest "B" give "A vs B".
        return (TextUtils.isEmpty(row.getMhn()) ? "" : row.getMhn() + " vs ") + row.getMgn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 16, 24, 16);
        mTable = new TextView(getActivity());
        mTable.setId(R.id.god_order_matches);
        root.addView(mTable);
        mGuoguan = new TextView(getActivity());
        root.addView(mGuoguan);
        mTickets = new Button(getActivity());
        mTickets.setId(R.id.jc_result_tickets);
        mTickets.setText(R.string.chupiao_mingxi);
        root.addView(mTickets);
        show();
        return root;
    }

    public void initView(String gid, View.OnClickListener ticketListener, boolean showScore) {
        mTicketListener = ticketListener;
        show();
    }

    public void updateDanguanList(ArrayList<DingDanFBDetailInfo> rows, boolean showScore) {
        mRows = rows;
        show();
    }

    public void updateDuizhenList(ArrayList<DingDanFBDetailInfo> rows, boolean isJingcai2x1, boolean showScore) {
        mRows = rows;
        show();
    }

    public void updateGuoguanMsg(String guoguan, String zhushu, boolean isYachang, boolean isDanguan, boolean showBets) {
        mGuoguanText = guoguan;
        mZhushu = zhushu;
        show();
    }

    private void show() {
        // The setters may run before onCreateView; their values stay in the fields until the views
        // exist.
        if (mTable == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (mRows != null) {
            for (DingDanFBDetailInfo row : mRows) {
                // Each row is the match name, the teams and the bet code, joined by two spaces;
                // the score is added only when the current goal is non-empty.
                text.append(row.getMname()).append("  ").append(teams(row)).append("  ").append(row.getCode());
                if (!TextUtils.isEmpty(row.getCurrentGoal())) {
                    text.append("  ").append(row.getCurrentGoal());
                }
                text.append('\n');
            }
        }
        mTable.setText(text);
        mGuoguan.setText(getString(R.string.shendan_guoguan_zhushu, mGuoguanText, mZhushu));
        mTickets.setOnClickListener(mTicketListener);
        // The button stays hidden until initView supplies a non-null listener, and a later null
        // hides it again.
        mTickets.setVisibility(mTicketListener == null ? View.GONE : View.VISIBLE);
    }
}
