package com.lormevio.lottery.home.widget;

import android.content.Context;
import android.os.Handler;

/**
 * Turns a LoopTextSwitcher to its next (or previous) text at a fixed interval until stopped.
 */
public class Switcher {

    public enum Direction {
        NEXT, PREVIOUS
    }

    private final Handler mHandler;
    private LoopTextSwitcher mView;
    private int mInterval = 5000;
    private Direction mDirection = Direction.NEXT;
    private boolean mStopped = true;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mDirection == Direction.NEXT) {
                mView.next();
            } else {
                mView.previous();
            }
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

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    public void start() {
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
