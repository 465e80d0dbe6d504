package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for umeng socialize's share panel (not served by any registry): opens Android's share
 * sheet with the title as subject and the text and link as the message. A text share carries no
 * image, so the image is not sent.
 */
public class SharePanel {

    public static void open(Activity activity, String title, String text, UMImage image, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? url : text + "\n" + url);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
