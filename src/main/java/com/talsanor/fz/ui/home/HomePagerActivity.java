/*
 * Shows a home timeline as a vertical, pull-to-refresh pager with one card per TimeLine entry, and
 * handles the post, menu and notice buttons around it. At start it shows the cached list read from
 * CommonService, then fetches the first page through HomeReq. Each network callback replaces or
 * extends arrTimeLine and posts a message to mHandler, which ends the pull state and redraws. The
 * callbacks, the adapter and the broadcast receiver all share arrTimeLine, isRefresh, pageIndex,
 * moreData and serverDt.
 */
package com.talsanor.fz.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.HomeReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.publish.PublishPhotoActivity;
import com.talsanor.fz.ui.publish.PublishTextActivity;
import com.talsanor.fz.util.AnimUtils;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.PagerAdapter;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.home.HomeTimeLineResp;
import com.talsanor.fz.vo.home.TimeLine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * Runs inside MainActivity: the notice and menu clicks cast getParent() to it, so it must be
 * hosted there.
 */
public class HomePagerActivity extends BaseMainActivity implements
		View.OnClickListener, View.OnLongClickListener {

	private CommonService cmmonServer;

	private Context context;

	private LinearLayout loadingLayout;

	private MyPagerAdapter pagerAdapter;

	private RelativeLayout rlPostLayout;

	private RelativeLayout rlMenuLayout;

	private RelativeLayout rlHeaderLayout;

	private RelativeLayout rlNoDataLayout;

	private RelativeLayout rlNoticeLayout;

	private LinearLayout llCloseNotic;

	private TextView tvNoticeCount;

	private View viewNotice;

	private PullToRefreshViewPager mViewPager;

	private Animation transitionIn, transitionOut;

	private List<TimeLine> arrTimeLine;

	private HomePagerBroadcast homeBroadcast;

	/**
	 * When isRefresh is true and pageIndex is 0, loadData asks for tid 0 and the response replaces
	 * the list instead of being appended.
	 */
	private boolean isRefresh = false;

	/**
	 * Copied from the response's getNext() on every successful load; onLoadMore requests another
	 * page only while it equals 1.
	 */
	private int moreData = 1;

	/**
	 * 0 means the first page; any value above 0 makes loadData continue after the tid of the last
	 * loaded entry.
	 */
	private int pageIndex = 0;

	/**
	 * Taken from the latest successful response and passed to every card built by the adapter.
	 */
	private long serverDt;

	/**
	 * Lets initData start the network refresh only once; it is set to 1 right after the first
	 * request.
	 */
	private int frist = 0;

	/**
	 * Each message first ends the pull-to-refresh state. 0 redraws from arrTimeLine, 201 shows a
	 * network-error toast and still redraws with whatever the list holds, and 465, sent by
	 * notifyStream, only rebuilds the pages.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mViewPager.onRefreshComplete();
			switch (msg.what) {
			case 0:
				loadDataToView();
				break;
			case 201:
				Toasts.toastMessage(R.string.net_error, context);
				loadDataToView();
				break;
			case 465:
				pagerAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		// Must be set before initAnimation and initView, which pass it to loadAnimation and to
		// CommonService.
		context = HomePagerActivity.this;
		registerReceiver();
		initAnimation();
		initView();
		// Runs last because it needs the cmmonServer, pagerAdapter and views created in initView.
		initData();
	}

	private void initView() {

		rlMenuLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		rlPostLayout = (RelativeLayout) findViewById(R.id.postLayout);
		rlMenuLayout.setOnClickListener(this);
		rlPostLayout.setOnClickListener(this);
		rlPostLayout.setOnLongClickListener(this);

		rlHeaderLayout = (RelativeLayout) findViewById(R.id.ll_header_layout);
		rlHeaderLayout.setOnClickListener(this);

		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);

		rlNoDataLayout = (RelativeLayout) findViewById(R.id.ll_nodata_layout);
		rlNoDataLayout.setVisibility(View.GONE);
		rlNoDataLayout.setOnClickListener(this);

		viewNotice = this.findViewById(R.id.msg_noti);
		rlNoticeLayout = (RelativeLayout) findViewById(R.id.ll_notice_layout);
		tvNoticeCount = (TextView) findViewById(R.id.tv_notice_count);
		llCloseNotic = (LinearLayout) findViewById(R.id.btn_close);
		llCloseNotic.setOnClickListener(this);
		rlNoticeLayout.setOnClickListener(this);

		mViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_refresh_viewpager);
		// Keeps one card on each side of the visible one alive.
		mViewPager.getRefreshableView().setOffscreenPageLimit(1);
		pagerAdapter = new MyPagerAdapter();
		cmmonServer = new CommonService(context);
		mViewPager.getRefreshableView().setAdapter(pagerAdapter);
		// Pulling down resets to the first page; pulling up goes through onLoadMore, which checks
		// moreData first.
		mViewPager
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<VerticalViewPager>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<VerticalViewPager> refreshView) {
						isRefresh = true;
						pageIndex = 0;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<VerticalViewPager> refreshView) {
						onLoadMore();
					}
				});

	}

	public void showGuide() {
		if (Const.judgeCustomerId(context)) {
			AnimUtils.with().jump(context, R.id.rl_guide1, "guide2");
		}
	}

	public void registerReceiver() {
		// The null check keeps repeated calls from registering a second receiver;
		// unRegisterReceiver clears it so registration can happen again.
		if (homeBroadcast == null) {
			homeBroadcast = new HomePagerBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.refreshDatabroadcast");
			filter.addAction("com.talsanor.action.updatehomepagebroadcast");
			registerReceiver(homeBroadcast, filter);
		}
	}

	public void unRegisterReceiver() {
		if (homeBroadcast != null) {
			unregisterReceiver(homeBroadcast);
			homeBroadcast = null;
		}
	}

	private void initAnimation() {
		transitionIn = AnimationUtils.loadAnimation(context,
				R.anim.transition_in);
		transitionOut = AnimationUtils.loadAnimation(context,
				R.anim.transition_out);
	}

	/**
	 * Requests 20 entries. With a refresh it sends tid 0; otherwise it sends the tid of the last
	 * entry held. For example, with pageIndex 2 and 40 entries held, it sends the tid of entry 39.
	 * If pageIndex is above 0 but the list is null, tid stays 0.
	 */
	private void loadData() {
		if (arrTimeLine == null) {
			// The loading overlay appears only before any list exists, so later pages load behind
			// the visible cards.
			loadingLayout.setVisibility((View.VISIBLE));
		}
		long tId = 0;
		if (isRefresh && pageIndex == 0) {
			tId = 0;
			UserInfoUtils.isShowView = true;
		} else {
			if ((pageIndex > 0 && arrTimeLine != null)) {
				TimeLine timeLine = arrTimeLine.get(arrTimeLine.size() - 1);
				tId = timeLine.getParams().getContent().getTid();
			}
		}
		HomeReq.getHomeTimeLine(context, tId, 20,
				new RequestCallback<HomeTimeLineResp>() {
					@Override
					public void onException(ILoveGameException iloveGameException) {
						Logs.d("onException:", "-----");
						// Failures go through mHandler so the toast and redraw happen on the
						// handler's thread.
						mHandler.obtainMessage(201)
								.sendToTarget();
					}

					@Override
					public void done(HomeTimeLineResp timeLineResp) {
						// A null response is handled as a failed request (201).
						if (timeLineResp != null) {
							moreData = timeLineResp.getNext();
							serverDt = timeLineResp.getServerDt();
							if (isRefresh && pageIndex == 0) {
								// The fresh first page replaces the list and is written to store
								// 31, which initData and the refresh broadcast read back.
								arrTimeLine = timeLineResp.getTimelines();
								cmmonServer.insert(31,
										arrTimeLine);
							} else {
								// A later page that arrives while the list is null is dropped.
								if (arrTimeLine != null) {
									arrTimeLine.addAll(timeLineResp
											.getTimelines());
								}
							}
							mHandler.obtainMessage(0)
									.sendToTarget();
						} else {
							mHandler.obtainMessage(201).sendToTarget();
						}
					}
				});
	}

	private void initData() {
		if (Const.judgeCustomerId(context)) {
			arrTimeLine = (List<TimeLine>) cmmonServer
					.commonGetData(31);
			// The cached list is shown at once; the refresh below replaces it when its response
			// arrives.
			setLoadingViewGone();
			if (arrTimeLine != null && arrTimeLine.size() > 0) {
				rlNoDataLayout.setVisibility((View.GONE));
				pagerAdapter.notifyDataSetChanged();
			}
			if (frist == 0) {
				isRefresh = true;
				loadData();
				frist = 1;
			}
		}
	}

	private void setLoadingViewGone() {
		// Hides only a visible overlay, so the fade-out animation plays just once.
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
			loadingLayout
					.startAnimation(AnimationUtils.loadAnimation(context,
							R.anim.transition_out));
		}
	}

	private void loadDataToView() {
		mViewPager.onRefreshComplete();
		setLoadingViewGone();

		// Both branches rebuild the pages. A null or empty list shows the no-data layout, and
		// tapping that layout reloads the first page.
		if (arrTimeLine != null && arrTimeLine.size() > 0) {
			rlNoDataLayout.setVisibility((View.GONE));
			pagerAdapter.notifyDataSetChanged();
		} else {
			pagerAdapter.notifyDataSetChanged();
			rlNoDataLayout.setVisibility((View.VISIBLE));
		}
	}

	public void notifyStream() {
		// Sent as a message so the rebuild runs on the handler's thread.
		mHandler.sendEmptyMessage(465);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_nodata_layout:
			isRefresh = true;
			pageIndex = 0;
			loadData();
			break;
		case R.id.ll_header_layout:
			scrollToFrist();
			break;
		case R.id.ll_notice_layout:
			((MainActivity) getParent()).hideMessageNotice(true);
			((MainActivity) getParent()).toggleMenu(View.GONE, 0);
			break;
		case R.id.btn_close:
			((MainActivity) getParent()).hideMessageNotice(true);
			break;
		case R.id.btnLayout:
			((MainActivity) getParent()).showMenu();
			break;
		case R.id.postLayout:
			// Users who fail the customer check are sent to login. Others first clear the guide
			// animation, and rapid repeat taps are filtered before the photo post opens.
			if (Const.judgeCustomerId(context)) {
				AnimUtils.with().clearAnimation(context, R.id.rl_guide1,
						"guide2");
				if (!Utils.isFastDoubleClick())
					ListCommonMethod.getInstance().commonJump(context,
							PublishPhotoActivity.class);
			} else {
				ListCommonMethod.getInstance().jumpToLoginActivity(context);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Jumps to the first card and loads the first page again.
	 */
	public void scrollToFrist() {
		mViewPager.getRefreshableView().setCurrentItem(0);
		isRefresh = true;
		pageIndex = 0;
		loadData();
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.postLayout:
			// Opens the text post directly, with no customer check or repeat-tap filter.
			ListCommonMethod.getInstance().commonJump(context,
					PublishTextActivity.class);
			break;

		default:
			break;
		}
		// The long press is consumed, so no click (the photo post) follows it.
		return true;
	}

	public void showMessageNotice(int messageCount) {
		// A zero count leaves the badge and the bar as they are; it never hides them.
		if (messageCount != 0) {
			viewNotice.setVisibility(View.VISIBLE);
			tvNoticeCount.setText(getString(R.string.new_message, messageCount));
			rlNoticeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With false, only the notice bar is hidden and the badge stays visible.
	 */
	public void hideMessageNotice(boolean isMenuClick) {
		if (isMenuClick) {
			viewNotice.setVisibility(View.GONE);
		}
		rlNoticeLayout.setVisibility(View.GONE);
	}

	public void onLoadMore() {
		// With no further page, the pull state is ended here, since no request will reach mHandler
		// to end it.
		if (moreData == 1) {
			isRefresh = false;
			pageIndex++;
			loadData();
		} else {
			Toasts.toastMessage(R.string.no_more_data, context);
			mViewPager.onRefreshComplete();
		}

	}

	/**
	 * The refresh action reloads the list from store 31 and jumps to the first card. The update
	 * action fetches the first page again from the network.
	 */
	class HomePagerBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action != null) {
				if (action
						.equals("com.talsanor.action.refreshDatabroadcast")) {
					arrTimeLine = (List<TimeLine>) cmmonServer
							.commonGetData(31);
					pagerAdapter.notifyDataSetChanged();
					mViewPager.getRefreshableView()
							.setCurrentItem(0);
					// Message 0 ends the pull state, hides the overlay and picks between the cards
					// and the no-data layout.
					mHandler.sendEmptyMessage(0);
				} else if (action
						.equals("com.talsanor.action.updatehomepagebroadcast")) {
					isRefresh = true;
					pageIndex = 0;
					loadData();
				}

			}
		}

	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A null list yields zero pages, so instantiateItem is never asked for an entry.
			return arrTimeLine != null ? arrTimeLine.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// always recreate pages on notifyDataSetChanged
			return -2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each card is built by getStreamView from the entry, serverDt, the header layout and
			// this adapter, then added to the pager.
			final TimeLine timeLine = arrTimeLine.get(position);
			View view = UserInfoUtils.getStreamView(serverDt,
					HomePagerActivity.this, container, timeLine,
					rlHeaderLayout, pagerAdapter);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, final int position,
				Object object) {
			// Undoes the addView in instantiateItem for pages that leave the kept range.
			container.removeView((View) object);
		}
	}

}
