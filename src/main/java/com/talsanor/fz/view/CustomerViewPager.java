package com.talsanor.fz.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager that keeps horizontal drags from its parents (list, sliding menu) and is "activated"
 * while a finger is on it, so that auto-rotation (DiscoverActivity) pauses meanwhile.
 */
public class CustomerViewPager extends ViewPager {

	private final int mTouchSlop;
	private float mDownX, mDownY;

	public CustomerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			setActivated(true);
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 竖直方向的拖动还给父视图（列表滚动）
			float dy = Math.abs(ev.getY() - mDownY);
			if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setActivated(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
