/*
 * Shows the comments and likes of one post and lets the user add a comment; the post's ids arrive
 * as intent extras. Cached comments and like users are read from CommonService and drawn first.
 * HomeReq then fetches pages of 20 comments, using the last loaded comment's id as the cursor for
 * each later page, and writes the merged lists back to the cache. The network callbacks touch no
 * views: they post a what code to mHandler, which clears the dialog and refresh state, then
 * redraws the list, like header, empty view and title, or shows a toast. pageIndex, moreData and
 * isRefresh keep pull-to-refresh and load-more from overlapping.
 */
package com.talsanor.fz.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.HomeCommentAdapter;
import com.talsanor.fz.adapter.PostLikeAdapter;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.emoji.IconEntity;
import com.talsanor.fz.emoji.MyEmojiService;
import com.talsanor.fz.emoji.MyEmojiView;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.HomeReq;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.home.Comments;
import com.talsanor.fz.vo.home.CommentsResp;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class CommentsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Both ids come from intent extras and default to 0 when absent. They are passed unchanged to
	 * every comment fetch and send request, and postID also keys the cached data.
	 */
	private long postID,postTalsanorID;
	private TextView tvTitle;
	
	private Dialog mDialog;
	private RelativeLayout nothing;
	
	private PullToRefreshListView mTrackListView;
	private HomeCommentAdapter commentAdapter;
	private PostLikeAdapter likeAdapter;
	private View v;
	private GridView gvFirst;
	private TextView tvLikeCount;
	
	/**
	 * Holds every page loaded so far in display order. Its last element's id is the cursor sent
	 * for the next page.
	 */
	private List<Comments> arrComments;
	private List<UserInfo63> userList;
	
	private ImageView ivAt,ivEmoji;
	private EditText edtMsg;
	private Button btnSend;
	private MyEmojiView emojiView;
	private LinearLayout loadDataLayout;
	
	private RelativeLayout backLayout;
	
	//是否正在刷新
	private boolean isRefresh = false;
	//服务
	private CommonService service;
	//赞,评论个数
	private int commentCount,likeCount;
	
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_comment);
		context = this;
		
		// initData must run first, because initView ends in getData, which reads postID.
		initData();
		initView();
	}
	
	private void initData(){
		postID = getIntent().getLongExtra("postID", 0);
		postTalsanorID = getIntent().getLongExtra("postTalsanorID", 0);
	}
	
	private void initView(){
		service = new CommonService(context);
		nothing = (RelativeLayout) findViewById(R.id.nothing);
		nothing.setVisibility(View.GONE);
		TextView tvNothingTitle = (TextView) findView(R.id.tv_nothing_title);
		tvNothingTitle.setText("暂无评论");
		loadDataLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadDataLayout.setVisibility(View.VISIBLE);
		
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		backLayout = (RelativeLayout)findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		
		// getData has not run yet, so both counts still hold their default zero here and the plain
		// title shows. Handler case 0 later prefixes the total.
		if(likeCount + commentCount > 0){
			tvTitle.setText((likeCount + commentCount) + "回应");
		}else{
			tvTitle.setText("回应");
		}
		
		LinearLayout headerLayout = (LinearLayout)findViewById(R.id.single_photo_header);
		headerLayout.setBackgroundColor(Color.parseColor("#" + MenuActivity.color));
		CommonService service = new CommonService(context);
		int value = service.getCount(42);
		// When the stored count under key 42 is 0 or 8, the title text and back icon switch to
		// black.
		if(value == 0 || value == 8){
			tvTitle.setTextColor(Color.BLACK);
			ImageView back = (ImageView)findViewById(R.id.iv_back_icon);
			back.setImageResource(R.drawable.btn_back_black);
		}
		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.setVisibility(View.VISIBLE);
		mTrackListView.setOnItemClickListener(this);
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});
		mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						onLoadMore();
					}
				});
		
		RelativeLayout llChat = (RelativeLayout) findViewById(R.id.rl_bottom_chat);
		// Send uses this same check to route to the login screen, so the input bar is hidden
		// whenever it fails.
		if(!Const.judgeCustomerId(context)){
			llChat.setVisibility(View.GONE);
		}else{
			llChat.setVisibility(View.VISIBLE);
		}
		
		commentAdapter = new HomeCommentAdapter(context);
		mTrackListView.setAdapter(commentAdapter);
		likeAdapter = new PostLikeAdapter(context);
		
		initLikeView();
		initEditView();
		
		getData();
	}
	
	private void getData(){
		// Keys 45 and 46 select the comment list and the like-user list cached for this post, the
		// same keys startDownloadTask writes under.
		arrComments = (List<Comments>) service.commonGetData(45, postID);
		userList = (List<UserInfo63>) service.commonGetData(46, postID);
		
		likeCount = service.getCount(46,postID);
		commentCount = service.getCount(45,postID);
		
		// The cache is drawn at once only if comments exist and at least one like user is cached.
		// The network fetch runs either way and redraws when it finishes.
		if(arrComments != null && userList != null && userList.size() > 0){
			mHandler.sendEmptyMessage(0);
		}
		startDownloadTask();
	}
	
	private void onLoadMore(){
		if(!isRefresh){
			// moreData is cleared before requesting, so repeated last-item callbacks during the
			// request start no second load. The handler's case 0 shows the footer again only if
			// the server reports a next page.
			if(moreData == 1){
				moreData = 0;
				pageIndex++;
				startDownloadTask();
			}
		}
	}
	
	private void initEditView(){
		ivEmoji = (ImageView)findViewById(R.id.iv_emoji);
		ivEmoji.setOnClickListener(this);
		edtMsg = (EditText)findViewById(R.id.edit_msg);
		edtMsg.setOnClickListener(this);
		btnSend = (Button)findViewById(R.id.btn_send);
		btnSend.setOnClickListener(this);
		ivAt = (ImageView)findViewById(R.id.iv_at);
		ivAt.setOnClickListener(this);

		initEmojiView();
	}
	
	private void initLikeView(){
		v = LayoutInflater.from(this).inflate(R.layout.include_like_list, null);
		gvFirst = (GridView) v.findViewById(R.id.lv_first);
		gvFirst.setAdapter(likeAdapter);
		tvLikeCount = (TextView)v.findViewById(R.id.tv_count);
		
		// The like grid sits as a list header above the comments, so onItemClick must subtract
		// header rows from positions.
		mTrackListView.getRefreshableView().addHeaderView(v);
	}
	
	private void setLayoutParams(GridView view,int len){
		if(len > 6){
			len = 6;
		}
		// Each column takes 50dp plus 10dp of spacing, capped at six columns. For example, 8 users
		// gives len 6 and a width of 6 × 60dp = 360dp.
		int width = Utils.getDip(context, 50)  * len + Utils.getDip(context, 10) * len;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
		params.width = width;
		view.setNumColumns(len);
		view.setLayoutParams(params);
	}
	
	private void initEmojiView() {
		// The panel is built only once. A selected icon named "[]" acts as a backspace key event.
		// Any other icon's emoji text is converted to a span and inserted at the cursor.
		if (emojiView == null) {
			emojiView = new MyEmojiView(context, 0,new MyEmojiView.OnEmojiSelectedListener() {

						@Override
						public void onSelect(IconEntity iconEntity) {
							if (iconEntity != null) {
								String name = iconEntity.getName();
								if (!TextUtils.isEmpty(name)) {
									if (!name.equals("[]")) {
										int index = edtMsg.getSelectionStart();
										Editable editable = edtMsg.getEditableText();
										String emojiText = iconEntity.getEmojiText();
										SpannableString text = MyEmojiService.getInstance(context).replaceEmoji(emojiText);
										editable.insert(index, text);
									} else {
										KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
										edtMsg.onKeyDown(KeyEvent.KEYCODE_DEL,event);
									}
								}
							}
						}
					});
		}

	}
	public void refreshData(){
		// Resets to the first page, so startDownloadTask sends cursor 0 and done replaces the list
		// instead of appending to it.
		pageIndex = 0;
		isRefresh = true;
		moreData = 0;
		startDownloadTask();
	}
	public void startDownloadTask(){
		long commentID = 0;
		if (pageIndex != 0)
			commentID = (arrComments != null && arrComments.size() > 0) ? arrComments.get(arrComments.size()-1).getId() : 0;
		HomeReq.getHomeCommentsData(postID, postTalsanorID, 20, commentID,  new RequestCallback<CommentsResp>() {
			@Override
			public void onException(ILoveGameException e) {
				// A failed later page steps pageIndex back and restores moreData to 1, so reaching
				// the last item again retries the same page.
				if(pageIndex > 0){
					pageIndex--;
					moreData = 1;
				}
				mHandler.sendEmptyMessage(3);
			}
			@Override
			public void done(CommentsResp result) {
				if(result != null){
					if(result.getPostComment() != null && result.getPostComment().getComments() != null){
						moreData = result.getPostComment().getNext();
						commentCount = result.getPostComment().getCount();
						
						// Later pages append to the existing list; page 0 replaces it. The merged
						// list and the server's count then overwrite the cache under key 45.
						if(arrComments != null && pageIndex != 0){
							arrComments.addAll(result.getPostComment().getComments());
						}else{
							arrComments = result.getPostComment().getComments();
						}
						
						service.commonInsertSafeData(45, SerializeUtil.serializeObject(arrComments),commentCount,postID,0,System.currentTimeMillis());
					}
					
					if(result.getPostLike() != null && result.getPostLike().getUsers() != null){
						likeCount = result.getPostLike().getCount();
						userList = result.getPostLike().getUsers();
						service.commonInsertSafeData(46, SerializeUtil.serializeObject(userList),likeCount,postID,0,System.currentTimeMillis());
					}
					// Redraws only for a non-null result. The handler then shows the cached or
					// newly merged lists.
					mHandler.sendEmptyMessage(0);
				}
			}
		});
	}
	
	private void sendComment(String content) {
		OthersReq.sendComment(postID, postTalsanorID, content, System.currentTimeMillis(), new RequestCallback<BaseResp>() {
			@Override
			public void onException(ILoveGameException e) {
				mHandler.sendEmptyMessage(3);
			}

			@Override
			public void done(BaseResp result) {
				// A missing result or code posts no message. Code "200" maps to message 1, "436"
				// to the too-frequent toast, and any other code to the failure toast.
				if (result == null || result.getCode() == null)
					return;
				if (result.getCode().equals("200")) {
					mHandler.sendEmptyMessage(1);
				} else if (result.getCode().equals("436")) {
					mHandler.sendEmptyMessage(2);
				} else {
					mHandler.sendEmptyMessage(3);
				}
			}
		});
	}
	
	private void setNothingLayout(){
		// An empty but non-null list is still pushed to the adapter so old rows are cleared. A
		// null list leaves the adapter unchanged, and both cases show the empty view.
		if(arrComments == null || arrComments.size() <= 0){
			if(arrComments != null){
				commentAdapter.notifyDataChange(arrComments, commentCount);
			}
			nothing.setVisibility(View.VISIBLE);
		}else{
			commentAdapter.notifyDataChange(arrComments, commentCount);
			nothing.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			Utils.hideSoftInpuFromWindow(edtMsg, context);
			finish();
			break;
		case R.id.iv_emoji:
			if(!isEmojiShowing){
				Utils.hideSoftInpuFromWindow(edtMsg, context);
				nothing.setVisibility(View.GONE);
				// The keyboard is hidden first, and the panel appears after a 200ms delay via
				// message 4. Closing the panel reopens the keyboard by the same delay with message
				// 5.
				mHandler.sendEmptyMessageDelayed(4, 200);
				isEmojiShowing = true;
			}else{
				emojiView.setVisible(false);
				isEmojiShowing = false;
				mHandler.sendEmptyMessageDelayed(5, 200);
				setNothingLayout();
			}
			
			break;
		case R.id.iv_at:
			Intent intent = new Intent(context,PostAtActivity.class);
			// Request code 465 is matched in onActivityResult, which appends the returned
			// user_name to the input.
			startActivityForResult(intent, 465);
			Utils.hideSoftInpuFromWindow(edtMsg, context);
			break;
		case R.id.edit_msg:
			if(emojiView.getVisible()){
				emojiView.setVisible(false);
				setNothingLayout();
				isEmojiShowing = false;
			}
			
			break;
		case R.id.btn_send:
			if (mDialog != null) {
				mDialog.cancel();
				mDialog = null;
			}
			// The dialog is created before the login and empty-text checks but shown only after
			// both pass. Any dialog left from an earlier send is cancelled first.
			mDialog = DialogUtils.createDialog(context);

			if(!Const.judgeCustomerId(context)){
				ListCommonMethod.getInstance().jumpToLoginActivity(context);
				return;
			}
			final String content = edtMsg.getText().toString();
			if (content == null || content.length() == 0) {
				Toasts.toastMessage("内容不能为空！", context);
				return;
			}

			mDialog.show();

			sendComment(content);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Tracks the toggle for the emoji button only. Other paths that close the panel also reset it,
	 * so the next tap opens the panel again.
	 */
	private boolean isEmojiShowing;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(arrComments != null){
			Comments comment = null;
			// Adapter positions include header rows. With one header the first comment is at
			// position 1, otherwise at 2; for example, two headers and position 3 give arrComments
			// index 1.
			if(mTrackListView.getRefreshableView().getHeaderViewsCount() == 1){
				if(position - 1 >= 0 && position - 1  < arrComments.size()){
					comment = arrComments.get(position - 1);
				}
			}else{
				if(position - 2 >= 0 && position - 2 < arrComments.size()){
					comment = arrComments.get(position -2);
				}
			}
			
			if(comment != null){
				if(emojiView.getVisible()){
					emojiView.setVisible(false);
					setNothingLayout();
					isEmojiShowing = false;
				}
				
				if(comment != null){
					if(comment.getUser() != null && comment.getUser().getNickName() != null){
						// Tapping a comment closes the emoji panel and prefills the input with
						// "@nickname ". The keyboard then opens with the selection set by
						// UserInfoUtils.
						edtMsg.setText("@" + comment.getUser().getNickName() + " ");
						UserInfoUtils.setSelection(edtMsg);
						Utils.showSoftInpuFromWindow(edtMsg, context);
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(RESULT_OK == resultCode){
			switch (requestCode) {
			case 465:
				String names = data.getStringExtra("user_name");
				edtMsg.append(names);
				Utils.showSoftInpuFromWindow(edtMsg, context);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == KeyEvent.KEYCODE_BACK)){
			// Back first closes an open emoji panel and consumes the key. Only a second back press
			// reaches the default handling.
			if(emojiView.getVisible()){
				emojiView.setVisible(false);
				setNothingLayout();
				isEmojiShowing = false;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * The handler is created on the thread building the activity, so request callbacks reach the
	 * views through it. Every message first ends the dialog, the pull-refresh, the isRefresh flag,
	 * the loading view and the footer.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mDialog != null){
				mDialog.cancel();
				mDialog = null;
			}
			mTrackListView.onRefreshComplete();
			isRefresh = false;
			loadDataLayout.setVisibility(View.GONE);
			mTrackListView.hideFooterView();
			switch (msg.what) {
			case 0:
				if(moreData == 1){
					mTrackListView.showFooterView();
				}else{
					mTrackListView.hideFooterView();
				}
				
				if(userList != null && userList.size() > 0){
					// A header removed when the like list was empty is inflated and added again
					// once users exist.
					if(mTrackListView.getRefreshableView().getHeaderViewsCount() == 0){
						initLikeView();
					}
					likeAdapter.notifyDataChanged(userList);
					tvLikeCount.setText(likeCount + " 赞");
					setLayoutParams(gvFirst, userList.size());
				}else{
					mTrackListView.getRefreshableView().removeHeaderView(v);
				}
				
				setNothingLayout();
				
				if((likeCount + commentCount) > 0){
					tvTitle.setText((likeCount + commentCount) + "回应");
				}
				
				break;
			case 1:
				Utils.hideSoftInpuFromWindow(edtMsg, context);
				edtMsg.setText("");
				nothing.setVisibility(View.GONE);
				Toasts.toastMessage("评论成功！", context);
				// After a successful post the list is fetched again with the current pageIndex and
				// cursor, so the new comment can appear.
				startDownloadTask();
				break;
			case 2:
				Toasts.toastMessage("操作频繁，请稍后重试！", context);
				break;
			case 3:
				Toasts.toastMessage("操作失败！", context);
				break;
			case 4:
				if(emojiView != null){
					emojiView.setVisible(true);
				}
				break;
			case 5:
				Utils.showSoftInpuFromWindow(edtMsg, context);
				break;
			default:
				break;
			}
		};
	};
}
