/*
 * Shows the scenes of one template category in a pull-to-refresh list: cached scenes first, then
 * pages of 20 fetched from the server. The category id and title come from the launching intent.
 * Each page request passes the id of the last loaded scene; the response replaces or extends
 * scenesList, and the whole list is written back to the cache under the category id. UI updates
 * from the load callbacks and the cached first draw go through mHandler, which ends the refresh,
 * hides the loading view, sets the footer from moreData and redraws the adapter.
 */
package com.talsanor.fz.ui.publish.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.TemplateListAdapter;
import com.talsanor.fz.db.service.TemplateDBService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.TemplateReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.template.Scenes;
import com.talsanor.fz.vo.template.ScenesResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 模板集合列表页
 * 
 */
public class TemplateListActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private TemplateDBService commonService;
	private List<Scenes> scenesList;
	
	private LinearLayout loadingLayout;
	private PullToRefreshListView mListView;
	
	private TemplateListAdapter templateAdapter;
	private RelativeLayout backLayout;
	private TextView tvTitleView; 
	private long templateID;
	private String templateCateName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_list);
		this.context = this;
		initView();
	}

	private void initView() {
		// The id defaults to 0 when the extra is missing, and it is used both as the request
		// category and as the cache key.
		templateID = getIntent().getLongExtra("key_template_id", 0);
		templateCateName = getIntent().getStringExtra("key_template_name");
		commonService = new TemplateDBService(context);
		backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		
		tvTitleView = (TextView) findViewById(R.id.tvTitle);
		tvTitleView.setText(templateCateName);
		tvTitleView.setTextColor(Color.BLACK);
		((ImageView)findViewById(R.id.iv_back_icon)).setImageResource(R.drawable.btn_back_black);
		
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.ll_header_layout);
		headerLayout.setBackgroundColor(Color.parseColor("#" + MenuActivity.color));
		headerLayout.setVisibility(View.VISIBLE);
		
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		
		mListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mListView.setPullToRefreshOverScrollEnabled(false);
		templateAdapter = new TemplateListAdapter(context, 0);
		mListView.setAdapter(templateAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 0;//下拉刷新从第一页重新加载
				loadData();
			}
		});
		
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				onLoadMore();
			}
		});
		initData();
	}

	private void initData() {
		// A cached list is drawn at once through the handler before the network load; loadData
		// runs in both cases.
		scenesList = (List<Scenes>) commonService.commonGetData(52,
				templateID+"", Customer.talsanorId);
		if(scenesList != null) {
			mHandler.obtainMessage().sendToTarget();
			loadData();
		} else {
			loadData();
		}
	}
	
	private void  loadData() {
		long id = 0;
		// The cursor is 0 for the first page or a refresh; otherwise it is the id of the last
		// loaded scene. For example, after 20 scenes ending with id 87, the next request passes
		// 87.
		if(scenesList != null && scenesList.size() > 0 && pageIndex != 0) {
			id = scenesList.get(scenesList.size() - 1).getId();
		}
		TemplateReq.getCategoryTemplateListData(templateID, id, 20, new RequestCallback<ScenesResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
				// Errors still go through the handler so the refresh spinner and loading view
				// stop.
				mHandler.obtainMessage().sendToTarget();
			}

			@Override
			public void done(final ScenesResp counts) {
				if (counts != null) {
					moreData = counts.getNext();
					// Paging appends the new scenes; page 0 or an empty list replaces them.
					if(scenesList != null && pageIndex != 0) {
						scenesList.addAll(counts.getScenes());
					} else {
						scenesList = counts.getScenes();
					}
					mHandler.obtainMessage().sendToTarget();
					commonService.commonInsertSafeData(52,
							Customer.talsanorId, SerializeUtil.serializeObject(scenesList), templateID+"", System.currentTimeMillis());
				}
			}
		});
	}
	

	/**
	 * Created on the UI thread, so its handleMessage runs there; every message carries no data and
	 * only triggers a full redraw.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mListView.onRefreshComplete();
			loadingLayout.setVisibility(View.GONE);
			if(moreData == 1) {
				mListView.showFooterView();
			} else {
				mListView.hideFooterView();
			}
			// An empty result leaves the adapter's previous data in place.
			if(scenesList != null && scenesList.size()>0) {
				templateAdapter.notifyDataChanged(scenesList);
			}
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed here and ends the screen the same way as the title back button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private void finishActivity() {
		Intent intent = new Intent();
		// Always reports RESULT_CANCELED with an empty intent, whether the user left by the back
		// key or the back button.
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout://返回监听
			finishActivity();
			break;
		}
	}

	public void onLoadMore() {
		// Pages only while the server reports moreData 1. pageIndex is raised before loadData, so
		// its pageIndex != 0 test treats the request as a next page.
		if (moreData == 1) {
			pageIndex++;
			loadData();
		}
	}
}
