/*
 * Message centre screen that hosts its tab pages as child activities in a LocalActivityManager and
 * pages through them with a ViewPager bound to a PagerSlidingTabStrip. The manager is created and
 * given the saved state before the views, because MsgViewPagerAdapter is built with it. Each page
 * change records the position and reflectively calls onResume on the child registered for that
 * position. The host's resume, pause and destroy are forwarded to the manager so the children
 * follow its lifecycle. The menu button defers to the parent MainActivity.
 */
package com.talsanor.fz.msg;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.view.CustomerViewPager;
import com.talsanor.fz.view.PagerSlidingTabStrip;

/**
 * 消息中心
 * 
 *
 */
public class MessageCenterActivity extends BaseMainActivity implements View.OnClickListener{

	private RelativeLayout btnBack;
	private PagerSlidingTabStrip navHorScrollView;
	protected ImageButton btnClear;
	private TextView tvTitle;
	private CustomerViewPager mViewPager;
	private MsgViewPagerAdapter myViewPagerAdapter;
	/**
	 * Index of the selected page. dispatch reads it to choose which child activity to call.
	 */
	private int currentPostion;
	private LocalActivityManager manager = null;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_manager);
		initLocalActivityManager(savedInstanceState);
		context=this;
		initView();
	}

	private void initLocalActivityManager(Bundle savedInstanceState) {
		// Single mode keeps at most one child activity resumed at a time.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
	}

	private void initView() {
		// Page to open first, taken from the launching intent; 0 when the extra is absent.
		int curIndex=getIntent().getIntExtra("curIndex", 0);
		RelativeLayout headerLayout=(RelativeLayout) findViewById(R.id.head_layout);
		// The value is prefixed with '#', so it must hold the hex digits alone. Color.parseColor
		// throws IllegalArgumentException if the result is not a valid colour.
		headerLayout.setBackgroundColor(Color.parseColor("#"+MenuActivity.color));
		RelativeLayout post=(RelativeLayout) findViewById(R.id.postLayout);
		post.setVisibility(View.INVISIBLE);
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		btnClear = (ImageButton) findViewById(R.id.btn_search_clear);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("消息");
		ImageView logUrl=(ImageView) findViewById(R.id.iv_logo_view);
		logUrl.setVisibility(View.GONE);
		CommonService service=new CommonService(context);
		int headColor=service.getCount(42);
		// For these two stored header colour values the title and the menu icon switch to black.
		// Every other value keeps the layout defaults.
		if(headColor==0||headColor==8){
			tvTitle.setTextColor(Color.BLACK);
			ImageView ivBackIcon=(ImageView) findViewById(R.id.iv_back_icon);
			ivBackIcon.setImageResource(R.drawable.feed_btn_menu_black);
		}
		initPagerViewer();
		navHorScrollView=(PagerSlidingTabStrip) findViewById(R.id.horizontal_scrollview);
		navHorScrollView.setViewPager(mViewPager);
		// Set after the tab strip is bound to the pager, so the strip starts on the same page.
		mViewPager.setCurrentItem(curIndex);
	}

	private void initPagerViewer() {
		mViewPager = (CustomerViewPager) findViewById(R.id.viewpager);
		myViewPagerAdapter = new MsgViewPagerAdapter(context,manager);
		mViewPager.setAdapter(myViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			currentPostion = arg0;
			// Calls the newly selected child's onResume so its page can refresh when shown.
			dispatch("onResume");
			mViewPager.setOffscreenPageLimit(1);
		}
	}

	// 调用子界面中的方法
	private void dispatch(String methodName) {
		try {
			Activity target = null;
			// Positions 0 to 4 map to fixed child ids, which must match the ids the children were
			// started under in the manager. Any other position leaves target null, and nothing is
			// called.
			switch (currentPostion) {
			case 0:
				target = manager.getActivity("SubFirst");
				break;
			case 1:
				target = manager.getActivity("SubSecond");
				break;
			case 2:
				target = manager.getActivity("SubThird");
				break;
			case 3:
				target = manager.getActivity("SubFour");
				break;
			case 4:
				target = manager.getActivity("SubFive");
				break;
			}
			if (target != null) {
				Log.v("child Class", String.valueOf(target.getClass()) + "-----"
						+ currentPostion);
				// getDeclaredMethod finds only a no-argument method declared on the child's own
				// class, not an inherited one. A missing method or a failed call is caught below
				// and only logged, so paging carries on.
				target.getClass().getDeclaredMethod(methodName).invoke(target);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnLayout://菜单
				// Requires this activity to be embedded in MainActivity. getParent returns the
				// hosting activity, and the cast throws for any other host.
				MainActivity mainAct=(MainActivity) getParent();
				mainAct.showMenu();
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// true finishes every child activity along with the host.
		manager.dispatchDestroy(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing isFinishing lets the manager finish the children when the host itself is
		// finishing.
		manager.dispatchPause(isFinishing());
	}
}
