package com.lormevio.lottery.user.fragment;

import android.support.v4.app.Fragment;

import com.lormevio.lottery.user.model.UserCenterInfo;

/**
 * The "me" tab.
 */
public class UserCenterFragment extends Fragment {

    /** Set when the user's data has changed (a recharge, a sign-in) and the tab must load it again. */
    public static boolean needRefresh;
    /** Set when the cached user data must be dropped (signed out, domain switched). */
    public static boolean needClearCash;
    /** The signed-in user's account, as last loaded; null until then. */
    public static UserCenterInfo userCenterInfo;
}
