/*
 * Subclasses give a layout id, and onCreateView inflates it and then calls initView and initData,
 * in that order, before returning the root.
 */
package com.lormevio.lottery.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that inflates its layout, then sets up its views and then its data.
 */
public abstract class BaseNewFragment extends Fragment {

    protected abstract int getContentLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getContentLayoutId(), container, false);
        initView(rootView);
        // Runs after initView, so data setup can fill views that are already found.
        initData();
        return rootView;
    }

    protected View findView(View rootView, int id) {
        return rootView.findViewById(id);
    }
}
