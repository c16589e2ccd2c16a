/*
 * Shows the user's templates in a drag-sortable list and saves a new order when sort mode ends.
 * initView builds the list and calls initMyLocalData, which starts from the saved-order records
 * (key 50). It appends downloaded records (key 53) and then a server fetch, merging through
 * parserScenesList into sortScenesList. Each load step posts an empty message to mHandler, which
 * hides the loading view and redraws. The sort button toggles the adapter's sort mode; leaving it
 * runs sortTemplate, which stores the adapter's order and broadcasts the action this activity's
 * own receiver listens for, so a save also triggers a reload.
 */
package com.talsanor.fz.ui.publish.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.MyTemplateListAdapter;
import com.talsanor.fz.db.service.TemplateDBService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.TemplateReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.template.Scenes;
import com.talsanor.fz.vo.template.ScenesResp;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class MyTemplateManagerActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private MyTemplateListAdapter  templateAdapter;
	private DragSortListView mListView;
	private LinearLayout loadingLayout;
	private List<Scenes> scenesList;
	/**
	 * List shown outside sort mode: saved-order items first, then any downloaded items not already
	 * in it.
	 */
	private List<Scenes> sortScenesList;
	private TemplateDBService templateService;// 模板信息存储
	private Button btnManager;
	private TemplateBroadcast tempateBroadcast;
	private TextView tvTitleView;
	/**
	 * Written by the drop listener; item stays null until a drag has finished, and sortTemplate
	 * checks that before saving.
	 */
	private int dropPos;
	private int dropFrom;
	private Scenes item;
	private RelativeLayout backLayout;
	
	/**
	 * Read only in buildController, which runs once from initView, so changing them later does not
	 * alter the controller in use.
	 */
	public  boolean removeEnabled  = false;
    public  int 	dragStartMode  = 0;
    public  int 	removeMode 	   = 0;
    public  boolean sortEnabled	   = true;
    public  boolean dragEnabled	   = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_template_list);
		context = this;
		
		initView();
		
		// Paired with unRegisterReceiver in onDestroy; the receiver reloads the list whenever a
		// template-data broadcast arrives.
		registerReceiver();
	}
	
	private void initView(){
		
		templateService = new TemplateDBService(context);
		
		backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		tvTitleView = (TextView) findViewById(R.id.tvTitle);
		tvTitleView.setText("我的贴图");
		tvTitleView.setTextColor(0xff000000);
		
		btnManager = (Button) findViewById(R.id.inclue_edit);
		btnManager.setVisibility(View.VISIBLE);
		btnManager.setText("排序");
		btnManager.setOnClickListener(this);
		
		((ImageView) findViewById(R.id.iv_back_icon)).setImageResource(R.drawable.btn_back_black);
		
		LinearLayout headerLayout =(LinearLayout) findViewById(R.id.ll_header_layout);
		headerLayout.setBackgroundColor(Color.parseColor("#" + MenuActivity.color));
		headerLayout.setVisibility(View.VISIBLE);
		
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		mListView = (DragSortListView) findViewById(R.id.mTrackListView);
		
		templateAdapter = new MyTemplateListAdapter(context);
		
		mListView.setAdapter(templateAdapter);
		
		// The same controller is both float-view manager and touch listener, so drags start from
		// the row view whose id is drag_handle.
		DragSortController mController  = buildController(mListView);
		mListView.setFloatViewManager(mController);
		mListView.setOnTouchListener(mController);
		mListView.setDragEnabled(dragEnabled);
		
		mListView.setDropListener(onDrop);
		
		initMyLocalData();
		
	}
	
	 /**
	  * Moves the dragged row inside the adapter. For example, drop(4, 1) removes the item at 4 and
	  * inserts it at 1, shifting the old rows 1 to 3 down by one.
	  */
	 private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            Log.i("from======>", from + "--------" + to);
            item = (Scenes) templateAdapter.getItem(from);
            templateAdapter.remove(item);
            templateAdapter.insert(item, to);
            dropFrom = from;
            dropPos = to;
        }
    };
    
    /**
     * The null check makes repeated calls a no-op, so the receiver is never registered twice.
     */
    public void registerReceiver() {
		if (tempateBroadcast == null) {
			tempateBroadcast = new TemplateBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.templateDatabroadcast");
			registerReceiver(tempateBroadcast, filter);
		}
	}

	/**
	 * Clearing the field lets registerReceiver register a fresh receiver later.
	 */
	public void unRegisterReceiver() {
		if (tempateBroadcast != null) {
			unregisterReceiver(tempateBroadcast);
			tempateBroadcast = null;
		}
	}
	
	/**
	 * Re-runs the whole local-plus-network load, including after this activity's own save
	 * broadcast.
	 */
	class TemplateBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.equals("com.talsanor.action.templateDatabroadcast")) {
				initMyLocalData();
			}
		}
	}
	
	
	public DragSortController buildController(DragSortListView listView) {
        DragSortController controller = new DragSortController(listView);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }
	
	/**
	 * 本地数据加载
	 */
	@SuppressWarnings("unchecked")
	private void initMyLocalData() {
		// Precondition for parserScenesList below: sortScenesList must be non-null when cached
		// downloads exist.
		sortScenesList = (List<Scenes>) templateService.commonGetData(50, Customer.talsanorId);
		List<Scenes> scenList = (List<Scenes>) templateService.commonGetDownloadListData(53, Customer.talsanorId);
		if (scenList != null) {
			parserScenesList(scenList);
			// Shows the cached merge at once, before the server answers.
			mHandler.obtainMessage().sendToTarget();
		}
		// Runs whether or not a cache was found.
		loadMyTemplateData();
	}
	
	
	private void loadMyTemplateData(){
		// Server items missing from the list are appended after the saved order, and the fresh
		// server list replaces the key 53 cache with the current time.
		TemplateReq.getMyTemplateDownloadListData(0L, 1000, new RequestCallback<ScenesResp>() {

			@Override
			public void done(ScenesResp result) {
				
				if(result != null){
					
					if(sortScenesList == null){
						sortScenesList = new ArrayList<Scenes>();
					}
					
					if(result.getScenes() != null){
						parserScenesList(result.getScenes());
						templateService.commonInsertSafeData(53, Customer.talsanorId, 
								SerializeUtil.serializeObject(result.getScenes()), System.currentTimeMillis());
					}
					// Sent only for a non-null result; a null result leaves the view as it was.
					mHandler.obtainMessage().sendToTarget();
				}
			}

			@Override
			public void onException(ILoveGameException exception) {
				// On failure the cached list stays and only the loading view is hidden.
				mHandler.obtainMessage().sendToTarget();
			}});
	}
	

	/**
	 * Appends each item not already present, as judged by contains and so by Scenes equality.
	 * Existing positions are kept and duplicates are skipped.
	 */
	private void parserScenesList(List<Scenes> scenesList){
		if(scenesList != null){
			for(Scenes scenes:scenesList){
				if(!sortScenesList.contains(scenes)){
					sortScenesList.add(scenes);
				}
			}
		}
	}
	
	/**
	 * Created on the activity's thread, so network callbacks reach the views through this handler.
	 * An empty list never replaces what the adapter already shows.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			loadingLayout.setVisibility(View.GONE);
			if(sortScenesList != null && sortScenesList.size() > 0){
				templateAdapter.notifyDataChanged(sortScenesList);
			}
		}
	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back always finishes through finishActivity and is consumed here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void finishActivity() {
		Intent intent = new Intent();
		// 0 is Activity.RESULT_CANCELED.
		setResult(0, intent); // 返回取消结果
		finish();
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.btnLayout:
			finishActivity();
			break;
		case R.id.inclue_edit:
			// First press enters sort mode and shows only the saved-order records; second press
			// leaves it and saves.
			if(!templateAdapter.isEnableSort()){
				btnManager.setText("确定");
				sortScenesList();
				templateAdapter.setEnableSort(true);
			}else if(templateAdapter.isEnableSort()){
				templateAdapter.setEnableSort(false);
				btnManager.setText("排序");
				sortTemplate();
			}
			break;

		}
	}
	

	@SuppressWarnings("unchecked")
	private void sortScenesList(){
		// Also sets scenesList, whose size sortTemplate uses to bound dropPos.
		scenesList = (List<Scenes>) templateService.commonGetData(50, Customer.talsanorId);
		if(scenesList != null){
			templateAdapter.notifyDataChanged(scenesList);
		}
	}
	
	/***
	 * 排序保存数据
	 */
	private void sortScenesData(){
		scenesList  = templateAdapter.getSortList();
		if(scenesList != null && scenesList.size() != 0){
			// Walks from the last item to the first, so the first item is written last with the
			// latest or an equal timestamp, each keyed by its id.
			for (int j = scenesList.size()-1; j >=0; j--) {
				Scenes scenes = scenesList.get(j);
				templateService.commonInsertSafeData(50,Customer.talsanorId,
						SerializeUtil.serializeObject(scenes),scenes.getId()+"", System.currentTimeMillis());
			}
		}
	}
	
	
	 /*** 贴图排序 */
	@SuppressWarnings("unchecked")
	private void sortTemplate(){
		Logs.i("dropPos==========>", dropPos+"");
		templateService.commonGetData(50, Customer.talsanorId);
		// Saves only after at least one drop, with the drop target inside the list shown in sort
		// mode.
		if(item != null && dropPos < scenesList.size()){
			try {
				sortScenesData();
				TemplateData.initTemplateBaseData();
				// This reaches the activity's own receiver, which triggers another initMyLocalData
				// and server fetch.
				context.sendBroadcast(new Intent("com.talsanor.action.templateDatabroadcast"));
				// Reloads both lists from the store and re-appends the key 53 downloads, so the
				// view shows the saved order.
				scenesList = (List<Scenes>) templateService.commonGetData(50, Customer.talsanorId);
				sortScenesList = (List<Scenes>) templateService.commonGetData(50, Customer.talsanorId);
				List<Scenes> scenList = (List<Scenes>) templateService.commonGetObjectData(53, Customer.talsanorId);
				if (scenList != null) {
					parserScenesList(scenList);
				}
			} catch (Exception e) {
				// A failure while saving is logged, and the list is still redrawn below.
				e.printStackTrace();
			}
		}
		mHandler.obtainMessage().sendToTarget();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops reloads once the activity is gone.
		unRegisterReceiver();
	}
	
}
