/*
 * Drives a tag page. It reads the tag from the launching Intent, loads the tag's timeline, brand
 * and activity through DiscoverReq and its sharers through TagsReq, and shows them in two tabs
 * inside one pull-to-refresh scroll view. Callbacks store results in fields and post a numbered
 * message to handler, which updates the views: 0 for photo and brand data, 1 for a failed photo
 * request, 2 for a user list, and any other number only ends the loading state. Both tabs share
 * the paging fields, and opening a tab, a pull-down refresh or the home-page broadcast restarts
 * paging from the first page.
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
import android.view.ViewGroup;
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
import com.talsanor.fz.util.Logs;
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

/**
 * 品牌标签or热门标签or活动
 * 
 * 注意：
 *  活动需带activityID；
 *  
 *  若是从顶部功能入口进入的，带featureinfo对象，tagname，tagid，next；
 */
public class SubBrand {

	private TextView title,tvName,tvContent;
	private TextView tvPhoto,tvPeople;
	private PullToRefreshScrollView scrollView;
	private CustomerGridView gridView;
	private ListView listview;
	private Activity activity;
	private DiscoverPhotoAdapter adapter;
	private RelativeLayout rlHeader,nothing;
	private LinearLayout loading;
	private RelativeLayout postLayout,rlPhoto,rlPeople;
	private ImageView ivIcon,ivAvatar;
	private SubActivity subActivity;

	private int moreData = 1;	//1 表示有更多数据，0表示无更多数据
	/**
	 * 0 means the first page; both request methods replace their list on page 0 and append on
	 * later pages.
	 */
	private int pageIndex;
	/**
	 * True while a refresh or next-page request is pending; every handler message clears it.
	 */
	private boolean isRefresh = false;
	
	/*
	 * 从品牌标签界面传过来的变量
	 */
	private String tagName = "";
	private long tagId;
	private long activityID;
	private long prevID;   			//上一篇内容id，每次下一页需更新；
	private FeatureInfo featureInfo;
	private BrandInfo brandInfo;	//品牌标签信息
	private List<TimeLine> commonList;
	/**
	 * 0 shows the photo grid and 1 the sharer list; refresh and load-more choose their request by
	 * it.
	 */
	private int switchType = 0;

	private long serverDt; 			//服务器当前时间
	private ActivityInfo acInfo; 	//品牌标签活动信息
	private boolean isActivity;
	private boolean isFinished;
	/**
	 * Set once the activity dialog has opened automatically, so later responses do not open it
	 * again.
	 */
	private boolean isFirstShow;
	private View tab1,tab2;

	private View blur;
	private boolean isExtends;
	private int textLine;
	
	/**
	 * Response code of the last photo request, passed to CodeRespondUtils on message 1.
	 */
	private String code;
	private String brandLogo;
	
	private CommonService service;
	private HomePagerBroadcast homeBroadcast;
	
	private List<UserInfo63> userList;
	private TextView tvNothing;
	private BrandUserAdapter userAdapter;
	
