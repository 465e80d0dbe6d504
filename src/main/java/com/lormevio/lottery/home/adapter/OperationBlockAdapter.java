/*
 * Shows each OperationBlockItem as a BGABanner row whose pages are the block's AdInfo images. A
 * tap on a page opens the ad's link and, when the ad names one, sends an analytics event. Rotation
 * runs only for blocks with more than one ad, and setBannerAutoChange starts or stops it on every
 * row currently attached.
 */
package com.lormevio.lottery.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lormevio.data.AdInfo;
import com.lormevio.lottery.R;
import com.lormevio.lottery.home.model.OperationBlockItem;
import com.lormevio.lottery.shendan.util.AuditImageLoader;
import com.lormevio.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The home operation blocks: each a banner of its ads, which take turns when there are several;
 * a tap opens the ad's link.
 */
public class OperationBlockAdapter extends RecyclerView.Adapter<OperationBlockAdapter.Holder> {

    /**
     * The delay between page turns, in milliseconds.
     */
    private static final int TIME_INTERVAL = 5000;

    private final Context mContext;
    private List<OperationBlockItem> mItems;

    public OperationBlockAdapter(Context context, List<OperationBlockItem> items) {
        mContext = context;
        mItems = items;
    }

    public void refresh(List<OperationBlockItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void clear() {
        // A fresh empty list, not null, so getItemCount keeps working after clearing.
        mItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Starts or stops the turns of every block shown in the list. */
    public void setBannerAutoChange(RecyclerView recyclerView, boolean autoChange) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // The cast holds because each row's root is the banner inflated in onCreateViewHolder.
            // Only attached children are touched, so a recycled banner bound later keeps whatever
            // auto-play setting it had.
            BGABanner banner = (BGABanner) recyclerView.getChildAt(i);
            if (autoChange) {
                banner.startAutoPlay();
            } else {
                banner.stopAutoPlay();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        BGABanner banner = (BGABanner) LayoutInflater.from(mContext).inflate(R.layout.layout_item_operationblock, parent, false);
        // Set once per banner. It fills each page for every later setData, casting the model
        // because onBindViewHolder passes a list of AdInfo.
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                final AdInfo adInfo = (AdInfo) model;
                AuditImageLoader.loadImage(adInfo.getImageUrl(), (ImageView) view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utility.openLink(mContext, adInfo.getLink(), adInfo.getTitle());
                        // The analytics event is sent only when the ad names one; the link opens
                        // either way.
                        if (!TextUtils.isEmpty(adInfo.getUmengEvent())) {
                            MobclickAgent.onEvent(mContext, adInfo.getUmengEvent());
                        }
                    }
                });
            }
        });
        return new Holder(banner);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        List<AdInfo> ads = mItems.get(position).getAds();
        // Example: one ad gives no rotation and no swiping, and three ads give both.
        holder.banner.setAutoPlayAble(ads.size() > 1);
        holder.banner.setAllowUserScrollable(ads.size() > 1);
        holder.banner.setAutoPlayInterval(TIME_INTERVAL);
        // Together with the flags above, a one-ad block shows as a still image with no page dots.
        holder.banner.setIsNeedShowIndicatorOnOnlyOnePage(false);
        // Data is set after the flags, so the banner starts from the settings for this block.
        holder.banner.setData(R.layout.layout_item_imageview, ads, null);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final BGABanner banner;

        Holder(BGABanner banner) {
            super(banner);
            this.banner = banner;
        }
    }
}
