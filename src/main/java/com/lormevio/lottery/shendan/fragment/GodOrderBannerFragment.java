package com.lormevio.lottery.shendan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.lottery.R;
import com.lormevio.lottery.shendan.data.GodPersonInfo;
import com.lormevio.lottery.shendan.widget.PtrLormeVioFrameLayout;

/**
 * A publisher's stats banner: hit rate and return rate over 7, 15 and 30 days.
 */
public class GodOrderBannerFragment extends Fragment {

    /** Set once the banner's view exists. */
    public boolean hasInit;

    private TextView mStats;
    private GodPersonInfo mInfo;

    /** The banner does not swipe, so the pull-to-refresh layout around it needs nothing from it. */
    public void setNestedParent(PtrLormeVioFrameLayout parent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mStats = new TextView(getActivity());
        mStats.setPadding(24, 16, 24, 16);
        return mStats;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hasInit = true;
        show();
    }

    public void updateGodPersonBanner(GodPersonInfo info) {
        mInfo = info;
        show();
    }

    private void show() {
        if (mStats == null || mInfo == null) {
            return;
        }
        mStats.setText(getString(R.string.godperson_banner, mInfo.getShootRate7(), mInfo.getReturnRate7(),
                mInfo.getShootRate15(), mInfo.getReturnRate15(), mInfo.getShootRate30(), mInfo.getReturnRate30()));
    }
}
