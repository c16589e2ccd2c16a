/*
 * Shows liked posts as full-screen pages in a vertical pull-to-refresh pager, twenty per request.
 * At startup, initData posts message 0 before any data exists; the handler then starts the first
 * loadData once, guarded by frist, and any later empty result shows the no-data view. loadData
 * pages by cursor: pull-down restarts at page 0 with cursor 0, while pull-up passes the createDt
 * of the last loaded post and appends, but only while the server's next flag is nonzero. Every
 * response ends in mHandler, which hides the loading view, completes the refresh and redraws the
 * pager.
 */
package com.talsanor.fz.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.HomeReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.view.PagerAdapter;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.home.HomeTimeLineResp;
import com.talsanor.fz.vo.home.TimeLine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.List;

/**
 * 超赞
 */
public class StreamLikedActivity extends BaseActivity implements OnClickListener {
	private Context context;
	private RelativeLayout rlBackLayout;
	private TextView tvTitleView;
	private LinearLayout loadingLayout;
	private List<TimeLine> arrTimeLine;
	private RelativeLayout rlNoDataLayout;
	private RelativeLayout rlHeaderLayout;
	private PullToRefreshViewPager mViewPager;
	private MyPagerAdapter pagerAdapter;
	private boolean isRefresh = false;
	private CommonService cmmonServer;
	/**
	 * The server's next flag from the last response; when it is 0, pull-up only ends the refresh.
	 */
	private int moreData = 0;
	private int pageIndex = 0;
	/**
	 * Server time from the last response, passed to every page view the adapter builds.
	 */
	private long serverDt;
	/**
	 * Stays 0 until the first automatic load has started; after that an empty list shows the
	 * no-data view.
	 */
	private int frist = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_content);
		context = this;
		initView();
		initData();
	}
	
	private void initView() {
		rlBackLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		rlBackLayout.setOnClickListener(this);
		
		tvTitleView = (TextView) findViewById(R.id.tvTitle);
		tvTitleView.setText("超赞");
		
		//loading加载界面
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		
		//暂无数据界面
		rlNoDataLayout = (RelativeLayout) findViewById(R.id.ll_nodata_layout);
		rlNoDataLayout.setVisibility(View.GONE);
		
		//头部布局
		rlHeaderLayout = (RelativeLayout) findViewById(R.id.ll_header_layout);
		mViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_refresh_viewpager);
		pagerAdapter = new MyPagerAdapter();
		
		cmmonServer = new CommonService(context);
		// When the stored count for key 42 is 0 or 8, the title and the back icon switch to black.
		int talsanorId = cmmonServer.getCount(42);
		if (talsanorId == 0 || talsanorId == 8) {
			tvTitleView.setTextColor(Color.parseColor("#000000"));
			ImageView imageView = (ImageView) findViewById(R.id.iv_back_icon);
			imageView.setImageResource(R.drawable.btn_back_black);
		}
		
		mViewPager.getRefreshableView().setOffscreenPageLimit(1);
		mViewPager.getRefreshableView().setAdapter(pagerAdapter);
		mViewPager.setOnRefreshListener(new OnRefreshListener2<VerticalViewPager>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
					isRefresh = true;
					pageIndex = 0;
					loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
				isRefresh = false;
					// After a response with next 1, pull-up moves pageIndex from 0 to 1 and loads
					// older posts; with next 0 nothing is requested.
					if (moreData!=0) {
						pageIndex++;
						loadData();
					} else {
						mViewPager.onRefreshComplete();
					}
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		// The full-screen loading view is shown only when nothing has been loaded yet.
		if (arrTimeLine==null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		
		TimeLine content = null;
		long l = 0;
		if (isRefresh && pageIndex == 0) {
			l = 0;
			UserInfoUtils.isShowView = true;
		}else if(pageIndex > 0 && arrTimeLine !=null) {
			content = arrTimeLine.get(arrTimeLine.size()-1);
			l = content.getParams().getContent().getCreateDt();
		}
		HomeReq.getLikedTimeLine(l, 20, new RequestCallback<HomeTimeLineResp>() {
			
			@Override
			public void onException(ILoveGameException iloveGameException) {
				mHandler.sendEmptyMessage(1);
			}
			
			@Override
			public void done(HomeTimeLineResp iloveGameResp) {
				if (iloveGameResp!=null && iloveGameResp.getTimelines()!=null) {
					moreData = iloveGameResp.getNext();
					serverDt = iloveGameResp.getServerDt();
					// Page 0 replaces the list, so a pull-down drops any older pages; later pages
					// append to it.
					if (pageIndex==0 || arrTimeLine==null) {
						arrTimeLine = iloveGameResp.getTimelines();
					}else {
						arrTimeLine.addAll(iloveGameResp.getTimelines());
					}
					mHandler.sendEmptyMessage(0);
				}else {
					mHandler.sendEmptyMessage(1);
				}
				
			}
		});
		
	}
	
	private void initData() {
		mHandler.sendEmptyMessage(0);
	}
	
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The fade-out plays only when the loading view is still visible, so it runs once on
			// the first hide.
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				loadingLayout.setVisibility(View.GONE);
				loadingLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.transition_out));
			}
			mViewPager.onRefreshComplete();
			switch (msg.what) {
			case 0:
				if (arrTimeLine!=null && arrTimeLine.size()>0) {
					rlNoDataLayout.setVisibility(View.GONE);
					pagerAdapter.notifyDataSetChanged();
				}else {
					
					// Reached at startup before any request: the first empty pass starts a load
					// instead of showing the no-data view.
					if (frist==0) {
						isRefresh = true;
						loadData();
						frist = 1;
					}else {
						rlNoDataLayout.setVisibility(View.VISIBLE);
					}
					
				}
				break;
				
			case 1:
				// A failed page keeps the posts already shown.
				if (arrTimeLine == null || arrTimeLine.size() == 0) {
					rlNoDataLayout.setVisibility(View.VISIBLE);
				}
				break;

			default:
				
				break;
			}
		};
	};

	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count follows arrTimeLine and is zero before any data arrives.
			return arrTimeLine != null ? arrTimeLine.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 每次刷新都重建所有页面
			return -2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TimeLine content = arrTimeLine.get(position);
			// Each page's view is built by UserInfoUtils from the post, the server time and the
			// header layout.
			View view = UserInfoUtils.getStreamView(serverDt, StreamLikedActivity.this, container, content, rlHeaderLayout, pagerAdapter);
			
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_layout:
			// 点击置顶
			scrollToFrist();
			break;
		case R.id.btnLayout:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 返回第一条数据
	 */
	public void scrollToFrist() {
		// Jumps back to the first page.
		mViewPager.getRefreshableView().setCurrentItem(0);
	}
}
