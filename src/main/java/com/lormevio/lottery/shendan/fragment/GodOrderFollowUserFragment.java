/*
 * Loads and shows one god order's followers page by page. load records the page and starts a
 * GodOrderFollowTask for the hid argument. The task answers through mHandler, which writes the
 * head, clears the list only for page 1, appends the page's users, and shows the more button while
 * pages remain. mPage is shared between load and the handler, so the handler treats each reply as
 * belonging to the page last requested.
 */
package com.lormevio.lottery.shendan.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.lottery.R;
import com.lormevio.lottery.shendan.data.FollowBaseInfo;
import com.lormevio.lottery.shendan.data.FollowListData;
import com.lormevio.lottery.shendan.data.FollowUser;
import com.lormevio.net.GodOrderFollowTask;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;

/**
 * The followers of the god order given as the "hid" argument, ten a page: the money followed and
 * the number of followers, then each follower with money, time and, once any has won, prize.
 */
public class GodOrderFollowUserFragment extends Fragment {

    private TextView mHead;
    private TextView mUsers;
    private Button mMore;
    /**
     * The page last requested; it is set before the task starts and read when the reply arrives.
     */
    private int mPage;

    private final ActivityHandler mHandler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message other than 72 counts as a failure: a String obj becomes the head text,
            // and anything else shows the network error string.
            if (msg.what != 72) {
                mHead.setText(msg.obj instanceof String ? (String) msg.obj : getString(R.string.empty_network_error));
                return;
            }
            FollowListData data = (FollowListData) msg.obj;
            FollowBaseInfo base = data.getBaseInfo();
            mHead.setText(getString(R.string.shendan_follow_head, base.getTmoney(), base.getFollowNum()));
            // Page 1 replaces the list, on the first load or on reLoadData; later pages append to
            // it.
            if (mPage == 1) {
                mUsers.setText("");
            }
            if (data.getFollowList() != null) {
                for (FollowUser user : data.getFollowList()) {
                    mUsers.append(getString(R.string.shendan_follow_user, user.getUid(), user.getBuyMoney(), user.getAddTime()));
                    // The prize appears for every follower or for none, decided once by the head's
                    // hasBonus.
                    if (base.isHasBonus()) {
                        mUsers.append(getString(R.string.shendan_follow_bonus_row, user.getBonus()));
                    }
                    mUsers.append("\n");
                }
            }
            // Visible only while the current page is below tp. For example, with tp "3" the button
            // shows after page 2 and hides after page 3; a tp that is not a number parses to 0 and
            // hides it.
            mMore.setVisibility(mPage < parse(base.getTp()) ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 16, 24, 16);
        mHead = new TextView(getActivity());
        root.addView(mHead);
        mUsers = new TextView(getActivity());
        mUsers.setId(R.id.follow_user_list);
        root.addView(mUsers);
        mMore = new Button(getActivity());
        mMore.setText(R.string.load_more);
        mMore.setVisibility(View.GONE);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the page after the one last requested; the reply appends because that
                // page is not 1.
                load(mPage + 1);
            }
        });
        root.addView(mMore);
        // The first page is requested as soon as the view is built, so the hid argument must be
        // set before the fragment is shown.
        load(1);
        return root;
    }

    public void reLoadData() {
        load(1);
    }

    private void load(int page) {
        mPage = page;
        new GodOrderFollowTask(getActivity(), mHandler, AppConfig.getInstance(getActivity()).getGodOrderFollowUrl(),
                getArguments().getString("hid"), String.valueOf(page)).startTask();
    }

    /**
     * Reads a page count and returns 0 for text that is not an integer, including null, so the
     * more button stays hidden.
     */
    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
