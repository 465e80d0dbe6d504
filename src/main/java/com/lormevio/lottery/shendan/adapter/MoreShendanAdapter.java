/*
 * Shows god orders as plain text rows in a RecyclerView. updata replaces the list and redraws it,
 * and each row's text comes from describe. A tap starts the detail screen with that row's order
 * id. describe is static so that other lists, such as the order tab in GodPersonOrderFragment, can
 * format orders the same way.
 */
package com.lormevio.lottery.shendan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.lottery.R;
import com.lormevio.lottery.shendan.activity.NewShendanDetailActivity;
import com.lormevio.lottery.shendan.data.MoreShendanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A publisher's other god orders; a row opens that order's detail.
 */
public class MoreShendanAdapter extends RecyclerView.Adapter<MoreShendanAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The adapter owns this list: updata copies the items in, so later changes to the caller's
     * list do not show until updata is called again.
     */
    private final List<MoreShendanItem> mItems = new ArrayList<MoreShendanItem>();

    public MoreShendanAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces all rows rather than appending; a null list makes addAll throw after the old rows
     * have already been cleared.
     */
    public void updata(List<MoreShendanItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /** A god order as one line of a list. */
    public static String describe(Context context, MoreShendanItem item) {
        // Fills the placeholders of the shendan_item string resource in this order: nick id, pass
        // type, total money, followers, end time.
        return context.getString(R.string.shendan_item, item.getNickId(), item.getGuoguan(), item.getTotalMoney(),
                item.getFollowNum(), item.getEndTime());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a bare TextView built in code; no layout is inflated, so every view type
        // gets the same kind of row.
        TextView row = new TextView(mContext);
        row.setPadding(24, 24, 24, 24);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so that the click listener below captures this row's order instead of
        // looking up a position later.
        final MoreShendanItem item = mItems.get(position);
        ((TextView) holder.itemView).setText(describe(mContext, item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for this order through its start-intent helper, using
                // the adapter's context.
                mContext.startActivity(NewShendanDetailActivity.getStartIntent(mContext, item.getProjId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