	/**
	 * Created without a Looper, so it runs on the thread that constructs SubBrand. Every message
	 * first clears isRefresh, ends the pull animation and hides the loading view, so even the -1
	 * sent by requestUser leaves the page usable.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			isRefresh = false;
			scrollView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			
			switch (msg.what) {
			case 0:
				subActivity.receiveData(tagName, tagId, isFinished);
				if(commonList != null && commonList.size()>0){
					// The adapter gets the list together with the paging cursor, the more flag,
					// server time, tag name and activity id. An empty or null list shows the
					// no-data view instead.
					adapter.notifyDataChanged(commonList,prevID);
					adapter.receiveTagID(tagId);
					nothing.setVisibility(View.GONE);
					adapter.receiveNext(moreData);
					adapter.receiveServerDt(serverDt);
					adapter.receiveTagname(tagName);
					adapter.receiveActivityID(activityID);
				}else{
					nothing.setVisibility(View.VISIBLE);
				}
				
				if(brandInfo != null){
					UserInfoUtils.setNotEmptyText(brandInfo.getName(), tvName);
					UserInfoUtils.setNotEmptyText(brandInfo.getName(), title);
					DownloadManager.getInstance().requestBitmap(brandInfo.getCover(), ivIcon,"");
					DownloadManager.getInstance().requestBitmap(brandInfo.getLogo(), ivAvatar,"");
					UserInfoUtils.setEmojiView(brandInfo.getText(), tvContent, activity);
					
					if(brandInfo.getPostCount() != 0)
						tvPhoto.setText(brandInfo.getPostCount()+"相片");
					if(brandInfo.getUserCount() != 0)
						tvPeople.setText(brandInfo.getUserCount()+"分享者");
					
					tvContent.setMaxLines(4);
					// The description is capped at four lines, and blur is shown when the text
					// runs longer.
					if(tvContent.getLineCount()>4){
						blur.setVisibility(View.VISIBLE);
					}else{
						blur.setVisibility(View.GONE);
					}
				}
				
				// A running activity opens its dialog automatically on the first response only. An
				// empty remaining-time string marks the activity finished, and no dialog opens.
				if(isActivity && acInfo != null){
					String time = Utils.getOverTimeString(acInfo.getServerDt(), acInfo.getEndDt());
					if (TextUtils.isEmpty(time)) {
						isFinished = true;
					}else if(!isFirstShow){
						subActivity.showAcDialog(acInfo);
						isFirstShow = true;
					}
				}
				adapter.receiveIsAc(isActivity);
				break;
			case 1:
				CodeRespondUtils.codeResponde(activity, code);
				break;
			case 2:
				if(userList != null && userList.size()>0){
					userAdapter.notifyDatas(userList);
					nothing.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listview.getLayoutParams();
					// The list sits inside the scroll view, so its height is set to fit every row
					// at 80dp each. For example, 5 users give 400dp, converted to pixels.
					int listHeight = userList.size()*Utils.getDip(activity, 80);
					params.height = listHeight;
				}else{
					nothing.setVisibility(View.VISIBLE);
					if(switchType == 0){
						tvNothing.setText("暂无相片");
					}else{
						tvNothing.setText("暂无分享者");
					}
				}
				break;

			default:
				break;
			}
		};
	};
	
	
	public SubBrand(Activity activity){
		this.activity = activity;
		initView();
		registerReceiver();
	}
	
	
	private void initView() {
		service = new CommonService(activity);
		Intent intent = activity.getIntent();
		// activityID is read from the key_tagID extra, and next defaults to 0, meaning no more
		// data.
		tagName = intent.getStringExtra("tag_string");
		tagId = intent.getLongExtra("tag_long", 0);
		moreData = intent.getIntExtra("next", 0);
		activityID = intent.getLongExtra("key_tagID", 0);
		
		featureInfo = (FeatureInfo) intent.getSerializableExtra("datainfo");
		// A FeatureInfo from a feature entry overrides the tag name and id and supplies a
		// preloaded list and cursor.
		if(featureInfo !=null ){ 
			tagName = featureInfo.getName();
			tagId = featureInfo.getId();
			prevID = featureInfo.getLastContentID();
			commonList = featureInfo.getTimelines();
		}    
		
		blur = activity.findViewById(R.id.blur);
		nothing = (RelativeLayout) activity.findViewById(R.id.ll_nodata_layout);
		tvNothing = (TextView) activity.findViewById(R.id.tv_nothing_title);
		scrollView = (PullToRefreshScrollView) activity.findViewById(R.id.mTrackListView);
		scrollView.setVisibility(View.VISIBLE);
		// Pulling down refreshes, and pulling up loads the next page.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setPullToRefreshOverScrollEnabled(false);
		scrollView.setOrientation(LinearLayout.VERTICAL);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Logs.i("isheare=----", "----------------");
				onLoadMore();
			}
		});
		
		ivIcon = (ImageView) activity.findViewById(R.id.iv_icon);
		ivAvatar = (ImageView) activity.findViewById(R.id.iv_avatar);
		bindAvatarClick(ivAvatar);
		
		tvName = (TextView) activity.findViewById(R.id.tv_name);
		tvContent = (TextView) activity.findViewById(R.id.tv_content);
		tvContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The line count is read at tap time, so expanding shows every line; collapsing
				// returns to four lines.
				textLine=tvContent.getLineCount();
				if(!isExtends){
					blur.setVisibility(View.GONE);
					tvContent.setMaxLines(textLine) ;
					isExtends = true;
				}else{
					blur.setVisibility(View.VISIBLE);
					tvContent.setMaxLines(4);
					isExtends = false;
				}
			}
		});
		
		loading = (LinearLayout) activity.findViewById(R.id.ll_loading_layout);
		loading.setVisibility(View.VISIBLE);
		rlHeader = (RelativeLayout) activity.findViewById(R.id.btnLayout);
		rlHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
		
		adapter = new DiscoverPhotoAdapter(activity, 3);
		title = (TextView) activity.findViewById(R.id.tvTitle);
		gridView = (CustomerGridView) activity.findViewById(R.id.gv_new);
		gridView.setVisibility(View.VISIBLE);
		gridView.setAdapter(adapter);
		
		rlPhoto = (RelativeLayout) activity.findViewById(R.id.rl_photo);
		rlPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPhotoView();				
			}
		});
		
		rlPeople = (RelativeLayout) activity.findViewById(R.id.rl_people);
		rlPeople.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPeopleView(); 				
			}
		});
		
		postLayout = (RelativeLayout) activity.findViewById(R.id.postLayout);
		postLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// During an activity, the post button reopens the activity dialog, whose join
				// button posts; otherwise it posts directly.
				if(isActivity)
					subActivity.showAcDialog(acInfo);
				else
					jumpToPost();
			}
		});
		
		subActivity = new SubActivity(activity);
		tvPhoto = (TextView) activity.findViewById(R.id.tv_photo);
		tvPeople = (TextView) activity.findViewById(R.id.tv_people);
		tab1 = activity.findViewById(R.id.view_tab1);
		tab2 = activity.findViewById(R.id.view_tab2);
		listview = (ListView) activity.findViewById(R.id.listview);
		userAdapter = new BrandUserAdapter(activity);
		listview.setAdapter(userAdapter);
		
		// A preloaded list is shown at once through message 0, before any network reply, but only
		// when tagId is non-zero.
		if(commonList != null && commonList.size()>0 && (tagId != 0)){
			handler.sendEmptyMessage(0);
		}
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS); 
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true); 
		// This runs last because it uses the tabs, labels and list set up above, and it starts the
		// first photo request.
		showPhotoView();
	}
	
	private void registerReceiver(){
		// The null check keeps this object from registering its receiver twice.
		if(homeBroadcast == null){
			homeBroadcast = new HomePagerBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.updatehomepagebroadcast");
			activity.registerReceiver(homeBroadcast, filter);
		}
	}
	
	
private void bindAvatarClick(ImageView ivAvatar) {
		
		ivAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// brandLogo stays null until a response carries brand data, so taps before then do
				// nothing.
				if(brandLogo != null)
					ListCommonMethod.getInstance().jumpToViewSingleImageActivity(activity, brandLogo, true);
			}
		});
	}
	
	private void jumpToPost(){
		if(!Const.judgeCustomerId(activity)){
			ListCommonMethod.getInstance().jumpToLoginActivity(activity);
		}else{
			Intent intent = new Intent(activity, PublishPhotoActivity.class);
			intent.putExtra("key_tag", tagName);
			intent.putExtra("key_tagID", tagId);
			activity.startActivity(intent);
		}
	}
	
	private void showPhotoView(){
		switchType = 0;
		// Clears the more-data flag until the first response of this tab sets it, so pull-up
		// cannot page ahead of it; the photos start again from the first page.
		moreData = 0;
		prevID = 0;
		pageIndex = 0;
		gridView.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		tab1.setVisibility(View.VISIBLE);
		tab2.setVisibility(View.GONE);
		tvPhoto.setTextColor(activity.getResources().getColor(R.color.black));
		tvPeople.setTextColor(activity.getResources().getColor(R.color.darker_gray));
		requestData();
	}
	
	private void showPeopleView(){
		switchType = 1;
		// Unlike the photo tab, prevID is kept; the user cursor comes from userList instead.
		moreData = 0;
		pageIndex = 0;
		gridView.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		tab1.setVisibility(View.GONE);
		tab2.setVisibility(View.VISIBLE);
		tvPhoto.setTextColor(activity.getResources().getColor(R.color.darker_gray));
		tvPeople.setTextColor(activity.getResources().getColor(R.color.black));
		requestUser();
	}
	
	/**
	 * 加载更多数据
	 */
	private void onLoadMore() {
		// The isRefresh check blocks a second page request while one is pending; the pull
		// animation then ends when that request's message arrives. With no more data, a toast
		// shows and the animation ends at once.
		if (!isRefresh && moreData == 1) {
			isRefresh = true;
			// Raised before the request, so the callback appends instead of replacing.
			pageIndex += 1;
			if(switchType == 0){
				requestData();
			}else{
				requestUser();
			}
		} else if (moreData == 0) {
			Toasts.toastMessage(R.string.no_more_data, activity);
			scrollView.onRefreshComplete();
		}
	}
	
