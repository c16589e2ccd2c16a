/*
 * Drives a photo-grid screen for one discover category (subType 0–2) or one tag (subType 3),
 * seeded from the hosting Activity's intent and an optional preloaded FeatureInfo. initView wires
 * the grid and calls requestData, which fetches through DiscoverReq.getFeatureMore, merges the
 * timelines into commonList, caches them in CommonService and posts message 0 or 1 to handler. The
 * handler pushes the list and paging state into DiscoverPhotoAdapter and passes the tag name and
 * expiry flag to SubActivity. Pull-down refresh, reaching the last item and a delete broadcast all
 * re-enter requestData, sharing prevID, pageIndex, moreData and isRefresh as paging state.
 */
package com.talsanor.fz.ui.discover;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.easyshare.ShareModelAdapter;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.DiscoverReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.discover.FeatureInfo;
import com.talsanor.fz.vo.home.ActivityInfo;
import com.talsanor.fz.vo.home.TimeLine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

public class SubTags {

	private Activity activity;
	private boolean isActivity;// 是否是活动
	private int subType;// 点击哪一个标签
	private PullToRefreshGridView gridView;
	private DiscoverPhotoAdapter adapter;
	/**
	 * 1 means the server reports further pages and 0 means none; it comes from the intent, then
	 * from each response, and is forced to 0 while a pull-down refresh is pending.
	 */
	private int moreData = 1;
	private LinearLayout loading;
	private RelativeLayout rlMoreLayout, rlHeader;
	private Button confirm;
	private int pageIndex;// 更多时 的页码
	/**
	 * True while a load-more or refresh request is outstanding; only handler clears it, so further
	 * pulls or last-item events are ignored until a message arrives.
	 */
	private boolean isRefresh = false;// 下来刷新标记
	private long tagId;// 用户将要请求的标签id
	private String tagName = "";// 将要请求的标签名字
	/**
	 * Paging cursor sent to getFeatureMore, taken from the latest response or the preloaded
	 * FeatureInfo; 0 asks for the first page.
	 */
	private long prevID;// 请求tag时的请求的状态
	private long activityID;// 活动的id,用户再次请求
	private CommonService service;
	private List<TimeLine> commonList;
	private ActivityInfo acInfo;// 活动信息
	private long serverDt;// 服务器时间

