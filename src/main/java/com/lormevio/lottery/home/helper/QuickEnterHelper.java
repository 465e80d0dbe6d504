/*
 * Provides the two built-in quick entries and compares quick-entry lists in order by title, link
 * and icon address.
 */
package com.lormevio.lottery.home.helper;

import android.text.TextUtils;

import com.lormevio.lottery.R;
import com.lormevio.lottery.home.model.QuickEnterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in quick entries (they open the app's own tabs) and the comparison of quick-entry lists.
 */
public class QuickEnterHelper {

    public static List<QuickEnterItem> getDefaultQuickEnterList() {
        List<QuickEnterItem> list = new ArrayList<>();
        // Built-in entries have no icon address and no event; their icon is a bundled drawable and
        // their link uses the app's own scheme with a page id.
        list.add(new QuickEnterItem("开奖公告", null, R.drawable.quick_enter_default, "lotterystartapp://open?pageid=1", null));
        list.add(new QuickEnterItem("我的彩票", null, R.drawable.quick_enter_default, "lotterystartapp://open?pageid=2", null));
        return list;
    }

    public static boolean isSameQuickEnterList(List<QuickEnterItem> oldList, List<QuickEnterItem> newList) {
        // Null lists or unequal sizes count as different.
        if (oldList == null || newList == null || oldList.size() != newList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            QuickEnterItem a = oldList.get(i);
            QuickEnterItem b = newList.get(i);
            // The drawable id and event name are not compared, so lists that differ only there
            // count as the same.
            if (!isSameText(a.getTitle(), b.getTitle()) || !isSameText(a.getLink(), b.getLink())
                    || !isSameText(a.getIconUrl(), b.getIconUrl())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null-aware: two nulls match, but null and an empty string do not.
     */
    public static boolean isSameText(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
