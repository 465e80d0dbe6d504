/*
 * Supplies the one-item banner list used when no banner data exists, and decides item by item
 * whether two banner lists match.
 */
package com.lormevio.lottery.home.helper;

import android.text.TextUtils;

import com.lormevio.data.AdInfo;
import com.lormevio.lottery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in home banner and the comparison of banner lists.
 */
public class HomeDataHelper {

    /**
     * The single entry carries only a drawable id, with no image address, link or title.
     */
    public static List<AdInfo> getDefaultBannerList() {
        List<AdInfo> list = new ArrayList<>();
        AdInfo adInfo = new AdInfo();
        adInfo.setDefaultResId(R.drawable.home_banner_default);
        list.add(adInfo);
        return list;
    }

    public static boolean isSameBannerList(List<AdInfo> oldList, List<AdInfo> newList) {
        // Either list being null, even both, or the sizes differing counts as different.
        if (oldList == null || newList == null || oldList.size() != newList.size()) {
            return false;
        }
        // Order matters: the same banners in another order compare as different.
        for (int i = 0; i < oldList.size(); i++) {
            AdInfo a = oldList.get(i);
            AdInfo b = newList.get(i);
            if (!TextUtils.equals(a.getImageUrl(), b.getImageUrl()) || !TextUtils.equals(a.getLink(), b.getLink())
                    || !TextUtils.equals(a.getTitle(), b.getTitle()) || a.getDefaultResId() != b.getDefaultResId()) {
                return false;
            }
        }
        return true;
    }
}
