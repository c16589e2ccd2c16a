/*
 * Stacks pages vertically, each one view-height tall, and scrolls them with the view's scrollY, so
 * page n shows at scrollY n * height. The ItemInfo list mirrors the page objects the adapter
 * instantiated. populate keeps exactly the positions within mOffscreenPageLimit of mCurItem, and
 * onLayout places each matched child at its page's offset. A drag starts once a mostly vertical
 * move passes the touch slop and no child can scroll that way. On release, setCurrentItemInternal
 * settles on a page, animated by a Scroller that computeScroll applies.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 竖直翻页的 ViewPager：每个 adapter 项一页，自上而下排列，上下拖动或快速滑动翻页。
 * Keeps the pages within the offscreen limit of the current one alive.
 */
public class VerticalViewPager extends ViewGroup {

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	/**
	 * Upper bound, in milliseconds, for any animated page turn.
	 */
	private static final int MAX_SETTLE_DURATION = 600;

	/**
	 * Pairs an adapter page object with the position it currently stands for; dataSetChanged can
	 * change that position.
	 */
	private static class ItemInfo {
		Object object;
		int position;
	}

	private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
	private PagerAdapter mAdapter;
	private int mCurItem;
	private int mOffscreenPageLimit = 1;
	private OnPageChangeListener mOnPageChangeListener;
	private int mScrollState = SCROLL_STATE_IDLE;

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;
	private final int mFlingDistance;
	private boolean mIsBeingDragged;
	private float mInitialMotionX, mInitialMotionY, mLastMotionY;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataSetChanged();
		}
	};

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		// A release counts as a fling only after the finger has travelled more than 25 dp from the
		// touch down.
		mFlingDistance = (int) (25 * context.getResources().getDisplayMetrics().density);
	}

	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
			// Pages of the previous adapter are destroyed through that adapter before it is
			// replaced.
			for (ItemInfo ii : mItems) {
				mAdapter.destroyItem(this, ii.position, ii.object);
			}
			mItems.clear();
		}
		mAdapter = adapter;
		mCurItem = 0;
		mScroller.forceFinished(true);
		scrollTo(0, 0);
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
			populate();
		}
		requestLayout();
	}

	public PagerAdapter getAdapter() {
		return mAdapter;
	}

	public void setCurrentItem(int item) {
		setCurrentItemInternal(item, false, 0);
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public void setOffscreenPageLimit(int limit) {
		mOffscreenPageLimit = Math.max(1, limit);
		populate();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	private void setCurrentItemInternal(int item, boolean smooth, int velocity) {
		if (mAdapter == null || mAdapter.getCount() <= 0) {
			return;
		}
		// Clamps requests that are out of range: item 7 with 5 pages becomes 4.
		item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
		boolean changed = item != mCurItem;
		mCurItem = item;
		// Pages are created before scrolling, so the target page already exists when it comes into
		// view.
		populate();
		int dy = item * getHeight() - getScrollY();
		if (smooth && dy != 0) {
			// The duration grows with distance: a one-page move gives 100 + 300 = 400 ms. With a
			// velocity it is also capped at four times the time the distance takes at that speed,
			// and always at 600 ms.
			int duration = 100 + 300 * Math.abs(dy) / Math.max(1, getHeight());
			if (velocity != 0) {
				duration = Math.min(duration, 4 * Math.round(1000f * Math.abs(dy) / Math.abs(velocity)));
			}
			mScroller.startScroll(0, getScrollY(), 0, dy, Math.min(duration, MAX_SETTLE_DURATION));
			setScrollState(SCROLL_STATE_SETTLING);
			invalidate();
		} else {
			mScroller.forceFinished(true);
			scrollTo(0, item * getHeight());
			pageScrolled();
			setScrollState(SCROLL_STATE_IDLE);
		}
		// onPageSelected fires only when the index changed, and it fires at the start of an
		// animated turn rather than at its end.
		if (changed && mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageSelected(item);
		}
	}

	/**
	 * 创建当前页前后 mOffscreenPageLimit 范围内的页，销毁范围外的页
	 */
	private void populate() {
		if (mAdapter == null) {
			return;
		}
		// With current page 3, limit 1 and 10 pages, pages 2 to 4 are kept; near the ends the
		// range is cut at 0 and count - 1.
		int start = Math.max(0, mCurItem - mOffscreenPageLimit);
		int end = Math.min(mAdapter.getCount() - 1, mCurItem + mOffscreenPageLimit);
		for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			if (ii.position < start || ii.position > end) {
				mAdapter.destroyItem(this, ii.position, ii.object);
				it.remove();
			}
		}
		for (int position = start; position <= end; position++) {
			if (infoForPosition(position) == null) {
				ItemInfo ii = new ItemInfo();
				ii.position = position;
				ii.object = mAdapter.instantiateItem(this, position);
				mItems.add(ii);
			}
		}
	}

	private void dataSetChanged() {
		for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			// POSITION_UNCHANGED keeps the page's old position. POSITION_NONE destroys the page,
			// so populate recreates it if it is still in range.
			int newPosition = mAdapter.getItemPosition(ii.object);
			if (newPosition == PagerAdapter.POSITION_NONE) {
				mAdapter.destroyItem(this, ii.position, ii.object);
				it.remove();
			} else if (newPosition >= 0) {
				ii.position = newPosition;
			}
		}
		mCurItem = Math.max(0, Math.min(mCurItem, mAdapter.getCount() - 1));
		populate();
		// Snaps to the current page unless a drag or an animation controls the scroll.
		if (!mIsBeingDragged && mScroller.isFinished()) {
			scrollTo(0, mCurItem * getHeight());
		}
		requestLayout();
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : mItems) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : mItems) {
			if (mAdapter.isViewFromObject(child, ii.object)) {
				return ii;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A height change moves the page boundaries, so the scroll snaps to the current page at
		// the new height: page 2 at height 800 gives scrollY 1600.
		if (h != oldh) {
			mScroller.forceFinished(true);
			scrollTo(0, mCurItem * h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo ii = infoForChild(child);
			if (ii != null) {
				// Children that the adapter matches to no ItemInfo are not laid out.
				child.layout(0, ii.position * height, r - l, (ii.position + 1) * height);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			pageScrolled();
			invalidate();
		} else if (mScrollState == SCROLL_STATE_SETTLING) {
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	private void pageScrolled() {
		int height = getHeight();
		if (mOnPageChangeListener != null && height > 0) {
			// Splits scrollY into page and offset: scrollY 1900 at height 800 is page 2 with
			// offset 300, which is 0.375 of a page.
			int position = getScrollY() / height;
			int offsetPixels = getScrollY() - position * height;
			mOnPageChangeListener.onPageScrolled(position, (float) offsetPixels / height, offsetPixels);
		}
	}

	private void setScrollState(int state) {
		if (mScrollState != state) {
			mScrollState = state;
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			endDrag();
			return false;
		}
		trackVelocity(ev);
		if (action == MotionEvent.ACTION_DOWN) {
			onDown(ev);
		} else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
			// canScroll asks whether children under the finger can scroll against the finger: for
			// a downward drag (positive dy) it asks canScrollVertically(-dy), that is, whether
			// content can scroll toward its top.
			float dy = ev.getY() - mInitialMotionY;
			// 子视图（如 ScrollView）还能朝拖动方向滚动时交给子视图
			if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mInitialMotionX)
					&& !canScroll(this, false, (int) dy, (int) ev.getX(), (int) ev.getY())) {
				startDrag(ev.getY());
			}
		}
		// Returning true takes the rest of the gesture from the children and sends it to
		// onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				float dy = Math.abs(ev.getY() - mInitialMotionY);
				if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mInitialMotionX)) {
					startDrag(ev.getY());
				}
			}
			if (mIsBeingDragged) {
				// Keeps the drag between the first and last page: with 5 pages of 800 px, scrollY
				// stays in 0..3200.
				int maxScroll = (mAdapter.getCount() - 1) * getHeight();
				float scrollY = getScrollY() + mLastMotionY - ev.getY();
				mLastMotionY = ev.getY();
				scrollTo(0, (int) Math.max(0, Math.min(maxScroll, scrollY)));
				pageScrolled();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged && getHeight() > 0) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocity = (int) mVelocityTracker.getYVelocity();
				int page = getScrollY() / getHeight();
				float offset = (float) (getScrollY() - page * getHeight()) / getHeight();
				int next;
				// 快速滑动按方向翻页，否则翻到过半的那一页
				if (Math.abs(ev.getY() - mInitialMotionY) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
					// Positive velocity is a downward swipe and goes to page, the page above the
					// offset; an upward swipe goes to page + 1.
					next = velocity > 0 ? page : page + 1;
				} else {
					// Without a fling, offset 0.6 on page 2 rounds to page 3, and offset 0.4 stays
					// on page 2.
					next = Math.round(page + offset);
				}
				setCurrentItemInternal(next, true, velocity);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				setCurrentItemInternal(mCurItem, true, 0);
			}
			endDrag();
			break;
		}
		// All events are consumed while there are pages, so the whole gesture keeps arriving here.
		return true;
	}

	private void onDown(MotionEvent ev) {
		mInitialMotionX = ev.getX();
		mLastMotionY = mInitialMotionY = ev.getY();
		// 翻页动画中按下即接住当前页
		if (mScrollState == SCROLL_STATE_SETTLING) {
			// A touch during a settle stops the animation and becomes a drag from that spot.
			mScroller.forceFinished(true);
			startDrag(ev.getY());
		}
	}

	private void startDrag(float y) {
		mIsBeingDragged = true;
		mLastMotionY = y;
		setScrollState(SCROLL_STATE_DRAGGING);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void endDrag() {
		mIsBeingDragged = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			// The tracker is recycled and a new one is obtained on the next event, so velocity
			// covers only the current gesture.
			mVelocityTracker = null;
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private boolean canScroll(View v, boolean checkV, int dy, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			// Converts the point into this group's content coordinates, then hit-tests children
			// from the last drawn to the first.
			int sx = x + v.getScrollX();
			int sy = y + v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == VISIBLE && sx >= child.getLeft() && sx < child.getRight()
						&& sy >= child.getTop() && sy < child.getBottom()
						&& canScroll(child, true, dy, sx - child.getLeft(), sy - child.getTop())) {
					return true;
				}
			}
		}
		// The pager itself is never checked because checkV is false at the top call; only its
		// descendants are.
		return checkV && v.canScrollVertically(-dy);
	}

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
