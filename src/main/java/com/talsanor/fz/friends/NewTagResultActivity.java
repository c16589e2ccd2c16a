/*
 * Shows the users found for the tags received in the intent, asking TagsReq for them 20 at a time.
 * initView reads the "tags" and "original" extras, fills the header text and makes the first
 * request; a pull from the top asks again while on the first page. Each callback reports back
 * through the handler, which shows the user list on success and the rlNothing view when the call
 * fails or the reply holds no users.
 */
package com.talsanor.fz.friends;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.TagUserAdapter;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.TagsReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.vo.tags.TagsResp;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class NewTagResultActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private Context context;
	private RelativeLayout rlHeader,rlNothing;
	private LinearLayout llHeader,loading;
	private PullToRefreshListView mTrackListView;
	private int moreData = 0;
	private boolean isRefresh = false,isFirst;
	/**
	 * Users of the latest reply; each successful reply replaces it, and its last entry supplies
	 * the cursor for a later page.
	 */
	private List<UserInfo63> commonList;
	private TagUserAdapter adapter;
	private String tagName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tags_result);
		context = this;
		initView();
	}
	
	private void initView() {
		// Sent unchanged as the tag query of every request.
		tagName=getIntent().getStringExtra("tags");
		String original=getIntent().getStringExtra("original");
		loading=(LinearLayout)findViewById(R.id.ll_loading);
		llHeader = (LinearLayout)findViewById(R.id.ll_header_view);
		rlHeader = (RelativeLayout)findViewById(R.id.btnLayout);
		rlHeader.setOnClickListener(this);
		
		TextView tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("查找结果");
		
		confirm=(Button)findViewById(R.id.inclue_edit);
		confirm.setVisibility(View.VISIBLE);
		confirm.setText("全部关注");
		confirm.setOnClickListener(this);
		
		TextView addTags=(TextView)findViewById(R.id.add_tags);
		String str = addTags.getText().toString();
		 
		// The layout text serves as a format pattern with original as its argument; without a
		// placeholder the text stays as it is.
		str = String.format(str, original);
		addTags.setText(str);
		
		rlNothing=(RelativeLayout)findViewById(R.id.rl_nothing);
		
		mTrackListView = (PullToRefreshListView)findViewById(R.id.mTrackListView);
		// Only pulling down from the top is enabled, and each pull calls refreshData.
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.hideFooterView();
		mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {			
			@Override
			public void onLastItemVisible() {
			}
		});
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});
		mTrackListView.setOnItemClickListener(NewTagResultActivity.this);
		
		adapter = new TagUserAdapter(context);
		mTrackListView.setAdapter(adapter);
		
		requestData();
	}
	

	
	private void onLoadMore() {
		if (!isRefresh && moreData == 1) {
			pageIndex++;
			
			requestData();
		}
	}
	

	private void requestData() {
		long talsanorId=0;
		// The first page, or a screen with no users yet, starts from cursor 0. Later pages
		// continue after the last loaded user's talsanorID, 20 per request.
		if(pageIndex==0||commonList==null||commonList.size()<=0){
		}else{
			talsanorId=commonList.get(commonList.size()-1).getTalsanorID();
		}
		// Both callbacks answer through the handler: a failure posts 1, a reply with users posts
		// 0, and a reply missing the tag or user list posts 1.
		TagsReq.getTagUsers(tagName, 20,talsanorId, new RequestCallback<TagsResp>() {
			
			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void done(TagsResp t) {
				if(t!=null&&t.getTag()!=null&&t.getTag().getUser()!=null){
					commonList=t.getTag().getUser();
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	private void refreshData() {
		// A pull reloads only while pageIndex is 0, clearing moreData before the request.
		if (pageIndex == 0) {
			isRefresh = true;
			moreData = 0;
			
			requestData();
		}
	}
	
	private Button confirm;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnLayout:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Set on every reply, whichever case follows.
			isFirst=true;
			mTrackListView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				rlNothing.setVisibility(View.GONE);
				// The adapter receives the replaced list, so only the latest page is shown.
				adapter.notifyDataChanged(commonList);
				break;
			case 1:
				// The rlNothing view is shown over whatever the adapter already holds.
				rlNothing.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
		};

}
