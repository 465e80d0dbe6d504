/*
 * Listens to every global layout of the activity's decor view, and after each pass measures how
 * far the visible frame falls short of the view's height. A boolean remembers the last state, so
 * listeners hear once per change and not once per layout pass. Listeners are kept in a list that
 * can be changed at any time.
 */
package com.lormevio.lottery.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, from how much of the window's root view stays
 * visible: a keyboard covers more than a quarter of it.
 */
public class SoftKeyboardStateChangedHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateChangedListener {
        void onSoftKeyboardOpened(int height);

        void onSoftKeyboardClosed();
    }

    private final View rootView;
    private final List<SoftKeyboardStateChangedListener> listeners = new ArrayList<SoftKeyboardStateChangedListener>();
    private boolean opened;

    public SoftKeyboardStateChangedHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // Listening starts as soon as the helper is built; nothing here removes it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateChangedListener(SoftKeyboardStateChangedListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateChangedListener(SoftKeyboardStateChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // The part of the root below the visible frame. Example: height 1920 and visible bottom
        // 1200 give 720, which is more than 1920 / 4 = 480, so the keyboard counts as open.
        int keyboardHeight = rootView.getHeight() - visible.bottom;
        // The opened check makes a second tall-gap layout pass do nothing, so listeners are not
        // told "opened" again.
        if (!opened && keyboardHeight > rootView.getHeight() / 4) {
            opened = true;
            // The loop runs over a copy, so a listener can add or remove listeners during the
            // callback without breaking the iteration.
            for (SoftKeyboardStateChangedListener l : new ArrayList<SoftKeyboardStateChangedListener>(listeners)) {
                l.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (opened && keyboardHeight <= rootView.getHeight() / 4) {
            opened = false;
            for (SoftKeyboardStateChangedListener l : new ArrayList<SoftKeyboardStateChangedListener>(listeners)) {
                l.onSoftKeyboardClosed();
            }
        }
    }
}
