/*
 * Drives a bound LoopTextSwitcher on the main thread: start posts a self-repeating turn that calls
 * next() and reposts itself after the interval, and stop removes it.
 */
package com.lormevio.lottery.home.widget;

import android.content.Context;
import android.os.Handler;

/**
 * Turns a LoopTextSwitcher to its next text at a fixed interval until stopped.
 */
public class Switcher {

    public enum Direction {
        NEXT
    }

    private final Handler mHandler;
    private LoopTextSwitcher mView;
    private int mInterval = 5000;
    private boolean mStopped = true;

    /**
     * Reposts itself each time, so it keeps running until stop or a new start removes it; a
     * changed interval takes effect from the next repost.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            mView.next();
            mHandler.postDelayed(this, mInterval);
        }
    };

    public Switcher(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public void bindView(LoopTextSwitcher view) {
        mView = view;
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    /** NEXT is the only direction the texts turn. */
    public void setDirection(Direction direction) {
    }

    public void start() {
        // Removing first keeps repeated starts from running two loops; the first turn comes one
        // interval later, not at once. With no view bound, nothing is posted.
        mHandler.removeCallbacks(mTurn);
        if (mView != null) {
            mStopped = false;
            mHandler.postDelayed(mTurn, mInterval);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mTurn);
        mStopped = true;
    }

    public boolean isStopped() {
        return mStopped;
    }
}
