/*
 * Shows a pull-to-refresh list of tags read from the local CommonService store, and opens a tag
 * search screen or a tag result screen when a row is tapped. getData builds the list
 * synchronously, then posts message 0 to handler. The handler stops the refresh spinner, puts a
 * special entry in front of the list and passes the list to HotTagsAdapter. Each load rebuilds the
 * list from scratch, so the special entry appears only once, at index 0. initView sets up the list
 * view, adapter and empty view before it calls getData, and the handler needs all three.
 */
package com.talsanor.fz.friends;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.HotTagsAdapter;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.vo.tags.TagsInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * TAG 搜素界面
 *
 */
public class TagFindUserActivity extends BaseActivity implements  AdapterView.OnItemClickListener ,View.OnClickListener{

	private List<TagsInfo> commonList;
	private PullToRefreshListView mTrackListView;
	private HotTagsAdapter adapter;
	private CommonService service;
	private List<String> tags;
	private Context context;
	private RelativeLayout nothing;
	
	/**
	 * Created in a field initialiser of the activity, so it is bound to the main thread's looper.
	 * Only message 0 is acted on; any other code just ends the refresh.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mTrackListView.onRefreshComplete();
		switch (msg.what) {
		case 0:
			
			if(commonList!=null&&commonList.size()>0){
				TagsInfo tag =new TagsInfo();
				tag.setSpecial(true);
				commonList.add(0,tag);
				adapter.notifyDataChanged(commonList);
				mTrackListView.setVisibility(View.VISIBLE);
				nothing.setVisibility(View.GONE);
			}else{
				// With no tags, a new list holds only the special entry, so the tag-search row
				// still shows while the no-match view becomes visible. The list's own visibility
				// is left as it was.
				commonList=new ArrayList<TagsInfo>();
				TagsInfo tag =new TagsInfo();
				tag.setSpecial(true);
				commonList.add(0,tag);
				adapter.notifyDataChanged(commonList);
				nothing.setVisibility(View.VISIBLE);
			}
			break;
		
		default:
			break;
		}
		}
		
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tags_user);
		context=this;
		initView();
	}

	private void initView() {

		service=new CommonService(context);
		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.hideFooterView();
		
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});

		mTrackListView.setOnItemClickListener(this);
		adapter = new HotTagsAdapter(context);
		
		mTrackListView.setAdapter(adapter);
		nothing=(RelativeLayout) findViewById(R.id.no_match_friends);
		getData();
	}

	private void getData() {

		// Key 9 selects the stored tag names. The result is cast unchecked to a list of strings
		// and may be null or empty, and either case yields an empty list here.
		tags = (List<String>) service.commonGetData(9);
		commonList = new ArrayList<TagsInfo>();
		if(tags!=null&&tags.size()>0){
			for(int i=0;i<tags.size();i++){
				TagsInfo item = new TagsInfo();
				item.setName(tags.get(i));
				commonList.add(item);
			}
		}
		
		if(commonList!=null){
			Logs.i("size",commonList.size()+"-------------");
		}
		
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Clicked positions are one ahead of commonList indices. Position 1 is index 0, the
		// special entry added by the handler, and opens NewTagFindActivity.
		if(position==1){
			ListCommonMethod.getInstance().commonJump(context, NewTagFindActivity.class);
		}else{
			// Example: a stored name "#run#" at position 2 reads index 1 and strips every '#' to
			// give "run". Both the stripped name and the original are passed on.
			String name=commonList.get(position-1).getName().replaceAll("\\#", "");
			
			ListCommonMethod.getInstance().jumpToNewTagResultActivity(context, name,commonList.get(position-1).getName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
