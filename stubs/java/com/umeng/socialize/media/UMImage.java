package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for umeng socialize's share image (not served by any registry): the image of a share,
 * given as a resource, an address or a bitmap. The share panel sends text only, so nothing reads it.
 */
public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
