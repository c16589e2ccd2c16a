/*
 * Hosts the template screen: a tab strip over a pager with three pages, two TemplateListFragment
 * slots and one category page. The key_type extra picks the header style, and the manager button
 * appears only when Const.judgeCustomerId accepts the context. The back area either opens the
 * parent MainActivity menu or finishes, and the manager button opens MyTemplateManagerActivity.
 */
package com.talsanor.fz.ui.publish.template;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.view.CustomerViewPager;
import com.talsanor.fz.view.PagerSlidingTabStrip;

public class TemplateManagerActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private Context context;
	private PagerSlidingTabStrip tabStrip;
	private CustomerViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private Button btnManager;
	private TextView tvTitleView;
	private RelativeLayout backLayout;
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_manager);
		context = this;
		initView();
	}

	private void initView() {
		type = getIntent().getIntExtra("key_type", 0);

		backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		tvTitleView = (TextView) findViewById(R.id.tvTitle);
		TextView tvCenterTitle = (TextView) findViewById(R.id.tvCenterTitle);

		btnManager = (Button) findViewById(R.id.inclue_edit);
		TextPaint tp = btnManager.getPaint();

		// Type 0, the default, shows a centered title, a menu icon and a bold button label. Any
		// other type shows the left title and a normal label.
		if (type == 0) {
			tvTitleView.setVisibility(View.GONE);
			tvCenterTitle.setText("贴图");
			tp.setFakeBoldText(true);
			tvCenterTitle.setVisibility(View.VISIBLE);
			ImageView imageView1 = (ImageView) findViewById(R.id.iv_back_icon);
			imageView1.setImageResource(R.drawable.feed_btn_menu_black);
		} else {
			tvTitleView.setText("贴图");
			tp.setFakeBoldText(false);
			tvTitleView.setVisibility(View.VISIBLE);
			tvCenterTitle.setVisibility(View.GONE);
		}

		if (!Const.judgeCustomerId(context)) {
			btnManager.setVisibility(View.INVISIBLE);
		} else {
			btnManager.setVisibility(View.VISIBLE);
			btnManager.setText("我的贴图");
			btnManager.setOnClickListener(this);
		}

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (CustomerViewPager) findViewById(R.id.content_pager);
		pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		viewPager.setOnPageChangeListener(this);
		// With three pages, a limit of 2 keeps every other page within range of whichever tab is
		// selected, so switching tabs does not destroy and recreate the fragments.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
	}

	private class PagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Titles are indexed by page position and must cover every index below getCount, which is
		 * 3.
		 */
		private String Title[] = { "精选 ", "排行榜", "分类" };

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Indexes 0 and 1 become list slots that take the index as their position; any other index
		 * gives the category page.
		 */
		public Fragment getItem(int i) {
			Fragment fragment = null;
			switch (i) {
			case 0:
			case 1:
				fragment = new TemplateListFragment(i);
				break;
			default:
				fragment = new TemplateCategoryFragment();
				break;
			}
			return fragment;
		}

		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return Title[position];
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			// Inside a parent activity, the parent is cast to MainActivity and its menu is opened.
			// When the activity stands alone, it just closes.
			if (getParent() != null) {
				((MainActivity) getParent()).showMenu();
			} else {
				finish();
			}
			break;

		case R.id.inclue_edit:
			
			ListCommonMethod.getInstance().commonJump(context,
					MyTemplateManagerActivity.class);
			
			break;
		}
	}

}