	private SubActivity subActivity;
	private FeatureInfo featureInfo;
	private HomePagerBroadcast homeBroadcast;
	/**
	 * Set when message 0 is handled; initView checks it before issuing the first request.
	 */
	private boolean isFirst;
	/**
	 * Limits the automatic activity dialog to one showing; a tap on moreLayout also sets it.
	 */
	private boolean isFirstShow;
	private String code;
	private boolean isFinished;// 活动时间是否过期
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so network callbacks
	 * post here and adapter and view updates run on that thread. Every message first ends the pull
	 * animation, clears isRefresh and hides the loading view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			gridView.onRefreshComplete();
			isRefresh = false;
			loading.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				isFirst = true;
				if (isActivity && acInfo != null) {
					// 为活动时的提示来源，精选，热门，最新不作提示
					String time = Utils.getOverTimeString(acInfo.getServerDt(), acInfo.getEndDt());
					// An empty string from getOverTimeString is read as the activity having ended;
					// isFinished then sends moreLayout taps straight to posting.
					if (TextUtils.isEmpty(time)) {
						// 过期不提示
						isFinished = true;
					} else {
						// 为活动第一次显示提示对话框
						if (!isFirstShow) {
							subActivity.showAcDialog(acInfo);
							isFirstShow = true;
						}
					}
				}
				if (commonList != null) {
					// After every successful load the adapter receives the whole merged list plus
					// all the paging state it needs: cursor, tag id, activity flag, next flag,
					// server time and activity id.
					adapter.notifyDataChanged(commonList, prevID);
					// 标签(类型3)的照片流从 receivePrevID 取翻页位置
					adapter.receivePrevID(prevID);
					adapter.receiveTagID(tagId);
					adapter.receiveIsAc(isActivity);
					adapter.receiveNext(moreData);
					adapter.receiveServerDt(serverDt);
					adapter.receiveActivityID(activityID);
				}
				// The latest category has no tag, so SubActivity gets an empty name; the other
				// types get tagName, which requestData may already have stripped of '#'.
				if (subType == 2) {
					tagName = "";
				}
				subActivity.receiveData(tagName, tagId, isFinished);
				break;
			case 1:
				/**
				 * 返回状态码
				 */
				CodeRespondUtils.codeResponde(activity, code);
			default:
				break;
			}
		};
	};

	/**
	 * The receiver is registered on activity here, so the owner has to balance it with
	 * unRegisterReceiver.
	 */
	public SubTags(Activity activity) {
		this.activity = activity;
		registerReceiver();
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// Missing extras default to false or 0, and tag_string may be null.
		Intent intent = activity.getIntent();
		isActivity = intent.getBooleanExtra("isAc", false);
		subType = intent.getIntExtra("tag_int", 0);
		tagName = intent.getStringExtra("tag_string");
		tagId = intent.getLongExtra("tag_long", 0l);
		moreData = intent.getIntExtra("next", 0);
		activityID = intent.getLongExtra("key_tagID", 0l);
		featureInfo = (FeatureInfo) intent.getSerializableExtra("datainfo");
		service = new CommonService(activity);
		loading = (LinearLayout) activity.findViewById(R.id.ll_loading);
		rlMoreLayout = (RelativeLayout) activity.findViewById(R.id.moreLayout);
		rlMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A still-running activity tag shows the activity dialog; an ended activity or any
				// other tag goes straight to posting.
				if (isActivity && acInfo != null) {
					if (!isFinished) {
						isFirstShow = true;
						subActivity.showAcDialog(acInfo);
					} else {
						subActivity.jumpToPost();
					}
				} else {
					subActivity.jumpToPost();
				}
			}
		});
		rlHeader = (RelativeLayout) activity.findViewById(R.id.btnLayout);
		rlHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		ImageView postImageView = (ImageView) activity.findViewById(R.id.iv_more_icon);
		postImageView.setImageResource(R.drawable.feed_btn_newpost_black);
		TextView tv = (TextView) activity.findViewById(R.id.tvTitle);
		// A preloaded FeatureInfo overrides the intent's tag name and id and also supplies the
		// cursor and the cached timelines.
		if (featureInfo != null) {
			tagName = featureInfo.getName();
			tagId = featureInfo.getId();
			prevID = featureInfo.getLastContentID();
			commonList = featureInfo.getTimelines();
		}
		// 标签名两侧加#
		if (tagName != null && !tagName.contains("#")) {
			// For example 'cat' becomes '#cat#' for the title; a null name stays null.
			tagName = "#" + tagName + "#";
		}
		// The subType picks the title and the adapter mode; only 0 to 3 create an adapter, and
		// only 2 and 3 show the post button.
		if (subType == 0) {
			tv.setText("精选");
			adapter = new DiscoverPhotoAdapter(activity, 0);
		} else if (subType == 1) {
			tv.setText("热门");
			adapter = new DiscoverPhotoAdapter(activity, 1);
		} else if (subType == 2) {
			tv.setText("最新");
			rlMoreLayout.setVisibility(View.VISIBLE);
			adapter = new DiscoverPhotoAdapter(activity, 2);
		} else if (subType == 3) {
			rlMoreLayout.setVisibility(View.VISIBLE);
			tv.setText(tagName);
			adapter = new DiscoverPhotoAdapter(activity, 3);
			adapter.receiveTagname(tagName);
		}
		subActivity = new SubActivity(activity);
		confirm = (Button) activity.findViewById(R.id.inclue_edit);
		confirm.setVisibility(View.GONE);
		gridView = (PullToRefreshGridView) activity.findViewById(R.id.gv_new);
		gridView.setVisibility(View.VISIBLE);
		gridView.setAdapter(adapter);
		gridView.setPullToRefreshOverScrollEnabled(false);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			/**
			 * 刷新或加载时 下拉
			 */
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				refreshData();
			}
		});
		// 上啦刷新
		gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				onLoadMore();
			}
		});
		// 自动刷新
		if (commonList != null && commonList.size() > 0 && tagId != 0l) {
			// The preloaded timelines are shown at once, but only when a tag id is known.
			handler.sendEmptyMessage(0);
		}
		// 网络加载
		if (!isFirst) {
			// 精选，热门，最新将前一个状态置空
			prevID = 0l;
			requestData();
		}

	}

	/**
	 * 上啦刷新
	 */
	private void onLoadMore() {
		// Loads only when the server reported more pages and no request is outstanding. With
		// moreData 0 it shows a toast instead, which also happens during a pending pull-down
		// refresh, because refreshData sets moreData to 0.
		if (!isRefresh && moreData == 1) {
			isRefresh = true;
			pageIndex += 1;
			requestData();
		} else if (moreData == 0) {
			Toasts.toastMessage(R.string.no_more_data, activity);
		}
	}

	/**
	 * 加载数据
	 */
	private void requestData() {
		// The server takes the bare name, so '#cat#' is sent as 'cat'; the field keeps the
		// stripped value afterwards.
		if (tagName != null && tagName.contains("#")) {
			tagName = tagName.replaceAll("#", "");
		}
		DiscoverReq.getFeatureMore(prevID, tagName, subType, activityID, new RequestCallback<FeatureInfo>() {
			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void done(FeatureInfo t) {
				// prevID is overwritten before merging, so a response whose cursor is 0 replaces
				// commonList instead of appending to it.
				if (t != null) {
					code = t.getCode();
					serverDt = t.getServerDt();
					prevID = t.getLastContentID();
					// Tag pages (type 3) carry their list, next flag and optional activity inside
					// getTag(); the other types carry them at top level.
					if (subType == 3 && t.getTag() != null) {
						moreData = t.getTag().getNext();
						if (t.getTag().getTimelines() != null) {
							// The list is replaced on the first load, after a refresh (pageIndex
							// 0) or when the new cursor is 0. Otherwise it is appended, so a
							// load-more with pageIndex 2 and a non-zero cursor adds to the
							// existing items.
							if (commonList == null || pageIndex == 0 || prevID == 0l) {
								commonList = t.getTag().getTimelines();
							} else {
								commonList.addAll(t.getTag().getTimelines());
							}
						}
						// An activity attached to the tag switches the screen into activity mode.
						// Its server time is stamped in for the expiry check in handler, and its
						// id is used for later requests.
						if (t.getTag().getActivity() != null) {
							isActivity = true;
							acInfo = t.getTag().getActivity();
							acInfo.setServerDt(serverDt);
							activityID = acInfo.getId();
							service.insert(48, t.getTag().getActivity().getId(), acInfo);
						}
					} else {
						moreData = t.getNext();
						if (t.getTimelines() != null) {
							if (commonList == null || pageIndex == 0 || prevID == 0l) {
								commonList = t.getTimelines();
							} else {
								commonList.addAll(t.getTimelines());
							}
						}
					}
					// 保存信息
					if (subType == 0) {
						// Each category caches its cursor, next flag and merged list in its own
						// slot; tags cache only the list, keyed by tagId.
						service.insert(52, 0l, (int) t.getLastContentID(), moreData, commonList);
					} else if (subType == 1) {
						service.insert(53, 0l, (int) t.getLastContentID(), moreData, commonList);
					} else if (subType == 2) {
						service.insert(54, 0l, (int) t.getLastContentID(), moreData, commonList);
					} else if (subType == 3) {
						service.insert(47, tagId, commonList);
					}
					handler.sendEmptyMessage(0);
				} else {
					// A null response is handled as a failed request.
					handler.sendEmptyMessage(1);
				}
			}

		});
	}

	/**
	 * 下拉刷新
	 */
	private void refreshData() {
		// Ignored while a request is outstanding. Otherwise it resets paging so that the response
		// replaces commonList.
		if (!isRefresh) {
			pageIndex = 0;
			prevID = 0l;
			isRefresh = true;
			moreData = 0;
			requestData();
		}
	}

	/**
	 * 注册广播
	 */
	public void registerReceiver() {
		// The null check means repeated calls register only once; unRegisterReceiver clears the
		// field so a later call can register again.
		if (homeBroadcast == null) {
			homeBroadcast = new HomePagerBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ShareModelAdapter.DELETE_AFTER_REFRESH);
			activity.registerReceiver(homeBroadcast, filter);
		}
	}

	/**
	 * 取消广播
	 */
	public void unRegisterReceiver() {
		if (homeBroadcast != null) {
			activity.unregisterReceiver(homeBroadcast);
			homeBroadcast = null;
		}
	}

	/***
	 * 删除后，刷新界面
	 */
	class HomePagerBroadcast extends BroadcastReceiver {

		/**
		 * Any DELETE_AFTER_REFRESH broadcast reloads from the first page, so a deleted item drops
		 * out of the grid.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(ShareModelAdapter.DELETE_AFTER_REFRESH)) {
					refreshData();
				}
			}
		}

	}
}
