/*
 * Turns a downward drag on the first child into a pull-to-refresh gesture. The touch-down's Y is
 * stored, and moves are taken over once the finger is more than the touch slop below it, no
 * refresh is running and the handler allows it. The child then slides down by the drag divided by
 * the resistance. On release or cancel it snaps back, and a pull past the refresh height calls
 * onRefreshBegin, after which pulls are refused until refreshComplete.
 */
package com.lormevio.lottery.shendan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout whose content is pulled down to refresh: when its handler allows, a pull (slowed by the
 * resistance) further than the refresh height starts the handler's refresh, which lasts until
 * refreshComplete.
 */
public class PtrFrameLayout extends FrameLayout {

    private static final float HEADER_HEIGHT_DP = 50;

    private PtrHandler mPtrHandler;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mPulling;
    private boolean mRefreshing;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    private boolean canPull(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return !mRefreshing && mPtrHandler != null && ev.getY() - mDownY > mTouchSlop
                && mPtrHandler.checkCanDoRefresh(this, content, null);
    }

    private void setPull(float distance) {
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(distance);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Checked again on every move, so interception starts only once the finger has passed
            // the slop below the down point.
            mPulling = canPull(ev);
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pull is the drag from the down point divided by the resistance, and never negative:
        // a 170-pixel drag at resistance 1.7 moves the child 100 pixels.
        float pulled = Math.max(0, (ev.getY() - mDownY) / mResistance);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mPulling = mPulling || canPull(ev);
                setPull(mPulling ? pulled : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPull(0);
                // The header height of 50dp times density times the ratio: on a density-2 screen
                // with ratio 1.2, the pull must pass 120 pixels, which is a 204-pixel drag at
                // resistance 1.7.
                float refreshHeight = HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density
                        * mRatioOfHeaderHeightToRefresh;
                // Setting mRefreshing before the callback keeps later gestures out until
                // refreshComplete clears it.
                if (mPulling && !mRefreshing && pulled > refreshHeight) {
                    mRefreshing = true;
                    mPtrHandler.onRefreshBegin(this);
                }
                mPulling = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
