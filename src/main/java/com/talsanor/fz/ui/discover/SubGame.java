/*
 * SubGame runs a tag or brand detail screen inside a host Activity: it binds that Activity's
 * views, reads the intent extras, and pages through two lists, photo timelines and sharing users,
 * from one pull-to-refresh scroll view. Requests go through DiscoverReq and TagsReq; their
 * callbacks store results in fields and then post a code to handler, which updates the views. Code
 * 0 renders photos, the brand header and the activity dialog, code 1 reports a failure using the
 * last response code, and code 2 renders users. switchType picks which list the refresh and
 * load-more gestures page, isRefresh blocks overlapping gesture requests, and moreData decides
 * whether load-more may fetch another page.
 */
package com.talsanor.fz.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.BrandUserAdapter;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.DiscoverReq;
import com.talsanor.fz.network.newapi.impl.TagsReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.publish.PublishPhotoActivity;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.CustomerGridView;
import com.talsanor.fz.vo.discover.FeatureInfo;
import com.talsanor.fz.vo.home.ActivityInfo;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.tags.BrandInfo;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class SubGame {
	
	private Activity activity;
	private RelativeLayout nothing;
	private PullToRefreshScrollView scrollView;
	private Button download;
	private TextView tvName, tvContent, tvNothing, title;
	private TextView tvPhoto, tvPeople;
	private View tab1, tab2, blur;
	private ImageView ivIcon, ivAvatar;
	private DiscoverPhotoAdapter adapter;
	private List<TimeLine> commonList;
	/**
	 * Next-page flag from the server: load-more only fetches when it is 1; at 0 it shows a "no
	 * more data" toast instead.
	 */
	private int moreData = 0;
	/**
	 * Cursor for photo paging, taken from the last response's last content ID; tab switches and
	 * pull-down reset it to 0 so the server starts at the top.
	 */
	private long prevID;
	/**
	 * Set when a refresh or load-more request starts and cleared by handler on any message, so
	 * gestures made while a request is pending are ignored.
	 */
	private boolean isRefresh = false;
	private String tagName = "";
	private List<UserInfo63> userList;
	private BrandUserAdapter userAdapter;
	private LinearLayout loading;
	/**
	 * 0 means the photo grid tab is active and 1 means the user list tab; gestures and empty-state
	 * text follow it.
	 */
	private int switchType = 0;
	private SubActivity subActivity;
	private boolean isFirstShow;
	private long tagId, activityID;
	private boolean isFinished,isActivity;
	private CommonService service;
	private ActivityInfo acInfo;
	private ListView listview;
	/**
	 * 0 means the next reply replaces the current list; any other value makes the callbacks append
	 * to it.
	 */
	private int pageIndex;
	private FeatureInfo featureInfo;
	private BrandInfo brandInfo;
	private RelativeLayout rlHeader, rlPhoto, rlPeople;
	private CustomerGridView gridView;
	private String url;
	private String code;
	private long serverDt;
	/**
	 * Full line count of tvContent, captured before the text is capped at four lines, so a tap can
	 * expand it back to full height.
	 */
	private int textLine;
	
	public SubGame(Activity activity) {
		this.activity = activity;
		initView();
	}
	
	private void initView() {
		service = new CommonService(activity);
		Intent intent = activity.getIntent();
		tagName = intent.getStringExtra("tag_string");
		activityID = intent.getLongExtra("key_tagID", 0);
		tagId = intent.getLongExtra("tag_long", 0);
		moreData = intent.getIntExtra("next", 0);
		featureInfo = (FeatureInfo)intent.getSerializableExtra("datainfo");
		// A serialized feature passed in the intent overrides the name and id extras and supplies
		// a cursor and timelines that can be shown before any network reply.
		if (featureInfo != null) {
			tagName = featureInfo.getName();
			tagId = featureInfo.getId();
			prevID = featureInfo.getLastContentID();
			commonList = featureInfo.getTimelines();
		}
		download = (Button)activity.findViewById(R.id.btn_download);
		download.setVisibility(View.VISIBLE);
		download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// url stays null until handler copies the brand link into it.
				ListCommonMethod.getInstance().jumpToViewUrlActivity(url, activity);
			}
		});
		blur = activity.findViewById(R.id.blur);
		tvNothing = (TextView)activity.findViewById(R.id.tv_nothing_title);
		nothing = (RelativeLayout)activity.findViewById(R.id.ll_nodata_layout);
		scrollView = (PullToRefreshScrollView)activity.findViewById(R.id.mTrackListView);
		scrollView.setVisibility(View.VISIBLE);
		// BOTH enables both gestures: pulling down calls refreshData and pulling up calls
		// onLoadMore.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setPullToRefreshOverScrollEnabled(false);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				onLoadMore();
			}
		});
		ivIcon = (ImageView)activity.findViewById(R.id.iv_icon);
		ivAvatar = (ImageView)activity.findViewById(R.id.iv_avatar);
		tvName = (TextView)activity.findViewById(R.id.tv_name);
		tvContent = (TextView)activity.findViewById(R.id.tv_content);
		tvContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Toggles between the full text, using the textLine value saved by handler, and a
				// four-line preview with the blur overlay shown.
				if (!isExtends) {
					blur.setVisibility(View.GONE);
					tvContent.setMaxLines(textLine);
					isExtends = true;
				} else {
					blur.setVisibility(View.VISIBLE);
					tvContent.setMaxLines(4);
					isExtends = false;
				}
			}
		});
		loading = (LinearLayout)activity.findViewById(R.id.ll_loading_layout);
		loading.setVisibility(View.VISIBLE);
		rlHeader = (RelativeLayout)activity.findViewById(R.id.btnLayout);
		rlHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
		subActivity = new SubActivity(activity);
		adapter = new DiscoverPhotoAdapter(activity, 3);
		title = (TextView)activity.findViewById(R.id.tvTitle);
		gridView = (CustomerGridView)activity.findViewById(R.id.gv_new);
		gridView.setVisibility(View.VISIBLE);
		gridView.setAdapter(adapter);
		rlPhoto = (RelativeLayout)activity.findViewById(R.id.rl_photo);
		rlPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPhotoView();
			}
		});
		rlPeople = (RelativeLayout)activity.findViewById(R.id.rl_people);
		rlPeople.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPeopleView();
			}
		});
		RelativeLayout postLayout = (RelativeLayout)activity.findViewById(R.id.postLayout);
		postLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jumpToPost();
			}
		});
		tvPhoto = (TextView)activity.findViewById(R.id.tv_photo);
		tvPeople = (TextView)activity.findViewById(R.id.tv_people);
		tab1 = activity.findViewById(R.id.view_tab1);
		tab2 = activity.findViewById(R.id.view_tab2);
		listview = (ListView)activity.findViewById(R.id.listview);
		userAdapter = new BrandUserAdapter(activity);
		listview.setAdapter(userAdapter);
		// Preloaded timelines are drawn at once through message 0, but only when a tag id is
		// known; showPhotoView below still refetches from the first page and replaces them.
		if (commonList != null && commonList.size() > 0) {
			if (tagId != 0)
				handler.sendEmptyMessage(0);
		}
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		showPhotoView();
	}
	
	private void jumpToPost(){
		// Users who are not logged in are sent to login; otherwise the publish screen opens with
		// this tag's name and id.
		if (!Const.judgeCustomerId(activity)) {
			ListCommonMethod.getInstance().jumpToLoginActivity(activity);
		} else {
			Intent intent = new Intent(activity, PublishPhotoActivity.class);
			intent.putExtra("key_tag", tagName);
			intent.putExtra("key_tagID", tagId);
			activity.startActivity(intent);
		}
	}
	
	private void showPhotoView() {
		// Resets all paging state so requestData fetches the first page and the reply replaces the
		// photo list rather than appending to it.
		switchType = 0;
		moreData = 0;
		pageIndex = 0;
		prevID = 0;
		gridView.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		tab1.setVisibility(View.VISIBLE);
		tab2.setVisibility(View.GONE);
		tvPhoto.setTextColor(activity.getResources().getColor(R.color.black));
		tvPeople.setTextColor(activity.getResources().getColor(R.color.darker_gray));
		requestData();
	}
	
	private void showPeopleView() {
		switchType = 1;
		moreData = 0;
		pageIndex = 0;
		prevID = 0;
		gridView.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		tab1.setVisibility(View.GONE);
		tab2.setVisibility(View.VISIBLE);
		tvPhoto.setTextColor(activity.getResources().getColor(R.color.darker_gray));
		tvPeople.setTextColor(activity.getResources().getColor(R.color.black));
		requestUser();
	}
	
	/**
	 * 上拉加载更多
	 */
	private void onLoadMore() {
		// Example: with moreData 1 and nothing pending, pageIndex goes from 0 to 1 and the reply
		// is appended. With moreData 0 the toast shows and the footer closes; otherwise, while a
		// request is pending, the footer stays open until handler closes it.
		if (!isRefresh && moreData == 1) {
			isRefresh = true;
			pageIndex++;
			if (switchType == 0)
				requestData();
			else
				requestUser();
		} else {
			if (moreData == 0) {
				Toasts.toastMessage(R.string.no_more_data, activity);
				scrollView.onRefreshComplete();
			}
		}
	}
	
	private void requestData() {
		// Every '#' is stripped before the request, so "#abc#" is sent as "abc".
		if (tagName != null && tagName.contains("#")) {
			tagName = tagName.replaceAll("#", "");
		}
		DiscoverReq.getBrandInfo(prevID, tagName, activityID, new RequestCallback<FeatureInfo>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void done(FeatureInfo t) {
				if (t != null) {
					code = t.getCode();
					// The cursor is updated before the merge check, so appending needs an existing
					// list, a later page and a nonzero returned cursor; a page-1 reply whose last
					// content ID is 0 replaces the list instead.
					prevID = t.getLastContentID();
					if (t.getTag() != null) {
						moreData = t.getTag().getNext();
						if (t.getTag().getTimelines() != null) {
							if (commonList != null && pageIndex != 0 && prevID != 0) {
								commonList.addAll(t.getTag().getTimelines());
							} else {
								commonList = t.getTag().getTimelines();
							}
						}
						if (t.getTag().getBrand() != null){
							brandInfo = t.getTag().getBrand();
							// Post and user counts come from the tag, not the brand, and are
							// copied onto brandInfo so handler reads the header from one object.
							brandInfo.setPostCount(t.getTag().getPostCount());
							brandInfo.setUserCount(t.getTag().getUserCount());
							brandInfo.getId();
						}
						serverDt = t.getServerDt();
						// A reply carrying activity info marks this screen as an activity and
						// takes over activityID for later requests and for the adapter.
						if (t.getTag().getActivity() != null) {
							isActivity = true;
							acInfo = t.getTag().getActivity();
							acInfo.setServerDt(serverDt);
							activityID = acInfo.getId();
						}
						handler.sendEmptyMessage(0);
						// The activity is stored through the service after the render message is
						// queued.
						if (acInfo != null)
							service.insert(48, acInfo.getId(), acInfo);
					}
				}
				// A null reply, or one without a tag, posts message 1; code then keeps whatever
				// the last non-null reply set.
				if (t == null || t.getTag() == null)
					handler.sendEmptyMessage(1);
			}
		});
	}
	
	private void requestUser() {
		long ID = 0;
		// User paging uses the talsanor ID of the last user already loaded as its cursor. It is 0
		// on the first page or after a refresh, so the server starts from the top.
		if (pageIndex != 0 && userList != null)
			ID = userList.get(userList.size()-1).getTalsanorID();
		TagsReq.getTagsUser(tagName, ID, new RequestCallback<OtherResp>() {

			@Override
			public void done(OtherResp t) {
				if (t != null && t.getUsers() != null) {
					// The next flag is taken even when the user array is absent, and that case
					// falls through to message 1 below.
					moreData = t.getUsers().getNext();
					if (t.getUsers().getUser() != null) {
						if (pageIndex != 0 && userList != null)
							userList.addAll(t.getUsers().getUser());
						else
							userList = t.getUsers().getUser();
						handler.sendEmptyMessage(2);
					}
				}
				if (t == null || t.getUsers() == null || t.getUsers().getUser() == null)
					handler.sendEmptyMessage(1);
			}

			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(1);
			}
		});
	}
	
	/**
	 * 下拉刷新
	 */
	private void refreshData() {
		// Pull-down is ignored while a request is pending; otherwise it clears the cursors and the
		// next flag so the active tab reloads from its first page.
		if (!isRefresh) {
			pageIndex = 0;
			prevID = 0;
			isRefresh = true;
			moreData = 0;
			if (switchType == 0)
				requestData();
			else
				requestUser();
		}
	}
	
	boolean isExtends = false;
	/**
	 * Every message first clears isRefresh, closes the pull indicator and hides the loading
	 * layout, whether the request worked or not.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			isRefresh = false;
			scrollView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				if (isActivity) {
					if (acInfo != null) {
						// The finished flag is passed on before this reply's end time is checked;
						// an empty remaining-time string then marks the activity finished, and the
						// dialog opens at most once per SubGame instance.
						subActivity.receiveData(tagName, tagId, isFinished);
						String time = Utils.getOverTimeString(acInfo.getServerDt(), acInfo.getEndDt());
						if (TextUtils.isEmpty(time)) {
							isFinished = true;
						} else {
							if (!isFirstShow) {
								subActivity.showAcDialog(acInfo);
								isFirstShow = true;
							}
						}	
					}
				}
				if (commonList != null && commonList.size()>0) {
					adapter.notifyDataChanged(commonList, prevID);
					adapter.receiveTagID(tagId);
					nothing.setVisibility(View.GONE);
					adapter.receiveNext(moreData);
					adapter.receiveServerDt(serverDt);
					adapter.receiveTagname(tagName);
					adapter.receiveActivityID(activityID);
				} else {
					nothing.setVisibility(View.VISIBLE);
					// Message 0 can arrive after the user has switched tabs, so the empty text
					// follows the current tab.
					if (switchType == 0) {
						tvNothing.setText("暂无相片");
					} else {
						tvNothing.setText("暂无分享者");
					}
				}
				if (brandInfo != null) {
					UserInfoUtils.setNotEmptyText(brandInfo.getName(), tvName);
					UserInfoUtils.setNotEmptyText(brandInfo.getName(), title);
					DownloadManager.getInstance().requestBitmap(brandInfo.getCover(), ivIcon, "");
					DownloadManager.getInstance().requestBitmap(brandInfo.getLogo(), ivAvatar, "");
					UserInfoUtils.setEmojiView(brandInfo.getText(), tvContent, activity);
					if (brandInfo.getPostCount() != 0)
						tvPhoto.setText(brandInfo.getPostCount() + "相片");
					if (brandInfo.getUserCount() != 0)
						tvPeople.setText(brandInfo.getUserCount() + "分享者");
					// The line count is read right after the text is set and saved for expanding;
					// after the four-line cap, a second count above four shows the blur overlay.
					textLine = tvContent.getLineCount();
					tvContent.setMaxLines(4);
					url = brandInfo.getLink();
					if (tvContent.getLineCount() > 4) {
						blur.setVisibility(View.VISIBLE);
					} else {
						blur.setVisibility(View.GONE);
					}
				}
				break;
			case 1:
				// The saved server code decides which message CodeRespondUtils shows.
				CodeRespondUtils.codeResponde(activity, code);
				break;
			case 2:
				if (userList != null && userList.size() > 0) {
					userAdapter.notifyDatas(userList);
					nothing.setVisibility(View.GONE);
					// The list's height is set to rows times 80dp so every row shows inside the
					// outer scroll view; for example, 5 users give 400dp in pixels.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)listview.getLayoutParams();
					int height = userList.size() * Utils.getDip(activity, 80);
					params.height = height;
				} else {
					nothing.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
}
