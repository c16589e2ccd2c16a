/*
 * Renders every item of a BaseAdapter as direct children of a LinearLayout, with an optional
 * header and footer, and recycles no views. setAdapter registers a data set observer, so each
 * adapter change rebuilds all children through bindLinearLayout. notifyDataSetChanged rebuilds
 * once through the observer and then again directly.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter adapter;

	private LinearLayoutDataSetObserver mDataSetObserver;

	private MOnClickListener onClickListener = null;
	
	private View headerView = null;
	
	private View footerView = null;

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public LinearLayoutForListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning false means key events are never passed on to the child views.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	/**
	 * 绑定数据
	 */
	public void bindLinearLayout() {
		// Needs an adapter set first. Example: three items with a visible header and footer give
		// five children, with the items tagged 0, 1 and 2 by position.
		removeAllViews();
		if(null != headerView && headerView.getVisibility() == View.VISIBLE) {
			addView(headerView);
		}
		int localCounts = this.adapter.getCount();
		for (int i = 0;; i++) {
			if (i >= localCounts) {
				if(null != footerView) {
					// The footer is added only when there is at least one item and it is visible.
					if(localCounts > 0 && footerView.getVisibility() == View.VISIBLE) {
						addView(footerView);
					}
				}
				return;
			}
			// A new view is requested for every item with no convertView, since all children are
			// removed first.
			View localView = this.adapter.getView(i, null, null);
			localView.setClickable(true);
			localView.setTag(Integer.valueOf(i));
			addView(localView);
		}
	}

	public BaseAdapter getAdpater() {
		return adapter;
	}

	/**
	 * A null view is ignored; the header appears only on the next bind.
	 */
	public void addHeaderView(View view) {
		if(null != view) {
			headerView = view;
		}
	}
	
	/**
	 * 设置adapter及尾部视图
	 * @param adapter
	 * @param fView
	 */
	public void setAdapter(BaseAdapter adapter, View fView) {
		// The observer is moved off the old adapter before switching. A null fView keeps the
		// previous footer, and any exception, such as from a null adapter, is only printed.
		try {
			if (this.mDataSetObserver != null && this.adapter != null) {
				this.adapter.unregisterDataSetObserver(this.mDataSetObserver);
			}
			this.adapter = adapter;
			if(null != fView) {
				footerView = fView;
			}
			// The observer is created once and registered on the current adapter.
			if (this.mDataSetObserver == null) {
				this.mDataSetObserver = new LinearLayoutDataSetObserver();
			}
			adapter.registerDataSetObserver(this.mDataSetObserver);
			bindLinearLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void notifyDataSetChanged() {
		
		this.adapter.notifyDataSetChanged();
		bindLinearLayout();
	}

	public void setMOnClickLinstener(MOnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	interface MOnClickListener {
		void onClick(View view, int position);
	}

	class LinearLayoutDataSetObserver extends DataSetObserver {
		LinearLayoutDataSetObserver() {
		}

		/**
		 * Any change or invalidation from the adapter rebuilds all children.
		 */
		public void onChanged() {
			super.onChanged();
			bindLinearLayout();
		}

		public void onInvalidated() {
			bindLinearLayout();
		}
	}
}
