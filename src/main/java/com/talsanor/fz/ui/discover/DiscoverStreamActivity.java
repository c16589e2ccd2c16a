/*
 * Shows a vertical, pull-to-refresh pager with one TimeLine per page for the featured, hot and
 * latest sections. Its starting list, position, cursor and next flag come from the intent. If the
 * intent has no list, it uses the cached data stored under the section's dataType, and it fetches
 * from the network only when still empty or when the user pulls. Each response is written back to
 * the CommonService cache, and all UI updates pass through mHandler: 0 means data ready, 1 means
 * failure, 465 means redraw. initTopView must run before initCommonVie because the cache fallback
 * needs dataType, and initCommonVie's initData checks the list.
 */
package com.talsanor.fz.ui.discover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.DiscoverReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.view.PagerAdapter;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.discover.FeatureInfo;
import com.talsanor.fz.vo.home.TimeLine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class DiscoverStreamActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private PullToRefreshViewPager mViewPager;
	private MyPagerAdapter pagerAdapter;
	/**
	 * pageIndex 0 makes the next response replace the list; a larger value makes it append.
	 */
	private int position, subType, pageIndex = 0, dataType;
	private RelativeLayout rlNoDataLayout, rlBackLayout;
	private LinearLayout loadingLayout;
	private List<TimeLine> arrTimeLine;
	/**
	 * Code from the last response, kept so that message 1 can report it.
	 */
	private String code;
	private CommonService cmmonServer;
	private long serverDt;
	private TextView tvTitleView;
	private long prevID;
	private RelativeLayout rlHeaderLayout;
	/**
	 * The server's next flag; 0 stops pull-up loading.
	 */
	private int moreData = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_hot_stream);
		initView();
	}

	/**
	 * 初始化基本数据
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void initView() {
		cmmonServer = new CommonService(context);
		subType = getIntent().getIntExtra("tag_int", 0);
		position = getIntent().getIntExtra("position", 0);
		serverDt = getIntent().getLongExtra("serverDt", 0L);
		moreData = getIntent().getIntExtra("next", 0);
		arrTimeLine = (List<TimeLine>) getIntent()
				.getSerializableExtra("datainfo");
		// prevID is the paging cursor sent to the server, and 0 asks for the first page.
		prevID = getIntent().getLongExtra("prevID", 0L);
		// This order matters: initTopView sets dataType and may fill arrTimeLine from cache before
		// initCommonVie decides whether to load.
		initTopView();
		initCommonVie();
		Logs.i("moreData", moreData + "moredata" + prevID);
	}

	private void initCommonVie() {
		rlBackLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		rlBackLayout.setOnClickListener(this);
		ImageView backIcon = (ImageView) findView(R.id.iv_back_icon);
		backIcon.setImageResource(R.drawable.btn_back_white);

		loadingLayout = (LinearLayout) this.findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);

		rlNoDataLayout = (RelativeLayout) findViewById(R.id.rl_nothing);
		mViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_refresh_viewpager);
		pagerAdapter = new MyPagerAdapter();
		mViewPager.getRefreshableView().setAdapter(pagerAdapter);
		mViewPager.getRefreshableView().setOffscreenPageLimit(1);

		mViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<VerticalViewPager>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<VerticalViewPager> refreshView) {
				// Pulling down restarts from the first page. The cursor is reset and pageIndex 0
				// makes the response replace the list.
				pageIndex = 0;
				position = 0;
				prevID = 0L;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<VerticalViewPager> refreshView) {
				// pageIndex rises even when nothing more is loaded; the next pull-down resets it
				// anyway.
				pageIndex++;
				if (moreData != 0) {
					loadData();
				} else {
					mViewPager.onRefreshComplete();
					Toasts.toastMessage("没有更多了", context);// 提示没有更多了
				}
			}
		});
		// Opens the pager on the item tapped in the grid when a list exists.
		if (arrTimeLine != null && position <= arrTimeLine.size()) {
			mViewPager.getRefreshableView().setCurrentItem(position);
		}
		initData();
	}

	/**
	 * 初始化头布局
	 */
	@SuppressWarnings("unchecked")
	public void initTopView() {
		RelativeLayout ivPostView = (RelativeLayout) findViewById(R.id.postLayout);
		ivPostView.setVisibility(View.GONE);

		tvTitleView = (TextView) findViewById(R.id.tvTitle);
		ImageView ivLogoView = (ImageView) findViewById(R.id.iv_logo_view);
		ivLogoView.setVisibility(View.GONE);
		// Each sub-type sets its title and cache key; any other sub-type leaves dataType at 0 and
		// the title untouched.
		if (subType == 0) {
			tvTitleView.setText("精选");
			dataType = 52;
		} else if (subType == 1) {
			tvTitleView.setText("热门");
			dataType = 53;
		} else if (subType == 2) {
			tvTitleView.setText("最新");
			dataType = 54;
		}
		// The cache is read only when the intent brought no list.
		if (arrTimeLine == null) {
			arrTimeLine = (List<TimeLine>) cmmonServer.commonGetData(dataType);
		}
		tvTitleView.setVisibility(View.VISIBLE);
		rlHeaderLayout = (RelativeLayout) findViewById(R.id.ll_header_layout);
		rlHeaderLayout.setOnClickListener(this);
	}

	/**
	 * 加载页面数据
	 */
	private void loadData() {
		// Requests the page after prevID for this sub-type. Both callbacks only post handler
		// messages and leave view changes to mHandler.
		DiscoverReq.getFeatureMore(prevID, "", subType, 0,
				new RequestCallback<FeatureInfo>() {

					@Override
					public void onException(ILoveGameException iloveGameException) {
						mHandler.sendEmptyMessage(1);
					}

					@Override
					public void done(FeatureInfo t) {
						// The code is kept even when no timelines come back, so the failure path
						// can show it.
						if (t != null) {
							code = t.getCode();
						}
						if (t != null && t.getTimelines() != null) {
							moreData = t.getNext();
							// A refresh or first load replaces the list; otherwise pages stack,
							// for example 10 cached items plus 10 new ones give 20 pages.
							if (arrTimeLine == null || pageIndex == 0) {
								arrTimeLine = t.getTimelines();
							} else {
								arrTimeLine.addAll(t.getTimelines());
							}
							// The response's last content ID becomes the cursor for the next
							// pull-up.
							prevID = t.getLastContentID();
							if (subType == 0) {
								// The cache stores the whole accumulated list, not just this page,
								// with the cursor narrowed to int.
								cmmonServer.insert(52, 0,
										(int) t.getLastContentID(),
										t.getNext(), arrTimeLine);
							} else if (subType == 1) {
								cmmonServer.insert(53, 0,
										(int) t.getLastContentID(),
										t.getNext(), arrTimeLine);
							} else if (subType == 2) {
								cmmonServer.insert(54, 0,
										(int) t.getLastContentID(),
										t.getNext(), arrTimeLine);
							}
							mHandler.sendEmptyMessage(0);
						} else {
							mHandler.sendEmptyMessage(1);
						}
					}

				});
	}

	/**
	 * 加载数据 将数据加入到适配器
	 */
	private void initData() {
		// A non-empty list is shown at once without a request; otherwise the first page is
		// fetched.
		if (arrTimeLine != null && arrTimeLine.size() > 0) {
			mHandler.sendEmptyMessage(0);
		} else {
			prevID = 0L;
			loadData();
		}
	}

	/**
	 * 处理异步操作消息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading overlay fades out on the first message of any kind, including failures.
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				loadingLayout.setVisibility(View.GONE);
				loadingLayout.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.transition_out));
			}
			// The refresh indicator is stopped for every message, so no pull is left spinning.
			mViewPager.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// An empty list shows the no-data layout; either way the pager is redrawn.
				if (arrTimeLine != null && arrTimeLine.size() > 0) {
					rlNoDataLayout.setVisibility(View.GONE);
					pagerAdapter.notifyDataSetChanged();
				} else {
					pagerAdapter.notifyDataSetChanged();
					rlNoDataLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				CodeRespondUtils.codeResponde(context, code);
				break;
			// Sent by notifyStream to redraw pages after outside changes.
			case 465:
				pagerAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}

	};

	/**
	 * 通知adapter改变数据
	 */
	public void notifyStream() {
		mHandler.sendEmptyMessage(465);
	}

	/**
	 * Reads arrTimeLine directly, so any reassignment or append shows after notifyDataSetChanged.
	 */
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
			// 每次刷新都重建页面
			return -2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page view is built by UserInfoUtils, which receives the header layout and this
			// adapter along with the item.
			TimeLine timeLine = arrTimeLine.get(position);
			View view = UserInfoUtils.getStreamView(serverDt,
					DiscoverStreamActivity.this, container, timeLine,
					rlHeaderLayout, pagerAdapter);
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
		// Tapping the header jumps back to the first page.
		case R.id.ll_header_layout:
			scrollToFrist();
			break;
		case R.id.btnLayout:
			finish();
			break;
		default:
			break;

		}
	}

	public void scrollToFrist() {
		mViewPager.getRefreshableView().setCurrentItem(0);
	}
}
