/*
 * Runs a two-page friend-finding screen in which a horizontal title strip and a view pager always
 * show the same page, each page being a child activity run through a LocalActivityManager. The
 * manager is created before the views so the pager adapter can be built with it. This activity's
 * create, resume, pause and destroy steps are all forwarded to the manager. Tapping a title moves
 * the pager; a page change moves the strip back, records the position and calls the visible
 * child's onResume by reflection. The back area either opens the parent MainActivity's menu or
 * closes the screen.
 */
package com.talsanor.fz.friends;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.FriendsManagerSubSectionAdapter;
import com.talsanor.fz.adapter.FriendsViewPagerAdapter;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.view.CustomerGridView;
import com.talsanor.fz.view.CustomerViewPager;
import com.talsanor.fz.view.NavigationHorizontalScrollView;
import com.talsanor.fz.vo.home.QuickContent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 找好友界面
 **/
public class FriendsManagerActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private NavigationHorizontalScrollView navHorScrollView;
	private RelativeLayout btnBack;
	private Button inviteLayout;
	private CustomerViewPager mViewPager;
	private FriendsManagerSubSectionAdapter subSectionAdapter;
	private LocalActivityManager manager = null;
	private FriendsViewPagerAdapter myViewPagerAdapter;
	/**
	 * Index of the selected page, written by onPageSelected before dispatch reads it; stays 0
	 * until a page change is reported.
	 */
	private int currentPostion;
	
	/**
	 * Created empty in initView when still null; the shown code adds nothing to it.
	 */
	public List<QuickContent> selectedFriendsList ;
	protected CustomerGridView gridView;
	protected ImageButton btnClear;
	private String remark;
	private TextView tvTitle,tvDone;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_friends_manager);
		initLocalActivityManager(savedInstanceState);

		context = this;

		initView();
	}

	private void initLocalActivityManager(Bundle savedInstanceState) {
		// Passing true keeps at most one child activity in the resumed state at a time.
		manager = new LocalActivityManager(this, true);
		// Restores child state from the saved bundle; it runs before initView so the manager is
		// already in the created state when the pager adapter receives it.
		manager.dispatchCreate(savedInstanceState);
	}

	private void initView() {
		// Page to open first, read from the intent; without the extra the contacts page (0) is
		// shown, and 1 opens the tag page.
		int curIndex = getIntent().getIntExtra("curIndex", 0);
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		inviteLayout = (Button) findViewById(R.id.inclue_edit);
		RelativeLayout headerLayout = (RelativeLayout)findViewById(R.id.head_layout);
		// MenuActivity.color must hold the hex digits without a leading '#', e.g. "3399ff" becomes
		// "#3399ff"; parseColor throws IllegalArgumentException on any other form.
		headerLayout.setBackgroundColor(Color.parseColor("#"+MenuActivity.color));
		inviteLayout.setVisibility(View.VISIBLE);

		btnBack.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);

		inviteLayout.setText("邀请微信好友");

		if (selectedFriendsList==null)
			selectedFriendsList = new ArrayList<QuickContent>();
		gridView=(CustomerGridView)findViewById(R.id.gridView);
		btnClear=(ImageButton)findViewById(R.id.btn_search_clear);
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("找好友");

		navHorScrollView = (NavigationHorizontalScrollView) findViewById(R.id.horizontal_scrollview);
		// Title order must match the positions dispatch maps: 0 to the "AddContactsActivity" child
		// and 1 to the "TagFindUserActivity" child.
		String mPageTitles[] = { "手机联系人","标签找人" };
		subSectionAdapter = new FriendsManagerSubSectionAdapter(context, mPageTitles);
		navHorScrollView.setAdapter(subSectionAdapter);

		// Must run before the click listener and the setCurrentItem call below, both of which use
		// mViewPager.
		initPagerViewer();
		navHorScrollView.setOnNavigationItemClickListener(new NavigationHorizontalScrollView.OnNavigationItemClickListener() {
			@Override
			public void click(int position) {
				mViewPager.setCurrentItem(position);
			}
		});

		mViewPager.setCurrentItem(curIndex);

	}

	private void initPagerViewer() {
		mViewPager = (CustomerViewPager) findViewById(R.id.viewpager);

		myViewPagerAdapter = new FriendsViewPagerAdapter(context, manager);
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
		public void onPageSelected(final int position) {
			currentPostion = position;
			// Keeps the strip highlight on a page reached by swiping, the reverse of the strip's
			// click listener.
			navHorScrollView.setSection(position);
			// currentPostion was updated just above, so the newly visible child is the one
			// resumed.
			dispatch("onResume");

			// With only two pages, a limit of one keeps both pages alive whichever is shown.
			mViewPager.setOffscreenPageLimit(1);
		}
	}
	
	/**
	 * 通过反射调用当前页面子Activity的指定方法
	 */
	private void dispatch(String methodName){
		try {
			Activity activity = null;
			// Any position other than 0 or 1 leaves activity null, so nothing is invoked.
			switch (currentPostion) {
			case 0:
				activity = manager.getActivity("AddContactsActivity");
				break;
			case 1:
				activity = manager.getActivity("TagFindUserActivity");
				break;
			}

			if(activity!=null){
				Log.v("child Class",activity.getClass()+"-----" +currentPostion);
				// getDeclaredMethod finds only a no-argument method declared in the child's own
				// class, not one it merely inherits; a miss throws NoSuchMethodException, which
				// the catch below prints without stopping the page change.
				Method m = activity.getClass().getDeclaredMethod(methodName);
				m.invoke(activity);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnLayout:
			// When embedded in a parent activity, that parent must be a MainActivity or the cast
			// throws ClassCastException; standing alone, the screen simply closes.
			if(getParent()!=null){
				((MainActivity)getParent()).showMenu();
			}else{
				finish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// true tells the manager the host is finishing, so the child activities are destroyed with
		// it.
		manager.dispatchDestroy(true);
	}

	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Children learn whether the host is finishing, so they pause either for good or only for
		// now.
		manager.dispatchPause(isFinishing());
	}
	
	
}
