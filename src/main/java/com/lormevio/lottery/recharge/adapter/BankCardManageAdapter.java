/*
 * Shows the user's saved bank cards in a RecyclerView with two modes. In normal mode, tapping a
 * card hands it to the callback and long-pressing asks to delete it; in manage mode, every row
 * shakes and shows a delete icon. onCreateViewHolder captures the Context and loads the shared
 * shake animation. onBindViewHolder then picks the background and type name from the card type,
 * fills the title and the last-four-digits text, and wires the listeners for the current mode.
 * Both delete paths go through showDeleteConfirm, which only passes the card to the callback; the
 * list itself changes only through removeBank or refresh.
 */
package com.lormevio.lottery.recharge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.security.crypto.FieldFormatter;
import com.lormevio.data.BankInfo;
import com.lormevio.lottery.R;
import com.lormevio.lottery.recharge.interfaces.OnBankCardManageCallback;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BankCardManageAdapter extends RecyclerView.Adapter<BankCardManageAdapter.BankCardManageViewHolder> {

    /**
     * Built once in the constructor with only EXIF orientation configured, and used for every bank
     * logo.
     */
    private final DisplayImageOptions imageOptions;
    private List<BankInfo> mList;
    /**
     * Captured from the parent in onCreateViewHolder; the string lookups, dp conversions and the
     * confirm dialog all read it, so none of them may run before a holder has been created.
     */
    private Context mContext;

    private OnBankCardManageCallback callBack;

    /**
     * A single Animation object, loaded lazily on first holder creation and shared by every row
     * started in manage mode.
     */
    private Animation shakeAnim;
    /**
     * Read on every bind; setManageEnabled rebinds all rows so each one switches its listeners,
     * delete icon and animation together.
     */
    private boolean manageEnabled = false;

    public BankCardManageAdapter(List<BankInfo> banklist) {
        this.mList = banklist;
        imageOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .build();
    }

    /**
     * 设置回调函数
     */
    public void setOnBankCardManageCallback(OnBankCardManageCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * 刷新列表
     */
    public void refresh(List<BankInfo> bankList) {
        // Keeps the given list itself rather than a copy, so the caller's later changes to it show
        // up after the next notify.
        this.mList = bankList;
        this.notifyDataSetChanged();
    }

    /**
     * 设置管理状态
     */
    public void setManageEnabled(boolean manageEnabled) {
        this.manageEnabled = manageEnabled;
        notifyDataSetChanged();
    }

    /**
     * 获取管理状态
     */
    public boolean isManageEnabled() {
        return manageEnabled;
    }

    /**
     * 删除银行卡
     */
    public boolean removeBank(BankInfo bank) {
        // The index is looked up before removal because afterwards the card is no longer in the
        // list; matching uses BankInfo's equals.
        int position = mList.indexOf(bank);
        boolean result = mList.remove(bank);
        notifyItemRemoved(position);
        return result;
    }

    public BankInfo getItem(int position) {
        // Returns null only when there is no list; an out-of-range position still throws from
        // List.get.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public BankCardManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here for later binding, which RecyclerView always does after it has created the
        // holder.
        mContext = parent.getContext();
        if (shakeAnim == null) {
            shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.bank_shake);
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_bankcard_manage, parent, false);
        return new BankCardManageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BankCardManageViewHolder holder, int position) {
        final BankInfo bankInfo = mList.get(position);
        if (bankInfo != null) {
            String cardType = bankInfo.getCardType();
            // A missing card type counts as "0". Values other than "0" and "1" leave the background
            // from the previous use of this holder and the card's type name as it is.
            if ("0".equals(cardType) || TextUtils.isEmpty(cardType)) {
                holder.bankContainer.setBackgroundResource(R.drawable.xyk_bg);
                // The type name is written into the BankInfo itself, not only shown, so every
                // later reader of getCardYypeName sees it.
                bankInfo.setCardYypeName(mContext.getString(R.string.cardtype_debit));
            } else if ("1".equals(cardType)) {
                holder.bankContainer.setBackgroundResource(R.drawable.yhk_bg);
                bankInfo.setCardYypeName(mContext.getString(R.string.cardtype_crebit));
            }
            // Must run after the type name is set above, because the title's second line is read
            // back from getCardYypeName.
            setBankInfo(holder.bankTitleView, bankInfo);
            // The last four digits are kept for the delete prompt; they are null when setBankCode
            // could not extract them.
            final String panhao = setBankCode(holder.bankNumView, bankInfo);
            ImageLoader.getInstance().displayImage(bankInfo.getLinkImg(), holder.bankLogoView, imageOptions);

            // The row itself is disabled here, so listeners attached in an earlier normal-mode
            // bind stay on the view but receive no clicks; only the delete icon reacts.
            if (manageEnabled) {
                holder.itemView.setEnabled(false);
                holder.bankDelete.setVisibility(View.VISIBLE);
                holder.itemView.startAnimation(shakeAnim);
                holder.bankDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteConfirm(bankInfo, panhao);
                    }
                });
            } else {
                // Undoes everything manage mode may have left on this recycled holder: re-enables
                // the row, hides the icon and stops the shake.
                holder.itemView.setEnabled(true);
                holder.bankDelete.setVisibility(View.GONE);
                holder.itemView.clearAnimation();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            callBack.callBack(bankInfo);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteConfirm(bankInfo, panhao);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Builds two lines: the bank name at 14dp and, from the newline to the end, the type name at
     * 12dp, both converted to px. For example, the name "AB" gets 14dp on indexes 0 to 2, and 12dp
     * covers index 2 onward.
     */
    private void setBankInfo(TextView bankTitleView, BankInfo bankInfo) {
        if (bankTitleView != null && bankInfo != null) {
            String bankName = bankInfo.getBankName();
            SpannableStringBuilder builder = new SpannableStringBuilder(bankName + "\n" + bankInfo.getCardYypeName());
            AbsoluteSizeSpan sp14 = new AbsoluteSizeSpan(Utility.dip2px(mContext, 14.0F));
            builder.setSpan(sp14, 0, bankName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sp12 = new AbsoluteSizeSpan(Utility.dip2px(mContext, 12.0F));
            builder.setSpan(sp12, bankName.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bankTitleView.setText(builder);
        }
    }

    /**
     * Shows "尾号 " followed by the last four characters of the formatted card number. Because "尾号 "
     * is three characters, 13dp covers indexes 0 to 3 and 17dp the digits from 3 to the end. If
     * the formatted number is null or shorter than four characters, the call throws, the exception
     * is logged, the view keeps whatever text it had and null is returned.
     */
    private String setBankCode(TextView bankCodeView, BankInfo bankInfo) {
        String panhao = null;
        if (bankCodeView != null && bankInfo != null) {
            String cardno = FieldFormatter.format(bankInfo.getCardNo());
            try {
                panhao = cardno.substring(cardno.length() - 4, cardno.length());
                SpannableStringBuilder builder = new SpannableStringBuilder("尾号 " + panhao);
                AbsoluteSizeSpan sp13 = new AbsoluteSizeSpan(Utility.dip2px(mContext, 13.0F));
                builder.setSpan(sp13, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sp17 = new AbsoluteSizeSpan(Utility.dip2px(mContext, 17.0F));
                builder.setSpan(sp17, 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bankCodeView.setText(builder);
            } catch (Exception e) {
                Log.e("FbSpChangeAdapter", e.toString());
            }

        }
        return panhao;
    }

    /**
     * The split at 14 equals the first line's length when the suffix has four characters: 5 before
     * it, 4 digits and 5 after, so the heading is 17dp and the explanation 12dp.
     */
    private void showDeleteConfirm(final BankInfo bankInfo, String panhao) {
        SpannableStringBuilder builder = new SpannableStringBuilder("删除尾号\"" + panhao + "\"的银行卡\n删除后，下次再使用该卡充值需要重新添加");
        AbsoluteSizeSpan sp17 = new AbsoluteSizeSpan(Utility.dip2px(mContext, 17.0F));
        builder.setSpan(sp17, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sp12 = new AbsoluteSizeSpan(Utility.dip2px(mContext, 12.0F));
        builder.setSpan(sp12, 14, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        DialogUtil.showConfirmDialog(mContext, "温馨提示", builder, "取消", null, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming only asks the callback to delete; the adapter does not drop the row
                // itself.
                if (callBack != null) {
                    callBack.deleteBank(bankInfo);
                }
            }
        });
    }

    /**
     * Looks up the five views once per inflated row, so binding reaches them through fields
     * instead of repeated findViewById calls.
     */
    class BankCardManageViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout bankContainer;
        private final ImageView bankLogoView;
        private final TextView bankTitleView;
        private final TextView bankNumView;
        private final ImageView bankDelete;

        BankCardManageViewHolder(View itemView) {
            super(itemView);
            bankContainer = ((RelativeLayout) itemView.findViewById(R.id.bank_container));
            bankLogoView = (ImageView) itemView.findViewById(R.id.bank_logo);
            bankTitleView = (TextView) itemView.findViewById(R.id.bank_title);
            bankNumView = (TextView) itemView.findViewById(R.id.bank_card);
            bankDelete = (ImageView) itemView.findViewById(R.id.bank_delete);
        }
    }
}
