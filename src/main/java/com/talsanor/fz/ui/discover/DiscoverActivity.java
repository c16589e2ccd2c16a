/*
 * Shows a pull-to-refresh list whose header is a rotating ad pager and whose rows come from
 * `DiscoverTagsAdapter`. On creation, cached ads and feature lists are read from `CommonService`
 * under keys 55 and 56 and shown, then `DiscoverReq` fetches fresh data. `dividerData` writes that
 * data back under the same keys and posts message 1. The request callback and the rotation task
 * post messages to `mHandler` rather than changing views directly. The rotation scheduler is
 * replaced after each response that carries discovery data, and it is stopped in `onStop`.
 */
package com.talsanor.fz.ui.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.DiscoverReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.ui.publish.PublishPhotoActivity;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.CircleIndicator;
import com.talsanor.fz.view.CustomerScrollView;
import com.talsanor.fz.view.CustomerViewPager;
import com.talsanor.fz.vo.discover.AdInfo;
import com.talsanor.fz.vo.discover.DiscoverInfo;
import com.talsanor.fz.vo.discover.DiscoverResp;
import com.talsanor.fz.vo.discover.FeatureInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DiscoverActivity extends BaseMainActivity implements OnClickListener {

	public PullToRefreshListView listView;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Index of the ad page to show next. `ViewPagerTask` advances it modulo the ad count, and
	 * message 3 scrolls to it.
	 */
	private int currentItem;
	private List<AdInfo> adList;
	private RelativeLayout adLayout;
	private CircleIndicator circleFlowIndicator;
	private CustomerViewPager mViewFlow;
	private LinearLayout rlLoadingLayout;
	private CommonService service;
	private Context context;
	private ImagePagerAdapter pagerAdapter;
	private List<FeatureInfo> featureInfoList;
	private DiscoverTagsAdapter tagsAdapter;
	/**
	 * Null means no ad header is attached; message 1 with ads calls `addAdView` again in that
	 * case.
	 */
	private View headerView;
	private long serverDt;
	/**
	 * Set when a pull starts a request and cleared by messages 1 and 2, so pulls made while a
	 * request is pending are ignored.
	 */
	private boolean isRefresh = false;
	/**
	 * Last response code, shown by message 2. A null response leaves the previous value in place.
	 */
	private String code = "";
	private DiscoverInfo dicoverInfo;
	public CustomerScrollView mTrackListView;
	/**
	 * Message 1 means data is ready, 2 reports the response code and 3 advances the ad pager.
	 * Messages 1 and 2 end the refresh state and allow another pull; the rotation tick 3 does
	 * not.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what != 3) {
				listView.onRefreshComplete();
				isRefresh = false;
			}

			switch (msg.what) {

			case 1:
				// With ads present, `setAdapter` is called again after the notify, so the pager
				// rebuilds its pages from the current `adList`.
				if (adList != null && adList.size() > 0) {
					if (null == headerView) {
						addAdView();
					}
					rlLoadingLayout.setVisibility(View.GONE);
					pagerAdapter.notifyDataSetChanged();
					mViewFlow.setAdapter(pagerAdapter);
					// The dots appear only for two or more ads, the same threshold `startMove`
					// uses to rotate.
					if (adList.size() > 1) {
						circleFlowIndicator.setViewPager(mViewFlow);
						circleFlowIndicator.setVisibility(View.VISIBLE);
					} else {
						circleFlowIndicator.setVisibility(View.INVISIBLE);
					}
					adLayout.setVisibility(View.VISIBLE);
				} else {
					// With no ads the header is taken out of the list. Nulling it makes the next
					// message 1 that has ads inflate and attach a fresh header.
					listView.getRefreshableView().removeHeaderView(headerView);
					adLayout.setVisibility(View.GONE);
					// 下次有广告时重新加上头部
					headerView = null;

				}

				// The loading view is hidden only when ads or features exist, so it stays visible
				// if both lists are empty.
				if (featureInfoList != null && featureInfoList.size() > 0) {
					rlLoadingLayout.setVisibility(View.GONE);
					tagsAdapter.notifyDataChanged(featureInfoList, serverDt);
				}

				break;
			case 2:
				CodeRespondUtils.codeResponde(context, code);
				break;
			case 3:
				mViewFlow.setCurrentItem(currentItem, true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover);
		// This activity runs inside a parent activity, and the parent serves as the context for
		// services, adapters and navigation.
		context = getParent();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@SuppressLint("NewApi")
	private void initView() {
		service = new CommonService(context);
		RelativeLayout menuLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		menuLayout.setOnClickListener(this);
		TextView tvTitleView = (TextView) findViewById(R.id.tvTitle);
		tvTitleView.setTextColor(getResources().getColor(R.color.black));
		ImageView tvLoginView = (ImageView) findViewById(R.id.iv_logo_view);

		// When `judgeCustomerId` is false, the logo and the post button are shown. Otherwise the
		// title "发现" is shown and the post button is made INVISIBLE, which keeps its layout space.
		if (!Const.judgeCustomerId(context)) {
			tvLoginView.setVisibility(View.VISIBLE);
			tvLoginView.setImageResource(R.drawable.nav_icon_logo_black);
			tvTitleView.setVisibility(View.GONE);
		} else {
			tvLoginView.setVisibility(View.GONE);
			tvTitleView.setVisibility(View.VISIBLE);
			tvTitleView.setText("发现");
		}

		RelativeLayout postLayout = (RelativeLayout) findViewById(R.id.postLayout);
		if (!Const.judgeCustomerId(context)) {
			postLayout.setVisibility(View.VISIBLE);
		} else {
			postLayout.setVisibility(View.INVISIBLE);
		}
		postLayout.setOnClickListener(this);

		((ImageView) findViewById(R.id.iv_back_icon)).setImageResource(R.drawable.feed_btn_menu_black);
		((ImageView) findViewById(R.id.iv_post_view)).setImageResource(R.drawable.feed_btn_newpost_black);

		rlLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.header);
		// `MenuActivity.color` must be hex digits without "#", because `parseColor` throws
		// `IllegalArgumentException` on a malformed string.
		headerLayout.setBackgroundColor(Color.parseColor("#" + MenuActivity.color));

		rlLoadingLayout.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		listView.setMode(Mode.PULL_FROM_START);
		listView.setPullToRefreshOverScrollEnabled(false);
		tagsAdapter = new DiscoverTagsAdapter(context);
		
		
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				// A pull while a request is pending is ignored instead of starting a second
				// request.
				if (!isRefresh) {
					isRefresh = true;
					requestAdData();
				}
			}
		});
		listView.setAdapter(tagsAdapter);
		// The header must exist before message 1 is handled. That message, posted by
		// `getCacheData`, runs only after `onCreate` returns, by which time `pagerAdapter` is also
		// set.
		addAdView();
		pagerAdapter = new ImagePagerAdapter();
		getCacheData();
		// Cached content is shown first and then replaced by the network result.
		requestAdData();
		

	}

	/**
	 * Rebinds `adLayout`, `mViewFlow` and `circleFlowIndicator` to the newly inflated header, so
	 * later handler messages act on the attached one.
	 */
	private void addAdView() {
		headerView = LayoutInflater.from(context).inflate(R.layout.include_ad, null);
		adLayout = (RelativeLayout) headerView.findViewById(R.id.rl_ad_layout);
		mViewFlow = (CustomerViewPager) headerView.findViewById(R.id.viewflow);
		circleFlowIndicator = (CircleIndicator) headerView.findViewById(R.id.flowIndicator);
		circleFlowIndicator.setVisibility(View.INVISIBLE);
		listView.getRefreshableView().addHeaderView(headerView);
	}

	/**
	 * Runs on the scheduler thread. While the pager is not activated, it moves to the next ad
	 * cyclically (with 3 ads: 0→1→2→0) and posts message 3, so the page change happens through the
	 * handler.
	 */
	private class ViewPagerTask implements Runnable {
		public void run() {
			if (!mViewFlow.isActivated()) {
				currentItem = (currentItem + 1) % adList.size();
				mHandler.obtainMessage(3).sendToTarget();
			}
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		/**
		 * `POSITION_NONE` makes the pager discard and rebuild every page on
		 * `notifyDataSetChanged`, so a new ad list is shown even when its size is unchanged.
		 */
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return adList != null ? adList.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			ImageView photoView = new ImageView(context);
			photoView.setScaleType(ScaleType.CENTER_CROP);

			AdInfo adInfo = adList.get(position);
			// Ads with no path still get a clickable ImageView, just without a downloaded image.
			if (adInfo != null && !TextUtils.isEmpty(adInfo.getPath())) {
				DownloadManager.getInstance().requestBitmap(
						adInfo.getPath() + "?imageView2/2/w/" + 450 + "/q/" + 85 + "/format/jpeg", photoView, "");
			}
			final AdInfo ad = adList.get(position);

			photoView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					jumpToADDetails(ad);
				}
			});

			// Each page fills the pager, and the returned ImageView is the key that `destroyItem`
			// removes.
			view.addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

	}

	private void jumpToADDetails(AdInfo ad) {
		// The ad type selects the target. Types 3 and 4 both open `DiscoverSubAc` with the tag and
		// differ only in the boolean passed. A type outside 1–5 does nothing.
		switch (ad.getType()) {
		case 1:// 链接跳转
			ListCommonMethod.getInstance().jumpToViewUrlActivity(ad.getUrl(), context);
			break;
		case 2:// 用户跳转
			ListCommonMethod.getInstance().jumpToUserInfoActivity(ad.getTalsanorID(), "", "", context);

			break;
		case 3:// 标签跳转
			ListCommonMethod.getInstance().jumpToDiscoverSubAc(context, ad.getTagName(), false, ad.getTagType());
			break;
		case 4:// 焦点图跳转
			ListCommonMethod.getInstance().jumpToDiscoverSubAc(context, ad.getTagName(), true, ad.getTagType());
			break;
		case 5:// 张相片跳转
			ListCommonMethod.getInstance().jumpToSinglePostActivity(context, ad.getPostID(), 0, ad.getPostTalsanorID());
			break;
		}
	}

	/**
	 * Assumes the parent is a `MainActivity`; any other parent throws `ClassCastException`.
	 */
	private void setMenuMode(boolean isEnable) {
		SlidingMenu slidingMedu = ((MainActivity) getParent()).getSlidingMedu();
		(slidingMedu.getCustomerViewAbove()).setSlidingEnabled(isEnable);
	}

	private void getCacheData() {

		// Keys 55 and 56 are the ones `dividerData` writes to. Message 1 is posted even if nothing
		// is cached, in which case the handler removes the ad header.
		adList = (List<AdInfo>) service.commonGetData(55);
		featureInfoList = (List<FeatureInfo>) service.commonGetData(56);

		mHandler.sendEmptyMessage(1);

	}

	/**
	 * Makes the given view open `DiscoverSubAc` with the given `subType`.
	 */
	private void jumpToMore(LinearLayout view, final int subType) {
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ListCommonMethod.getInstance().commonJump(context, DiscoverSubAc.class, 0l, subType);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			setMenuMode(true);
			((MainActivity) getParent()).showMenu();
			break;
		case R.id.postLayout:
			// Posting requires `judgeCustomerId` to pass; otherwise the login screen opens.
			// `isFastDoubleClick` drops rapid repeat taps.
			if (!Const.judgeCustomerId(context)) {
				ListCommonMethod.getInstance().jumpToLoginActivity(context);
			} else {
				if (!Utils.isFastDoubleClick()) {
					ListCommonMethod.getInstance().commonJump(context, PublishPhotoActivity.class);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * A response with discovery data goes to `dividerData`. A null response, missing discovery
	 * data or an exception sends message 2, which reports the code and ends the refresh.
	 */
	private void requestAdData() {
		DiscoverReq.getDiscoverData(new RequestCallback<DiscoverResp>() {

			@Override
			public void done(DiscoverResp t) {
				if (t != null) {
					code = t.getCode();
				}

				if (t != null && t.getDiscovery() != null) {
					dicoverInfo = t.getDiscovery();
					serverDt = t.getServerDt();
					dividerData(dicoverInfo);

				} else {
					mHandler.sendEmptyMessage(2);
				}

			}

			@Override
			public void onException(ILoveGameException iloveGameException) {

				mHandler.sendEmptyMessage(2);

			}
		});
	}

	/**
	 * Features are ordered featured, hot, latest, then tags. `adList` is replaced only when the
	 * response has ads, so a response without ads keeps the previous list.
	 */
	private void dividerData(DiscoverInfo info) {
		featureInfoList = new ArrayList<FeatureInfo>();
		if (info.getAdvertisements() != null) {
			adList = info.getAdvertisements();
			service.insert(55, adList);
		}
		if (info.getFeatured() != null && info.getFeatured().getTimelines() != null) {
			featureInfoList.add(0, info.getFeatured());
		}
		if (info.getHot() != null && info.getHot().getTimelines() != null) {
			featureInfoList.add(1, info.getHot());
		}
		if (info.getLatest() != null && info.getLatest().getTimelines() != null) {
			featureInfoList.add(2, info.getLatest());
		}
		if (info.getTag() != null && info.getTag().size() > 0) {
			featureInfoList.addAll(info.getTag());
		}
		// The new feature list is stored even when empty, which replaces the cached one.
		service.insert(56, featureInfoList);
		mHandler.sendEmptyMessage(1);
		// The old scheduler is shut down before a new one starts, so only one task rotates the
		// pager.
		shutDown();
		startMove();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Rotation resumes only after the next response that carries discovery data, because
		// `onResume` does not restart it.
		shutDown();
		Logs.i("DiscoverActivity", "--------");

	}

	/**
	 * With two or more ads, the pager advances after an initial 4-second delay and then every 4
	 * seconds after each run finishes.
	 */
	public void startMove() {
		if (null != adList && adList.size() > 1) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// 每四秒钟切换一次图片显示
			scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 4, 4, TimeUnit.SECONDS);
		}
	}

	public void shutDown() {
		if (null != scheduledExecutorService) {
			// `shutdown` prevents further runs but lets a running task finish; the field still
			// refers to the stopped executor.
			scheduledExecutorService.shutdown();
		}
	}

}
