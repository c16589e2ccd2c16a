/*
 * Shows one user's profile as a vertical pager: page 0 is the profile card and each later page
 * shows one timeline entry. The user is identified by intent extras or, failing those, by a
 * deep-link URI. A cached profile and timeline are shown first when an id is known. Fresh data is
 * then requested: the profile, and the stream in pages of ten, with each result written back to
 * the cache. Network callbacks update the shared fields and post a message code to mHandler, which
 * ends the loading indicators and makes the adapter rebuild its pages. The follow button switches
 * the follow status through a request.
 */
package com.talsanor.fz.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.friends.AddContactsActivity;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.view.PagerAdapter;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.BaseResp;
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

/**
 * 个人中心
 *
 */
public class UserActivity extends BaseActivity implements View.OnClickListener{
	private ImageView ivSex,avatar,ivAdd,ivFirst,ivSecond,ivThird,ivIcon;
	private TextView name,idiograph,tvNothing,tvFollow,tvFan,tvAc;
	private TextView age,constellation, location, profession, company, school, coin;
	private LinearLayout llAlbumParent,llUserInfo,llRight,llAdd;
	private LinearLayout llTotal,loadingLayout;
	private TextView tvFirst,tvSecond,tvThird,tvAdd,title;
	private RelativeLayout rlFirst,rlSecond,rlThird,header,rlTop,rlArrow,rlArrowBottom,moreLayout;
	private RelativeLayout backLayout;
	/**
	 * Palette entry whose colorName matched the user's background; once set it is kept across page
	 * rebuilds until a later match replaces it.
	 */
	private Colors colorInfo;
	/**
	 * 用户信息 实体类
	 */
	private UserInfo63 userInfo;
	/**
	 * 用户动态 实体类
	 */
	private List<TimeLine> timeLine;
	private ScrollView scrollView;
	/**
	 * Server time from the latest stream reply; it is handed to every stream page view.
	 */
	private long serverDt;
	private Dialog mDialog;
	private PullToRefreshViewPager mViewPager;
	private UserExtendInfo63 extend;
	/** 判断是否是进入页面的状态 **/
	private boolean isFirst = false;
	/**
	 * True while the details panel is expanded; showGames reads it to choose one line or all lines
	 * for the signature text.
	 */
	private boolean isFold = false;
	private CommonService service;
	private Context context;
	private MyPagerAdapter pagerAdapter;
	/**
	 * 0 means no id is known, and initView then skips the cache read; initCustomerInfo overwrites
	 * it with the id from the server profile.
	 */
	private long userID;
	/**
	 * Cursor for the stream: the last content id of the previous page, sent to get the next page
	 * and reset to 0 whenever pageIndex is 0.
	 */
	private long prevID;
	/** 用户名称 **/
	private String nickName;
	private boolean isRefresh;
	
