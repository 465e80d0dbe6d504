/*
 * Builds a white, full-width bottom sheet whose rows are plain TextViews stacked in one vertical
 * LinearLayout. setListAction fills the list and show places it against the activity's window.
 * Call setListAction before show, or the sheet is shown with no rows. Calling setListAction again
 * replaces every row, including the cancel row.
 */
package com.lormevio.lottery.user.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.lottery.R;
import com.lormevio.utils.Utility;

/**
 * An action sheet at the bottom of the screen: one row per item and a cancel row. A tap on an item
 * closes the sheet and tells the listener the item's title and its 0-based index.
 */
public class CustomBottomPopupWindow extends PopupWindow {

    public interface OnActionItemClickListener {
        void onActionItemClickListener(CharSequence itemTitle, int actionId);
    }

    private final Activity mActivity;
    private final LinearLayout mList;

    public CustomBottomPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        mList = new LinearLayout(activity);
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setBackgroundColor(Color.WHITE);
        setContentView(mList);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable together with outside-touchable lets a touch outside the sheet, or the back
        // key, close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public CustomBottomPopupWindow setListAction(final OnActionItemClickListener listener, String... items) {
        // Clearing first makes each call a full rebuild. With items "Camera" and "Album", the
        // sheet shows three rows, and a tap on "Album" reports index 1.
        mList.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // The index is copied to a final local because the anonymous listener below can
            // capture only an effectively final value, and the loop counter keeps changing.
            final int actionId = i;
            final TextView item = addRow(items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, so anything the listener opens
                    // appears with this sheet already gone. A null listener just closes it.
                    dismiss();
                    if (listener != null) {
                        listener.onActionItemClickListener(item.getText(), actionId);
                    }
                }
            });
        }
        // The cancel row only closes the sheet; it is never reported to the listener and takes no
        // index.
        addRow(mActivity.getString(R.string.popup_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    private TextView addRow(String text) {
        TextView row = new TextView(mActivity);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setTextColor(Color.parseColor("#333333"));
        // Each row gets the fixed height Utility.dip2px gives for 50, so the wrap-content sheet
        // grows by one such row per item plus one for cancel.
        mList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utility.dip2px(mActivity, 50)));
        return row;
    }

    public void show() {
        // Anchoring to the decor view with Gravity.BOTTOM and zero offsets puts the sheet against
        // the bottom edge of the activity's window.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
