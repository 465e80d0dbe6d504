package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * A backend request: POSTs its form (and the headers the header hook sets on an HttpPost) to its
 * url on a worker thread, reads the reply's
 * {@code <Resp code desc>} root and hands the parser on to the parse hook.
 * <p>
 * The hooks stand under several names, each default handing on to the next:
 * the entity {@link #buildRequestEntity()} → {@link #buildEntity()} → {@link #createEntity()};
 * the parse {@link #parseResponse} → {@link #parseXml}; the headers {@link #setRequestHeaders} →
 * {@link #decorateRequest}; a transport failure {@link #onRequestError} → {@link #onFailure}, which
 * sends what 1; an HTTP status or unreadable reply {@link #onStatusError} → {@link #onErrorCode},
 * which sends what 2. The handler may be null.
 */
public abstract class BaseRunnable implements Runnable {

    public static final int WHAT_NETWORK_ERROR = 1;
    public static final int WHAT_REQUEST_ERROR = 2;
    /** The error code given to onErrorCode for a reply that is not the expected XML. */
    public static final int PARSE_ERROR = -1;

    private static final String TAG = "BaseRunnable";
    private static final int TIMEOUT = 15000;

    private final Context mContext;
    private final Handler mHandler;
    private final String mUrl;
    private volatile boolean mRunning;
    private volatile boolean mStarted;
    private volatile boolean mCancelled;

    public BaseRunnable(Context context, Handler handler, String url) {
        mContext = context;
        mHandler = handler;
        mUrl = url;
    }

    protected Context getContext() {
        return mContext;
    }

    protected Handler getHandler() {
        return mHandler;
    }

    /** The params that every request carries. */
    protected ArrayList<NameValuePair> getBaseParams() {
        return Utility.getBaseParams(mContext);
    }

    // ---- start and state ----

    void markStarted() {
        mStarted = true;
        mRunning = true;
    }

    public void startRequest() {
        RequestManager.getInstance().execute(this);
    }

    public void startTask() {
        startRequest();
    }

    public void start() {
        startRequest();
    }

    public void execute() {
        startRequest();
    }

    public void send() {
        startRequest();
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Stops the request; nothing more reaches the hooks. */
    public void cancel() {
        mCancelled = true;
    }

    @Override
    public void run() {
        markStarted();
        HttpURLConnection conn = null;
        try {
            HttpPost post = new HttpPost(mUrl);
            HttpEntity entity = buildRequestEntity();
            setRequestHeaders(post);
            if (mCancelled) {
                return;
            }
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            for (Header header : post.getAllHeaders()) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
            OutputStream out = conn.getOutputStream();
            try {
                entity.writeTo(out);
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            if (mCancelled) {
                return;
            }
            if (status != HttpURLConnection.HTTP_OK) {
                onStatusError(status);
                return;
            }
            InputStream in = conn.getInputStream();
            try {
                parseStream(in);
            } finally {
                in.close();
            }
        } catch (XmlPullParserException e) {
            Logger.logException(TAG, e);
            if (!mCancelled) {
                onErrorCode(PARSE_ERROR);
            }
        } catch (IOException | RuntimeException e) {
            Logger.logException(TAG, e);
            if (!mCancelled) {
                onRequestError(e.getMessage(), e);
            }
        } finally {
            mRunning = false;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // ---- request hooks ----

    protected HttpEntity buildRequestEntity() throws UnsupportedEncodingException {
        return buildEntity();
    }

    protected HttpEntity buildEntity() throws UnsupportedEncodingException {
        return createEntity();
    }

    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        return new UrlEncodedFormEntity(getBaseParams(), "utf-8");
    }

    protected void setRequestHeaders(HttpUriRequest request) {
        decorateRequest(request);
    }

    protected void decorateRequest(HttpUriRequest request) {
    }

    // ---- reply hooks ----

    /** Reads the {@code Resp} root and calls parseResponse with the parser standing on it. */
    protected void parseStream(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(in, "utf-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "Resp".equals(parser.getName())) {
                parseResponse(parser, parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "desc"));
                return;
            }
            event = parser.next();
        }
        throw new XmlPullParserException("no Resp in the reply");
    }

    protected void parseResponse(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        parseXml(parser, code, desc);
    }

    protected void parseXml(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
    }

    // ---- failure hooks ----

    protected void onRequestError(String msg, Exception e) {
        onFailure(msg, e);
    }

    protected void onFailure(String msg, Exception e) {
        sendMessage(WHAT_NETWORK_ERROR, msg);
    }

    protected void onStatusError(int statusCode) {
        onErrorCode(statusCode);
    }

    protected void onErrorCode(int errorCode) {
        Message msg = Message.obtain();
        msg.what = WHAT_REQUEST_ERROR;
        msg.arg1 = errorCode;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int what, Object obj) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
        }
    }
}
