/*
 * Shows one user's timeline items for a single tag in a vertical pull-to-refresh pager, fetching
 * 20 items per request. Pulling down resets the paging state and refetches. Pulling up goes
 * through onLoadMore, which only fetches again while the server's next flag is 1. Each response
 * goes through the done callback, which moves the prevID cursor, stores moreData and replaces or
 * extends arrTimeLine. It then posts to mHandler, which hides the loading view and either
 * refreshes the pager or shows the no-data layout. MyPagerAdapter reads arrTimeLine directly, so
 * the list and the adapter stay in step only through notifyDataSetChanged.
 */
package com.talsanor.fz.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.TagsReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.view.PagerAdapter;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.user63.UserTagResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class UserTagContentActivity extends BaseActivity implements View.OnClickListener {

	private Context context;

	private boolean isFirst;

	private TextView tvTitleView;

	private RelativeLayout rlHeaderLayout;

	private RelativeLayout rlBackLayout;

	private LinearLayout loadingLayout;

	private List<TimeLine> arrTimeLine;

	private MyPagerAdapter pagerAdapter;

	private CommonService cmmonServer;

	private PullToRefreshViewPager mViewPager;

	private long userID;

	/**
	 * Cursor sent with each request: the last content ID the server returned; 0 starts from the
	 * beginning.
	 */
	private long prevID;

	private long tagID;

	private long serverDt;

	private String tagName;

	private boolean isRefresh = false;

	/**
	 * Server's next flag from the latest response; only the value 1 allows a pull-up to fetch
	 * more.
	 */
	private int moreData = 1;

	/**
	 * 0 marks a first page, whose results replace arrTimeLine instead of being appended.
	 */
	private int pageIndex = 0;

	private RelativeLayout rlNoDataLayout;

	private boolean isActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_content);
		context = this;
		initView();
	}

	private void initView() {
		cmmonServer = new CommonService(context);
		// Missing extras default to 0; with userID 0 a response still moves the cursor but never
		// fills the list.
		tagID = getIntent().getLongExtra("key_tagID", 0);
		userID = getIntent().getLongExtra("userID", 0);
		tagName = getIntent().getStringExtra("key_tagName");
		rlBackLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		rlBackLayout.setOnClickListener(this);

		tvTitleView = (TextView) findViewById(R.id.tvTitle);
		tvTitleView.setText(tagName);
		tvTitleView.setOnClickListener(this);
		tvTitleView.setVisibility(View.VISIBLE);

		rlHeaderLayout = (RelativeLayout) findViewById(R.id.ll_header_layout);
		rlHeaderLayout.setOnClickListener(this);
		RelativeLayout rlPost = (RelativeLayout)findViewById(R.id.postLayout);
		ImageView ivLogo =(ImageView)findViewById(R.id.iv_logo_view);
		ivLogo.setVisibility(View.GONE);
		
		ImageView ivShow =  (ImageView)findViewById(R.id.iv_acinfo);
		
		ImageView iv = (ImageView)findViewById(R.id.iv_back_icon);
		iv.setImageResource(R.drawable.btn_back_white);
		if(isActivity){
			rlPost.setVisibility(View.VISIBLE);
			ivShow.setVisibility(View.VISIBLE);
		}else{
			rlPost.setVisibility(View.GONE);
			ivShow.setVisibility(View.GONE);
		}
		LinearLayout llShow = (LinearLayout)findViewById(R.id.ll_show);
		llShow.setOnClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		rlNoDataLayout = (RelativeLayout) findViewById(R.id.ll_nodata_layout);
		rlNoDataLayout.setVisibility(View.GONE);

		mViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_refresh_viewpager);

		pagerAdapter = new MyPagerAdapter();
		// Keeps one page built on each side of the visible one.
		mViewPager.getRefreshableView().setOffscreenPageLimit(1);
		mViewPager.getRefreshableView().setAdapter(pagerAdapter);
		mViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<VerticalViewPager>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
				// Setting both flags makes loadData reset prevID to 0 and makes done replace the
				// list rather than append to it.
				isRefresh = true;
				pageIndex = 0;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
				onLoadMore();
			}
		});
		loadData();

	}

	private void onLoadMore() {
		// When the server reported no further data, only the pull-up indicator is stopped and a
		// toast is shown.
		if (moreData == 1) {
			isRefresh = false;
			pageIndex++;
			loadData();
		} else {
			Toasts.toastMessage(R.string.no_more_data, context);
			mViewPager.onRefreshComplete();
		}
	}
	private void loadData() {
		// Strips every '#' and stores the result back, so "#trip#" becomes "trip" for this and all
		// later requests, while the title keeps the original text.
		if(tagName.contains("#")){
			tagName = tagName.replaceAll("#", "");
		}
		Logs.i("tagName", tagName+"--------------");
		// Only a pull-down refresh rewinds the cursor; the first load relies on prevID still
		// holding its default 0.
		if (isRefresh && pageIndex == 0) {
			prevID = 0;
			UserInfoUtils.isShowView = true;
		}
		// Asks for 20 items starting after prevID; the callback below is the only place that moves
		// the cursor.
		TagsReq.getUserTag(userID, (tagName), prevID, 20, new RequestCallback<UserTagResp>() {
			@Override
			public void onException(ILoveGameException iloveGameException) {
				Logs.d("onException:", "-----");
				// Errors also post to the handler so the refresh indicator stops and the empty
				// view can show.
				mHandler.obtainMessage().sendToTarget();
			}

			@Override
			public void done(UserTagResp resp) {

				if (resp != null) {
					prevID = resp.getLastContentID();
					moreData = resp.getNext();
					if (userID != 0) {
						if (resp.getTimelines() != null) {
							// Example: page 0 returns 20 items and becomes arrTimeLine; a pull-up
							// returning 15 appends them for 35 in total.
							if (pageIndex != 0 && arrTimeLine != null) {
								arrTimeLine.addAll(resp.getTimelines());
							} else {
								arrTimeLine = resp.getTimelines();
							}
						}
					}
				}
				// The Handler is created while the activity is constructed, so handleMessage runs
				// on that thread's looper whatever thread calls done.
				mHandler.obtainMessage().sendToTarget();
			}
		});

	}
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Clears the refresh flag so the next pull-up is treated as paging.
			isRefresh = false;
			loadingLayout.setVisibility(View.GONE);
			loadDataToView();
		}
	};

	private void loadDataToView() {
		mViewPager.onRefreshComplete();
		// A null or empty list shows the no-data layout and leaves the pager untouched.
		if (arrTimeLine != null && arrTimeLine.size() > 0) {
			rlNoDataLayout.setVisibility(View.GONE);
			pagerAdapter.notifyDataSetChanged();
		} else {
			rlNoDataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_layout:
			// Tapping the header jumps the pager back to its first item.
			scrollToFrist();
			break;
		case R.id.btnLayout:
			finish();
			break;
		}

	}

	/**
	 * 滑动到第一条
	 */
	public void scrollToFrist() {
		mViewPager.getRefreshableView().setCurrentItem(0);
	}

	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return arrTimeLine != null ? arrTimeLine.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return -2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page's view is built from the TimeLine at that position and added to the
			// container, then returned as the page key.
			TimeLine timeLine = arrTimeLine.get(position);
			View view = UserInfoUtils.getStreamView(serverDt, UserTagContentActivity.this, container, timeLine, rlHeaderLayout, pagerAdapter);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
