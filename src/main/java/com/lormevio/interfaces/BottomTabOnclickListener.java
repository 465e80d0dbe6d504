package com.lormevio.interfaces;

/**
 * A tab of MainActivity: told when it is selected or left, and when the network comes and goes.
 */
public interface BottomTabOnclickListener {
    void onTabClick(boolean isSelected);

    void onNetChange(boolean isConnected);
}
