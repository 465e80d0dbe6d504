/*
 * Hosts three tab fragments in one container; once made, each is kept and switched by hide and
 * show. A radio check drives showTab, which shows or adds the target, hides the current tab,
 * commits at once, then calls onTabClick(false) on the old tab and onTabClick(true) on the new
 * one. In onCreate, fragments the manager restored under their tags are put back into mTabs, so a
 * rebuilt screen adds no duplicates. A connectivity receiver, registered in onCreate and removed
 * in onDestroy, passes only real changes of state to the tabs made so far.
 */
package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lormevio.interfaces.BottomTabOnclickListener;
import com.lormevio.lottery.finder.fragment.FragmentFinder;
import com.lormevio.lottery.home.fragment.FragmentBuyCenter;
import com.lormevio.lottery.home.model.LotteryInfo;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.utils.Utility;

import java.util.List;

/**
 * The tab host: home, discover and me. A selected tab is told through BottomTabOnclickListener,
 * and every tab hears when the network comes back or goes. A {@code pageid} extra that names a tab
 * index opens that tab.
 */
public class MainActivity extends BaseActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_FINDER = 1;
    public static final int TAB_USER = 2;

    /**
     * An index here is the tab constant, so this order must match TAB_HOME, TAB_FINDER, TAB_USER
     * and the cases in newTab.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_finder, R.id.main_tab_user};

    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing and tells no old tab.
     */
    private int mCurrentTab = -1;
    private RadioGroup mTabGroup;
    private boolean mNetConnected;

    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = Utility.isNetworkAvailable(context);
            // A broadcast that repeats the last known state reaches no tab.
            if (connected == mNetConnected) {
                return;
            }
            mNetConnected = connected;
            // Tabs not yet made are null, and instanceof is false for null, so they are skipped.
            for (Fragment tab : mTabs) {
                if (tab instanceof BottomTabOnclickListener) {
                    ((BottomTabOnclickListener) tab).onNetChange(connected);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Seeded here so the broadcast delivered on registration is ignored when the state has not
        // changed.
        mNetConnected = Utility.isNetworkAvailable(this);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < mTabs.length; i++) {
            // Null unless the manager restored this tab under its tag.
            mTabs[i] = fm.findFragmentByTag(tag(i));
        }
        mTabGroup = (RadioGroup) findViewById(R.id.main_tabs);
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The first tab is shown once the screen has started, so its views exist when it is told. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so mTabGroup is set when selectTab uses it.
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        int tab = TAB_HOME;
        String pageId = intent.getStringExtra("pageid");
        // The digit check keeps parseInt from seeing signs or letters: "2" opens the me tab, "5"
        // is out of range and "-1" is not digits, so both open home.
        if (!TextUtils.isEmpty(pageId) && TextUtils.isDigitsOnly(pageId) && Integer.parseInt(pageId) < TAB_IDS.length) {
            tab = Integer.parseInt(pageId);
        }
        if (tab == mCurrentTab) {
            return;
        }
        // Checking the button fires the listener, which calls showTab, so the radio state and the
        // shown fragment move together.
        mTabGroup.check(TAB_IDS[tab]);
    }

    private static String tag(int index) {
        return "main_tab_" + index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case TAB_HOME: return new FragmentBuyCenter();
            case TAB_FINDER: return new FragmentFinder();
            case TAB_USER: return new UserCenterFragment();
            default:
                return new Fragment();
        }
    }

    private void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentTab >= 0 && mTabs[mCurrentTab] != null) {
            ft.hide(mTabs[mCurrentTab]);
        }
        if (mTabs[index] == null) {
            mTabs[index] = newTab(index);
            // The tag lets onCreate find this fragment again after the screen is rebuilt.
            ft.add(R.id.main_container, mTabs[index], tag(index));
        } else {
            ft.show(mTabs[index]);
        }
        // Committing now attaches the fragment before onTabClick(true) reaches it; allowing state
        // loss lets it run after the state is saved, though such a change may not be restored.
        ft.commitNowAllowingStateLoss();
        // The old tab is told only after the commit, while mCurrentTab still names it.
        if (mCurrentTab >= 0 && mTabs[mCurrentTab] instanceof BottomTabOnclickListener) {
            ((BottomTabOnclickListener) mTabs[mCurrentTab]).onTabClick(false);
        }
        mCurrentTab = index;
        if (mTabs[index] instanceof BottomTabOnclickListener) {
            ((BottomTabOnclickListener) mTabs[index]).onTabClick(true);
        }
    }

    /** Names the bottom tabs as the backend sends them, in order; an empty title keeps the old one. */
    public void updateMainBottomTab(List<LotteryInfo> tabs) {
        // Renames at most the first three tabs; a null list does nothing and extra entries are
        // ignored.
        for (int i = 0; tabs != null && i < tabs.size() && i < TAB_IDS.length; i++) {
            String title = tabs.get(i).getTitle();
            if (!TextUtils.isEmpty(title)) {
                ((RadioButton) findViewById(TAB_IDS[i])).setText(title);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(mNetReceiver);
        super.onDestroy();
    }
}
