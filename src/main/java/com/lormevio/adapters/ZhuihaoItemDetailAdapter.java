/*
 * Shows one order's details as a fixed sequence of list rows. Positions 0 to 2 are label/value
 * pairs taken from mInfo. Position 3 embeds an inner list of bet records, or a hidden empty view
 * when mIsTaocan is true. Position 4 embeds an XListView of per-issue rows fed by
 * ZhuihaoMingxiAdapter, with a load-more footer. Rows are inflated afresh on every getView call.
 * The detail list, its adapter and the inflater exist only after row 4 is built. Before
 * loadMingxiMore, updatePageinfo must be called, because showFooterView reads mPageInfo.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.LotteryRecord;
import com.lormevio.data.PageInfo;
import com.lormevio.data.ZhDetailItem;
import com.lormevio.lottery.R;
import com.lormevio.ui.InnerListView;
import com.lormevio.ui.XListView;

import java.util.ArrayList;

public class ZhuihaoItemDetailAdapter extends BaseAdapter {
	
	private static final boolean DEBUG = false;
	private static final String TAG = "ZhuihaoItemDetailAdapter";
	
	/**
	 * Bet records rendered by the inner list built for row 3.
	 */
	private ArrayList<LotteryRecord> mcodeList;
	/**
	 * Every ZhuihaoMingxiAdapter created in row 4 is handed this same list object, so the addAll
	 * in loadMingxiMore is seen by the current one.
	 */
	private ArrayList<ZhDetailItem> mMingxiList;
	
	private Context mContext;
	/**
	 * Returned by getCount; only positions 0 to 4 have a case in getView, and any other position
	 * returns a null view.
	 */
	private int mItemCount;
	/**
	 * Index 0 is the row-0 value, 1 the row-1 value, 2 the status shown in row 2 (replaced by
	 * setZhuangtaiInfo), and 3 the flag read by getZhongjiangStopInfo.
	 */
	private String[] mInfo;
	private XListView detailList;
	private ZhuihaoMingxiAdapter mingxiAdapter;
	private String mLotteryType;
	private boolean mIsTaocan;
	/**
	 * Assigned in getView and reused by addFooterLoadMore, so the footer can only be built after a
	 * row has been bound.
	 */
	private LayoutInflater inflate;
	private View mFooterView;
	private ZhuihaoMingxiChange callback;
	private TextView mFooterText;
	private View mFooterProgressBar;
	/**
	 * When non-empty, row 0 shows this value instead of mInfo[0].
	 */
	private  String mTotalQishu;
	/**
	 * Set by showFooterView; setListHeight adds the footer's height only while this is true.
	 */
	private boolean showFooter = false;
	private PageInfo mPageInfo;
	private String mSource;
	public ZhuihaoItemDetailAdapter(Context context, String[] info, int count, ArrayList<LotteryRecord> codeList, ArrayList<ZhDetailItem> mingxiList, 
			String lotteryType,boolean isTaocan,PageInfo pageInfo ,String source, ZhuihaoMingxiChange callback) {
		mContext = context;
		mInfo = info;
		mItemCount = count;
		mcodeList = codeList;
		mMingxiList = mingxiList;
		mLotteryType = lotteryType;
		mIsTaocan = isTaocan;
		this.callback = callback;
		mPageInfo = pageInfo;
		mSource = source;
	}
	@Override
	public int getCount() {
		return mItemCount;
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
	 * Replaces the row-0 value and redraws all rows.
	 */
	public void setTotalQishu(String mTotalQishu) {
		this.mTotalQishu = mTotalQishu;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		
		switch (position) {
		case 0:
			view = inflate.inflate(
					R.layout.dingdan_detail_common_item, null);
			if (mIsTaocan) {
				((TextView)view.findViewById(R.id.dingdan_detail_item_left)).setText("套餐编号");
			}else {
				((TextView)view.findViewById(R.id.dingdan_detail_item_left)).setText("方案编号");
			}
			
			if (!TextUtils.isEmpty(mTotalQishu)) {
				((TextView)view.findViewById(R.id.dingdan_detail_item_right)).setText(mTotalQishu);
			}
			else {
				((TextView)view.findViewById(R.id.dingdan_detail_item_right)).setText(mInfo[position]);
			}
			break;
		// The value gets a suffix from getZhongjiangStopInfo; for example, mInfo[3] equal to "1"
		// appends the stop-after-win note.
		case 1:
			view = inflate.inflate(
					R.layout.dingdan_detail_common_item, null);
			if (mIsTaocan) {
				((TextView)view.findViewById(R.id.dingdan_detail_item_left)).setText("套餐期数");
			}else {
				((TextView)view.findViewById(R.id.dingdan_detail_item_left)).setText("方案期数");
			}
			((TextView)view.findViewById(R.id.dingdan_detail_item_right)).setText(mInfo[position] + getZhongjiangStopInfo());
			break;
		case 2:
			view = inflate.inflate(
					R.layout.dingdan_detail_common_item, null);
			if (mIsTaocan) {
				((TextView)view.findViewById(R.id.dingdan_detail_item_left)).setText("套餐状态");
			}else {
				((TextView)view.findViewById(R.id.dingdan_detail_item_left)).setText("方案状态");
			}
			((TextView)view.findViewById(R.id.dingdan_detail_item_right)).setText(mInfo[position]);
			break;
		case 3:
			// Packages show no bet content, so a GONE placeholder fills the position.
			if (mIsTaocan) {
				view = new View(mContext);
				view.setVisibility(View.GONE);
			}else {
				view = inflate.inflate(
						R.layout.dingdan_detail_last_item, null);
				DingdanCodeAdapter codeAdapter = new DingdanCodeAdapter(mContext, mcodeList,null);
				((TextView)view.findViewById(R.id.dingdan_detail_item_left)).setText("投注内容");
				InnerListView codeList = (InnerListView) view.findViewById(R.id.dingdan_num_list);
				codeList.setAdapter(codeAdapter);
				// Source "9" sets the inner adapter's vertical flag; this happens before the
				// measuring loop below.
				if("9".equals(mSource) ){
					codeAdapter.setNeedVertical(true);
				}
				// The inner list sits inside this row, so it gets a fixed height covering all its
				// rows plus dividers. For example, three 40px rows with a 1px divider give 120 +
				// 1*2 = 122px.
				int mListViewH = 0;
				for (int i = 0; i < codeAdapter.getCount(); i++) {
					View temp = codeAdapter.getView(i, null , codeList);
					temp.measure(0, 0);
					mListViewH += temp.getMeasuredHeight(); 
				}
				ViewGroup.LayoutParams params = codeList.getLayoutParams();
				params.height = mListViewH + codeList.getDividerHeight()*(codeList.getCount() - 1); 
				codeList.setLayoutParams(params);
				codeAdapter.notifyDataSetChanged();
			}
			
			break;
		case 4:
			view = inflate.inflate(
					R.layout.zhuihao_detail_last_item, null);
			if (mIsTaocan) {
				((TextView)view.findViewById(R.id.zhuihao_last_item_title)).setText("套餐明细");
			}else {
				((TextView)view.findViewById(R.id.zhuihao_last_item_title)).setText("追号明细");
			}
			
			// Each bind creates a new list and adapter and reassigns both fields, so later paging
			// calls act on the most recently built row.
			detailList = (XListView) view.findViewById(R.id.zhuihao_last_item_list);
			mingxiAdapter = new ZhuihaoMingxiAdapter(mContext, mMingxiList, mLotteryType,mIsTaocan);
			detailList.setAdapter(mingxiAdapter);
			// The footer comes first because setListHeight reads showFooter and mFooterView, which
			// showFooterView sets.
			showFooterView();
			setListHeight();
			mingxiAdapter.notifyDataSetChanged();
			break;
		}
		
		return view;
	}
	/**
	 * "0" maps to the keep-going-after-a-win note, "1" to the stop-after-a-win note, and any other
	 * value to an empty suffix.
	 */
	private String getZhongjiangStopInfo(){
		if(mInfo[3].equals("0"))
			return "(中奖后追号不停止)";
		else if(mInfo[3].equals("1"))
			return "(中奖后追号停止)";
		else 
			return "";
	}
	public XListView getMingxiListView() {
		return detailList;
	}
	
	/**
	 * Appends a fetched page to the shared list, then refreshes the footer and the height in the
	 * same order as row 4. A null page changes nothing.
	 */
	public void loadMingxiMore(ArrayList<ZhDetailItem> moreList) {
		if (moreList != null) {
			mMingxiList.addAll(moreList);
			mingxiAdapter.notifyDataSetChanged();
			showFooterView();
			setListHeight();
		}
	}
	
	/**
	 * The footer is added once, when the list has none. While getTotalPage() exceeds
	 * getCurrentPage() (for example total 3, current 2), it shows its text and hides the progress
	 * bar. Otherwise, as with total 2 and current 2, it is removed.
	 */
	public void showFooterView() {
		if (detailList.getFooterViewsCount() == 0) {
			addFooterLoadMore();
		}
		
		if(mPageInfo.getTotalPage()> mPageInfo.getCurrentPage()){
			showFooter = true;
			mFooterView.setVisibility(View.VISIBLE);
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterText.setVisibility(View.VISIBLE);
		}else {
			showFooter = false;
			hideFooterView();
		}
	}
	
	private void hideFooterView() {
		detailList.removeFooterView(mFooterView);
	}
	
	private void addFooterLoadMore() {
		mFooterView = inflate.inflate(R.layout.lottery_result_load_more_footer, detailList, false);
		mFooterProgressBar = mFooterView.findViewById(R.id.footer_progressbar);
		mFooterText = (TextView) mFooterView.findViewById(R.id.load_more_txt);
		// A click swaps the text for the progress bar and asks the owner, through the callback,
		// for the next page.
		mFooterView.findViewById(R.id.load_more).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFooterText.setVisibility(View.GONE);
				mFooterProgressBar.setVisibility(View.VISIBLE);
				callback.callBackMingxiChange();
			}
		});
		detailList.addFooterView(mFooterView);
	}
	
	/**
	 * Sums each row measured with no constraint, then adds one divider per entry of
	 * detailList.getCount(), plus the footer height when showFooter is set.
	 */
	private void setListHeight() {
		int mListViewH = 0;
		for (int i = 0; i < mingxiAdapter.getCount(); i++) {
			View temp = mingxiAdapter.getView(i, null , detailList);
			temp.measure(0, 0);
			mListViewH += temp.getMeasuredHeight(); 
		}
		ViewGroup.LayoutParams params = detailList.getLayoutParams();
		if(showFooter){
			mFooterView.measure(0, 0);
			params.height = mListViewH  + detailList.getDividerHeight()*(detailList.getCount()   ) + mFooterView.getMeasuredHeight(); 
		}else {
			params.height = mListViewH  + detailList.getDividerHeight()*(detailList.getCount()   ); 
		}
		
		detailList.setLayoutParams(params);
	}
	
	public void updatePageinfo(PageInfo pageInfo){
		mPageInfo = pageInfo;
	}
	
	public void setZhuangtaiInfo(String zhuangtai){
		mInfo[2] = zhuangtai;
		notifyDataSetChanged();
	}
	public interface ZhuihaoMingxiChange{
		public void callBackMingxiChange();
	}
}
