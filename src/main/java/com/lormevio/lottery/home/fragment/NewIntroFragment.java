/*
 * Inflates the first-run guide and wires its start button to a callback set from outside. Without
 * a callback the button does nothing.
 */
package com.lormevio.lottery.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.interfaces.IntroClickCallBack;
import com.lormevio.lottery.R;

/**
 * The first-run guide. Its start button leaves it through the callback.
 */
public class NewIntroFragment extends Fragment {

    /**
     * Null until setDeleteback is called, and may be set before or after the view is made.
     */
    private IntroClickCallBack mCallBack;

    public void setDeleteback(IntroClickCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_intro, container, false);
        root.findViewById(R.id.intro_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so one set after onCreateView still takes
                // effect.
                if (mCallBack != null) {
                    mCallBack.clickCallBack();
                }
            }
        });
        return root;
    }
}