	private void  requestData(){
		//部分标签带了#，需要去掉
		if(tagName!=null && tagName.contains("#")){
			// For example, "#abc#" becomes "abc". The field itself changes, so later requests and
			// posting use the stripped name.
			tagName = tagName.replaceAll("#", "");
		}
		DiscoverReq.getBrandInfo(prevID, tagName, activityID,new RequestCallback<FeatureInfo>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(1); 
			}

			@Override
			public void done(FeatureInfo t) {
				if(t != null){
					code = t.getCode();
					// The response's last content id becomes the cursor for the next page.
					prevID = t.getLastContentID();
					if(t.getTag() != null){
						moreData = t.getTag().getNext();
						
						if(t.getTag().getTimelines() != null){
							// prevID has already been updated here, so a response whose last id is
							// 0 also replaces the list, as do the first page and an empty list.
							if(commonList == null || pageIndex == 0 ||  prevID == 0){
								commonList = t.getTag().getTimelines();
							}else{
								commonList.addAll(t.getTag().getTimelines());
							}
						}
						
						if(t.getTag().getBrand() != null){
							brandInfo = t.getTag().getBrand();
							// Post and user counts come from the tag rather than the brand, and
							// are copied onto brandInfo for the header.
							brandInfo.setPostCount(t.getTag().getPostCount());
							brandInfo.setUserCount(t.getTag().getUserCount());
							brandInfo.getId();
							brandLogo = brandInfo.getLogo();
						}
						serverDt = t.getServerDt();
						if(t.getTag().getActivity() != null){
							// Once any response carries an activity, isActivity stays true and
							// later requests use that activity's id. serverDt is copied so the
							// countdown measures from server time.
							isActivity = true;
							acInfo = t.getTag().getActivity();
							acInfo.setServerDt(serverDt);
							activityID = acInfo.getId();
						}
						handler.sendEmptyMessage(0);
						
						// acInfo keeps its last value, so it is stored again after every later
						// response that has a tag.
						if(acInfo != null)
							service.insert(48, acInfo.getId(), acInfo);
					}
				}
				// A null response or one without a tag sends message 1. When the response is null,
				// code keeps its previous value.
				if (t == null || t.getTag() == null)
					handler.sendEmptyMessage(1);
			}
		});
	}
	
	/**
	 * The cursor is the last loaded user's TalsanorID, or 0 for the first page.
	 */
	private void requestUser(){
		long userID = 0;
		if(pageIndex !=0 && userList != null ){
			userID = userList.get(userList.size()-1).getTalsanorID();
		}
		TagsReq.getTagsUser(tagName, userID, new RequestCallback<OtherResp>(){

			@Override
			public void done(OtherResp t) {
				if(t!= null && t.getUsers()!= null ){
					moreData = t.getUsers().getNext();
					if(t.getUsers().getUser() != null ){
						// Later pages append to the list, while page 0 replaces it, so refreshing
						// or reopening the tab starts over.
						if(pageIndex != 0 && userList != null){
							userList.addAll(t.getUsers().getUser());
						}else{
							userList = t.getUsers().getUser();
						}
						handler.sendEmptyMessage(2);
					}
				}
				// A response without a user list, like an exception, sends -1, which only ends the
				// loading state.
				if (t == null || t.getUsers() == null || t.getUsers().getUser() == null)
					handler.sendEmptyMessage(-1);
			}

			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(-1);
			}}
		);		
	}

	class HomePagerBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Reloads the photo list from its first page, whichever tab is showing.
			if(action != null && action.equals("com.talsanor.action.updatehomepagebroadcast")){
				prevID = 0;
				pageIndex = 0;
				requestData();
			}
		}
		
	}
	
	/**
	 * 刷新
	 */
	private void refreshData() {
		// A pull-down while a request is pending starts nothing; the animation ends when that
		// request's message arrives.
		if (!isRefresh) {
			pageIndex = 0;
			prevID = 0;
			isRefresh = true;
			// moreData stays 0 until the response arrives, so a pull-up cannot page ahead of the
			// refreshed list.
			moreData = 0;
		if(switchType == 0){
			requestData();
		}else{
			requestUser();
		}		
	}
  }
}
