/*
 * Shows the discover screen's activity list. The cached list under key 51 is shown first, then
 * getTrendsPopular replaces it and re-caches it. Pull-to-refresh and reaching the last item both
 * reuse requestData. Every reply is routed to the UI thread through the handler, which updates the
 * adapter, the loading view and the footer, and clears isRefresh.
 */
package com.talsanor.fz.ui;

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
import com.talsanor.fz.adapter.TreandAcAdapter;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.home.AcPopularActivity;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.vo.home.ActivityInfo;
import com.talsanor.fz.vo.user63.OtherResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 *发现列表-活动部分
 */
public class TrendsActivity extends BaseMainActivity implements View.OnClickListener {

	private Context context;
	private CommonService service;
	private PullToRefreshListView gridView;
	private LinearLayout loading;
	private List<ActivityInfo> acList;
	/**
	 * Set by onRefreshData and cleared on every handler message; while true, further refreshes and
	 * last-item loads are ignored.
	 */
	private boolean isRefresh;
	private TreandAcAdapter acAdapter;
	private RelativeLayout postLayout;
	
	private RelativeLayout headerLayout;
	
	private ImageView ivMenuView;
	private TextView tvTitleView;
	private ImageView ivLogoView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_trends);
		this.context = this;
		initView();
	}
	
	private void initView() {
		service = new CommonService(context);
		RelativeLayout menuLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		menuLayout.setOnClickListener(this);
		
		postLayout = (RelativeLayout) findViewById(R.id.postLayout);
		postLayout.setVisibility(View.GONE);
		loading = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loading.setVisibility(View.VISIBLE);
		
		gridView = (PullToRefreshListView) findViewById(R.id.pull_refresh_grid);
		gridView.setPullToRefreshOverScrollEnabled(false);
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefreshData();
			}
		});

		gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Loads only when the last reply reported more pages (moreData 1) and no refresh
				// is pending.
				if(moreData == 1 && !isRefresh) {
					requestData();
				}
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is shifted by one, so row 1 maps to acList index 0; type 2 opens
				// AcPopularActivity, other types open the tag page through jumpTo.
				final ActivityInfo info = acList.get(position-1);
				if(info.getType()==2) {
					ListCommonMethod.getInstance().commonJump(context, AcPopularActivity.class);
				} else {
					jumpTo(position-1);
				}
			}
		});
		
		initTopView();
		
		acAdapter = new TreandAcAdapter(context);
		gridView.setAdapter(acAdapter);
		// Cache first, so a list appears before the network reply overwrites it.
		getData();
		requestData();
		
	}
	
	/**
	 * 初始化数据，从缓存中获得数据
	 */
	private void getData() {
		// Key 51 is the same key requestData writes with service.insert.
		acList = (List<ActivityInfo>) service.commonGetData(51);
		// Sent even when the cache is empty; the handler then keeps the loading view visible.
		handler.sendEmptyMessage(0);
	}
	/**
	 * 顶部布局
	 */
	public void initTopView() {

		ivMenuView = (ImageView) findViewById(R.id.iv_back_icon);
		tvTitleView = (TextView) findViewById(R.id.tvTitle);
		ivLogoView = (ImageView) findViewById(R.id.iv_logo_view);
		ivLogoView.setVisibility(View.GONE);
		
		tvTitleView.setText("活动");
		tvTitleView.setVisibility(View.VISIBLE);
		headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
		// Uses the menu's shared color, for example "FFD223" becomes "#FFD223".
		headerLayout.setBackgroundColor(Color.parseColor("#"+MenuActivity.color));
		
		ImageView ivPostView = (ImageView) findViewById(R.id.iv_post_view);
		ivPostView.setImageResource(R.drawable.feed_btn_newpost_black);
		CommonService service = new CommonService(context);
		int count = service.getCount(42);
		// The count is the menu's color index; 0 or 8 gives black title and menu icon, any other
		// value gives white.
		if(count == 0 || count == 8) {
			tvTitleView.setTextColor(Color.BLACK);
			ivMenuView.setImageResource(R.drawable.feed_btn_menu_black);
		} else {
			tvTitleView.setTextColor(Color.WHITE);
			ivMenuView.setImageResource(R.drawable.feed_btn_menu_white);
		}
	}
	
	public void onRefreshData() {
		if(!isRefresh) {
			// Cleared before the request so a stale "more" flag cannot trigger last-item loads
			// during the refresh.
			moreData = 0;
			isRefresh = true;
			requestData();
		}
	}
	
	/**
	 * 请求活动数据
	 */
	private void requestData() {
		OthersReq.getTrendsPopular(new RequestCallback<OtherResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
				// Message 201 still runs the handler's common reset of isRefresh and the pull
				// indicator.
				handler.obtainMessage(201).sendToTarget();
			}

			@Override
			public void done(OtherResp t) {
				if(t != null && t.getPageData() != null && t.getPageData().getActivity() != null) {
					// Each reply replaces acList rather than appending, and next decides whether
					// the footer shows.
					moreData = t.getPageData().getNext();
					acList = t.getPageData().getActivity();
					handler.sendEmptyMessage(0);
					/** 缓存发现页的活动信息 */
					service.insert(51, acList);
				} else {
					// An empty reply still sends 0 so the refresh state is cleared.
					handler.sendEmptyMessage(0);
				}
			}
			
		});
		
		
	}

	/** 刷新处理完成 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Done before the switch, so both success and failure stop the pull indicator.
			isRefresh = false;
			gridView.onRefreshComplete();
			
			switch(msg.what) {
			case 0:
				// A null or empty list leaves the adapter untouched and keeps the loading view
				// shown.
				if(acList != null && acList.size() > 0) {
					loading.setVisibility(View.GONE);
					acAdapter.notifyDataChanged(acList);
				}else {
					loading.setVisibility(View.VISIBLE);
				}
				
				if(moreData == 1) {
					gridView.showFooterView();
					
				} else {
					gridView.hideFooterView();
				}
				break;
				
			case 201:
				Toasts.toastMessage(R.string.net_error, context);
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_first:
			if(acList != null && acList.size()>0) {
				// Opens the first item's tag page with its name wrapped in '#', so tag "run" is
				// passed as "#run#".
				ListCommonMethod.getInstance().jumpToDiscoverSubAc(context, acList.get(0).getId(), "#"+acList.get(0).getTagName() + "#",true,acList.get(0).getTagType());
			}
			break;
			
		case R.id.btnLayout:
			((MainActivity) getParent()).showMenu();
			break;
		
		}
	}
	
	public void jumpTo(int position) {
		// Expects an index already adjusted to acList, as the item click passes position-1.
		ListCommonMethod.getInstance().jumpToDiscoverSubAc(context, acList.get(position).getId(), "#"+acList.get(position).getTagName() + "#",true,acList.get(position).getTagType());
	}

}
