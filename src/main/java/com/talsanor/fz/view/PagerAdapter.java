/*
 * Abstract adapter for VerticalViewPager. The pager asks it for the page count, creates and
 * destroys page objects per position, and matches child views to those objects. It hears of data
 * changes through the DataSetObservable that notifyDataSetChanged fires.
 */
package com.talsanor.fz.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of VerticalViewPager, with the contract of the support library's PagerAdapter.
 */
public abstract class PagerAdapter {

	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	private final DataSetObservable mObservable = new DataSetObservable();

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	/**
	 * 返回 POSITION_NONE 时，notifyDataSetChanged 会销毁并重建该页
	 */
	public int getItemPosition(Object object) {
		// The default keeps every page. The pager destroys a page only on POSITION_NONE and moves
		// it to any value of 0 or more.
		return POSITION_UNCHANGED;
	}

	public void notifyDataSetChanged() {
		mObservable.notifyChanged();
	}

	void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}
}
