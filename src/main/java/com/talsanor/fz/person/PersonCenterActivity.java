/*
 * Shows the signed-in user's personal center as a vertical pull-to-refresh pager, where page 0 is
 * the profile card and every later page shows one timeline entry. On start a worker thread loads
 * the cached profile and timeline from CommonService, shows them, and then asks the network for
 * fresh data. Network callbacks update the shared fields userInfo, timeLine, prevID and serverDt
 * and write them back to the cache. They then post to mHandler, which rebuilds the pages, ends the
 * pull animation and hides the loading overlay. Paging depends on pageIndex, moreData and prevID,
 * and a broadcast receiver reloads data after profile edits, deletions or home refreshes.
 */
package com.talsanor.fz.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.easyshare.ShareModelAdapter;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.util.Commmons;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.view.PagerAdapter;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.home.ActivityInfo;
import com.talsanor.fz.vo.home.HomeTimeLineResp;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.user63.Colors;
import com.talsanor.fz.vo.user63.UserCenterResp;
import com.talsanor.fz.vo.user63.UserExtendInfo63;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.talsanor.type.PicSize;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class PersonCenterActivity extends BaseMainActivity implements View.OnClickListener{
	/**
	 * These view references are assigned in MyPagerAdapter.instantiateItem, so they always point
	 * at the most recently inflated profile page and stay null until page 0 has been built once.
	 */
	private ImageView avatar,ivIcon,ivFirst,ivSecond,ivThird,ivSex;
	private TextView name,title,tvFirst,tvSecond,tvThird,idiograph,age,constellation,location,profession,
	company,school,coin,tvAc,tvFollow,tvFan,tvEdit;
	private RelativeLayout rlTop,rlFirst,rlSecond,rlThird,rlArrow,header,rlArrowBottom,backLayout;
	private LinearLayout llAlbumParent,llRight,llEdit,llUserInfo;
	private MyPagerAdapter pagerAdapter;
	private  int photoCount;
	private Context context;
	private Activity activity;
	private UserExtendInfo63 extend;
	private UserInfo63 userInfo;
	/**
	 * Read once from service entry 42 in initView; the values 0 and 8 select the black icon and
	 * black text variants.
	 */
	private int count;
	private Colors colorInfo;
	private List<Colors> colors;
	private List<TimeLine> timeLine;
	private PullToRefreshViewPager mViewPager;
	private RelativeLayout parent,moreLayout;
	private ScrollView scrollView;
	private boolean isFirst = false;
	private LinearLayout loadingLayout ;
	/**
	 * prevID is the paging cursor sent to the stream request, taken from the last response's
	 * getLastContentID, and 0 means start from the first page; serverDt is the server time stored
	 * with the cached timeline.
	 */
	private long prevID,serverDt;
	/**
	 * True while the profile card is expanded through the lower arrow; showGames reads it to
	 * choose one description line or all of them.
	 */
	private boolean isFold=false;
	private int  descLine;
	private boolean  isRefresh;
	private CommonService service;
	/**
	 * 网络请求，统一请求数据
	 */
	private Handler mHandler = new Handler() {
		// Every what value finishes the pull animation. 0 (also the what of
		// obtainMessage().sendToTarget()) and the default case also rebuild pages and hide the
		// loading overlay, 465 only rebuilds, and 1 is the failure path, which leaves the pages
		// untouched.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Marks that data has reached the screen once; initData checks this before it
				// starts a first-install fetch.
				isFirst = true;
				pagerAdapter.notifyDataSetChanged();
				mViewPager.onRefreshComplete();
				loadingLayout.setVisibility(View.GONE);
				break;
			case 1:
				mViewPager.onRefreshComplete();
				break;
			case 465://刷新信息流
				pagerAdapter.notifyDataSetChanged();
				mViewPager.onRefreshComplete();
				break;
			default:
				pagerAdapter.notifyDataSetChanged();
				mViewPager.onRefreshComplete();
				loadingLayout.setVisibility(View.GONE);
				break;
			}
		};
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		context = this;
		service = new CommonService(context);
		activity = this;
		// Registration comes before initView, so broadcasts sent while the first data is loading
		// are still received.
		registerReceiver();
		initView();
	}
	
	private void   initColorInfo(){
		colors = (List<Colors>) service.commonGetData(42);
		if(colors ==null) {
			colors = UserInfoUtils.initColors(context);
		}else {
			colorInfo = colors.get(service.getCount(42));
		}
	}
	
	
	private HomePagerBroadcast homeBroadcast;
	/**
	 * The null check keeps the receiver from being registered twice, and unRegisterReceiver clears
	 * the field so a later call can register again.
	 */
	public void registerReceiver(){
		if(homeBroadcast == null){
			homeBroadcast = new HomePagerBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.refreshDatabroadcast");
			filter.addAction("com.talsanor.action.updatehomepagebroadcast");
			filter.addAction(ShareModelAdapter.DELETE_AFTER_REFRESH);
			filter.addAction(EditUserProfileActivity.updateUserInfo);
			registerReceiver(homeBroadcast, filter);
		}
	}
	
	public void unRegisterReceiver(){
		if(homeBroadcast != null){
			unregisterReceiver(homeBroadcast);
			homeBroadcast = null;
		}
	}
	class HomePagerBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action != null){
				 // A home-page refresh reloads both the profile and the first stream page; a
				 // profile edit reloads only the profile.
				 if(action.equals("com.talsanor.action.updatehomepagebroadcast")){//刷新列表数据
					pageIndex = 0;
					initUserInfo();
					initUserStreamData();
				}else if(action.equals(EditUserProfileActivity.updateUserInfo)){
					initUserInfo();
				}else if (action.equals(ShareModelAdapter.DELETE_AFTER_REFRESH)) {
					// As with the full refresh, paging restarts from the first page.
					pageIndex = 0;
					initUserStreamData();
				}
			}
		}
	}
	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		// The nickname title stays hidden until the pager leaves page 0; see onPageSelected.
		title.setText(Customer.nickName);
		title.setVisibility(View.GONE);
		title.setOnClickListener(this);
		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		moreLayout.setVisibility(View.GONE);
		moreLayout.setOnClickListener(this);
		
		
		header = (RelativeLayout) findView(R.id.rl_header);
		header.setVisibility(View.VISIBLE);
		backLayout = (RelativeLayout) findView(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		
		count = service.getCount(42);
		ivIcon = (ImageView) findViewById(R.id.iv_back_icon);
		if(count == 0 || count == 8) {
			ivIcon.setImageResource(R.drawable.feed_btn_menu_black);
			ImageView iv_more_icon = (ImageView) findView(R.id.iv_more_icon);
			iv_more_icon.setImageResource(R.drawable.feed_btn_more_black);
		 }
		
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);

		mViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_refresh_viewpager);
		// Keeps one page on each side alive, so the neighbours of the current page are built ahead
		// of time.
		mViewPager.getRefreshableView().setOffscreenPageLimit(1);
		pagerAdapter = new MyPagerAdapter();
		mViewPager.getRefreshableView().setAdapter(pagerAdapter);
		mViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<VerticalViewPager>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
				 // A pull-down resets every paging value (page, cursor, more flag) before
				 // reloading, so the stream response replaces the list instead of appending to it.
				 isRefresh = true;
				 pageIndex = 0;
				 prevID = 0;
				 moreData = 0;
				 initUserInfo();
				 initUserStreamData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
				onLoadMore();
			}
		});

		mViewPager.getRefreshableView().setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page 0 is the profile card, so the title is hidden there and the dark menu icon
				// is used; on any stream page the title and a white icon are shown.
				if (position == 0) {
					header.setVisibility(View.VISIBLE);
					title.setVisibility(View.GONE);
					ivIcon.setImageResource(R.drawable.feed_btn_menu_black);
				} else {
					title.setVisibility(View.VISIBLE);
					ivIcon.setImageResource(R.drawable.feed_btn_menu_white);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		mViewPager.getLoadingLayoutProxy().setLastUpdatedLabel("加载中..");
		// Called last because its worker posts messages that use pagerAdapter, mViewPager and
		// loadingLayout, which must already be assigned.
		initData();

	}

	private void initData() {
		// Runs off the main thread because getData reads the cache; the UI is changed only through
		// mHandler messages.
		Commmons.getIntances().submit(new Runnable() {

			@Override
			public void run() {
				getData();// 取缓存数据
				// With a cached profile the page shows at once, and one extra what-0 message is
				// sent if a cached timeline exists; after that only the stream is fetched again
				// and the profile stays as cached.
				if (userInfo != null) {
					mHandler.sendEmptyMessage(0);
					
					if (timeLine != null) {
						mHandler.obtainMessage().sendToTarget();
					}
					// 请求在线数据
					initUserStreamData();
				} else { // 用户第一次安装时
					// Nothing is cached yet, so both the profile and the first stream page are
					// fetched; isFirst is set only by a what-0 message.
					if(!isFirst) {
						initUserInfo();
						initUserStreamData();
					}
				}
			}
		});
	}
	
	/**
	 *取缓存里的数据
	 */
	private void getData() {
		// The profile is cached in entry 39 and the timeline in entry 40, both keyed by
		// Customer.talsanorId; serverDt is read as entry 40's count, which initUserStreamData
		// writes as an int.
		userInfo = (UserInfo63) service.commonGetObjectData(39, Customer.talsanorId);
		// 用户信息流
		timeLine = (List<TimeLine>) service.commonGetData(40, Customer.talsanorId);
		serverDt = service.getCount(40, Customer.talsanorId);
	}
	
	/**
	 * 更新自定义UI
	 */
	private void updateColorsData() {
		if(userInfo == null || userInfo.getCustom() ==null) return;
		String color = userInfo.getCustom().getBackground();
		color = color.substring(1, color.length());
		if(colors !=null ) {
			for(int i = 0;i<colors.size();i++) {
				colors.get(i).setSelect(false);
				if(colors.get(i).getColorName().equals(color)) {
					colorInfo = colors.get(i);
					colorInfo.setSelect(true);
					service.commonInsertSafeData(42, 
							SerializeUtil.serializeObject(colors), i, 0L);
				}
			}
		}
	}

	private void initUserInfo() {
		CustomerReq63.getUserInfo(Customer.talsanorId, Customer.nickName, new RequestCallback<UserCenterResp>() {

			@Override
			public void done(UserCenterResp t) {
				// A non-null response always sends what 0, even when getUser() is null, so the
				// loading overlay hides either way; a null response or an exception sends only
				// what 1.
				if (t != null) {
					userInfo = t.getUser();
					if (userInfo != null) {
						// Caches the fresh profile under this user's id with the current time,
						// then copies the new avatar and nickname into the object stored in entry
						// 30 and saves it back.
						service.commonInsertSafeData(39, 
								SerializeUtil.serializeObject(userInfo), 0,Customer.talsanorId, 0, System.currentTimeMillis());
						Customer.avatar = userInfo.getAvatar();
						UserInfo63 cusInfo = (UserInfo63) service.commonGetObjectData(30);
						cusInfo.setAvatar(userInfo.getAvatar());
						cusInfo.setNickName( userInfo.getNickName() );
						service.insert(30, cusInfo);
					}
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onException(ILoveGameException iloveGameException) {
				mHandler.sendEmptyMessage(1);
			}

		});
	}
	/**
	 * 加载用户信息流
	 */
	private void initUserStreamData() {
		// Page 0 always restarts from cursor 0, whatever prevID the previous page left behind.
		if (pageIndex == 0) {
			prevID = 0;
			UserInfoUtils.isShowView = true;
		} 
		// Asks for 10 entries after prevID.
		CustomerReq63.getUserStreamData(Customer.talsanorId, 10, Customer.nickName, prevID,  new RequestCallback<HomeTimeLineResp>() {

			@Override
		public void done(HomeTimeLineResp t) {
				if(t != null ) {
					// Only a response with a timeline list changes state; a null response or a
					// null list falls through to what 1 and keeps the old list and cursor.
					if(t.getTimelines() !=null) {
					moreData = t.getNext();
					prevID = t.getLastContentID();
					serverDt = t.getServerDt();
					// Later pages are appended and page 0 replaces the list. For example, after
					// page 0 returns 10 entries and page 1 returns 10 more, timeLine holds 20 and
					// the pager has 21 pages. If timeLine is still null, even a later page
					// replaces it.
					if (timeLine != null && pageIndex > 0) {
						timeLine.addAll(t.getTimelines());
					} else {
						timeLine = t.getTimelines();
					}
					pagerAdapter.notifyDataSetChanged();
					// The whole list is cached with serverDt cast to int, which getData reads back
					// through getCount.
					service.insert(40, Customer.talsanorId, (int) serverDt, 0, timeLine);
					mHandler.obtainMessage().sendToTarget();
					return;
				}
			}
			mHandler.sendEmptyMessage(1);
		}

			@Override
			public void onException(ILoveGameException iloveGameException) {
				// Rolls back the increment done by onLoadMore. prevID changes only on success, so
				// the next pull-up asks for the same page again: a failure at pageIndex 2 drops it
				// to 1, and the next load-more raises it back to 2 with the same cursor.
				if (pageIndex > 0) {
					pageIndex--;
				}
				mHandler.sendEmptyMessage(1);
			}
		});
	}
	
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One profile page plus one page per timeline entry: 3 entries give 4 pages, and a
			// null or empty list gives only the profile page.
			return timeLine != null && timeLine.size() > 0 ? timeLine.size() + 1 : 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page after
			// notifyDataSetChanged. This is how a new userInfo reaches the profile card: page 0 is
			// inflated again and initCustomerInfo runs once more.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (position == 0) {
				// Each time this runs it rebinds every profile view field and its click listener
				// to the new view.
				view = getLayoutInflater().inflate(R.layout.activity_person_center, container, false);
				
				scrollView = (ScrollView) view.findViewById(R.id.scrollView);
				llEdit = (LinearLayout) view.findViewById(R.id.ll_edit);
				llEdit.setOnClickListener(PersonCenterActivity.this);
				parent = (RelativeLayout) view.findViewById(R.id.parent);
				avatar = (ImageView) view.findViewById(R.id.iv_avatar);
				avatar.setOnClickListener(PersonCenterActivity.this);
				name = (TextView) view.findViewById(R.id.profile_name);
				llUserInfo = (LinearLayout) view.findViewById(R.id.ll_userinfo);
				llUserInfo.setVisibility(View.GONE);
				idiograph = (TextView) view.findViewById(R.id.tv_idiograph);
				ivSex = (ImageView) view.findViewById(R.id.profile_sex);
				tvFirst = (TextView) view.findViewById(R.id.tv_first);
				tvSecond = (TextView) view.findViewById(R.id.tv_second);
				tvThird = (TextView) view.findViewById(R.id.tv_third);
				ivFirst = (ImageView) view.findViewById(R.id.iv_first);
				ivSecond = (ImageView) view.findViewById(R.id.iv_second);
				ivThird = (ImageView) view.findViewById(R.id.iv_third);
				llAlbumParent = (LinearLayout) view.findViewById(R.id.layout_mulavatar);
				rlFirst = (RelativeLayout) view.findViewById(R.id.rl_first);
				rlSecond = (RelativeLayout) view.findViewById(R.id.rl_second);
				rlThird = (RelativeLayout) view.findViewById(R.id.rl_third);
				rlArrow = (RelativeLayout) view.findViewById(R.id.ll_more_game);
				rlArrow.setOnClickListener(PersonCenterActivity.this);
				rlArrowBottom = (RelativeLayout) view.findViewById(R.id.ll_more_bottom);
				rlArrowBottom.setOnClickListener(PersonCenterActivity.this);
				llRight = (LinearLayout) view.findViewById(R.id.layout_mulavatar_right);
				age = (TextView) view.findViewById(R.id.tv_age);
				constellation = (TextView) view.findViewById(R.id.tv_constellation);
				location = (TextView) view.findViewById(R.id.tv_location);
				profession = (TextView) view.findViewById(R.id.tv_profession);
				company = (TextView) view.findViewById(R.id.tv_company);
				school = (TextView) view.findViewById(R.id.tv_school);
				coin = (TextView) view.findViewById(R.id.tv_coin);
				rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
				tvAc = (TextView) view.findViewById(R.id.tv_ac);
				tvAc.setOnClickListener(PersonCenterActivity.this);
				tvFollow = (TextView) view.findViewById(R.id.tv_follow);
				tvFollow.setOnClickListener(PersonCenterActivity.this);
				tvFan = (TextView) view.findViewById(R.id.tv_fan);
				tvFan.setOnClickListener(PersonCenterActivity.this);
				tvEdit = (TextView) view.findViewById(R.id.tv_add);
				initCustomerInfo();
				// Uses the same count test as initView, so the card text matches the dark icons.
				if(count == 0 || count == 8) {
					name.setTextColor(0xff000000);
					tvAc.setTextColor(0xff000000);
					tvFollow.setTextColor(0xff000000);
					tvFan.setTextColor(0xff000000);
					idiograph.setTextColor(0xff000000);
					age.setTextColor(0xff000000);
					idiograph.setHintTextColor(0xff000000);
					constellation.setTextColor(0xff000000);
					location.setTextColor(0xff000000);
					profession.setTextColor(0xff000000);
					company.setTextColor(0xff000000);
					school.setTextColor(0xff000000);
					coin.setTextColor(0xff000000);
					tvEdit.setTextColor(0xff000000);
					llEdit.setBackgroundDrawable(getResources().getDrawable(R.color.str_black5));
				}
			} else {
				// Stream page n shows timeLine entry n - 1. If the list is empty or null no view
				// is built, null is returned and nothing is added to the container.
				if (timeLine != null && timeLine.size() > 0) {
					view = UserInfoUtils.getStreamView(serverDt, PersonCenterActivity.this, container, timeLine.get(position - 1), header, pagerAdapter);
				}

			}
			if (view != null)
				container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

	}
	//填充用户基本信息
	private void initCustomerInfo(){
		// Does nothing until a profile is loaded. The tag and album slots are filled only when
		// getParams() is non-null.
		if(userInfo !=null) {
				UserInfoUtils.setAvatar(userInfo.getAvatar(), avatar);
				UserInfoUtils.setNotEmptyText(userInfo.getNickName(), name);
				UserInfoUtils.setHtmlText(userInfo.getDesc(), idiograph);
				// The line count is read right after the description text is set.
				descLine = idiograph.getLineCount();
				UserInfoUtils.setUserSex(userInfo.getSex(), ivSex);
				age.setText("年龄:" + userInfo.getAge());
				setNotEmptyText("星座:",userInfo.getConstellation(), constellation);
				setNotEmptyText("所在地:",userInfo.getAddress(), location);
				setNotEmptyText("职业:",userInfo.getProfession(), profession);
				setNotEmptyText("公司:",userInfo.getCompany(), company);
				setNotEmptyText("学校:",userInfo.getSchool(), school);
				setNotEmptyText("金币:",userInfo.getGold() +"", coin);
				//设置相片-关注-粉丝的数量
				setEmptyCount(tvAc,userInfo.getActivityCount(),"相片");
				setEmptyCount(tvFollow,userInfo.getFollowCount(),"关注");
				setEmptyCount(tvFan,userInfo.getFansCount(),"粉丝");
				extend = userInfo.getParams();
				if(extend !=null) {
				// Applies the current fold state to the description before the album tags are laid
				// out.
				showGames();
				List<ActivityInfo> info = extend.getActivity();
				if (info != null && info.size() > 0) {
					UserInfoUtils.setNotEmptyText(info.get(0).getTagName(), tvFirst);
					if(info.get(0).getPhotoVO() !=null && ivFirst !=null) {
					DownloadManager.getInstance()
							.requestBitmap(info.get(0).getPhotoVO().getPath() + PicSize.QINIU_450, ivFirst,"");
					bindTagClickListener(info.get(0), ivFirst);
					}
					// Only list sizes of exactly 1, 2 and 3 have branches; with more entries only
					// the first slot is filled and the right column stays visible.
					if(info.size() ==1 ) {
						
						llRight.setVisibility(View.GONE);
					}
					// With two tags the second image uses the larger QINIU_300 size, the third
					// slot is hidden and the first slot gets weight 1; with three tags the second
					// and third use QINIU_150.
					if(info.size() ==2 ) {
						UserInfoUtils.setNotEmptyText(info.get(1).getTagName(), tvSecond);
						if(info.get(1).getPhotoVO() !=null) {
							DownloadManager.getInstance().requestBitmap(info.get(1).getPhotoVO().getPath() + PicSize.QINIU_300, ivSecond,"");
							bindTagClickListener(info.get(1), ivSecond);
						}
						rlThird.setVisibility(View.GONE);
						((LinearLayout.LayoutParams)rlFirst.getLayoutParams()).weight  = 1;
					}
					if(info.size() ==3 ) {
						UserInfoUtils.setNotEmptyText(info.get(1).getTagName(), tvSecond);
						if(info.get(1).getPhotoVO() !=null) {
							DownloadManager.getInstance().requestBitmap(info.get(1).getPhotoVO().getPath() + PicSize.QINIU_150, ivSecond,"");
							bindTagClickListener(info.get(1), ivSecond);
						}
						UserInfoUtils.setNotEmptyText(info.get(2).getTagName(), tvThird);
						if(info.get(2).getPhotoVO() !=null) {
							DownloadManager.getInstance().requestBitmap(info.get(2).getPhotoVO().getPath() + PicSize.QINIU_150, ivThird,"");
							bindTagClickListener(info.get(2), ivThird);
						}
					}
				} else { // info 为空
					// With no tags the first slot shows a placeholder text and image and the right
					// column is hidden.
					tvFirst.setText("暂无标签");
					llRight.setVisibility(View.GONE);
					ivFirst.setImageResource(R.drawable.person_bg_tag_blank);
				}
				}
			}
	}
	/**
	 * 设置相片，关注，粉丝数
	 */
	private void setEmptyCount(TextView view, int count,String text) {
		// A zero count shows only the label, so 0 gives "相片" and 5 gives "5相片".
		if(count == 0 ) {
			view.setText(text);
		}else {
			view.setText(count + text);
		}
	}
	
	private void bindTagClickListener(final ActivityInfo info, ImageView view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ListCommonMethod.getInstance().jumpToUserTags(context, info.getId(), 
						info.getTagName(), Customer.talsanorId, info.getTagType());
			}
		});
	}
	private void setNotEmptyText(String pre,String name,TextView showName ) {
		// Null or empty values show the prefix plus "未知", so a null school gives "学校:未知"; every
		// "<br/>" is removed from non-empty values.
		if(!TextUtils.isEmpty(name)) {
			showName.setText(pre + name.replaceAll("<br/>", "")) ;
		}else {
			showName.setText(pre + "未知") ;
		}
	}
	private void showGames(){
		// The line count is read before setLines changes it, so unfolding sets the height to the
		// number of lines laid out before this call.
		int size = idiograph.getLineCount();
		if(isFold == false){
			idiograph.setLines(1);
		}else if(isFold == true){
			idiograph.setLines(size);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar://查看个人头像
			if (userInfo != null) {
				ListCommonMethod.getInstance().jumpToViewSingleImageActivity(context, userInfo.getAvatar());
			}
			break;

		case R.id.tv_ac://查看个人相片
			// Page 1 is the first timeline entry, directly after the profile card.
			mViewPager.getRefreshableView().setCurrentItem(1);
			break;
		case R.id.tv_follow://查看关注的人
			ListCommonMethod.getInstance().commonJump(context, PersonSubActivity.class, Customer.talsanorId,1);
			break;
		case R.id.tv_fan://查看粉丝
			ListCommonMethod.getInstance().commonJump(context, PersonSubActivity.class, Customer.talsanorId,2);
			break;
		// Expanding shows the full user info and turns pull-to-refresh off until the lower arrow
		// collapses the card again.
		case R.id.ll_more_game://点击下方游戏 箭头
			llAlbumParent.setVisibility(View.GONE);
			rlArrow.setVisibility(View.GONE);
			rlArrowBottom.setVisibility(View.VISIBLE);
			mViewPager.setMode(PullToRefreshBase.Mode.DISABLED);
			llUserInfo.setVisibility(View.VISIBLE);
			isFold = true;
			llAlbumParent.setVisibility(View.GONE);
			showGames();
			break;
		case R.id.ll_more_bottom://点击下方游戏 箭头
			isFold = false;
			llAlbumParent.setVisibility(View.VISIBLE);
			rlArrow.setVisibility(View.VISIBLE);
			rlArrowBottom.setVisibility(View.GONE);
			scrollView.setFocusable(false);
			// Collapsing turns pulling back on, but only from the start, and scrolls the card back
			// to the top.
			mViewPager.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			scrollView.scrollTo(0, 0);
			llUserInfo.setVisibility(View.GONE);
			showGames();
			break;
		case R.id.tv_title://滚动到首页
			scrollToFrist();
			break;
		case R.id.ll_edit://编辑个人信息
			ListCommonMethod.getInstance().commonJump(context, EditUserProfileActivity.class);
			break;
		case R.id.btnLayout://打开菜单或关闭页面
			// When this screen is hosted inside a parent activity, that parent is cast to
			// MainActivity and its menu is opened; when it runs on its own the screen closes.
			if(getParent() != null){
				((MainActivity)getParent()).showMenu();
			}else{
				finish();
			}
			break;
		default:
			break;
		}
	}
	public void scrollToFrist(){
		mViewPager.getRefreshableView().setCurrentItem(0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters after super.onDestroy(); the receiver field is cleared, so a second call
		// does nothing.
		unRegisterReceiver();
	}
	private void onLoadMore(){
		// moreData holds the last response's getNext(), and 1 means another page exists; any other
		// value stops paging and ends the pull animation so it does not keep spinning.
		if(moreData == 1){
			isRefresh = false;
			pageIndex++;
			initUserStreamData();
		}else{
			Toasts.toastMessage(R.string.no_more_data, context);
			mViewPager.onRefreshComplete();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	public void notifyStream() {
		// Sends 465 so the pages rebuild without touching the loading overlay, for changes to the
		// current timeline made outside this activity.
		mHandler.sendEmptyMessage(465);
	}


}
