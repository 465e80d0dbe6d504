/*
 * Lists the recharge methods a user can pick, where each entry is either a saved bank card or
 * another payment method. For a card, onBindViewHolder builds the label from the bank name, the
 * card type name and the last four digits; for other methods it takes the name and icon straight
 * from the entry. It then disables and fades any entry whose ban status is "Y" and shows its ban
 * text. Taps are reported by the holder to the OnItemClickListener along with this adapter, the
 * tapped view and the row position.
 */
package com.lormevio.lottery.recharge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.security.crypto.FieldFormatter;
import com.lormevio.data.BankInfo;
import com.lormevio.lottery.R;
import com.lormevio.lottery.recharge.data.RechargeWay;
import com.lormevio.lottery.shendan.interfaces.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RechargeWayListAdapter extends RecyclerView.Adapter<RechargeWayListAdapter.RechargeWayViewHolder> {

    /**
     * Uses one default icon while loading, for an empty URL and on failure, with memory and disk
     * caching enabled.
     */
    private final DisplayImageOptions imageOptions;
    private List<RechargeWay> mList;
    private Context context;
    /**
     * Receives taps from every holder; while it is null, taps are ignored.
     */
    private OnItemClickListener mListener;

    public RechargeWayListAdapter(List<RechargeWay> rechargeWays) {
        this.mList = rechargeWays;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_rechargeway)
                .showImageForEmptyUri(R.drawable.icon_default_rechargeway)
                .showImageOnFail(R.drawable.icon_default_rechargeway)
                .showStubImage(R.drawable.icon_default_rechargeway)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * 刷新列表
     */
    public void refresh(List<RechargeWay> rechargeWays) {
        this.mList = rechargeWays;
        this.notifyDataSetChanged();
    }


    /**
     * 设置item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Null only when there is no list; an out-of-range position still throws from List.get.
     */
    public RechargeWay getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public RechargeWayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the card type string lookups in onBindViewHolder.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_recharge_way, parent, false);
        return new RechargeWayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RechargeWayViewHolder holder, int position) {
        RechargeWay rechargeWay = getItem(position);
        if (rechargeWay != null) {

            //填充Item
            String mName = null;
            String mIconUrl = null;

            if (rechargeWay.isBankCard()) {
                //从银行卡信息中更新数据
                holder.tvRate.setVisibility(View.GONE);
                holder.tvDesc.setVisibility(View.GONE);

                BankInfo bankInfo = rechargeWay.getBankInfo();
                mIconUrl = bankInfo.getLinkImg();
                ImageLoader.getInstance().displayImage(mIconUrl, holder.ivIcon, imageOptions);

                String bankName = bankInfo.getBankName();
                String cardType = bankInfo.getCardType();

                // Empty or "0" and "1" each pick a type name; any other value keeps the name
                // already stored on the BankInfo, which is then written back and used in the
                // label.
                if ("0".equals(cardType) || TextUtils.isEmpty(cardType)) {
                    bankInfo.setCardYypeName(context.getString(R.string.cardtype_debit));
                } else if ("1".equals(cardType)) {
                    bankInfo.setCardYypeName(context.getString(R.string.cardtype_crebit));
                }

                String cardYypeName = bankInfo.getCardYypeName();
                String panhao = "";
                String cardNo = FieldFormatter.format(bankInfo.getCardNo());
                // Empty numbers, or numbers shorter than four characters, leave panhao empty, so
                // no bracketed suffix is added.
                if (!TextUtils.isEmpty(cardNo) && cardNo.length() >= 4) {
                    int length = cardNo.length();
                    panhao = cardNo.substring(length - 4, length);
                }

                if (!TextUtils.isEmpty(panhao)) {
                    panhao = String.format("(%s)", panhao);
                }

                // For example, bank name "A", type name "B" and a number ending in 1234 give
                // "AB(1234)"; without digits the label is just "AB".
                mName = String.format("%1$s%2$s%3$s", bankName, cardYypeName, panhao);
            } else {
                //其他的支付方式
                holder.tvRate.setVisibility(View.GONE);

                mIconUrl = rechargeWay.getLinkImg();
                ImageLoader.getInstance().displayImage(mIconUrl, holder.ivIcon, imageOptions);

                mName = rechargeWay.getName();
            }

            //设置名称
            holder.tvName.setText(mName);

            //充值方式可用性
            String banStatus = rechargeWay.getBanStatus();
            String banContent = rechargeWay.getBanContent();
            // The else branch clears and hides the text because a recycled holder may still carry
            // the text of an earlier banned entry. A "Y" status with empty content disables the
            // row but shows no text.
            if ("Y".equalsIgnoreCase(banStatus) && !TextUtils.isEmpty(banContent)) {
                holder.tvDesc.setText(banContent);
                holder.tvDesc.setVisibility(View.VISIBLE);
            } else {
                holder.tvDesc.setText("");
                holder.tvDesc.setVisibility(View.GONE);
            }

            // A banned entry is disabled and drawn at 55% opacity, and being disabled keeps its
            // clicks from reaching onClick; other entries are restored to full opacity.
            if ("Y".equalsIgnoreCase(banStatus)) {
                holder.itemView.setEnabled(false);
                holder.itemView.setAlpha(0.55f);
            } else {
                holder.itemView.setEnabled(true);
                holder.itemView.setAlpha(1f);
            }
        }
    }

    class RechargeWayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivIcon;
        private final TextView tvName;
        private final TextView tvDesc;
        private final TextView tvRate;

        RechargeWayViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.recharge_way_icon);
            tvName = (TextView) itemView.findViewById(R.id.recharge_way_name);
            tvRate = (TextView) itemView.findViewById(R.id.recharge_way_rate);
            tvDesc = (TextView) itemView.findViewById(R.id.recharge_way_desc);
            // The holder is its own click listener, set once at creation, so the position is read
            // at click time rather than fixed at bind time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(RechargeWayListAdapter.this, view, getPosition());
            }
        }
    }
}
