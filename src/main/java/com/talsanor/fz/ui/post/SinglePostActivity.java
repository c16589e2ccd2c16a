/*
 * Loads a single post and shows it in the pager. getData sends the request, and its callback
 * stores the returned timeline and server time in fields. It then posts message 0 on success, or 1
 * on an exception or an empty reply, to the handler. The handler hides the loading view and shows
 * either the pager or the "nothing" layout. MyPagerAdapter builds its one page from those same
 * fields, so the fields must be set before notifyDataSetChanged runs, and notifyStream reruns the
 * whole request.
 */
package com.talsanor.fz.ui.post;

import android.content.Context;
import android.graphics.Color;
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
import com.talsanor.fz.network.newapi.impl.HomeReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.view.PagerAdapter;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.user63.OtherResp;

/**
 * Shows one post, loaded by postID and postTalsanorID, as the single page of a pull-to-refresh
 * pager.
 */
public class SinglePostActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private CommonService service;
	
	private LinearLayout loadDataLayout;
	private RelativeLayout nothing;
	
	
	private TextView titleView;
	
	private RelativeLayout btnBack;
	private PullToRefreshViewPager mViewPager;
	private RelativeLayout headerLayout;
	
	private MyPagerAdapter pagerAdapter;
	
	private long postTalsanorID;
	private long postID;
	
	private TimeLine timeLine;
	private long serverDt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_single_post);
		initView();
	}

	private void initView() {
		// Missing extras default to 0, and the request is still sent with those zeros.
		postID = getIntent().getLongExtra("postID", 0);
		postTalsanorID = getIntent().getLongExtra("postTalsanorID", 0);
		
		service = new CommonService(context);
		ImageView btnIcon = (ImageView) findViewById(R.id.iv_back_icon);
		btnIcon.setImageResource(R.drawable.btn_back_white);
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("详情");
		titleView.setVisibility(View.VISIBLE);
		titleView.setTextColor(Color.WHITE);

		headerLayout = (RelativeLayout) findViewById(R.id.ll_header_view);
		
		ImageView ivPostView = (ImageView) findViewById(R.id.iv_post_view);
		ivPostView.setVisibility(View.GONE);
		ImageView ivLogoView = (ImageView) findViewById(R.id.iv_logo_view);
		ivLogoView.setVisibility(View.GONE);
		
		mViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_refresh_viewpager);
		pagerAdapter = new MyPagerAdapter();
		mViewPager.getRefreshableView().setAdapter(pagerAdapter);
		service.getCount(42);
		
		loadDataLayout = (LinearLayout) findViewById(R.id.ll_loading);
		nothing = (RelativeLayout) findViewById(R.id.rl_nothing);
		
		// Runs last because the handler uses loadDataLayout, nothing and pagerAdapter, which are
		// all assigned above.
		getData();
	}
	
	public void notifyStream(){
		getData();
	}

	private void getData() {
		// Results go through the handler, which is created with the activity on the main thread,
		// so the view changes run on that thread's looper.
		HomeReq.getSinglePost(postID, postTalsanorID, new RequestCallback<OtherResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void done(OtherResp t) {
				// A null reply, or one without timelines, is treated the same as a network
				// exception.
				if(t != null && t.getTimelines() != null) {
					timeLine = t.getTimelines();
					serverDt = t.getServerDt();
					handler.sendEmptyMessage(0);
				}else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading view is hidden whatever the outcome.
			loadDataLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				if (timeLine != null) {
					mViewPager.setVisibility(View.VISIBLE);
					nothing.setVisibility(View.GONE);
					// getItemPosition returns -2 for every page, so this makes the pager drop the
					// old page and call instantiateItem again with the new timeLine;
					// onRefreshComplete then ends any pull gesture.
					pagerAdapter.notifyDataSetChanged();
					mViewPager.onRefreshComplete();
				} else {
					nothing.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				// A failed reload also hides a page that an earlier load had filled.
				mViewPager.setVisibility(View.GONE);
				nothing.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			this.finish();
			break;
		}
	}

	/**
	 * Always reports one page; what that page shows comes from the activity's timeLine and
	 * serverDt fields.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// always re-create the page when the data changes
			return -2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Before data arrives, no view is added and null is returned as the page key.
			View view = null;
			if(timeLine  !=  null) {
				view = UserInfoUtils.getStreamView(serverDt,SinglePostActivity.this, container, 
						timeLine, headerLayout, pagerAdapter);
			}
				
			if(view != null)
				container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
