/*
 * Decides whether two notice lists match, position by position, on text and link alone; the event
 * name is not compared.
 */
package com.lormevio.lottery.home.helper;

import android.text.TextUtils;

import com.lormevio.lottery.home.model.NoticeInfo;

import java.util.List;

/**
 * The comparison of notice lists.
 */
public class NoticeListHelper {

    public static boolean isSameNoticeList(List<NoticeInfo> oldList, List<NoticeInfo> newList) {
        // Null on either side, even both null, or unequal sizes count as different.
        if (oldList == null || newList == null || oldList.size() != newList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            if (!TextUtils.equals(oldList.get(i).getContent(), newList.get(i).getContent())
                    || !TextUtils.equals(oldList.get(i).getLink(), newList.get(i).getLink())) {
                return false;
            }
        }
        return true;
    }
}
