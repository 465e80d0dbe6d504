package com.lormevio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lormevio.lottery.R;

/**
 * The app's message dialogs. Each button closes its dialog, then runs its listener, if any, with
 * the button as the view.
 */
public class DialogUtil {

    public static AlertDialog showDialog(Context context, String title, CharSequence msg, String btn,
                                         View.OnClickListener listener, String btn2, View.OnClickListener listener2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(btn, wrap(listener));
        if (btn2 != null) {
            builder.setNegativeButton(btn2, wrap(listener2));
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private static DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }

    public static AlertDialog showErrorDialog(Context context, View.OnClickListener listener) {
        return showDialog(context, null, context.getString(R.string.empty_network_error), "确定", listener, null, null);
    }

    public static AlertDialog showNoNetwork(Context context) {
        return showDialog(context, null, context.getString(R.string.empty_no_network), "确定", null, null, null);
    }

    public static AlertDialog showNoNetworkTip(Context context) {
        return showNoNetwork(context);
    }

    public static AlertDialog showTipDialog(Context context, String title, String msg, String btn) {
        return showDialog(context, title, msg, btn, null, null, null);
    }
}
