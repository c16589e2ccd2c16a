/*
 * Lists template categories in a pull-to-refresh list backed by a stored copy under type 56.
 * Cached categories are shown first if present, and a server request always follows. Each server
 * reply replaces the whole list and overwrites the store. Every load path ends with an empty
 * message to mHandler, which stops the refresh spinner, hides the loading view and redraws when
 * the list is non-empty. A pull gesture repeats the server request.
 */
package com.talsanor.fz.ui.publish.template;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.TemplateCategoryAdapter;
import com.talsanor.fz.db.service.TemplateDBService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.TemplateReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.template.ScenceCategory;
import com.talsanor.fz.vo.template.ScenceCategoryResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class TemplateCategoryFragment extends Fragment{
	private Context context;
	private PullToRefreshListView mListView;
	private TemplateCategoryAdapter templateCategoryAdapter;
	private List<ScenceCategory> scenesList;
	private TemplateDBService commonService;// 模板信息存储
	private LinearLayout loadingLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the fragment's container places the returned view.
		View rootView = inflater.inflate(R.layout.activity_template_list, null);
		
		initView(rootView);
		
		return rootView;
	}
	
	private void initView(View view){
		commonService = new TemplateDBService(context);
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		mListView = (PullToRefreshListView) view.findViewById(R.id.mTrackListView);
		templateCategoryAdapter = new TemplateCategoryAdapter(context);
		mListView.setAdapter(templateCategoryAdapter);
		mListView.setPullToRefreshOverScrollEnabled(false);
		// 刷新事件监听
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		initData();
		
	}
	
	
	/**
	 * 本地数据加载
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		// Both branches go on to loadData; a cache hit only adds an immediate redraw from stored
		// data.
		scenesList = (List<ScenceCategory>) commonService.commonGetDataByType(56);
		if (scenesList != null) {
			mHandler.obtainMessage().sendToTarget();
			//加载网络数据
			loadData();
		}else{
			loadData();
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Also called for the initial load, when no pull is in progress.
			mListView.onRefreshComplete();
			loadingLayout.setVisibility(View.GONE);
			// An empty or null result keeps whatever the adapter already shows.
			if (scenesList != null && scenesList.size() > 0) {
				templateCategoryAdapter.notifyDataChanged(scenesList);
			}
		}
	};
	
	
	private void loadData(){
		TemplateReq.getTemplateCategoryListData(0L, 20, new RequestCallback<ScenceCategoryResp>() {

			@Override
			public void done(ScenceCategoryResp result) {
				if(result != null){
					// Replaces rather than merges, so categories missing from this reply disappear
					// from the view. The redraw is posted before the store is overwritten.
					scenesList = result.getScenceCategory();
					mHandler.obtainMessage().sendToTarget();
					commonService.insert(56
							,Customer.talsanorId,scenesList);
				}
			}

			@Override
			public void onException(ILoveGameException exception) {
				// On failure the previous list stays, but the spinner and loading view are still
				// cleared.
				mHandler.obtainMessage().sendToTarget();
			}});
	}
}
