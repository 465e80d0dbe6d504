package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView with pull to refresh: pulled down from the top further than a threshold and let go,
 * it calls its listener and stays refreshing until onRefreshComplete.
 */
public class XScrollView extends ScrollView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float PULL_THRESHOLD_DP = 60;

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY = -1;

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh as if the user had pulled. */
    public void startAutoRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        setPull(0);
    }

    private void setPull(float distance) {
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(distance);
        }
    }

    /** The pull's start is kept here, where the finger-down passes also when a child takes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = getScrollY() == 0 ? ev.getY() : -1;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mDownY >= 0 && !mRefreshing && ev.getY() > mDownY) {
                    setPull((ev.getY() - mDownY) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDownY >= 0 && !mRefreshing) {
                    float pulled = (ev.getY() - mDownY) / 2;
                    setPull(0);
                    mDownY = -1;
                    if (pulled > PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density) {
                        startAutoRefresh();
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
