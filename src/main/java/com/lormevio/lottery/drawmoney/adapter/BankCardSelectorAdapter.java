/*
 * Feeds bank-binding records to an expandable list, with groups taken in order from a key list and
 * each group's children looked up by that key in a map. The constructor appends one extra group
 * that has no children, and it does so directly in the caller's list and map. Each group header
 * splits its key on "&" into a description and an optional recommendation. The code relies on the
 * key list and the map holding the same keys, because the group count comes from the map while
 * positions are resolved through the list.
 */
package com.lormevio.lottery.drawmoney.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lormevio.data.IDBankBindingInfo;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.widget.RoundImageView;
import com.lormevio.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BankCardSelectorAdapter extends BaseExpandableListAdapter {
    private LinkedHashMap<String, ArrayList<IDBankBindingInfo>> mDataMap = new LinkedHashMap<>();
    private ArrayList<String> mKeyList = new ArrayList<>();

    public BankCardSelectorAdapter(LinkedHashMap<String, ArrayList<IDBankBindingInfo>> dataMap, ArrayList<String> keyList) {
        // The caller's collections are stored by reference, so the appended group is also visible
        // to the caller. Passing the same collections twice adds the key to the list twice, while
        // the map keeps only one entry for it.
        this.mDataMap = dataMap;
        this.mKeyList = keyList;
        // 末尾追加一个没有子项的提示分组
        mKeyList.add("更多银行即将加入");
        // The empty child list makes getChildrenCount return 0 for this group, which is what
        // selects the zero-padding branch in getGroupView.
        mDataMap.put("更多银行即将加入", new ArrayList<IDBankBindingInfo>(0));
    }

    @Override
    public int getGroupCount() {
        // The count comes from the map, but positions are resolved through mKeyList, so both must
        // hold the same keys in the same number.
        return mDataMap.size();
    }

    @Override
    public String getGroup(int i) {
        return mKeyList.get(i);
    }

    @Override
    public int getChildrenCount(int i) {
        String group = getGroup(i);
        // A key that is in the list but missing from the map makes get return null here.
        return mDataMap.get(group).size();
    }

    @Override
    public IDBankBindingInfo getChild(int i, int i1) {
        String group = getGroup(i);
        return mDataMap.get(group).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Example: group 2, child 5 gives 205. Ids stay distinct only while each group has fewer
        // than 100 children.
        return i * 100 + i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        BankCardGroupHolder holder;
        if (view == null) {
            holder = new BankCardGroupHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_bankcard_group, null);
            holder.desc = (TextView) view.findViewById(R.id.bankcard_group_desc);
            holder.recommend = (TextView) view.findViewById(R.id.bankcard_group_recommend);
            view.setTag(holder);
        } else
            holder = (BankCardGroupHolder) view.getTag();
        String group = getGroup(i);
        if (!TextUtils.isEmpty(group)) {
            // 分组名格式：描述&推荐语
            String[] temps = group.split("&");
            String desc = temps[0];
            String recommend = null;
            // "A&B" shows A with recommendation B. "A" and "A&" both split to one part, so the
            // recommendation is hidden. "A&B&C" gives three parts and also hides it.
            if (temps.length == 2) {
                recommend = temps[1];
            }
            holder.desc.setText(desc);
            if (TextUtils.isEmpty(recommend)) {
                holder.recommend.setVisibility(View.GONE);
            } else {
                holder.recommend.setVisibility(View.VISIBLE);
                holder.recommend.setText(recommend);
            }
        }
        // Only a last group with no children, such as the appended hint group, loses its 10dp top
        // padding.
        if (i == getGroupCount() - 1 && getChildrenCount(i) == 0) {
            view.setPadding(0, 0, 0, 0);
        } else
            view.setPadding(0, Utility.dip2px(viewGroup.getContext(), 10.0F), 0, 0);
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        BankCardItemHolder holder;
        if (view == null) {
            holder = new BankCardItemHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_bankcard, null);
            holder.logo = (RoundImageView) view.findViewById(R.id.bankcard_item_logo);
            holder.name = (TextView) view.findViewById(R.id.bankcard_item_name);
            view.setTag(holder);
        } else
            holder = (BankCardItemHolder) view.getTag();
        IDBankBindingInfo child = getChild(i, i1);
        if (child != null) {
            String logoUrl = child.getBankLogo();
            if (TextUtils.isEmpty(logoUrl)) {
                // Resource 0 clears the image, so a recycled row does not keep the previous bank's
                // logo.
                holder.logo.setImageResource(0);
            } else {
                ImageLoader.getInstance().displayImage(logoUrl, holder.logo);
            }
            holder.name.setText(child.getBankName());
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    static class BankCardGroupHolder {
        TextView desc;
        TextView recommend;
    }

    static class BankCardItemHolder {
        RoundImageView logo;
        TextView name;
    }

}
