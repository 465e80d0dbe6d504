/*
 * Binds QuickEnterItem rows as an icon over a title. The icon comes from a local resource when one
 * is set, or else is loaded from the item's url. Taps are handed to an optional
 * OnItemClickListener with this adapter, the view and the row's position, and getItem turns a
 * position back into an item.
 */
package com.lormevio.lottery.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.lottery.R;
import com.lormevio.lottery.home.model.QuickEnterItem;
import com.lormevio.lottery.shendan.interfaces.OnItemClickListener;
import com.lormevio.lottery.shendan.util.AuditImageLoader;

import java.util.List;

/**
 * The home quick entries: an icon over a title; a tap goes to the listener.
 */
public class QuickEnterAdapter extends RecyclerView.Adapter<QuickEnterAdapter.Holder> {

    private List<QuickEnterItem> mItems;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener mListener;

    public QuickEnterAdapter(List<QuickEnterItem> items) {
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void refresh(List<QuickEnterItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public QuickEnterItem getItem(int position) {
        // Out-of-range positions give null instead of throwing. This also covers -1, which
        // RecyclerView reports when a holder has no adapter position.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_quickenter, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        QuickEnterItem item = mItems.get(position);
        holder.title.setText(item.getTitle());
        // A resource id of 0 means no local icon, so the url is loaded.
        if (item.getIconResId() != 0) {
            holder.icon.setImageResource(item.getIconResId());
        } else {
            AuditImageLoader.loadImage(item.getIconUrl(), holder.icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, not at bind time, so it follows rows moved
                    // since binding. It can be -1, for which getItem returns null.
                    mListener.onItemClick(QuickEnterAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.quickenter_icon);
            title = (TextView) itemView.findViewById(R.id.quickenter_title);
        }
    }
}
