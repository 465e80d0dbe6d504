/*
 * Builds the POST body for a BaseRunnable as a UTF-8 url-encoded form: the base params first, then
 * the optional map's pairs. BaseRunnable.run reaches createEntity through buildRequestEntity and
 * buildEntity unless a subclass overrides one of those.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A form request that may be handed its form fields at construction; they are sent after the
 * base params.
 */
public abstract class BaseFormRequest extends BaseRunnable {

    private final HashMap<String, String> mPost;

    public BaseFormRequest(Context context, Handler handler, String url) {
        // A null map leaves the body as just the base params.
        this(context, handler, url, null);
    }

    public BaseFormRequest(Context context, Handler handler, String url, HashMap<String, String> post) {
        super(context, handler, url);
        // The map is kept by reference and read only when run builds the entity, so changes made
        // to it before then are sent.
        mPost = post;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getBaseParams();
        if (mPost != null) {
            // HashMap fixes no order, so extra fields may go out in any order. A key that is also
            // a base param is sent twice rather than replacing it.
            for (Map.Entry<String, String> entry : mPost.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        // Encoding as utf-8 turns a space into "+" and non-ASCII text into its UTF-8 bytes in %XX
        // form.
        return new UrlEncodedFormEntity(params, "utf-8");
    }
}
