/*
 * Draws one dot per page of a ViewPager's adapter; the dot of the page nearest the pager's scroll
 * position is opaque white and the others are half transparent. Instead of a page-change listener,
 * it registers for the pager's view-tree scroll notifications and simply redraws on each one,
 * recomputing the highlighted page from scrollX in onDraw. The width depends on the page count, so
 * setViewPager requests a new layout.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 圆点页码指示器：一页一个点，当前页的点为实心白色。
 * Follows the pager through the view tree's scroll events, so the pager's own
 * OnPageChangeListener stays free for the caller.
 */
public class CircleIndicator extends View implements ViewTreeObserver.OnScrollChangedListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float margin;
	private ViewPager viewPager;

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		margin = 5 * density;
	}

	public void setViewPager(ViewPager viewPager) {
		// Drops the old pager's registration so that scrolling a replaced pager no longer redraws
		// this view.
		if (this.viewPager != null) {
			this.viewPager.getViewTreeObserver().removeOnScrollChangedListener(this);
		}
		this.viewPager = viewPager;
		ViewTreeObserver observer = viewPager.getViewTreeObserver();
		// Removing before adding keeps a single registration when the same pager is set again.
		observer.removeOnScrollChangedListener(this);
		observer.addOnScrollChangedListener(this);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers again on attach because onDetachedFromWindow removed the listener.
		if (viewPager != null) {
			ViewTreeObserver observer = viewPager.getViewTreeObserver();
			observer.removeOnScrollChangedListener(this);
			observer.addOnScrollChangedListener(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(this);
		if (viewPager != null) {
			viewPager.getViewTreeObserver().removeOnScrollChangedListener(this);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onScrollChanged() {
		invalidate();
	}

	private int getCount() {
		return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (getCount() * (2 * radius + margin)) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		// The page width includes the margin, so scrollX divided by it is the page index: with
		// width 720 and margin 0, scrollX 1100 gives 1.53, which rounds to page 2. An unlaid-out
		// pager has width 0, and then its current item is used instead.
		int pageWidth = viewPager.getWidth() + viewPager.getPageMargin();
		int current = pageWidth > 0 ? Math.round((float) viewPager.getScrollX() / pageWidth) : viewPager.getCurrentItem();
		float step = 2 * radius + margin;
		// Centers the row: x starts at half the leftover width plus half a step, so each dot sits
		// in the middle of its step-wide slot.
		float x = (getWidth() - count * step) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++, x += step) {
			paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
			canvas.drawCircle(x, y, radius, paint);
		}
	}
}
