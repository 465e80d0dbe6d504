/*
 * Builds and shows the app's AlertDialogs. Every public method ends in the seven-argument
 * showDialog, which sets an optional title, the message, a positive button and an optional
 * negative button, then shows the dialog before returning it. Each button's listener is passed
 * through wrap, so a click first closes the dialog and then runs the caller's code. The presets
 * only fix the title, text, button label or button order; some return the shown dialog and the
 * rest return nothing.
 */
package com.lormevio.utils;

import android.app.Activity;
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

    /**
     * A null title leaves the dialog without a title, and a null btn2 gives a single button. The
     * returned dialog is already showing, so a caller can keep it and dismiss it later.
     */
    public static AlertDialog showDialog(Context context, String title, CharSequence msg, String btn,
                                         View.OnClickListener listener, String btn2, View.OnClickListener listener2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        // wrap never returns null, so a button with no listener still closes its dialog.
        builder.setPositiveButton(btn, wrap(listener));
        if (btn2 != null) {
            builder.setNegativeButton(btn2, wrap(listener2));
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so getButton finds the Button that was pressed
     * and hands it on as the View. The cast holds because this listener is only set on dialogs
     * built by AlertDialog.Builder in showDialog. The listener runs after dismiss, so it sees a
     * closed dialog.
     */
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

    /**
     * Uses fixed Chinese text and a "确定" button, with no title and no listener.
     */
    public static AlertDialog showNetworkErrorDialog(Activity activity) {
        return showDialog(activity, null, "网络不好，请稍后重试", "确定", null, null, null);
    }

    public static AlertDialog showRequestErrorDialog(Context context, View.OnClickListener listener) {
        return showDialog(context, null, "请求数据出错，请稍后重试", "确定", listener, null, null);
    }

    public static AlertDialog showMessageDialog(Context context, String title, String msg, String btn, View.OnClickListener listener) {
        return showDialog(context, title, msg, btn, listener, null, null);
    }

    /**
     * This text and the texts of the next two methods come from string resources, so the context
     * must be able to resolve them.
     */
    public static AlertDialog showRetryDialog(Context context) {
        return showDialog(context, null, context.getString(R.string.dialog_content_retry), "确定", null, null, null);
    }

    public static AlertDialog showServerErrorDialog(Context context, View.OnClickListener listener) {
        return showDialog(context, null, context.getString(R.string.dialog_content_servererror), "确定", listener, null, null);
    }

    public static AlertDialog showNoNetworkDialog(Context context) {
        return showDialog(context, null, context.getString(R.string.empty_no_network), "确定", null, null, null);
    }

    /**
     * This method and the ones through showTipDialog all give one button and discard the returned
     * dialog; they differ only in name and in whether a listener is taken.
     */
    public static void showDialog(Context context, String title, String msg, String btn) {
        showDialog(context, title, msg, btn, null, null, null);
    }

    public static void showDialog(Context context, String title, String msg, String btn, View.OnClickListener listener) {
        showDialog(context, title, msg, btn, listener, null, null);
    }

    public static void showConfirmDialog(Context context, String title, String msg, String btn, View.OnClickListener listener) {
        showDialog(context, title, msg, btn, listener, null, null);
    }

    /** The left button is the negative one, the right the positive one. */
    public static void showConfirmDialog(Context context, String title, CharSequence msg, String leftBtn,
                                         View.OnClickListener left, String rightBtn, View.OnClickListener right) {
        // The argument order is swapped here: for example, ("取消", null, "确定", l) puts l on the
        // positive "确定" button.
        showDialog(context, title, msg, rightBtn, right, leftBtn, left);
    }

    public static void showActionDialog(Context context, String title, String msg, String btn, View.OnClickListener listener) {
        showDialog(context, title, msg, btn, listener, null, null);
    }

    public static void showAlertDialog(Context context, String title, String msg, String btn) {
        showDialog(context, title, msg, btn, null, null, null);
    }

    public static void showHintDialog(Context context, String title, String msg, String btn) {
        showDialog(context, title, msg, btn, null, null, null);
    }

    public static void showTipDialog(Context context, String title, String msg, String btn) {
        showDialog(context, title, msg, btn, null, null, null);
    }

    /**
     * These three use the fixed title "温馨提示" and the button "知道了", and run the listener after
     * closing.
     */
    public static void showNetErrorDialog(Context context, View.OnClickListener listener) {
        showDialog(context, "温馨提示", "网络不好，请稍后重试", "知道了", listener, null, null);
    }

    public static void showRequestFailedDialog(Context context, View.OnClickListener listener) {
        showDialog(context, "温馨提示", "请求失败，请稍后重试", "知道了", listener, null, null);
    }

    public static void showErrorDialog(Context context, View.OnClickListener listener) {
        showDialog(context, "温馨提示", "出错啦，请稍后重试", "知道了", listener, null, null);
    }

    public static AlertDialog showNoNetwork(Context context) {
        return showNoNetworkDialog(context);
    }

    /**
     * Goes through showNoNetwork to showNoNetworkDialog, so all three show the same dialog.
     */
    public static AlertDialog showNoNetworkTip(Context context) {
        return showNoNetwork(context);
    }

}
