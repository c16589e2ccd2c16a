/*
 * Shows one category of message notifications in a pull-to-refresh list, with the category taken
 * from the "subType" intent extra. On creation it shows any list cached in the local store and
 * then asks the server for the first page. Both replies and failures post message 0 to the
 * handler, which clears the busy flag, stops the refresh spinner and redraws the list or the empty
 * view. Pulling down or a REFRESH_MSG broadcast reloads page 0, and reaching the last item fetches
 * the next page when the server reported more. Each successful reply is written back to the store
 * under the same subType.
 */
package com.talsanor.fz.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.vo.user63.MessageInfo;
import com.talsanor.fz.vo.user63.OtherResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MsgSubActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Category from the intent, defaulting to 0. It is sent with every request and also keys the
	 * cached list.
	 */
	private int subType ; 
	/**
	 * Broadcast action that makes every registered instance reload from page 0.
	 */
	public static String REFRESH_MSG = "RefreshSubMsg";
	
	private CommonService service;
	
	
	private PullToRefreshListView mTrackListView;
	private MsgDetailsAdapter adapter;
	private RelativeLayout nothing;
	
	private Context context;

	/**
	 * The server's "next" value from the last good reply. Only 1 allows load-more and shows the
	 * footer.
	 */
	private int moreData = 0;
	/**
	 * isRefresh is true while a refresh or load-more request is pending. It blocks repeats until
	 * the handler clears it.
	 */
	private boolean  isRefresh = false,isFirst;
	
	private LinearLayout	loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		context = this;
		registerReceiver();
		initView();
		
	}
	
	public void registerReceiver(){
		// The null check prevents a second registration. Unregistering sets the field back to null
		// so a later register works.
		if(homeBroadcast==null){
			homeBroadcast = new MsgSubReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(REFRESH_MSG);
			this.registerReceiver(homeBroadcast, filter);
		}
	}
	
	public void unRegisterReceiver(){
		if(homeBroadcast != null){
			this.unregisterReceiver(homeBroadcast);
			homeBroadcast = null;
		}
	}
	
	private MsgSubReceiver homeBroadcast;
	
	class MsgSubReceiver extends BroadcastReceiver  {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.equals(REFRESH_MSG)){
				refreshData();
			}
		}
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		service = new CommonService(context);
		// Must be read before getData, which uses it for both the cache lookup and the request.
		subType = getIntent().getIntExtra("subType", 0);
	
		loading =  (LinearLayout)findViewById(R.id.ll_loading);
		nothing = (RelativeLayout)findViewById(R.id.nothing);
		
		((TextView)findViewById(R.id.tv_nothing_title)).setText("暂无消息");
		((LinearLayout)findViewById(R.id.ll_header_view)).setVisibility(View.GONE);
		
		mTrackListView = (PullToRefreshListView)findViewById(R.id.mTrackListView);
		// Only a pull from the top refreshes. Paging is driven by the last-item-visible listener
		// instead.
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.hideFooterView();
		mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				onLoadMore();
			}
		});
		
		// 下拉刷新
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});
		
		
		adapter = new MsgDetailsAdapter(context);
		mTrackListView.setAdapter(adapter);
		
		// Runs last because it needs service, subType, the adapter and the views already set.
		getData();
	}
	
	
	
	/**
	 * The list on screen. It starts as the cached list, is replaced by a page 0 reply and grows
	 * with each later page.
	 */
	private List<MessageInfo> notification;
	/**
	 * 从数据库获取数据
	 */
	private void getData() {
		// The cached list is shown at once if non-empty, and the server request is made either
		// way.
		notification = (List<MessageInfo>) service.commonGetData(8, subType);
		if (notification != null && notification.size() > 0) {
			handler.sendEmptyMessage(0);
		} 
		requestData();
			
	}
	
	
	/**
	 * Created as a field, so it is bound to the thread that builds the activity. Every path sends
	 * what 0, so each message also ends the loading state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isFirst = true;
			isRefresh = false;
			mTrackListView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				if (notification != null && notification.size() >0){
					nothing.setVisibility(View.GONE);
					adapter.notifyDataChanged(notification);
				} else {
					nothing.setVisibility(View.VISIBLE);
				}
				// The footer shows only when the last reply said another page exists.
				if (moreData == 1) 
					mTrackListView.showFooterView();
				else 
					mTrackListView.hideFooterView();
				
				break;
			default:
				break;
			}
		};
	};
	
	
	/***
	 * 载入更多
	 */
	private void onLoadMore(){
		// Ignored while a request is pending, so repeated last-item events during a load send one
		// request.
		if(!isRefresh){
			if (moreData == 1){
				isRefresh = true;
				pageIndex++;
				requestData();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnLayout:
				finish();
				break;
			default:
					break;
		}
	}
	
	
	/**
	 * 更新数据
	 */
	private void refreshData() {
		if (!isRefresh) {
			// Resetting pageIndex makes requestData send cursor 0 and makes done replace the list
			// instead of appending.
			pageIndex = 0;
			isRefresh = true;
			moreData = 0;
			requestData();
		}
	}
	
	/**
   	 * 获取服务器数据
      */
   	public void requestData(){
   		// On later pages the noticeID of the last loaded item is sent as the cursor. For example,
   		// after a first page of 20 items, pageIndex 1 sends the 20th item's ID; page 0 sends 0.
   		long noticeID = 0;
   		if (pageIndex !=0 && notification != null && notification.size() > 0 ){
   			noticeID = notification.get(notification.size()-1).getNoticeID();
   		}
   		OthersReq.getMsg(noticeID,Const.pageRecords,subType,new RequestCallback<OtherResp>() {

			@Override
			public void done(OtherResp response) {
				// A null reply or null parts leave the list and moreData unchanged, but the
				// handler still runs below.
				if (response != null && response.getMessageCenter() != null && response.getMessageCenter().getNotification() != null){
					moreData = response.getMessageCenter().getNext();
					// Later pages are appended, and page 0 replaces the list.
					if(pageIndex != 0 && notification != null){
						notification.addAll(response.getMessageCenter().getNotification());
					}else{
						notification = response.getMessageCenter().getNotification();
					}
					// The whole accumulated list is serialized with the next flag and the current
					// time, so the next open shows every page loaded so far.
					service.commonInsertSafeData(8,
							SerializeUtil.serializeObject(notification), 0, subType,response.getMessageCenter().getNext(), System.currentTimeMillis());
				}

				// Sent on every reply so isRefresh is cleared even when the reply had no data.
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onException(ILoveGameException e) {
				// A failure redraws the current list and clears isRefresh, so the user can retry.
				handler.sendEmptyMessage(0);
			}
			
		});
   	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no broadcast reaches a destroyed activity.
		unRegisterReceiver();
		super.onDestroy();
	}

}
