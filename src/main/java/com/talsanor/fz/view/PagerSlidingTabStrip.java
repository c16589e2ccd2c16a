/*
 * Builds one equal-width text tab per page of a ViewPager, titled from getPageTitle. It draws a
 * thin underline across the strip and a thicker indicator under the tab that matches the pager's
 * scroll position. Like CircleIndicator, it follows the pager through view-tree scroll
 * notifications, syncing section with the pager's current item and redrawing on each one. Tab taps
 * turn the pager when one is set and otherwise go to the inherited listener.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page titled by the adapter's getPageTitle, a tap turns
 * the pager, and an indicator line follows the pager's scroll. Watches the pager through the view
 * tree's scroll events, so the pager's own OnPageChangeListener stays the caller's.
 * As a NavigationHorizontalScrollView it also takes an adapter's views as tabs (activity_friends_manager
 * is cast to both types).
 */
public class PagerSlidingTabStrip extends NavigationHorizontalScrollView implements ViewTreeObserver.OnScrollChangedListener {

	private static final int TEXT_COLOR = 0xFF999999;
	private static final int SELECTED_TEXT_COLOR = 0xFF333333;
	private static final int UNDERLINE_COLOR = 0x1A000000;

	private final Paint paint = new Paint();
	private final float density;
	private ViewPager pager;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setWillNotDraw(false);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		tabsLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// Selected tabs use the dark color and all others the grey one; the empty state set is the
		// fallback, so it must come last.
		ColorStateList colors = new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { SELECTED_TEXT_COLOR, TEXT_COLOR });
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(colors);
			tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
			// Zero width with weight 1 gives every tab an equal share of the row, which
			// fillViewport stretches to the strip's width.
			tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
			addTab(i, tab);
		}
		setSection(pager.getCurrentItem());
		ViewTreeObserver observer = pager.getViewTreeObserver();
		// Removing before adding keeps a single registration if the same pager is set again.
		observer.removeOnScrollChangedListener(this);
		observer.addOnScrollChangedListener(this);
	}

	@Override
	protected void onTabClick(int position) {
		if (pager != null) {
			pager.setCurrentItem(position);
		} else {
			super.onTabClick(position);
		}
	}

	@Override
	public void onScrollChanged() {
		if (pager != null) {
			// Re-selects only when the page changed, because setSection also starts a smooth
			// scroll of the strip.
			if (pager.getCurrentItem() != section) {
				setSection(pager.getCurrentItem());
			}
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = tabsLayout.getChildAt(0);
		if (tab == null) {
			return;
		}
		float position = section;
		int pageWidth = pager != null ? pager.getWidth() + pager.getPageMargin() : 0;
		if (pageWidth > 0) {
			// The fractional page: with width 720, margin 0 and scrollX 1080 this gives 1.5, so
			// index 1 and fraction 0.5.
			position = (float) pager.getScrollX() / pageWidth;
		}
		int index = Math.max(0, Math.min((int) position, tabsLayout.getChildCount() - 1));
		float fraction = position - index;
		tab = tabsLayout.getChildAt(index);
		float left = tab.getLeft(), right = tab.getRight();
		View next = tabsLayout.getChildAt(index + 1);
		if (next != null && fraction > 0) {
			// In that example both edges move halfway toward the next tab, so during a swipe the
			// indicator slides and resizes between tabs.
			left += fraction * (next.getLeft() - left);
			right += fraction * (next.getRight() - right);
		}
		int bottom = getHeight();
		paint.setColor(UNDERLINE_COLOR);
		// Draws a 1 dp line across the row and then the 3 dp indicator at the bottom. Tab edges
		// are relative to tabsLayout, which is why its left is added.
		canvas.drawRect(tabsLayout.getLeft(), bottom - density, tabsLayout.getRight(), bottom, paint);
		paint.setColor(SELECTED_TEXT_COLOR);
		canvas.drawRect(tabsLayout.getLeft() + left, bottom - 3 * density, tabsLayout.getLeft() + right, bottom, paint);
	}
}
