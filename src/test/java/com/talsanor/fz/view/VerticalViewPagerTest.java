/*
 * Checks vertical paging by building a VerticalViewPager with a three-page adapter of TextViews
 * and giving it a fixed 480×800 size. It then dispatches an upward drag as raw touch events. The
 * pager must land on page 1, and its listener must have been told of that selection exactly once.
 * Scroll and state callbacks are left empty because only selections are checked.
 */
package com.talsanor.fz.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerTest {

	@Test
	public void upwardDragTurnsToNextPageAndTellsListener() {
		VerticalViewPager pager = new VerticalViewPager(RuntimeEnvironment.getApplication());
		// instantiateItem returns the page view itself, so isViewFromObject compares by identity
		// and destroyItem removes that same view.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(container.getContext());
				page.setText("page " + position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		final List<Integer> selected = new ArrayList<Integer>();
		pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected.add(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Gives the pager a real 480×800 size before any touch event arrives.
		pager.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);

		long down = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, 700, 0));
		// Six moves, 10 ms apart, take the finger from y=700 to y=100, 600 px upward or three
		// quarters of the 800 px height.
		for (int i = 1; i <= 6; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 240, 700 - i * 100, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 70, MotionEvent.ACTION_UP, 240, 100, 0));

		assertEquals(1, pager.getCurrentItem());
		// Exactly one selection was reported, and it was page 1.
		assertEquals(Arrays.asList(1), selected);
	}
}
