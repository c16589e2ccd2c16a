/*
 * Shows a four-page image guide in a pager with a circle indicator. Next advances one page, and
 * the adapter's finishUpdate swaps Next for Start whenever the last page is current. Start saves
 * guideShow as true through SUtils and closes the screen. onCreate sets up the screen metrics
 * before setWindowManager sizes the window to them.
 */
package com.talsanor.fz.ui.signin;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.SUtils;
import com.talsanor.fz.view.CircleIndicator;
import com.talsanor.fz.view.CustomerViewPager;

public class GuideViewActivity extends BaseMainActivity implements View.OnClickListener{

	private Button btnNext;
	private Button btnStart;
	private CircleIndicator indicator;
	private CustomerViewPager viewPager;
	private Context context;
	private int curPosition;
	private int auth_type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		context = this;
		// Runs before setWindowManager, which reads Const.screenHeight and Const.screenWidth.
		Const.initScreenDisplayMetrics(this);
		ActivitysManager.Add("LoginActivity", this);
		setWindowManager();
		initView();
	}
	
	private void initView(){
		viewPager = (CustomerViewPager) findViewById(R.id.viewflow);
		indicator = (CircleIndicator) findViewById(R.id.flowIndicator);
		indicator.setVisibility(View.VISIBLE);
		viewPager.setAdapter(new ImagePagerAdapter());
		indicator.setViewPager(viewPager);
		btnNext = (Button) findView(R.id.btn_next);
		btnStart = (Button) findViewById(R.id.btn_start);
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The current item is read on each tap, so Next always advances from wherever the
				// user has swiped to.
				curPosition = viewPager.getCurrentItem();
				viewPager.setCurrentItem(curPosition + 1);
			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flag is saved before finish, so it is stored even though the screen closes
				// immediately.
				SUtils.saveBooleanData(context, "guideShow", true);
				finish();
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	private void setWindowManager() {
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = Const.screenHeight;
		// The window is sized to the full screen height and width, and dimAmount 0 means nothing
		// behind it is darkened.
		p.width = Const.screenWidth; // 宽度设置为屏幕
		p.dimAmount = 0.0f;//设置对话框后面被遮蔽的亮度 从0.0-1.0 一个是全黑（不能操作），一个是透明（还原） 。
		p.y = 45;
		getWindow().setAttributes(p);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	
	private void finishActivity() {
		finish();
		overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_bg_layout:
				finishActivity();
				break;
				
			case R.id.start_btn:
				ListCommonMethod.getInstance().jumpToPhoneRegisterFristActivity(context,auth_type);
				finishActivity();
				break;

			default:
				break;
		}
	}
	
	
	private class ImagePagerAdapter extends PagerAdapter {
		/**
		 * The page count and the last-page test both come from this array's length; with four
		 * images, index 3 is the last page.
		 */
		private int[] photos = new int[] { R.drawable.guider_1, R.drawable.guider_2, R.drawable.guider_3,
				R.drawable.guider_4 };

		private LayoutInflater inflater;

		ImagePagerAdapter() {
			inflater = getLayoutInflater();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed and rebuild it on a
			// data-set change.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
			super.finishUpdate(container);
			// finishUpdate runs after each pager update, so the buttons follow the page; for
			// example, on index 3 (length 4 minus 1) only Start is visible.
			if (viewPager.getCurrentItem() == (photos.length - 1)) {
				btnNext.setVisibility(View.GONE);
				btnStart.setVisibility(View.VISIBLE);
				
			} else {
				btnNext.setVisibility(View.VISIBLE);
				btnStart.setVisibility(View.GONE);
			}
		}

		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The page is inflated without attaching it, then added by hand; the returned layout
			// is the key that isViewFromObject and destroyItem use.
			View layout = inflater.inflate(R.layout.item_single_photo, view, false);
			assert layout != null;
			ImageView ivImg = (ImageView) layout.findViewById(R.id.iv_img);
			ivImg.setImageResource(photos[position]);
			view.addView(layout, 0);
			return layout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, so equality here matches a page to its view.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is saved, and restoreState ignores its input, so the pager keeps no page
		 * state through recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
	
}
