/*
 * An action mode callback that refuses to start any action mode, so a text field given it shows no
 * selection menu at all.
 */
package com.lormevio.lottery.recharge.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Keeps a text field's copy/paste menu from opening.
 */
public class DisabledActionModeCallback implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false here cancels the action mode before any menu is built.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // False leaves the click unhandled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
