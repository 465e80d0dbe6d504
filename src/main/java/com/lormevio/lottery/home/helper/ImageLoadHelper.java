/*
 * Builds Universal Image Loader display options for home images, cached in memory and on disk;
 * each call returns a new options object.
 */
package com.lormevio.lottery.home.helper;

import com.lormevio.lottery.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image options of the home page.
 */
public class ImageLoadHelper {

    public static DisplayImageOptions getBannerOptions() {
        // The default banner drawable stands in while loading, for a null or empty address and
        // after a failed load.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.home_banner_default).showImageForEmptyUri(R.drawable.home_banner_default)
                .showImageOnFail(R.drawable.home_banner_default).build();
    }

    public static DisplayImageOptions getQuickEnterBackgroundOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
