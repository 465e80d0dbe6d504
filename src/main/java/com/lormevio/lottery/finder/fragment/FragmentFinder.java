/*
 * Shows grouped entries in an always-expanded list, starting from data read from a local database
 * and refreshing it with a network request. onCreateView calls initData before initView because
 * the adapter's constructor and resetData read mFinderData and isEmpty. A FinderDataRequest
 * reports back through mHandler. Message 172 replaces the data and rebuilds the adapter, while 1,
 * 2 and 173 switch the empty view to state 1. Refreshes start from tab selection (limited to once
 * every 3 seconds), network reconnection, the empty view's retry action, and returning after a
 * type "4" item was opened.
 */
package com.lormevio.lottery.finder.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.interfaces.BottomTabOnclickListener;
import com.lormevio.lottery.BaseFragment;
import com.lormevio.lottery.R;
import com.lormevio.lottery.finder.model.FinderData;
import com.lormevio.lottery.finder.model.FinderItem;
import com.lormevio.lottery.finder.database.FinderControl;
import com.lormevio.lottery.finder.request.FinderDataRequest;
import com.lormevio.lottery.shendan.util.AuditImageLoader;
import com.lormevio.ui.EmptyView;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 发现界面
 */
public class FragmentFinder extends BaseFragment implements BottomTabOnclickListener {

	private static final String TAG = "FragmentFinder";
	// 1 开奖公告 、4普通互动消息 、5网页跳转。
	private static final String TYPE_LOTTERY_RESULT = "1";
	private static final String TYPE_MESAGE_INFO = "4";
	private static final String TYPE_OPENWEB = "5";
	
	private SharedPreferences fcsp; // 发现界面 默认配置文件
	
	private EmptyView mEmptyView;
	private ExpandableListView finderExpandlv;
	private ExpandableAdapter adapter;
	private FinderDataRequest runnable;
	private FinderData mFinderData;
	
	/**
	 * Mirrors FinderData.isEmpty(mFinderData). While it is true, every adapter accessor returns 0
	 * or null without touching its collections.
	 */
	private boolean isEmpty;
	/**
	 * Set only by onTabClick. It decides whether error dialogs appear and whether onResume may
	 * refresh.
	 */
	private boolean isVisible = false;
	
