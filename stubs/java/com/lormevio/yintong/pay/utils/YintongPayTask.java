package com.lormevio.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the LianLian (yintong) pay SDK's pay task, billing that no registry serves. No
 * payment can be made here: the order is answered as cancelled by the user, ret_code 1006, with its
 * order number, on the handler.
 */
public class YintongPayTask {

    private final Handler handler;

    public YintongPayTask(Handler handler, Activity activity) {
        this.handler = handler;
    }

    public void pay(String order, boolean preAuth) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret_code", "1006");
            result.put("ret_msg", "用户中途取消支付");
            result.put("no_order", JsonUtils.parseJson(order).optString("no_order"));
        } catch (JSONException e) {
            // the keys are fixed
        }
        handler.sendMessage(Message.obtain(handler, 1, result.toString()));
    }
}
