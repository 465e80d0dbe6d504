/*
 * Renders one row per ZhDetailItem: issue number and start time, a running-total/per-issue amount,
 * the drawn numbers and a status text. For packages it also shows the bet numbers, with drawn
 * numbers highlighted. Row views are reused through a ViewHolder stored as each view's tag. The
 * row list belongs to the caller and is changed in place by resetData and clearData, so the caller
 * sees the same contents. Number formatting branches on the lottery type string given at
 * construction.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.LotteryRecord;
import com.lormevio.data.ZhDetailItem;
import com.lormevio.lottery.R;
import com.lormevio.ui.PK3ResultShow;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.util.ArrayList;

public class ZhuihaoMingxiAdapter extends BaseAdapter {
	
	private static final boolean DEBUG = false;
	private static final String TAG = "ZhuihaoMingxiAdapter";

	/**
	 * Shared with the caller; getCount and getLeijiJinE read it directly.
	 */
	private ArrayList<ZhDetailItem> mMingxiList;
	private String mLotteryType;
	
	private Context mContext;
	/**
	 * When true, each row's amount shows "--" instead of the running total.
	 */
	private boolean mIsUnDone = false;
	
	private boolean mIsTaocan;
	
	public ZhuihaoMingxiAdapter(Context context, ArrayList<ZhDetailItem> mingxiList, String type, boolean isTaocan) {
		mContext = context;
		mMingxiList = mingxiList;
		mLotteryType = type;
		
		mIsTaocan = isTaocan;
	}
	@Override
	public int getCount() {
		return mMingxiList.size();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so rows already on screen change only when they are next
	 * redrawn.
	 */
	public void setmIsUnDone(boolean isUnDone) {
		mIsUnDone = isUnDone;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A null list leaves the current rows unchanged.
	 */
	public void resetData(ArrayList<ZhDetailItem> moreList) {
		if (moreList != null) {
			mMingxiList.clear();
			mMingxiList.addAll(moreList);
			notifyDataSetChanged();
		}
	}
	
	public void clearData() {
		mMingxiList.clear();
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		View view = convertView;
		// A recycled view already carries its ViewHolder. A new view is inflated and its children
		// are cached in a fresh holder.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}
		else {
			holder = new ViewHolder();
			view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.zhuihao_item_detail_mingxi_item, null);
			
			holder.date = (TextView) view.findViewById(R.id.zhuihao_item_date);
			holder.dateStart = (TextView) view.findViewById(R.id.zhuihao_item_date_start);
			holder.money = (TextView) view.findViewById(R.id.zhuihao_item_money);
			holder.code = (TextView) view.findViewById(R.id.zhuihao_item_code);
			holder.codePk3 = (PK3ResultShow) view.findViewById(R.id.zhuihao_item_codepk3);
			holder.state = (TextView) view.findViewById(R.id.zhuihao_item_state);
			holder.codeTitle = (TextView) view.findViewById(R.id.zhuihao_item_code_title);
			view.setTag(holder);
		}
		
		ZhDetailItem item = mMingxiList.get(position);
		// Type "58" with a drawn result shows the PK3ResultShow widget and hides the text. Every
		// other case restores the text view, which matters because views are recycled.
		if (mLotteryType.equals("58") && !TextUtils.isEmpty(item.getKaijiangCode())) {
			holder.code.setVisibility(View.GONE);
			holder.codePk3.setVisibility(View.VISIBLE);
			holder.codePk3.setPokeBg(R.drawable.pk3_resultshow_stroke_bg);
		}else {
			holder.code.setVisibility(View.VISIBLE);
			holder.codePk3.setVisibility(View.GONE);
		}
		
		// The issue label is the same in both branches; the start-time text is cleared when empty
		// so a recycled view does not keep an old time.
		if (item.getStartTime().equals("")) {
			holder.date.setText("第" + item.getQihao() + "期");
			holder.dateStart.setText("");
		}else {
			holder.date.setText("第" + item.getQihao() + "期");
			holder.dateStart.setText(item.getStartTime());
		}
		if (mIsUnDone) {
			holder.money.setText("--");
		}else {
			// Shown as running total/this issue. For example, moneys "2", "4", "6" at position 0
			// give "12/2".
			long leijiJinE = getLeijiJinE(position);
			holder.money.setText(leijiJinE+"" + "/" + item.getMoney());
		}
		
		setKaijiangCode(holder.code, item.getKaijiangCode(), holder.codePk3);
		String earnings = item.getBonus();
		// Status is resolved in layers, and later steps overwrite earlier ones. States "2" and "1"
		// set a base text, the award check then replaces it, and states "0", "3", "4" and "5"
		// override both. For example, state "2" with award state "1" and bonus "0" ends as the
		// not-settled text.
		if (item.getState().equals("2")||item.getState().equals("1")) {
			if(item.getState().equals("2")){
				holder.state.setText("已投注");
			}
			else if(item.getState().equals("1")){
				holder.state.setText("出票中");
			}
		}
		// This branch is entered when award state is "0" or "1", or the bonus is not "0";
		// otherwise the row shows the no-win text. Inside, a zero bonus gives "--" unless state is
		// "2", and a non-zero bonus gives the win-amount text.
		if (item.getAwardState().equals("0") || item.getAwardState().equals("1") || !earnings.equals("0")) {
			if (!item.getState().equals("2") && earnings.equals("0")) {
				holder.state.setText("--");
			}else if (earnings.equals("0")) {
				holder.state.setText("未结算");
			}
			else {
				holder.state.setText("中奖" + earnings + "元");
			}
		}else {
			holder.state.setText("未中奖");
		}
		if (item.getState().equals("0")) {// 未投注
			holder.state.setText("未投注");
		}
		if (item.getState().equals("3") || item.getState().equals("5")) {// 系统撤销
			holder.state.setText("系统撤销");
		}
		if (item.getState().equals("4")) {// 用户撤销
			holder.state.setText("用户撤销");
		}
		// Only the win-amount text contains both markers; the no-win text contains the first but
		// not the second, so it keeps the default colour.
		if((holder.state.getText().toString().contains("中奖") && holder.state.getText().toString().contains("元"))){
			holder.state.setTextColor(mContext.getResources().getColor(R.color.ent_time_color));
		}
		else{
			holder.state.setTextColor(mContext.getResources().getColor(R.color.lottery_title_color));
		}
		// Bet numbers are filled only for packages.
		if (mIsTaocan) {
			setTaocanTouzhuCode(holder.codeTitle, item.getTouzhuCode(),item.getKaijiangCode(),item);
		}
		return view;
	}
	
	
	/**
	 * Sums getMoney() from the last row back to position, so the first row carries the total of
	 * all rows. For example, moneys 2, 4, 6 at position 1 give 6 + 4 = 10. A value Integer.valueOf
	 * cannot parse ends the loop, and the sum gathered so far is logged and returned.
	 */
	public long getLeijiJinE(int position) {
		
		long sum = 0;
		try {
			for(int i = getCount()-1; i >= position; i--) {
			
				sum += Integer.valueOf(mMingxiList.get(i).getMoney());
				
			}
		} catch (Exception e) {
			Logger.error(TAG,e.toString());
		}
		Logger.debug(TAG, position + " position; 累计金额 ：" + sum);
		
		return sum;
	}
	
	/**
	 * 设置开奖号码
	 */
	private void setKaijiangCode(TextView code, String codeStr, PK3ResultShow pk3) {
		if (TextUtils.isEmpty(codeStr)) {
			code.setText("--");
		}
		else if (mLotteryType.equals("01")) {
			
			// The "|" index is taken before replacement. Each replacement swaps one character for
			// one, so the index still marks the boundary in newCodeStr. For example, "01,02|03"
			// becomes "01 02 03" with index 5: red over 0..5 and blue over 5..8. With no "|",
			// index 0 leaves the red span empty and the whole string blue.
			int index = codeStr.indexOf("|");
			if (index < 0) {
				index = 0;
			}
			String newCodeStr = codeStr.replaceAll(",", " ").replaceAll("\\|", " ");
			SpannableStringBuilder builder = new SpannableStringBuilder(newCodeStr);
			ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.number_color_red));
			builder.setSpan(span, 0, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			ForegroundColorSpan span2 = new ForegroundColorSpan(0xff0000ff);
			builder.setSpan(span2, index, newCodeStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			code.setText(builder);
			
		}else if (mLotteryType.equals("50")) {
			// Same split as type "01"; only the span flags differ.
			int index = codeStr.indexOf("|");
			if (index < 0) {
				index = 0;
			}
			String newCodeStr = codeStr.replaceAll(",", " ").replaceAll("\\|", " ");
			SpannableStringBuilder builder = new SpannableStringBuilder(newCodeStr);
			ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.number_color_red));
			builder.setSpan(span, 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span2 = new ForegroundColorSpan(0xff0000ff);
			builder.setSpan(span2, index, newCodeStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			code.setText(builder);
		}else if (mLotteryType.equals("54") || mLotteryType.equals("56") ||mLotteryType.equals("57")
				|| mLotteryType.equals("55") || mLotteryType.equals("59")) {
			// These types, and the final else, only replace commas with spaces and use the red
			// colour.
			String newCodeStr = codeStr.replaceAll(",", " ");
			code.setTextColor(mContext.getResources().getColor(R.color.number_color_red));
			code.setText(newCodeStr);
		}
		else if (mLotteryType.equals("20") || mLotteryType.equals("04")) {
			String newCodeStr = codeStr.replaceAll(",", " ");
			code.setTextColor(mContext.getResources().getColor(R.color.number_color_red));
			code.setText(newCodeStr);
		}
		else if (mLotteryType.equals("08") || mLotteryType.equals("06") || mLotteryType.equals("09") || mLotteryType.equals("10")) {
			String newCodeStr = codeStr.replaceAll(",", " ");
			code.setTextColor(mContext.getResources().getColor(R.color.number_color_red));
			code.setText(newCodeStr);
		}else if (mLotteryType.equals("58")) {
			// Type "58" hands the raw result to PK3ResultShow and leaves the text view untouched.
			pk3.setResult(codeStr);
		}
		else {
			String newCodeStr = codeStr.replaceAll(",", " ");
			code.setTextColor(mContext.getResources().getColor(R.color.number_color_red));
			code.setText(newCodeStr);
		}
	}
	
	/**
	 * Uses only the first parsed record. For types "50" and "01", it writes the play name, the
	 * front numbers (bracketed before the tuo numbers in dantuo mode) and the back numbers around
	 * " | ". Other types show the play name and front numbers. When there is no drawn result, a
	 * row without a start time shows "--".
	 */
	private void setTaocanTouzhuCode(TextView code, String codeStr, String kaijiangCode, ZhDetailItem item) {
		
		ArrayList<LotteryRecord> codeList = Utility.parseLotteryRecords(codeStr, mLotteryType);
		
		LotteryRecord record = codeList.get(0);
		if (mLotteryType.equals("50") || mLotteryType.equals("01")) {
			String newCodeStr = null;
			if (record.getPlayMode().equalsIgnoreCase("dantuo"))
				newCodeStr = record.getPlayName() + " ("+record.getFrontCode()+") "+ record.getTuoCode() + " | " + record.getBackCode();
			else 
				newCodeStr = record.getPlayName() + " "+record.getFrontCode()+" | " + record.getBackCode();
			if (!TextUtils.isEmpty(kaijiangCode)) {
				int index = kaijiangCode.indexOf("|");
				// Only a result whose "|" is past index 0 is coloured. The whole text first gets
				// the pid colour, then matching numbers are turned red.
				if (index > 0) {
					
					String codeQian = kaijiangCode.substring(0, index);
					String codeHou = kaijiangCode.substring(index + 1, kaijiangCode.length());
					
					String[] a = codeQian.split(",");
					String[] b = codeHou.split(",");
					SpannableStringBuilder builder = new SpannableStringBuilder(newCodeStr);
					ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lottery_result_pid_color));
					builder.setSpan(span, 0, newCodeStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					// Front numbers count only if found before the text's "|", and back numbers
					// are searched from it. For example, text "X 01 02 | 03" with result
					// "01,05|03": 01 at 2 turns red, 05 is absent, and 03 at 10 turns red.
					int splitIndex = newCodeStr.indexOf("|");
					for (int i = 0; i < a.length; i++) {
						int start = newCodeStr.indexOf(a[i]);
						if (start > -1 && start < splitIndex) {
							setZhongjiangColor(builder, start);
						}
					}
					for (int i = 0; i < b.length; i++) {
						int start = newCodeStr.indexOf(b[i], splitIndex);
						if (start > -1) {
							setZhongjiangColor(builder, start);
						}
					}
					code.setText(builder);
					
				}
			}else {
				if (TextUtils.isEmpty(item.getStartTime())) {
					code.setText("--");
				}else{
					code.setText(newCodeStr);
				}
			}
		}
		else {
			if (TextUtils.isEmpty(item.getStartTime())) {
				code.setText("--");
			}else {
				code.setText(record.getPlayName() + " " + record.getFrontCode());
			}
		}
	}
	
	/**
	 * Colours exactly two characters starting at position, matching two-digit numbers.
	 */
	private void setZhongjiangColor(SpannableStringBuilder builder, int position) {
		ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.number_color_red));
		builder.setSpan(span, position, position + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	}
	
	/**
	 * Per-row child views cached in the row's tag, so recycled rows skip findViewById.
	 */
	@SuppressWarnings("unused")
	private class ViewHolder {
		TextView date;
        TextView money;
        TextView code;
        TextView codeTitle;
        TextView state;
        TextView dateStart;
        PK3ResultShow codePk3;
	}
}
