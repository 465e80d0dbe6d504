package com.lormevio.lottery;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * The base of the app's tab pages: toasts, and the loading dialog of the screen that hosts them.
 */
public class BaseFragment extends Fragment {

    public void hideLoadingProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingProgress();
        }
    }

    public void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
