/*
 * Shows one user's follow list or fan list in a pull-to-refresh list, chosen by the intent extra
 * "tag_int" (1 follow, 2 fans, 0 only sets a title). On creation it first shows the cached list
 * from CommonService, then starts a download. downloadFollow and downloadFans fetch pages of 20,
 * cache the whole merged list and post message 0. That message's handler clears the busy flag and
 * rebinds the adapter on the UI thread. pageIndex and moreData drive paging, isRefresh blocks a
 * second load-more while a request is pending, and tapping a row opens that user's page.
 */
package com.talsanor.fz.person;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class PersonSubActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private RelativeLayout btnBack,nothing;
	private Context context;
	private TextView titleView;
	private PullToRefreshListView mTrackListView;
	/**
	 * The id of the user whose lists are shown, read from "tag_long" with a default of 0; it is
	 * also part of the cache key.
	 */
	private long talsanorID;
	private MemberAdapter fansAdapter,followAdapter;
	private List<UserInfo63> fanList,followList;
	/**
	 * isRefresh is true while a request is pending. isFirst becomes true once a download has
	 * started, so the empty view appears only after a network attempt and not for an empty cache.
	 */
	private boolean isRefresh = false,isFirst = false;
	private int subType;
	private CommonService service;
	private LinearLayout loadDataLayout;
	
	/**
	 * The network callbacks only post message 0, and every view update for a result happens here.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isRefresh = false;
				mTrackListView.onRefreshComplete();
				loadDataLayout.setVisibility(View.GONE);
				if(subType == 0) {
					
				} else if(subType == 1) {
					initFollowData();
				} else if(subType == 2) {
					initFansData();
				}
				// The footer is shown only when the last response, or the cache, reported moreData
				// as 1.
				if(moreData == 1){
					mTrackListView.showFooterView();
				}else{
					mTrackListView.hideFooterView();
				}    
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		context=this;
		initView();
	}
	
	public void initView() {
		service = new CommonService(context);
		subType = getIntent().getIntExtra("tag_int", 0);
		talsanorID = getIntent().getLongExtra("tag_long",0);
		
		btnBack=(RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		
		titleView=(TextView)findViewById(R.id.tvTitle);
		// The stored value under key 42 decides the colours: 0 or 8 switch the title text and back
		// icon to black.
		int mode = service.getCount(42);
		if(mode == 0 || mode == 8){
			titleView.setTextColor(Color.BLACK);
			ImageView backView = (ImageView) findViewById(R.id.iv_back_icon);
			backView.setImageResource(R.drawable.btn_back_black);
		}
		
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.ll_header_view);  
		// The colour string is prefixed with "#" for Color.parseColor, which throws
		// IllegalArgumentException unless it forms a valid colour.
		headerLayout.setBackgroundColor(Color.parseColor("#"+MenuActivity.color));
		
		mTrackListView = (PullToRefreshListView)findViewById(R.id.mTrackListView);
		// Pull only works from the top; further pages load through the last-item-visible listener
		// instead.
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.hideFooterView();
		
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefreshData();
			}
		});
		mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				onLoadMore();
			}
		});
		
		loadDataLayout = (LinearLayout) findViewById(R.id.ll_loading);
		nothing = (RelativeLayout) findViewById(R.id.rl_nothing);
		
		mTrackListView.setOnItemClickListener(this);  
		// Only types 1 and 2 create an adapter, and each keeps its own field that the matching
		// init method uses.
		if(subType == 0) {
			titleView.setText("动态");
		} else if(subType == 1) {
			titleView.setText("关注");
			followAdapter = new MemberAdapter(context);
			mTrackListView.setAdapter(followAdapter);
		} else if(subType == 2) {
			titleView.setText("粉丝");
			fansAdapter = new MemberAdapter(context);
			mTrackListView.setAdapter(fansAdapter);
		}
		// Cached data is shown first; isFirst is still false at this point, so a download always
		// follows.
		initData();
		if(!isFirst){
			isRefresh = true;
			startDownloadTask();
		}
	}

	private void startDownloadTask() {
		if(subType == 0) {
			
			
		} else if(subType == 1) { 
			downloadFollow();
		} else if(subType == 2) { 
			downloadFans();
		}
	}
	/**
	 * A non-empty list hides the empty view and is pushed to the adapter; an empty list leaves the
	 * adapter's current rows in place.
	 */
	private void initFollowData() {
		if(followList != null && followList.size() > 0){
			nothing.setVisibility(View.GONE);
			followAdapter.notifyDataChanged(followList);
		}else{
			if(isFirst){
				nothing.setVisibility(View.VISIBLE);
			}
		}
	}
	private void initFansData() {
		if(fanList != null && fanList.size() > 0){
			nothing.setVisibility(View.GONE);
			fansAdapter.notifyDataChanged(fanList);
		}else{
			if(isFirst){
				nothing.setVisibility(View.VISIBLE);
			}
		} 
	} 
	
	@SuppressWarnings("unchecked")
	private void initData() {
		if(subType == 0) {
			
		} else if(subType == 1) {
			// Keys 6 (follow) and 7 (fans) read the same cache entries the download methods write,
			// along with the stored next flag.
			followList = (List<UserInfo63>) service.commonGetData(6, talsanorID);
			moreData = service.getNext(6, talsanorID);
			initFollowData();
		} else if(subType == 2) {
			fanList = (List<UserInfo63>) service.commonGetData(7, talsanorID);
			moreData = service.getNext(7, talsanorID);
			initFansData();
		}
	}
	
	private void downloadFollow() {
		long minId = 0;
		// For a later page, the id of the last loaded user is sent as minId; the first page or an
		// empty list sends 0.
		if(pageIndex != 0 && followList != null && followList.size() >0) {
			minId = followList.get(followList.size() -1).getTalsanorID();
		}
		// Set before the request, so a failed or empty response can still show the empty view.
		isFirst = true;
		CustomerReq63.getUserFollow(talsanorID, minId, 20, new RequestCallback<OtherResp>() {
			
			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void done(OtherResp t) {
				// A null response or missing section leaves the list untouched, and message 0
				// still stops the spinner.
				if(t == null || t.getFollow() == null){
					handler.sendEmptyMessage(0);
					return;
				}
				moreData = t.getFollow().getNext();
				// A later page appends to the existing list and the first page replaces it. Either
				// way the whole list is serialized under key 6 with the count, the next flag and
				// the current time.
				if(pageIndex != 0 && followList != null){
					followList.addAll(t.getFollow().getUser());
					handler.sendEmptyMessage(0);
					service.commonInsertSafeData(6, SerializeUtil.serializeObject(followList), t.getFollow().getCount(), talsanorID, 
							t.getFollow().getNext(), System.currentTimeMillis());
				}else{
					followList = t.getFollow().getUser();
					service.commonInsertSafeData(6, SerializeUtil.serializeObject(followList), t.getFollow().getCount(), talsanorID, 
							t.getFollow().getNext(), System.currentTimeMillis());
					handler.sendEmptyMessage(0);
				}
			}
		});
	}
	
	/**
	 * Works the same way as downloadFollow, using the fans section of the response and cache key
	 * 7.
	 */
	private void downloadFans() {
		long minId = 0;
		if(pageIndex != 0 && fanList != null && fanList.size() >0) {
			minId = fanList.get(fanList.size() -1).getTalsanorID();
		}
		isFirst = true;
		CustomerReq63.getUserFans(talsanorID, minId, 20, new RequestCallback<OtherResp>() {
			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void done(OtherResp t) {
				if(t == null || t.getFans() == null){
					handler.sendEmptyMessage(0);
					return;
				}
				moreData = t.getFans().getNext();
				// With pageIndex 2, the new users are appended after those already loaded, and the
				// full list is written back to the cache.
				if(pageIndex != 0 && fanList != null){
					fanList.addAll(t.getFans().getUser());
					handler.sendEmptyMessage(0);
					service.commonInsertSafeData(7, SerializeUtil.serializeObject(fanList), t.getFans().getCount(), talsanorID, 
							t.getFans().getNext(), System.currentTimeMillis());
				}else{
					fanList = t.getFans().getUser();
					service.commonInsertSafeData(7, SerializeUtil.serializeObject(fanList), t.getFans().getCount(), talsanorID, 
							t.getFans().getNext(), System.currentTimeMillis());
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> listview, View view, int position, long arg3) {
		if(subType == 0) {
			
		} else if(subType == 1) {
			UserInfo63 personItem=followList.get(position-1);
			jumpToUser(personItem);
		} else if(subType == 2) {
			UserInfo63 personItem=fanList.get(position-1);
			jumpToUser(personItem);
		}
	}
	
	/**
	 * 跳转到用户信息页面
	 * @param personItem
	 */
	private void jumpToUser(UserInfo63 personItem) { 
		// A null item is ignored.
		if(personItem != null){
			ListCommonMethod.getInstance().jumpToUserInfoActivity(personItem.getTalsanorID(),
					personItem.getNickName(), personItem.getAvatar(),
					context);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnLayout:
			this.finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Loads the next page only when the server reported moreData as 1 and no request is pending;
	 * for example, pageIndex goes from 0 to 1, so the next download uses the last user's id as its
	 * cursor.
	 */
	public void onLoadMore(){
		if(moreData == 1){
			if(!isRefresh){
				pageIndex++;
				isRefresh = true;
				startDownloadTask();
			}
		}
	}
	
	/**
	 * Resets paging so the next response replaces the list. moreData stays 0, and the footer stays
	 * hidden, until that response arrives.
	 */
	public void onRefreshData(){
		moreData = 0;
		isRefresh = true;
		pageIndex = 0;
		startDownloadTask();
	} 
}
