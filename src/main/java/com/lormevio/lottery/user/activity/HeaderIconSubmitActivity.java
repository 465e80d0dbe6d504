/*
 * Previews the cropped avatar from the path in the imageurl extra. On the button it reads that
 * file, Base64-encodes it without line breaks into the userImg parameter and posts it with
 * UserImageRequest to the header-submit address. The request's reply comes to the handler, which
 * hides the progress, shows a toast, sets the result and closes the screen whatever the outcome.
 */
package com.lormevio.lottery.user.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.net.UserImageRequest;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Shows the cropped avatar (extra imageurl: the JPEG's path) and uploads it for review. Result 1005
 * when the backend took it, 1006 when not.
 */
public class HeaderIconSubmitActivity extends BaseActivity implements View.OnClickListener {

    private static final int UPLOADICON_SUCCESS = 1005, UPLOADICON_FAIL = 1006;
    private String mPath;

    private final ActivityHandler mHandler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingProgress();
            if (msg.what == UserImageRequest.WHAT_OK) {
                showToast(getString(R.string.header_submit_ok));
                setResult(UPLOADICON_SUCCESS);
            } else {
                // Shows the message the request sent when it is a string, and the generic retry
                // text otherwise.
                showToast(msg.obj instanceof String ? (String) msg.obj : getString(R.string.dialog_content_retry));
                setResult(UPLOADICON_FAIL);
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_icon_submit);
        setTitleBar(getText(R.string.new_user_center));
        mPath = getIntent().getStringExtra("imageurl");
        ((ImageView) findViewById(R.id.header_submit_image)).setImageBitmap(BitmapFactory.decodeFile(mPath));
        findViewById(R.id.header_submit_btn).setOnClickListener(this);
        // Failure is the default result, so leaving with back before a successful upload reports
        // 1006.
        setResult(UPLOADICON_FAIL);
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("userImg", Base64.encodeToString(read(mPath), Base64.NO_WRAP));
        } catch (IOException e) {
            showToast(getString(R.string.header_submit_unreadable));
            return;
        }
        showLoadingProgress();
        new UserImageRequest(this, mHandler, AppConfig.getInstance(this).getHeaderSubmitUrl(), params).execute();
    }

    private static byte[] read(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(path);
        try {
            byte[] buf = new byte[4096];
            // Copies 4096-byte chunks until read reports no more bytes; the finally closes the
            // stream even when a read throws.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
