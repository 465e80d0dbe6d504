package com.lormevio.yintong.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON that LianLian pay answers with.
 */
public class JsonUtils {

    /** The object, or an empty one when the text is not JSON. */
    public static JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
