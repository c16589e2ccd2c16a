/*
 * Wraps a VerticalViewPager in the pull-to-refresh base with both ends enabled. Pulling down is
 * allowed only on the first page when it is scrolled to the top. Pulling up is allowed only on the
 * last page once its top has reached the view.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新/上拉加载的竖直 ViewPager：第一页顶端可下拉，最后一页底端可上拉。
 */
public class PullToRefreshViewPager extends PullToRefreshBase<VerticalViewPager> {

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMode(Mode.BOTH);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected VerticalViewPager createRefreshableView(Context context, AttributeSet attrs) {
		return new VerticalViewPager(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		VerticalViewPager pager = getRefreshableView();
		return pager.getCurrentItem() == 0 && pager.getScrollY() <= 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		VerticalViewPager pager = getRefreshableView();
		PagerAdapter adapter = pager.getAdapter();
		// The last page's top is at currentItem * height: with five pages 1280 px tall, page 4
		// needs scrollY of 5120 or more.
		return adapter != null && pager.getCurrentItem() == adapter.getCount() - 1
				&& pager.getScrollY() >= pager.getCurrentItem() * pager.getHeight();
	}
}