	/**
	 * Set when a type "4" item is clicked, and cleared once onResume has forced a reload.
	 */
	private boolean isNeedToRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_finder, container, false);
		initData();
		initView(view);
		return view;
	}

	private void initView(View view) {
		finderExpandlv = (ExpandableListView)view.findViewById(R.id.expand_lv_finder);
		// 界面空状态底层view
		mEmptyView = (EmptyView) view.findViewById(R.id.emptyview);
		mEmptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
			@Override
			public void onActionClick() {
				mEmptyView.setEmptyState(3);
				loadData(true);
			}
		});
		
		adapter = new ExpandableAdapter();
		finderExpandlv.setDividerHeight(0);
		finderExpandlv.setAdapter(adapter);
		// Returning true consumes every group click, so groups cannot be collapsed by tapping.
		finderExpandlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
				return true;
			}
		});
		// resetData also expands every group, so the loop below repeats that work when data
		// exists.
		adapter.resetData();
		if(!isEmpty){
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				finderExpandlv.expandGroup(i);
			}
		}else{
			// With no data yet, the empty view shows the loading state.
			updateEmptyView(3);
		}
	}

	private void initData() {
		// 查询数据库数据
		mFinderData = FinderControl.getInstance(getActivity()).getFinderData();
		isEmpty = FinderData.isEmpty(mFinderData);
		// 默认配置文件
		fcsp = getActivity().getSharedPreferences("finderconfig", Context.MODE_PRIVATE);
		// Resetting the success time to 0 on each view creation lets the first non-forced loadData
		// after creation pass the 3-second check.
		fcsp.edit().putLong("FINDERDATA_SUCCESS_TIME", 0).apply();
	}
	
	/**
	 * 更新空界面状态。
	 * @param state
	 */
	private void updateEmptyView(int state) {
		// While there is no data, the empty view shows the state in place of the list.
		if(isEmpty){
			// 无数据
			mEmptyView.setEmptyState(state);
			mEmptyView.setVisibility(View.VISIBLE);
			finderExpandlv.setVisibility(View.GONE);
		}else{
			// 有数据
			mEmptyView.setVisibility(View.GONE);
			finderExpandlv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * <p>加载发现数据。
	 * <P>本地数据为空 、切换tab、有网络的情况下会加载数据。
	 * @param isForceRefresh 是否强制刷新 数据
	 */
	public void loadData(boolean isForceRefresh) {
        // 没有网络时不加载
        if (!Utility.isNetworkAvailable(getActivity())) {
        	return; 
        }
		// 超过3秒刷新
		if (!isForceRefresh) {
			// Example: a last success at time t followed by a call at t+2000 ms gives 2000 ≤ 3000,
			// so the call returns. A call at t+3500 ms goes ahead.
			if (System.currentTimeMillis() - fcsp.getLong("FINDERDATA_SUCCESS_TIME", 0) <= 3 * 1000) {
				Logger.debug(TAG, "未到3秒不刷新数据。");
				return;
			}
		} else {
			Logger.debug(TAG, "强制刷新发现数据。");
		}
		// Only one request runs at a time. A call made while one is running is dropped, not
		// queued.
		if (runnable != null && runnable.isRunning()) {
			Logger.debug(TAG, "GetNewFinderDataRunnable is running");
		} else {
			// 获取发现数据结果 
			String url = AppConfig.getInstance(getActivity()).getFinderDataUrl();
			//  无数据的时候，请求完整数据。否则请求增量数据。
			runnable = new FinderDataRequest(getActivity(), mHandler, url,isEmpty? "": mFinderData.getTime());
			runnable.startRequest();
		}
	}

	ActivityHandler mHandler = new ActivityHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress indicator is hidden even when the fragment is no longer attached.
			hideLoadingProgress();
			if(! isAdded() || isDetached()){
				// 在Activity 结束以后，不再操作界面
				return;
			}
			// The codes 172 and 173 come from FinderDataRequest.parseResponse. The codes 1 and 2
			// are handled as a network failure and a request error.
			switch (msg.what) {
			case 1:
				if (isVisible) {
					DialogUtil.showNetworkErrorDialog(getActivity());
				}
				Logger.debug(TAG, "发现页面 网络不好");
				updateEmptyView(1);
				break;
			case 2:
				Logger.debug(TAG, "发现页面 请求数据出错");
				if (isVisible) {
					DialogUtil.showRequestErrorDialog(getActivity(), null);
				}
				updateEmptyView(1);
				break;
			case 172:
				if (msg.obj != null && msg.obj instanceof FinderData) {
					mFinderData = (FinderData) msg.obj;
					// The time is recorded only on success, so the 3-second window is measured
					// from the last successful load.
					fcsp.edit().putLong("FINDERDATA_SUCCESS_TIME", System.currentTimeMillis()).apply();
					isEmpty = FinderData.isEmpty(mFinderData);
					if (adapter != null) {
						Logger.debug(TAG, "获取发现数据成功！");
						// updateEmptyView reads the isEmpty value just recomputed, so an empty
						// result still shows the empty view, now in state 0.
						updateEmptyView(0);
						adapter.resetData();
					}
				}
				break;
			case 173:
				// State 1 becomes visible only while there is no data. Otherwise the list keeps
				// showing the old entries.
				updateEmptyView(1);
				Logger.debug(TAG, "获取发现数据失败");
				if (msg.obj != null && msg.obj instanceof String) {
					showToast(msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onTabClick(boolean isSelected) {
		// isVisible is true only while the tab is selected and the fragment is attached.
		if(isAdded() && !isDetached() && isSelected){
			isVisible = true;
			loadData(false);
		}else{
			isVisible = false;
		}
	}
	
	
	@Override
	public void onNetChange(boolean isConnected) {
		if(isAdded() && !isDetached()){
			if(isConnected){
				// Reconnecting forces a refresh, which skips the 3-second check.
				loadData(true);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 从活动界面返回的时候，需要刷新
		if(isVisible && isNeedToRefresh){
			loadData(true);
			isNeedToRefresh = false;
		}
	}

	/**
	 * Reads mFinderData's key list and map directly. Whenever the fragment replaces mFinderData,
	 * resetData must run to pick up the new collections.
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter{
		private ArrayList<String> keyList;
		private LinkedHashMap<String,ArrayList<FinderItem>> hashMap;
		public ExpandableAdapter() {
			// While there is no data, both fields stay null. The isEmpty checks in every accessor
			// keep them from being dereferenced.
			if(!isEmpty){
				keyList = mFinderData.getKeyList();
				hashMap = mFinderData.getDataMap();
			}
		}
		
		public void resetData(){
			// notifyDataSetChanged runs only when data is present.
			if(!isEmpty){
				keyList = mFinderData.getKeyList();
				hashMap = mFinderData.getDataMap();
				notifyDataSetChanged();
			}
			// The loop uses the fragment's adapter and finderExpandlv fields, so resetData may run
			// only after both have been assigned and the adapter has been set on the list.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				if( !finderExpandlv.isGroupExpanded(i)){
					finderExpandlv.expandGroup(i);
				}
			}
		}
		
		@Override
		public int getGroupCount() {
			return isEmpty? 0: hashMap.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return isEmpty? 0: getGroup(groupPosition).size();
		}

		@Override
		public ArrayList<FinderItem> getGroup(int groupPosition) {
			// A group position maps to a key through keyList and then to its item list through
			// hashMap.
			return isEmpty? null: hashMap.get(keyList.get(groupPosition));
		}

		@Override
		public FinderItem getChild(int groupPosition, int childPosition) {
			return isEmpty? null: getGroup(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// The group header is only a spacer: 0 height for the first group and 15dp for every
			// later group.
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_expand_group_view, parent,false);
			}
			ViewGroup.LayoutParams lp = convertView.getLayoutParams();
			if(groupPosition == 0){
				lp.height = 0;
				convertView.setLayoutParams(lp);
			}else{
				lp.height = Utility.dip2px(getActivity(), 15.0F);
				convertView.setLayoutParams(lp);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// convertView is never reused. Each call inflates whichever of the two layouts the
			// item's type needs.
			final FinderItem item = getChild(groupPosition, childPosition);
			// The divider is hidden under the last child of each group.
			boolean isShowDivider = !isLastChild;
			if(item != null){
				// The item id serves as its type. "1" selects the draw-result layout, "5" opens in
				// a browser on click, and "4" marks the page for a refresh on return.
				final String type = item.getId();
				boolean isLotteryResultItem = false;
				if(!TextUtils.isEmpty(type) && TYPE_LOTTERY_RESULT.equals(type)){
					isLotteryResultItem = true;
				}
				if(isLotteryResultItem){
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.finder_item_kaijiang_layout, parent,false);
					dealLotteryResultView(convertView, item);
				}else{
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.finder_item_layout, parent,false);
					convertView.setTag(new FinderItemHolder(convertView));
					FinderItemHolder holder = (FinderItemHolder) convertView.getTag();
					
					boolean hasMsg = false;
					// Only a flag of exactly "1" shows the hasMsg marker.
					if(!TextUtils.isEmpty(item.getFlag()) && "1".equals(item.getFlag())){
						hasMsg = true;
					}
					holder.hasMsg.setVisibility(hasMsg ? View.VISIBLE : View.GONE);
					if(!TextUtils.isEmpty(item.getSubtitle())){
						holder.subtitle.setText(item.getSubtitle());
						holder.subtitle.setVisibility(View.VISIBLE);
					}else{
						holder.subtitle.setVisibility(View.GONE);
					}
					holder.title.setText(item.getTitle());
					holder.divider.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);
					AuditImageLoader.loadImage(item.getLogoUrl(),holder.logo);
				}
				
				// 事件处理
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(item.getEvid())){
							MobclickAgent.onEvent(getActivity(), item.getEvid());
						}
						// 网页直接跳转
						if(TYPE_OPENWEB.equals(type)){
							// A type "5" item with an empty link falls back to the configured
							// default web URL.
							String url = TextUtils.isEmpty(item.getLink())? AppConfig.getInstance(getActivity()).getDefaultWebUrl() : item.getLink();
							Utility.openBrowser(getActivity(), url);
						}else{
							// 点击的是一条普通互动数据
							if(TYPE_MESAGE_INFO.equals(type)){
								isNeedToRefresh = true;
							}
							Utility.openWebPage(getActivity(), item.getLink(), item.getTitle());
						}
					}
				});
			}else{
				Logger.error(TAG, "发现页面获取数据错误。");
				// When the item is null, null is returned in place of a row view.
				convertView = null;
			}

			return convertView;
		}
		

		/**
		 * 处理开奖公告界面。
		 * @param view
		 * @param item
		 */
		private void dealLotteryResultView(View view, FinderItem item) {
			ImageView finder_logo_img = (ImageView) view.findViewById(R.id.finder_logo_img);
			TextView title = (TextView) view.findViewById(R.id.finder_lottery_result_title);
			TextView subtitle = (TextView) view.findViewById(R.id.finder_lottery_result_subtitle);
			TextView mLotteryResultBall1 = (TextView) view.findViewById(R.id.lottery_result_ball1);
			TextView mLotteryResultBall2 = (TextView) view.findViewById(R.id.lottery_result_ball2);
			TextView mLotteryResultBall3 = (TextView) view.findViewById(R.id.lottery_result_ball3);
			TextView mLotteryResultBall4 = (TextView) view.findViewById(R.id.lottery_result_ball4);
			TextView mLotteryResultBall5 = (TextView) view.findViewById(R.id.lottery_result_ball5);
			TextView mLotteryResultBall6 = (TextView) view.findViewById(R.id.lottery_result_ball6);
			TextView mLotteryResultBall7 = (TextView) view.findViewById(R.id.lottery_result_ball7);
			
			// One LayoutParams object is shared by all seven balls, so they all shrink to 21dp
			// together. The logo width is set to 62dp.
			if(isSmallscreen()){
				ViewGroup.LayoutParams lp = mLotteryResultBall1.getLayoutParams();
				lp.height=Utility.dip2px(getActivity(), 21.0F);
				lp.width=Utility.dip2px(getActivity(), 21.0F);
				mLotteryResultBall1.setLayoutParams(lp);
				mLotteryResultBall2.setLayoutParams(lp);
				mLotteryResultBall3.setLayoutParams(lp);
				mLotteryResultBall4.setLayoutParams(lp);
				mLotteryResultBall5.setLayoutParams(lp);
				mLotteryResultBall6.setLayoutParams(lp);
				mLotteryResultBall7.setLayoutParams(lp);
				
				ViewGroup.LayoutParams flp = finder_logo_img.getLayoutParams();
				flp.width=Utility.dip2px(getActivity(), 62.0F);
				finder_logo_img.setLayoutParams(flp);
			}
			
			AuditImageLoader.loadImage(item.getLogoUrl(), finder_logo_img);
			title.setText(item.getTitle());
			subtitle.setText(item.getSubtitle());
			String resultBalls = item.getContent() == null ? "" : item.getContent();
			boolean isMaster = false;
			if(!TextUtils.isEmpty(resultBalls)){
				resultBalls = resultBalls.trim();
				// Example: in "01,02,03,04,05|06,07" the "|" sits at index 14, so isMaster stays
				// false. In "01,02,03,04,05,06|07" it sits at index 17, so ball 6 gets the red
				// background.
				if(resultBalls.lastIndexOf("|") > 14){
					isMaster = true;
				}
			}
			if(isMaster){
				mLotteryResultBall6.setBackgroundResource(R.drawable.lottery_red_text_circle);
			}
			// After "|" becomes ",", exactly 7 parts are needed. An empty or missing content gives 1
			// part and is only logged.
			String[] ballArray = resultBalls.replace("|", ",").split(",");
			if(ballArray == null || ballArray.length != 7){
				Logger.error(TAG, "双色球大乐透开奖号码错误。");
			}else{
				mLotteryResultBall1.setText(ballArray[0]);
				mLotteryResultBall2.setText(ballArray[1]);
				mLotteryResultBall3.setText(ballArray[2]);
				mLotteryResultBall4.setText(ballArray[3]);
				mLotteryResultBall5.setText(ballArray[4]);
				mLotteryResultBall6.setText(ballArray[5]);
				mLotteryResultBall7.setText(ballArray[6]);
			}
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class FinderItemHolder{
			ImageView logo;
			View hasMsg;
			TextView title;
			TextView subtitle;
			View divider;
			public FinderItemHolder(View view){
				logo = (ImageView) view.findViewById(R.id.finder_logo_img);
				hasMsg = view.findViewById(R.id.finder_has_msg);
				subtitle = (TextView) view.findViewById(R.id.finder_subtitle);
				title = (TextView) view.findViewById(R.id.finder_title);
				hasMsg = view.findViewById(R.id.finder_has_msg);
				divider = view.findViewById(R.id.finder_item_divider);
			}
		}
	}
	
	public boolean isSmallscreen() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float density = displayMetrics.density;
		float widthpx = displayMetrics.widthPixels;
		Logger.debug(TAG, "屏幕宽度：widthpx = " + widthpx+"， density = "+density);
		
		// Example: 480px wide at density 1.5 counts as small. 720px wide, or density 2.0, does
		// not.
		if (widthpx <= 480.0F && density <= 1.5) {
			return true;
		}
		return false;
	}
}
