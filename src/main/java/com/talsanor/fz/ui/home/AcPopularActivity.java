/*
 * Shows a paged, pull-to-refresh list of featured activities. initView builds the header and list,
 * then getData shows the list cached in CommonService slot 44 and requests page 1 through
 * OthersReq.getTrends. Each response is merged into acList, written back to slot 44 and announced
 * to handler. The handler hides the loading view, ends the pull state, clears isRefresh and shows
 * either the list or the empty view. Tapping a row opens that activity's tag screen through
 * ListCommonMethod.
 */
package com.talsanor.fz.ui.home;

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
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.vo.home.ActivityInfo;
import com.talsanor.fz.vo.home.ActivityResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 精选活动列表页
 */
public class AcPopularActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private PullToRefreshListView gridView;
	private TreandAcAdapter adapter;
	private RelativeLayout btnBack,rlNothing;
	private LinearLayout loading;
	private CommonService service;
	private boolean isRefresh = false;//是否正在加载，线程是否在进行
	private List<ActivityInfo> acList;
	
	/**
	 * This page number starts at 1 and is sent to getTrends. Load-more increments it before
	 * requesting, and refresh resets it to 1.
	 */
	private int page = 1;
	/**
	 * The handler is bound to the looper of the thread that creates the activity, so network
	 * callbacks update views there. Message 0 shows acList or the empty view, and message 201
	 * reports a network error.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			loading.setVisibility(View.GONE);
			gridView.onRefreshComplete();//下拉完成状态
			isRefresh = false;
			switch (msg.what) {
			case 0:
				// A null or empty list shows the empty view, and this applies to cached data as
				// well as to responses.
				if (acList != null && acList.size() > 0) {
					adapter.notifyDataChanged(acList);
					rlNothing.setVisibility(View.GONE);
				} else {
					rlNothing.setVisibility(View.VISIBLE);
				}
				break;
			case 201:
				Toasts.toastMessage(R.string.net_error, context);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trends);
		context = this;
		initView();

	}
	/**
	 * 初始化组件
	 */
	private void initView() {
		service = new CommonService(context);
		TextView title = (TextView) findViewById(R.id.tvTitle);//标题
		title.setText("精选");
		title.setVisibility(View.VISIBLE);
		ImageView ivStoreView = (ImageView) findViewById(R.id.iv_post_view);//右侧图标
		ivStoreView.setVisibility(View.GONE);
		ImageView ivLogoView = (ImageView) findViewById(R.id.iv_logo_view);//中间图标
		ivLogoView.setVisibility(View.GONE);
		//无数据的时候
		rlNothing = (RelativeLayout) findViewById(R.id.rl_nothing);
		//设置背景
		RelativeLayout rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
		// parseColor needs the '#' prefix, so a stored value such as 'FF8800' becomes '#FF8800'.
		rlHeader.setBackgroundColor(Color.parseColor("#"+MenuActivity.color));
		loading = (LinearLayout) findViewById(R.id.ll_loading_layout);//正在加载
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);//返回
		btnBack.setOnClickListener(this);
		gridView = (PullToRefreshListView) findViewById(R.id.pull_refresh_grid);
		adapter = new TreandAcAdapter(context);
		gridView.setAdapter(adapter);
		/**
		 * 计数为0或8时使用黑色标题和返回图标
		 */
		int count = service.getCount(42);
		if (count == 0 || count == 8) {
			title.setTextColor(Color.BLACK);
			ImageView backImageView = (ImageView) findViewById(R.id.iv_back_icon);
			backImageView.setImageResource(R.drawable.btn_back_black);
		}
		gridView.setPullToRefreshOverScrollEnabled(true);//下拉刷新
		/**
		 * 下拉刷新
		 */
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

		});
		/**
		 * 上啦加载
		 */
		gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			// The next page is requested only when the last response reported more pages and no
			// refresh is running.
			@Override
			public void onLastItemVisible() {
				//"hasMore":0,没有更多数据 1有更多数据
				if (moreData == 1 && !isRefresh) {
					page += 1;
					requestData();
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Row positions run one ahead of acList indexes, so position 1 opens item 0.
				jumpTo(position-1);
			}
		});
		getData();
	}
	/**
	 * 获取数据
	 */
	private void getData() {
		// The cached list, or the empty view if there is none, is shown first, and then page 1 is
		// fetched.
		acList = (List<ActivityInfo>) service.commonGetData(44);//获取缓存
		handler.sendEmptyMessage(0);
		requestData();
	}
	//下拉刷新
	private void refresh() {
		// A pull during an outstanding refresh only closes the pull indicator. Otherwise paging
		// restarts at page 1, and moreData stays 0 until the response arrives.
		if (!isRefresh) {
			moreData = 0;
			page = 1;
			isRefresh = true;
		} else {
			gridView.onRefreshComplete();
			return;
		}
		requestData();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout://返回按钮
			finish();
			break;
		default:
			break;
		}
	}
	//网络请求
	private void requestData() {
		// Failures post message 201 to the handler, and successful responses post message 0.
		OthersReq.getTrends(page, new RequestCallback<ActivityResp>(){

			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(201);
			}
			@Override
			public void done(ActivityResp t) {
				if (t != null && t.getRecommendActivities() != null&& t.getRecommendActivities().getActivity()!= null) {
					// The first page replaces acList and cache slot 44, and later pages are appended.
					// A response missing any level leaves both untouched and sends no message.
					moreData = t.getNext();
					if (page > 1 && acList != null)
						acList.addAll(t.getRecommendActivities().getActivity());
					else
						acList = t.getRecommendActivities().getActivity();
					/**
					 * 保存数据
					 */
					service.insert(44, acList);
					handler.sendEmptyMessage(0);
				}
			}});
	}
	//跳转
	public void jumpTo(int position) {
		// The tag name is wrapped in '#' and true is passed as the activity flag; position must be
		// a valid index into a non-null acList.
		ListCommonMethod.getInstance().jumpToDiscoverSubAc(context,
				acList.get(position).getId(),
				"#" + acList.get(position).getTagName() + "#", true, acList.get(position).getTagType());
	}

}