	/**
	 * Created on the thread that builds the activity, so every view change below runs there. Each
	 * message first closes the dialog, ends the pull gesture and hides the loading layout.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mDialog != null) {
				mDialog.cancel();
			}
			mViewPager.onRefreshComplete();
			loadingLayout.setVisibility(View.GONE);
			switch (msg.what) {
			// Reached by sendEmptyMessage(0) and also by obtainMessage().sendToTarget(), whose
			// what defaults to 0. It marks that a profile has been shown.
			case 0:
				isFirst = true;
				pagerAdapter.notifyDataSetChanged();
				break;
			case 1:
				pagerAdapter.notifyDataSetChanged();
				break;
			// A follow request failed or was refused; only the dialog closes.
			case 2:
				mDialog.cancel();
				break;
			// Switches page 0 to the empty profile and disables pulling, so no refresh or
			// load-more can start from it.
			case 3:
				llTotal.setVisibility(View.GONE);
				llAlbumParent.setVisibility(View.GONE);
				rlArrow.setVisibility(View.GONE);
				tvNothing.setVisibility(View.VISIBLE);
				mViewPager.setMode(PullToRefreshBase.Mode.DISABLED);
				break;
			default:
				pagerAdapter.notifyDataSetChanged();
				loadingLayout.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Id of the matched palette color. A value of 0 or 8 switches page 0 to black text; 0 is also
	 * its default before any match.
	 */
	private int count;
	private int photoCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		context = this;
		initView();
	}
	
	private void initView(){
		Intent intent = getIntent();
		userID=intent.getLongExtra("key_talsanorID", 0);
		nickName = intent.getStringExtra("key_userName");
		// The deep link is read only when neither the id nor the name extra was given.
		if (userID == 0 && TextUtils.isEmpty(nickName)) {
			extractTalsanorIDFromUri();
		}
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(nickName);
		title.setVisibility(View.GONE);
		title.setOnClickListener(this);
		service = new CommonService(context);
		
		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		moreLayout.setVisibility(View.GONE);
		moreLayout.setOnClickListener(this);
		
		header = (RelativeLayout) findView(R.id.rl_header);
		header.setVisibility(View.VISIBLE);
		backLayout = (RelativeLayout) findView(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		loadingLayout=(LinearLayout) findViewById(R.id.ll_loading_layout);		
		loadingLayout.setVisibility(View.VISIBLE);
		mViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_refresh_viewpager);
		mViewPager.getRefreshableView().setOffscreenPageLimit(1);
		pagerAdapter = new MyPagerAdapter();
		// Only updateColorsData sets count, and it runs later from instantiateItem, so here count
		// still has its default 0 and the black more icon is chosen.
		if (count == 0||count==8) {
			ImageView ivMore = (ImageView) findView(R.id.iv_more_icon);
			ivMore.setImageResource(R.drawable.feed_btn_more_black);
		}
		ivIcon=(ImageView) findViewById(R.id.iv_back_icon);
		ivIcon.setImageResource(R.drawable.btn_back_black);
		
		mViewPager.getRefreshableView().setAdapter(pagerAdapter);
		
		mViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<VerticalViewPager>() {
			@Override
			public void onRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
			}
		});
		
		mViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<VerticalViewPager>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<VerticalViewPager> refreshView) {
				isRefresh = true;
				// Pulling down restarts at page 0, so initUserStreamData resets prevID and
				// replaces the timeline instead of appending to it.
				pageIndex = 0;
				initUserInfo();
				initUserStreamData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<VerticalViewPager> refreshView) {
				onLoadMore();
			}
		});
		
		mViewPager.getRefreshableView().setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Page 0 is the profile card and keeps the header and black back icon; stream
				// pages show the title, which jumps back to page 0 when tapped.
				if(position==0){
					header.setVisibility(View.VISIBLE);
					title.setVisibility(View.GONE);
					ivIcon.setImageResource(R.drawable.btn_back_black);
				}else{
					title.setVisibility(View.VISIBLE);
					ivIcon.setImageResource(R.drawable.btn_back_white);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

		// The cache is read only with a known id; with just a name or deep-link name, everything
		// comes from the network.
		if (userID != 0) {
			getData();
		}
		// A cached profile is shown at once and the stream is then refreshed. With no cache, both
		// the profile and the stream are requested. isFirst is still false at this point on a
		// fresh start.
		if (userInfo != null) {
			mHandler.sendEmptyMessage(0);
			if(timeLine!=null){
				mHandler.obtainMessage().sendToTarget();
			}
			initUserStreamData();
		}else {
			if (!isFirst) {
				initUserInfo();
				initUserStreamData();
			}
		}
	}
	
	/**
	 * 截取从shared 传来的数据的DINGZAI_ID
	 */
	private void extractTalsanorIDFromUri() {
		Uri PROFILE_URI = Uri.parse("xiaozumi://profile");
		try {
			Uri uri = getIntent().getData();
			// Only the scheme is compared, so any URI with this scheme is read for talsanorID and
			// nickName.
			if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
				String dId = uri.getQueryParameter("talsanorID");
				if (dId !=null && !"".equals(dId)) {
					userID = Long.parseLong(dId+"");
				}
				if (nickName!=null&&"".equals(nickName)) {
				}
				// nickName is replaced by the query value, which is null when the parameter is
				// absent.
				nickName=uri.getQueryParameter("nickName");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取个人动态数据信息
	 */
	private void getData() {
		// Keys 39 and 40 are the ones initUserInfo and initUserStreamData write under. This
		// therefore restores the last saved profile and every saved stream page, plus the
		// more-data flag.
		userInfo = (UserInfo63) service.commonGetObjectData(39,userID);
		timeLine=(List<TimeLine>) service.commonGetData(40,userID);
		moreData = service.getNext(40,userID);
	}
	
	/**
	 * 获取背景颜色的数据
	 */
	private void updateColorsData() {
		List<Colors> colors = (List<Colors>) service
				.commonGetData(42);
		if (userInfo != null) {
			if (userInfo.getCustom() != null) {
				String bg = userInfo.getCustom().getBackground();
				// Drops the first character, for example "#AABBCC" becomes "AABBCC", to compare
				// with colorName; initCustomerInfo puts "#" back before parsing.
				bg = bg.substring(1, bg.length());
				if (colors != null) {
					for (int i = 0; i < colors.size(); i++) {
						// The loop does not stop at a match, so the last matching entry wins and
						// count takes its id.
						if (colors.get(i).getColorName().equals(bg)) {
							colorInfo = colors.get(i);
							count = colorInfo.getId();
						}
					}
				}
			}
		}
		// 防止第一次安装的时候，用户颜色表不同赋值给colors
		if (colorInfo == null && colors != null && colors.size() > 2) {
			// With no match and more than two palette entries, the third entry is the fallback.
			colorInfo = colors.get(2);
		}
	}
	
	/**
	 * 初始化个人中心info
	 */
	private void initUserInfo(){
		CustomerReq63.getUserInfo(userID,nickName,new RequestCallback<UserCenterResp>(){

			@Override
			public void done(UserCenterResp t) {
				// A null reply is ignored, and the loading layout stays until another message
				// arrives.
				if (t != null) {
					// Code "200" stores the user and caches it with the current time. Code "222"
					// switches to the empty profile through message 3. Other codes leave the page
					// unchanged; an exception ends the loading through message 1.
					if (t.getCode().equals("200")) {
						userInfo = t.getUser();
						mHandler.sendEmptyMessage(0);
						service.commonInsertSafeData(39,
								SerializeUtil.serializeObject(userInfo),
								0, userID, 0,
								System.currentTimeMillis());
					} else if (t.getCode().equals("222")) {
						mHandler.sendEmptyMessage(3);
					}
				}
			}

			@Override
			public void onException(ILoveGameException iloveGameException) {
				mHandler.sendEmptyMessage(1);
			}
			
		});
	}
	
	private void initUserStreamData() {
		// The first page resets the cursor and sets the UserInfoUtils display flag before
		// requesting.
		if(pageIndex==0){
			prevID=0;
			UserInfoUtils.isShowView = true;
		}
		CustomerReq63.getUserStreamData(userID,
				10, nickName,prevID,
				new RequestCallback<HomeTimeLineResp>() {

					@Override
					public void onException(
							ILoveGameException iloveGameException) {
						mHandler.sendEmptyMessage(1);
					}

					@Override
					public void done(HomeTimeLineResp t) {
						if (t!=null&&t.getTimelines() != null) {
							moreData = t.getNext();
							prevID=t.getLastContentID();
							// Example: page 0 brings 10 items, so getCount is 11. Loading more
							// with pageIndex 1 appends the next 10, giving 20 items and 21 pages.
							// The whole list is cached, so getData restores all loaded pages.
							if (timeLine != null && pageIndex > 0) {
								timeLine.addAll(t.getTimelines());
							} else {
								timeLine = t.getTimelines();
							}
							service.insert(40,userID,0,moreData,timeLine);
							serverDt = t.getServerDt();
							mHandler.obtainMessage().sendToTarget();
						} else {
							// A user that does not exist (222) keeps the empty profile, whichever
							// reply comes last; message 1 would rebuild page 0 without it.
							mHandler.sendEmptyMessage(t != null && "222".equals(t.getCode()) ? 3 : 1);
						}
					}
				});
	}
	
	/**
	 * Lets other code rebuild the pages without changing any data.
	 */
	public void notifyStream(){
		mHandler.sendEmptyMessage(1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initUserInfo();
	}
	
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One profile page plus one page per timeline item. A null or empty timeline still
			// gives the single profile page.
			return timeLine != null && timeLine.size() > 0 ? timeLine.size() + 1 : 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 始终重建页面
			return -2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// Page 0 is inflated again on each rebuild and every profile view field is rebound to
			// the new views, so later code always acts on the newest page.
			if (position == 0) {

				view = getLayoutInflater().inflate(
						R.layout.activity_friends_center, container, false);
				scrollView = (ScrollView) view.findViewById(R.id.scrollView);
				setScrollState(0);
				tvNothing = (TextView) view.findViewById(R.id.nothing);
				llAdd = (LinearLayout) view.findViewById(R.id.ll_add);
				llAdd.setOnClickListener(UserActivity.this);
				tvAdd = (TextView) view.findViewById(R.id.tv_add);
				ivAdd = (ImageView) view.findViewById(R.id.iv_add);
				avatar = (ImageView) view.findViewById(R.id.iv_avatar);
				avatar.setOnClickListener(UserActivity.this);
				name = (TextView) view.findViewById(R.id.profile_name);
				llTotal=(LinearLayout) view.findViewById(R.id.ll_total);
				idiograph=(TextView) view.findViewById(R.id.tv_idiograph);
				ivSex=(ImageView) view.findViewById(R.id.profile_sex);
				llAlbumParent=(LinearLayout) view.findViewById(R.id.layout_mulavatar);
				tvFirst=(TextView) view.findViewById(R.id.tv_first);
				tvSecond=(TextView) view.findViewById(R.id.tv_second);
				tvThird=(TextView) view.findViewById(R.id.tv_third);
				ivFirst=(ImageView) view.findViewById(R.id.iv_first);
				ivSecond=(ImageView) view.findViewById(R.id.iv_second);
				ivThird=(ImageView) view.findViewById(R.id.iv_third);
				rlFirst=(RelativeLayout) view.findViewById(R.id.rl_first);
				rlSecond=(RelativeLayout) view.findViewById(R.id.rl_second);
				rlThird=(RelativeLayout) view.findViewById(R.id.rl_third);
				rlArrow=(RelativeLayout)view.findViewById(R.id.ll_more_game);
				rlArrow.setOnClickListener(UserActivity.this);
				tvAc=(TextView) view.findViewById(R.id.tv_ac);
				tvAc.setOnClickListener(UserActivity.this);
				tvFollow=(TextView) view.findViewById(R.id.tv_follow);
				tvFollow.setOnClickListener(UserActivity.this);
				tvFan=(TextView) view.findViewById(R.id.tv_fan);
				tvFan.setOnClickListener(UserActivity.this);
				rlArrowBottom=(RelativeLayout)view.findViewById(R.id.ll_more_bottom);
				rlArrowBottom.setOnClickListener(UserActivity.this);
				llUserInfo=(LinearLayout) view.findViewById(R.id.ll_userinfo);
				llUserInfo.setVisibility(View.GONE);
				llRight=(LinearLayout) view.findViewById(R.id.layout_mulavatar_right);
				age = (TextView) view.findViewById(R.id.tv_age);
				constellation = (TextView) view.findViewById(R.id.tv_constellation);
				location = (TextView) view.findViewById(R.id.tv_location);
				profession = (TextView) view.findViewById(R.id.tv_profession);
				company = (TextView) view.findViewById(R.id.tv_company);
				school = (TextView) view.findViewById(R.id.tv_school);
				coin = (TextView) view.findViewById(R.id.tv_coin);
				rlTop=(RelativeLayout) view.findViewById(R.id.rl_top);
				// Must run before the count check below, because it is what sets count.
				updateColorsData();

				if (count == 0||count==8) {
					name.setTextColor(Color.BLACK);
					tvAc.setTextColor(Color.BLACK);
					tvFollow.setTextColor(Color.BLACK);
					tvFan.setTextColor(Color.BLACK);
					idiograph.setTextColor(Color.BLACK);
					idiograph.setHintTextColor(Color.BLACK);
					age.setTextColor(Color.BLACK);
					constellation.setTextColor(Color.BLACK);
					location.setTextColor(Color.BLACK);
					profession.setTextColor(Color.BLACK);
					company.setTextColor(Color.BLACK);
					school.setTextColor(Color.BLACK);
					coin.setTextColor(Color.BLACK);
					tvAdd.setTextColor(Color.BLACK);
					llAdd.setBackgroundDrawable(getResources().getDrawable(R.color.str_black5));
				}
				initCustomerInfo();
				
			}else{
				// Page p shows timeLine.get(p - 1); with no timeline, view stays null and nothing
				// is added to the container.
				if(timeLine!=null&&timeLine.size()>0){
					view = UserInfoUtils.getStreamView(serverDt, UserActivity.this, container, timeLine.get(position-1), header,pagerAdapter);
				}
			}
			if(view!=null){
				container.addView(view);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	
	/**
	 * 设置带前缀的文本，信息为空时显示“未知”。
	 * @param pre
	 * @param name
	 * @param showName
	 */
	private void setNotEmptyText(String pre, String name, TextView showName) {
		// Example: ("学校:", "A<br/>B") shows "学校:AB", and a null or empty name shows the prefix
		// followed by 未知.
		if (!TextUtils.isEmpty(name)) {
			showName.setText(pre + name.replaceAll("<br/>", ""));
		} else {
			showName.setText(pre + "未知");
		}
	}
	
	/**
	 * Collapsed shows one line of the signature; expanded shows as many lines as the text
	 * currently reports.
	 */
	private void showGames(){
		int size=idiograph.getLineCount();
		if(!isFold){
			idiograph.setLines(1);
		}else{
			idiograph.setLines(size);
		}
	}
	
	private void initCustomerInfo() {
		if (userInfo != null) {
			// From here on the server's id is used by follow, the follow/fan jumps and the tag
			// clicks, in place of the id from the intent or deep link.
			userID =  userInfo.getTalsanorID();
			UserInfoUtils.setAvatar(userInfo.getAvatar(), avatar);
			UserInfoUtils.setNotEmptyText(userInfo.getNickName(), name);
			UserInfoUtils.setHtmlText(userInfo.getDesc(), idiograph); 
			UserInfoUtils.setUserSex(userInfo.getSex(), ivSex);
			age.setText("年龄:" + userInfo.getAge());
			setNotEmptyText("星座:", userInfo.getConstellation(), constellation);
			setNotEmptyText("所在地:", userInfo.getAddress(), location);
			setNotEmptyText("职业:", userInfo.getProfession(), profession);
			setNotEmptyText("公司:", userInfo.getCompany(), company);
			setNotEmptyText("学校:", userInfo.getSchool(), school);
			setNotEmptyText("金币:", userInfo.getGold()+"", coin);
			setEmptyCount(tvAc, userInfo.getActivityCount(), "相片");
			setEmptyCount(tvFollow, userInfo.getFollowCount(), "关注");
			setEmptyCount(tvFan, userInfo.getFansCount(), "粉丝");
			// colorName is stored without "#", so it is added back before Color.parseColor.
			if (colorInfo != null
					&& !TextUtils.isEmpty(colorInfo.getColorName())) {
				rlTop
						.setBackgroundColor(Color.parseColor("#"
								+ colorInfo.getColorName()));
				scrollView
						.setBackgroundColor(Color.parseColor("#"
								+ colorInfo.getColorName()));
			}
			extend=userInfo.getParams();
			if(extend!=null){
				showGames();
				List<ActivityInfo> info=extend.getActivity();
				// The first tag always fills the large slot at size 450. With two tags, the second
				// uses 300 and the third slot is hidden. With three tags, the second and third use
				// 150.
				if(info!=null&&info.size()>0){
					UserInfoUtils.setNotEmptyText(info.get(0).getTagName(), tvFirst);
					if(info.get(0).getPhotoVO()!=null&&ivFirst!=null){
						DownloadManager.getInstance()
						.requestBitmap(info.get(0).getPhotoVO().getPath()
								+ PicSize.QINIU_450, ivFirst,"");
						bindTagClickListener(info.get(0), ivFirst);
					}
					// 只有一个标签
					if(info.size()==1){
						llRight.setVisibility(View.GONE);
					}
					// 只有两个标签
					if(info.size()==2){
						UserInfoUtils.setNotEmptyText(info.get(1).getTagName(), tvSecond);
						if(info.get(1).getPhotoVO()!=null){
							DownloadManager.getInstance()
							.requestBitmap(info.get(1).getPhotoVO().getPath() + PicSize.QINIU_300,
									ivSecond, "");
							bindTagClickListener(info.get(1), ivSecond);
						}
						rlThird.setVisibility(View.GONE);
						// The weight is changed on the existing params object; the page is not yet
						// added to the container, so it takes effect at its first layout.
						LinearLayout.LayoutParams lPrams=(android.widget.LinearLayout.LayoutParams) rlFirst.getLayoutParams();//取rlFirst当前的布局参数 
						lPrams.weight = 1;// 控制控件的大小
					}
					// 三个标签
					if(info.size()==3){
						UserInfoUtils.setNotEmptyText(info.get(1).getTagName(), tvSecond);
						if(info.get(1).getPhotoVO()!=null){
							DownloadManager.getInstance().requestBitmap(info.get(1).getPhotoVO().getPath()+ PicSize.QINIU_150,
									ivSecond, "");
							bindTagClickListener(info.get(1), ivSecond);
						}
						UserInfoUtils.setNotEmptyText(info.get(2).getTagName(), tvThird);
						if(info.get(2).getPhotoVO()!=null){
							DownloadManager.getInstance().requestBitmap(info.get(2).getPhotoVO().getPath()+ PicSize.QINIU_150,
									ivThird, "");
							bindTagClickListener(info.get(2), ivThird);
						}
					}
				}else{
					tvFirst.setText("暂无标签");
					llRight.setVisibility(View.GONE);
					ivFirst.setImageResource(R.drawable.person_bg_tag_blank);
				}
			}
			changeButtonStyle();
		}
	}
	
	/**
	 * Example: 0 follows shows just 关注, and 12 shows 12关注.
	 */
	private void setEmptyCount(TextView view,int count,String text){
		if(count==0){
			view.setText(text);
		}else {
			view.setText(count+text);
		}
	}
	
	/**
	 * userInfo is read when the tag is clicked, not when the listener is bound, so the current
	 * profile's id is used.
	 */
	private void bindTagClickListener(final ActivityInfo info,ImageView view){
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ListCommonMethod.getInstance().jumpToUserTags(context, info.getId(), info.getTagName(), userInfo.getTalsanorID(), info.getTagType());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			if(userInfo!=null){
				ListCommonMethod.getInstance().jumpToViewSingleImageActivity(context, userInfo.getAvatar());
			}
			break;
		case R.id.tv_ac:
			// Page 1 holds the first timeline entry.
			mViewPager.getRefreshableView().setCurrentItem(1);
			break;
		case R.id.tv_follow:
			// Both counts open the same screen; the last argument is 1 for the follow count and 2
			// for the fan count.
			ListCommonMethod.getInstance().commonJump(context, PersonSubActivity.class,userID,1);
			break;
		case R.id.tv_fan:
			ListCommonMethod.getInstance().commonJump(context, PersonSubActivity.class,userID,2);
			break;
		case R.id.ll_add:// 游客不能加好友
			// Acts only once a profile with an id is loaded.
			if (userID != 0 && userInfo != null) {
				// Users who fail this check are sent to login; when the page is hosted in
				// MainActivity, its menu is toggled first.
				if (!Const.judgeCustomerId(context)) {
					if (getParent() != null) {
						((MainActivity) getParent()).toggleMenu();
						ListCommonMethod.getInstance().jumpToLoginActivity(context);
					} else {
						ListCommonMethod.getInstance().jumpToLoginActivity(context);
					}
					return;
				}
				startFollow();
			}
			break;
		case R.id.ll_more_game:
			// Expanding hides the album, shows the details, disables pulling and lets the scroll
			// view take touches.
			isFold=true;
			llAlbumParent.setVisibility(View.GONE);
			rlArrow.setVisibility(View.GONE);
			rlArrowBottom.setVisibility(View.VISIBLE);
			mViewPager.setMode(PullToRefreshBase.Mode.DISABLED);
			setScrollState(1);
			llUserInfo.setVisibility(View.VISIBLE);
			showGames();
			break;
		case R.id.ll_more_bottom:
			// Collapsing reverses the expansion: it scrolls back to the top, blocks scrolling
			// again and allows only pull-down refresh.
			isFold=false;
			llAlbumParent.setVisibility(View.VISIBLE);
			rlArrow.setVisibility(View.VISIBLE);
			rlArrowBottom.setVisibility(View.GONE);
			scrollView.setFocusable(false);
			mViewPager.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			scrollView.scrollTo(0, 0);
			setScrollState(0);
			llUserInfo.setVisibility(View.GONE);
			showGames();
			break;
		case R.id.tv_title:
			scrollToFrist();
			break;
		case R.id.btnLayout:
			finish();
			break;
		default:
			break;
		}
	}
	
	public void scrollToFrist(){
		mViewPager.getRefreshableView().setCurrentItem(0);
	}
	
	/**
	 * Status 0 or 4 follows at once; any other status asks for confirmation and then unfollows. A
	 * new dialog is created on each tap.
	 */
	private void startFollow() {
		mDialog = DialogUtils.createDialog(context);
		if (userInfo.getFollowStatus() == 0
				|| userInfo.getFollowStatus() == 4) {
			followOrDeleteFri(1);
		} else {
			DialogUtils.startConfirm(
					R.string.cofirm_delete_fri, context,
					new DialogUtils.DialogClickListener() {

						@Override
						public void doPositive() {
							followOrDeleteFri(0);
						}

						@Override
						public void doNegative() {
						}
					});
		}
	}
	
	private void changeButtonStyle() {
		// Statuses 0 and 4 show 关注, 1 shows 已关注 and 3 shows 互相关注; any other status leaves the
		// button as it was.
		if (userInfo.getFollowStatus() == 0 || userInfo.getFollowStatus() == 4) {// 关注
			tvAdd.setText("关注");
			ivAdd.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.person_icon_addfriends));
		} else if (userInfo.getFollowStatus() ==1) {// 已关注
			tvAdd.setText("已关注");
			tvAdd.setTextColor(getResources().getColor(R.color.follow_eachother));
			llAdd.setBackgroundDrawable(getResources().getDrawable(
					R.color.so_white5));
			ivAdd.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.person_icon_addfriends_on));
		} else if (userInfo.getFollowStatus() == 3) {// 互相关注
			tvAdd.setText("互相关注");
			tvAdd.setTextColor(getResources().getColor(R.color.follow_eachother));
			llAdd.setBackgroundDrawable(getResources().getDrawable(
					R.color.so_white5));
			ivAdd.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.person_icon_addfriends_on));

		}
	}
	
	private void followOrDeleteFri(final int type) {
		// The dialog stays up until mHandler handles the reply, since every message cancels it.
		mDialog.show();
		CustomerReq63.followOrDeleteFri(userID, type,
				new RequestCallback<BaseResp>() {

					@Override
					public void onException(
							ILoveGameException iloveGameException) {
						mHandler.sendEmptyMessage(2);
					}

					@Override
					public void done(BaseResp t) {
						if (t != null && t.getCode() != null) {
							if (t.getCode().equals("200")) {
								// After a follow, status 4 becomes 3 and any other status becomes
								// 1. After an unfollow, 3 becomes 4 and any other status becomes
								// 0.
								if (type == 1) {
									if (userInfo.getFollowStatus()== 4) {
										userInfo.setFollowStatus(3);
									} else {
										userInfo.setFollowStatus(1);
									}
								} else {
									if (userInfo.getFollowStatus()== 3) {
										userInfo.setFollowStatus(4);
									} else {
										userInfo.setFollowStatus(0);
									}
								}
								// Message 1 rebuilds page 0, whose initCustomerInfo calls
								// changeButtonStyle with the new status; the broadcast tells
								// contact screens to update.
								mHandler.sendEmptyMessage(1);
								sendBroadcast(new Intent(
										AddContactsActivity.NOTYFY_CONTACTS));
							} else {
								mHandler.sendEmptyMessage(2);
							}
						} else {
							mHandler.sendEmptyMessage(2);
						}
					}
				});
	}
	
	/**
	 * Returning true consumes each touch before the ScrollView handles it, so type 0 stops it from
	 * scrolling; type 1 lets it scroll.
	 */
	private void setScrollState(final int type){
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return type==0?true:false;
			}
		});
	}
	
	private void onLoadMore() {
		// A moreData of 1, from the last stream reply or the cache, means another page exists;
		// otherwise a toast is shown and the pull ends with no request.
		if (moreData == 1) {
			isRefresh = false;
			pageIndex++;
			initUserStreamData();
		} else {
			Toasts.toastMessage(R.string.no_more_data, context);
			mViewPager.onRefreshComplete();
		}
	}
	
}
