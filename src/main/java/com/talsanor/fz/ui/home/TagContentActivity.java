/*
 * Shows a vertically paged stream of timeline posts for one tag, lets the user post into that tag,
 * and can show a dialog for a tag-linked activity with a countdown. The list comes from intent
 * extras, from the local cache under key 47 keyed by tagID, or from loadData, which fetches pages
 * of 20 after the prevID cursor and replaces or appends to arrTimeLine. Network callbacks and the
 * broadcast receiver only change shared fields and post messages to mHandler, which updates the
 * pager and loading views. The receiver is registered in onCreate and unregistered in onDestroy,
 * where the dialog and countdown timer are also torn down.
 */
package com.talsanor.fz.ui.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.easyshare.ShareModelAdapter;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.HomeReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.publish.PublishPhotoActivity;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.PagerAdapter;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.home.ActivityInfo;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.tags.TagsResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 话题流页面
 */
public class TagContentActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshViewPager mViewPager;
	private MyPagerAdapter pagerAdapter;
	private TextView tvTitleView;
	private boolean isRefresh = false;
	private boolean isFirst;
	private List<TimeLine> arrTimeLine;
	private LinearLayout loadingLayout;
	private RelativeLayout rlNoDataLayout;
	private RelativeLayout rlBackLayout;
	private TagContentBroadcast pagerBroadcast;
	private RelativeLayout rlHeaderLayout;
	private long tagID;
	private boolean isActivity;
	private long activityID;
	private String tagName;
	private Context context;
	/**
	 * Set to 1 when the server reports another page; onLoadMore requests more only in that case.
	 * initView overwrites it with the "next" extra, which defaults to 0.
	 */
	private int moreData = 1;
	/**
	 * 0 means the next response replaces the list; above 0 means the response is appended to it.
	 */
	private int pageIndex = 0;
	private int position;
	/**
	 * Paging cursor sent with each request, updated from lastContentID in every valid response and
	 * reset to 0 on a pull-down refresh.
	 */
	private long prevID;
	/**
	 * End time of the tag's activity, compared with serverDt in handler case 1 to decide
	 * isFinished.
	 */
	private long endDt;
	private CommonService cmmonServer;
	private ActivityInfo acInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_content);
		context = this;
		registerReceiver();
		initView();
	}

	/**
	 * Server time from the intent or the latest response, passed to each stream page and stored on
	 * the activity info for the countdown.
	 */
	private long serverDt;

	private void initView() {
		cmmonServer = new CommonService(context);
		tagID = getIntent().getLongExtra("key_tagID", 0);
		moreData = getIntent().getIntExtra("next", 0);
		isActivity = getIntent().getBooleanExtra("isAc", false);
		activityID = getIntent().getLongExtra("activityID", 0);
		tagName = getIntent().getStringExtra("key_tagName");
		position = getIntent().getIntExtra("position", 0);
		prevID = getIntent().getLongExtra("prevID", 0);
		arrTimeLine = (List<TimeLine>) getIntent().getSerializableExtra("datainfo");
		serverDt = getIntent().getLongExtra("serverDt", 0);
		// When a tag id is known but no list was passed in, the last cached list for that tag is
		// shown first.
		if (tagID != 0&&arrTimeLine==null) {
			arrTimeLine = (List<TimeLine>) cmmonServer.commonGetData(47, tagID);
		}
		Logs.i("isAc", isActivity+"-------------");
		initTopView();
		initCommonView();
	}

	private void initTopView() {
		tvTitleView = (TextView) findViewById(R.id.tvTitle);
		// Wraps the name for display only, e.g. "food" becomes "#food#"; loadData strips every '#'
		// before sending it.
		if (tagName != null && !tagName.contains("#")) {
			tagName = "#" + tagName + "#";
		}
		tvTitleView.setText(tagName);
		tvTitleView.setVisibility(View.VISIBLE);
		rlHeaderLayout = (RelativeLayout) findViewById(R.id.ll_header_layout);
		rlHeaderLayout.setOnClickListener(this);
		RelativeLayout rlPost = (RelativeLayout) findViewById(R.id.postLayout);
		rlPost.setOnClickListener(this);
		ImageView ivLogo = (ImageView) findViewById(R.id.iv_logo_view);
		ivLogo.setVisibility(View.GONE);
		ImageView ivShow = (ImageView) findViewById(R.id.iv_acinfo);
		ImageView ivBackIcon=(ImageView)findViewById(R.id.iv_back_icon);
		ivBackIcon.setImageResource(R.drawable.btn_back_white);
		rlPost.setVisibility(View.GONE);
		// The net effect of these two calls is a visible post button.
		rlPost.setVisibility(View.VISIBLE);
		ivShow.setVisibility(View.GONE);
	}

	private void initCommonView() {
		rlBackLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		rlBackLayout.setOnClickListener(this);
		LinearLayout llShow = (LinearLayout) findViewById(R.id.ll_show);
		llShow.setOnClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		rlNoDataLayout = (RelativeLayout) findViewById(R.id.ll_nodata_layout);
		rlNoDataLayout.setVisibility(View.GONE);
		mViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_refresh_viewpager);
		pagerAdapter = new MyPagerAdapter();
		mViewPager.getRefreshableView().setOffscreenPageLimit(1);
		mViewPager.getRefreshableView().setAdapter(pagerAdapter);
		mViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<VerticalViewPager>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
				// Guards against overlapping pull-down requests; every handler message clears the
				// flag again.
				if (!isRefresh) {
					isRefresh = true;
					pageIndex = 0;
					loadData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
				onLoadMore();
			}
		});
		// With a usable list, show it at once and jump to the requested page; otherwise fetch.
		// initData still runs afterwards in both cases.
		if (arrTimeLine != null && position <= arrTimeLine.size()) {
			mHandler.sendEmptyMessage(0);
			mViewPager.getRefreshableView().setCurrentItem(position);
		} else {
			loadData();
		}
		initData();
	}

	/**
	 * Every message first clears isRefresh, hides the loading view and ends the pull-to-refresh
	 * spinner, so any outcome, including errors, stops the indicator.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			isRefresh = false;
			loadingLayout.setVisibility(View.GONE);
			mViewPager.onRefreshComplete();
			switch (msg.what) {
			case 0:
				loadDataToView();
				break;
			case 1:
				String time = Utils.getOverTimeString(serverDt, endDt);
				if (TextUtils.isEmpty(time)) {
					// Only ever set to true here; an empty remaining-time string means the
					// activity has ended.
					isFinished = true;
				}
				break;
			case 465:
				pagerAdapter.notifyDataSetChanged();
				break;
			case 201:
				// On a network error the toast is shown, then whatever list is already held is
				// displayed.
				Toasts.toastMessage(R.string.net_error, context);
				loadDataToView();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * When true, the post button skips the activity dialog and goes straight to posting.
	 */
	boolean isFinished;

	public void registerReceiver() {
		// The null check keeps the receiver from being registered twice.
		if (pagerBroadcast == null) {
			pagerBroadcast = new TagContentBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.tagcontentbroadcast");
			filter.addAction("com.talsanor.action.updatehomepagebroadcast");
			filter.addAction(ShareModelAdapter.DELETE_AFTER_REFRESH);
			registerReceiver(pagerBroadcast, filter);
		}
	}

	public void unRegisterReceiver() {
		if (pagerBroadcast != null) {
			unregisterReceiver(pagerBroadcast);
			pagerBroadcast = null;
		}
	}

	private void loadData() {
		if (tagName != null && tagName.contains("#")) {
			tagName = tagName.replaceAll("#", "");
		}
		// A pull-down refresh always asks for the first page.
		if (isRefresh && pageIndex == 0) {
			prevID = 0;
		}
		HomeReq.getTagTimeLine(tagName, prevID, 20, activityID, new RequestCallback<TagsResp>() {
			@Override
			public void onException(ILoveGameException iloveGameException) {
				Logs.d("onException:", "-----");
				mHandler.obtainMessage(201).sendToTarget();
			}

			@Override
			public void done(TagsResp t) {
				// A null response or one without a tag still posts message 0, so the UI shows the
				// current or empty state.
				if (t != null&&t.getTag()!=null) {
					prevID = t.getLastContentID();
					moreData = t.getTag().getNext();
					// Learns the tag id when the screen was opened by name only, so the cache can
					// be keyed by it.
					if (tagID == 0) {
						tagID = t.getTag().getId();
					}
					if (null != t.getTag().getTimelines()) {
						serverDt = t.getServerDt();
						// Appends for load-more and replaces on refresh; in both cases the whole
						// list is serialized again into cache key 47.
						if (pageIndex != 0 && arrTimeLine != null) {// 不是刷新
							arrTimeLine.addAll(t.getTag().getTimelines());
							cmmonServer.commonInsertSafeData(47, SerializeUtil.serializeObject(arrTimeLine), tagID, System.currentTimeMillis());
						} else {
							arrTimeLine = t.getTag().getTimelines();
							cmmonServer.commonInsertSafeData(47, SerializeUtil.serializeObject(arrTimeLine), tagID, System.currentTimeMillis());
						}
						serverDt = t.getServerDt();
					}
					// Activity info is cached under key 48 by tagID, with serverDt attached so the
					// dialog can compute the remaining time later.
					if (t.getTag().getActivity() != null) {
						endDt = t.getTag().getActivity().getEndDt();
						isActivity = true;
						acInfo = t.getTag().getActivity();
						acInfo.setServerDt(serverDt);
						cmmonServer.commonInsertSafeData(48, SerializeUtil.serializeObject(acInfo), tagID, System.currentTimeMillis());
					}
					// Message 1 is queued before 0 on the same handler, so isFinished is updated
					// before the view refresh runs.
					mHandler.sendEmptyMessage(1);
					mHandler.obtainMessage(0).sendToTarget();
				} else {
					mHandler.obtainMessage(0).sendToTarget();
				}
			}
		});
	}
	/**
	 * Reads cached activity info by activityID if one was passed, otherwise by tagID; with neither
	 * id it returns without posting any message.
	 */
	private void initData() {
		if (activityID != 0) {
			Object actObject = cmmonServer.commonGetObjectData(48, activityID);
			acInfo = (ActivityInfo) actObject;
		} else {
			if (tagID == 0) {
				return;
			}
			Object actObject = cmmonServer.commonGetObjectData(48, tagID);
			acInfo = (ActivityInfo) actObject;
		}
		mHandler.sendEmptyMessage(0);
		// Fetches from the network only when neither the intent nor the cache supplied a list.
		if (arrTimeLine == null) {
			loadData();
		}

	}

	private void loadDataToView() {
		if (arrTimeLine != null && arrTimeLine.size() > 0) {
			rlNoDataLayout.setVisibility(View.GONE);
			// Both branches notify the adapter, so an empty list also clears the pages.
			pagerAdapter.notifyDataSetChanged();
		} else {
			rlNoDataLayout.setVisibility(View.VISIBLE);
			pagerAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Lets other code redraw the pages through the handler instead of calling the adapter
	 * directly.
	 */
	public void notifyStream(){
		mHandler.sendEmptyMessage(465);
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
			// Each page is one timeline entry, built together with the header layout and this
			// adapter.
			TimeLine timeLine = arrTimeLine.get(position);
			View view = UserInfoUtils.getStreamView(serverDt, TagContentActivity.this, container, timeLine, rlHeaderLayout, pagerAdapter);
			container.addView(view);
			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	class TagContentBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("com.talsanor.action.tagcontentbroadcast")) {
					// Reloads the list from cache key 47, returns to the first page and closes any
					// open activity dialog.
					arrTimeLine = (List<TimeLine>) cmmonServer.commonGetData(47, tagID);
					mViewPager.getRefreshableView().setCurrentItem(0);
					mHandler.sendEmptyMessage(0);
					cancelDialog();
				} else if (action.equals("com.talsanor.action.updatehomepagebroadcast")) {
					// The other two actions trigger a first-page network refresh.
					isRefresh = true;
					pageIndex = 0;
					loadData();
				} else if (action.equals(ShareModelAdapter.DELETE_AFTER_REFRESH)) {
					isRefresh = true;
					pageIndex = 0;
					loadData();
				}
			}

		}
	}

	Dialog mDialog;
	TextView tvTime;

	public void showAcDialog(final ActivityInfo acInfo) {
		try {
			// Only one dialog and one countdown are kept; any earlier ones are closed first.
			cancelDialog();
			final Dialog dialog = new Dialog(context, R.style.MyDialog);
			mDialog = dialog;
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface d) {
					// Stops the timer only if this dialog is still the current one, so dismissing
					// an older dialog cannot stop a newer dialog's countdown.
					if (mDialog == dialog) {
						cancelTimer();
					}
				}
			});
			mDialog.show();
			mDialog.setContentView(R.layout.dialog_challenge);
			TextView tvName = (TextView) mDialog.findViewById(R.id.tv_name);
			TextView rool = (TextView) mDialog.findViewById(R.id.tv_rool_content);
			TextView bonus = (TextView) mDialog.findViewById(R.id.tv_bonus_content);
			tvTime = (TextView) mDialog.findViewById(R.id.tv_pk_time);
			final ImageView icon = (ImageView) mDialog.findViewById(R.id.iv_game_bg_img);
			mDialog.setCanceledOnTouchOutside(true);
			UserInfoUtils.setNotEmptyText(acInfo.getTagName(), tvName);
			UserInfoUtils.setHtmlText(acInfo.getText(), rool);
			UserInfoUtils.setHtmlText(acInfo.getPrizes(), bonus);
			if(!TextUtils.isEmpty(acInfo.getPath())){
				Picasso.with(context).load(acInfo.getPath()).into(icon);
			}else{
				icon.setImageResource(R.color.lighter_gray);
			}
		
			// Counts down from the stored server time to the activity end.
			setPkOverTime(acInfo.getServerDt(), acInfo.getEndDt());
			Button careLess = (Button) mDialog.findViewById(R.id.btn_careless);
			careLess.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.cancel();
				}
			});
			Button join = (Button) mDialog.findViewById(R.id.btn_join);
			join.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToPost();
					cancelDialog();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jumpToPost() {
		// Users who are not logged in are sent to login instead of the publish screen.
		if (Const.judgeCustomerId(context)) {
			Intent intent = new Intent(context, PublishPhotoActivity.class);
			intent.putExtra("key_tag", tagName);
			intent.putExtra("key_tagID", tagID);
			startActivity(intent);
		} else {
			ListCommonMethod.getInstance().jumpToLoginActivity(context);
		}
	}

	private void cancelDialog() {
		cancelTimer();
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}

	TimerCount tc;

	private void setPkOverTime(long startTime, long endTime) {
		// Example: start 1000 and end 61000 give a 60000 ms timer ticking each second; if the
		// helper returns an empty string, the ended text is shown in gray instead.
		String time = Utils.getOverTimeString(startTime, endTime);
		if (!TextUtils.isEmpty(time)) {
			// Cancels any running timer so only one writes to tvTime.
			cancelTimer();
			tc = new TimerCount(endTime - startTime, 1000);
			tc.start();
		} else {
			tvTime.setText("活动结束");
			tvTime.setTextColor(getResources().getColor(R.color.darker_gray));
		}
	}

	class TimerCount extends CountDownTimer {

		public TimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Uses tvTime from the most recently shown dialog.
			tvTime.setText("剩余" + Utils.getOverTimeString(millisUntilFinished));

		}
	}

	private void cancelTimer() {
		if (tc != null) {
			tc.cancel();
			tc = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_layout:
			scrollToFrist();
			break;
		case R.id.btnLayout:
			cancelDialog();
			finish();
			break;
		case R.id.postLayout:
			cancelDialog();
			Logs.i("isAc---------", isActivity+"isAc"+acInfo+"acInfo"+isFinished);
			// The dialog appears only for an activity with known info that has not ended;
			// otherwise the user goes straight to posting.
			if (isActivity && acInfo != null&&!isFinished) {
				isFirst = true;
				showAcDialog(acInfo);
			} else {
				jumpToPost();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering and tearing down the timer and dialog stops callbacks from reaching this
		// destroyed screen.
		unRegisterReceiver();
		cancelTimer();
		cancelDialog();
	}

	public void scrollToFrist() {
		mViewPager.getRefreshableView().setCurrentItem(0);
	}

	public void onLoadMore() {
		// The next page is appended; without more data no request is made, so the spinner is
		// stopped here instead of by the handler.
		if (moreData == 1) {
			isRefresh = false;
			pageIndex++;
			loadData();
		} else {
			Toasts.toastMessage(R.string.no_more_data, context);
			mViewPager.onRefreshComplete();
		}
	}
}
