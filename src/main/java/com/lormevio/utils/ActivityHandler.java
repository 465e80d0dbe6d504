package com.lormevio.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner (an activity, a fragment or a helper) weakly and drops
 * messages once the owner is gone, finished or detached.
 */
public class ActivityHandler extends Handler {

    private final WeakReference<Object> mOwner;

    public ActivityHandler(Object owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<Object>(owner);
    }

    @Override
    public void dispatchMessage(Message msg) {
        Object owner = mOwner.get();
        if (owner == null
                || owner instanceof Activity && ((Activity) owner).isFinishing()
                || owner instanceof Fragment && !((Fragment) owner).isAdded()) {
            return;
        }
        super.dispatchMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
