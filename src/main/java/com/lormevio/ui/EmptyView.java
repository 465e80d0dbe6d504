/*
 * Shows a centred message and a retry button in place of a page's data, with both views built in
 * code. setEmptyState picks the message by state index and shows the button only for the network
 * error and no-network states. A tap on the button reaches the listener set with
 * setOnActionClickListener, if there is one.
 */
package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * What a page shows in place of its data: state 0 no data, 1 network error, 2 no network, 3 loading.
 * The error states offer an action to load again.
 */
public class EmptyView extends LinearLayout {

    public interface OnActionClickListener {
        void onActionClick();
    }

    /**
     * Indexed by state, so its order must match states 0 to 3; any other state indexes past the
     * array.
     */
    private static final int[] MESSAGES = {R.string.empty_no_data, R.string.empty_network_error,
            R.string.empty_no_network, R.string.empty_loading};

    private final TextView mMessage;
    private final Button mAction;
    private OnActionClickListener mListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mMessage = new TextView(context);
        mMessage.setId(R.id.empty_message);
        addView(mMessage);
        mAction = new Button(context);
        mAction.setId(R.id.empty_action);
        mAction.setText(R.string.empty_retry);
        mAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onActionClick();
                }
            }
        });
        addView(mAction);
        // Starts in the no-data state with the button hidden.
        setEmptyState(0);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mListener = listener;
    }

    public void setEmptyState(int state) {
        mMessage.setText(MESSAGES[state]);
        // For example, state 3 shows the loading text with no button.
        mAction.setVisibility(state == 1 || state == 2 ? VISIBLE : GONE);
    }
}
