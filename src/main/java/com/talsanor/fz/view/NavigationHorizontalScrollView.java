/*
 * Horizontally scrolling row of tabs held in one LinearLayout. setAdapter turns each adapter view
 * into a tab, and a tab click goes through the overridable onTabClick to the listener. setSection
 * marks one tab selected and scrolls it toward the center.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的分栏标题：每栏是 adapter 的一个 item 视图，点击回调 OnNavigationItemClickListener，
 * setSection 选中一栏并把它滚到可见处。
 */
public class NavigationHorizontalScrollView extends HorizontalScrollView {

	protected final LinearLayout tabsLayout;
	protected int section;
	private OnNavigationItemClickListener onNavigationItemClickListener;

	public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabsLayout = new LinearLayout(context);
		addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(BaseAdapter adapter) {
		tabsLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addTab(i, adapter.getView(i, null, tabsLayout));
		}
		// Adapter views are built without a convertView, and the first tab is selected after each
		// rebuild.
		setSection(0);
	}

	protected void addTab(final int position, View tab) {
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onTabClick(position);
			}
		});
		tabsLayout.addView(tab);
	}

	protected void onTabClick(int position) {
		if (onNavigationItemClickListener != null) {
			onNavigationItemClickListener.click(position);
		}
	}

	public void setOnNavigationItemClickListener(OnNavigationItemClickListener listener) {
		onNavigationItemClickListener = listener;
	}

	/**
	 * 选中第 section 栏（其余栏取消选中），并把它滚到中间
	 */
	public void setSection(int section) {
		this.section = section;
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			tabsLayout.getChildAt(i).setSelected(i == section);
		}
		View tab = tabsLayout.getChildAt(section);
		if (tab != null) {
			// Centers the tab: in a 720 px strip, a 200 px tab at left 900 gives a target of 900 -
			// 260 = 640. HorizontalScrollView clamps any target outside its scroll range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	public interface OnNavigationItemClickListener {
		void click(int position);
	}
}
