// Stand-in for the app's modified copy of SlidingMenu (com.slidingmenu.lib): a menu view behind a content view that slides aside.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** 菜单打开时内容区右移的比例 */
	private static final float OFFSET = 0.8f;

	private final FrameLayout mViewBehind;
	private final CustomViewAbove mViewAbove;

	public SlidingMenu(Context context) {
		super(context);
		mViewBehind = new FrameLayout(context);
		mViewBehind.setVisibility(View.INVISIBLE);
		mViewAbove = new CustomViewAbove(context);
		addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View v) {
		mViewBehind.removeAllViews();
		mViewBehind.addView(v);
	}

	public void setContent(View v) {
		mViewAbove.removeAllViews();
		mViewAbove.addView(v);
	}

	public void showMenu() {
		mViewAbove.slide(true);
	}

	public void showContent() {
		mViewAbove.slide(false);
	}

	public void toggle() {
		mViewAbove.slide(!mViewAbove.mMenuShowing);
	}

	public boolean isMenuShowing() {
		return mViewAbove.mMenuShowing;
	}

	public CustomViewAbove getCustomerViewAbove() {
		return mViewAbove;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This stub always gives the menu a fixed 80% of the width, while the library's
		// SlidingMenu sizes it from its behind-offset or behind-width settings.
		mViewBehind.getLayoutParams().width = (int) (MeasureSpec.getSize(widthMeasureSpec) * OFFSET);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 内容区：可横向拖动打开/收起菜单；菜单打开时点内容区收起
	 */
	public class CustomViewAbove extends FrameLayout {

		private final int mTouchSlop;
		private boolean mSlidingEnabled = true;
		private boolean mMenuShowing;
		private float mDownX, mDownY, mStartX;

		CustomViewAbove(Context context) {
			super(context);
			mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		public void setSlidingEnabled(boolean b) {
			mSlidingEnabled = b;
		}

		private float menuWidth() {
			return getWidth() * OFFSET;
		}

		void slide(final boolean show) {
			mMenuShowing = show;
			mViewBehind.setVisibility(View.VISIBLE);
			animate().translationX(show ? menuWidth() : 0).setDuration(250).withEndAction(new Runnable() {
				@Override
				public void run() {
					mViewBehind.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
				}
			});
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			setTranslationX(mMenuShowing ? menuWidth() : 0);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (!mSlidingEnabled) {
				return false;
			}
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getRawX();
				mDownY = ev.getRawY();
				mStartX = getTranslationX();
				return mMenuShowing;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getRawX() - mDownX);
				return dx > mTouchSlop && dx > Math.abs(ev.getRawY() - mDownY);
			}
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (!mSlidingEnabled) {
				return super.onTouchEvent(ev);
			}
			float dx = ev.getRawX() - mDownX;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				mViewBehind.setVisibility(View.VISIBLE);
				setTranslationX(Math.max(0, Math.min(menuWidth(), mStartX + dx)));
				break;
			case MotionEvent.ACTION_UP:
				// On release this stub checks only whether the content has passed the menu's
				// midpoint and ignores fling velocity, unlike the library, which also weighs
				// velocity.
				slide(Math.abs(dx) > mTouchSlop && getTranslationX() > menuWidth() / 2);
				break;
			case MotionEvent.ACTION_CANCEL:
				slide(mMenuShowing);
				break;
			}
			return true;
		}
	}
}
