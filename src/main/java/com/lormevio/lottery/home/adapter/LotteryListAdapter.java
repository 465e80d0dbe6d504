/*
 * Binds a list of LotteryItem, plus one trailing "more" row when the list it is attached to is the
 * home lottery list. A lottery row shows name and description. A tap records a click through
 * LotteryClickHelper, then opens TouzhuActivity with the item's code and play type as extras. The
 * more row opens MoreLotteryActivity.
 */
package com.lormevio.lottery.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.lottery.R;
import com.lormevio.lottery.TouzhuActivity;
import com.lormevio.lottery.home.activity.MoreLotteryActivity;
import com.lormevio.lottery.home.helper.LotteryClickHelper;
import com.lormevio.lottery.home.model.LotteryItem;

import java.util.List;

/**
 * The lotteries, one row each; a tap counts the click and opens the betting screen for that
 * lottery. In the home list a last row opens the more-lotteries screen.
 */
public class LotteryListAdapter extends RecyclerView.Adapter<LotteryListAdapter.Holder> {

    /**
     * View types, used both for choosing the layout and for choosing how a row binds.
     */
    private static final int TYPE_LOTTERY = 0;
    private static final int TYPE_MORE = 1;

    private List<LotteryItem> mItems;
    /**
     * False until the adapter is attached, so getItemCount before that counts only the lotteries.
     */
    private boolean mShowMore;

    public LotteryListAdapter(List<LotteryItem> items) {
        mItems = items;
    }

    public void refresh(List<LotteryItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Decided by the view's id, so the same adapter in another list gets no more row.
        mShowMore = recyclerView.getId() == R.id.home_lottery_recyclerview;
    }

    @Override
    public int getItemCount() {
        // Example: 5 lotteries on the home list give 6 rows, and elsewhere 5.
        return mItems.size() + (mShowMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last lottery is the more row. Example: with 5 items, position 5 is
        // TYPE_MORE.
        return position < mItems.size() ? TYPE_LOTTERY : TYPE_MORE;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_LOTTERY ? R.layout.layout_item_lottery : R.layout.layout_item_more_lottery;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Returns early, so the more row never reads mItems; its position is outside the list.
        if (getItemViewType(position) == TYPE_MORE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(new Intent(v.getContext(), MoreLotteryActivity.class));
                }
            });
            return;
        }
        // Final so the click listener captures this row's item, not whatever the holder shows
        // later.
        final LotteryItem item = mItems.get(position);
        holder.name.setText(item.getName());
        holder.desc.setText(item.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // The click is counted before the launch, so it is saved even if the new screen
                // fails to open.
                LotteryClickHelper.addClick(context, item.getCode());
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_home_page", true);
                // TouzhuActivity reads key_type to load that lottery's bets and key_play_type as
                // its title.
                bundle.putString("key_type", item.getCode());
                bundle.putString("key_play_type", item.getPlayType());
                Intent intent = new Intent(context, TouzhuActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView desc;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.lottery_name);
            desc = (TextView) itemView.findViewById(R.id.lottery_desc);
        }
    }
}
