/*
 * Robolectric UI tests for the activity list opened from the main menu, and static gesture and
 * lookup helpers (pull, swipeUp, tag) that the discover tests import. Each test first creates data
 * on the test server with the AppTest helpers signUp and post, using fresh tags. It then starts
 * the app, waits until the rows appear, taps a row and checks the Intent that was queued on the
 * Robolectric application shadow. When a test goes on to the opened screen, it builds that
 * activity itself from the Intent.
 */
package com.talsanor.fz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.ui.discover.DiscoverSubAc;
import com.talsanor.fz.ui.home.AcPopularActivity;
import com.talsanor.fz.ui.home.CommentsJobsTest;
import com.talsanor.fz.vo.home.ActivityInfo;
import com.talsanor.fz.vo.home.ActivityResp;

public class TrendsJobsTest extends AppTest {

	/** Drags the view's content down (pull to refresh) or up (pull for more) and lets go. */
	public static void pull(PullToRefreshBase<?> v, boolean down) {
		// Every event carries the same downTime t, so the view sees one continuous gesture, and
		// each move is 20 ms later than the one before.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			// Ten moves of 60 px each: pulling down from a centre of y = 400 ends at 1000, and
			// pulling up ends at -200.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + (down ? 1 : -1) * step * 60, 0));
		}
		// The release lands on the same 600 px offset as the last move, so it adds no further
		// motion of its own.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + (down ? 1 : -1) * 600, 0));
		// The pause gives the refresh or load that the gesture started time to run before the
		// caller checks the list.
		later(500);
	}

	/** A slow swipe up across the view (scrolls a list or grid towards its end) and a pause. */
	public static void swipeUp(View v) {
		long t = SystemClock.uptimeMillis();
		// For a view 1000 px high, the finger starts at 900 and ends at 100, staying clear of both
		// edges.
		float x = v.getWidth() / 2f, top = v.getHeight() * 0.1f, bottom = v.getHeight() * 0.9f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
		for (int step = 1; step <= 20; step++) {
			// Twenty even moves 50 ms apart; at step 20 the finger is exactly at top, and the
			// release follows 100 ms after the last move.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x, bottom - (bottom - top) * step / 20, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, top, 0));
		later(2000);
	}

	/** The list row whose tag label reads text, or -1. */
	static int row(ListView list, String text) {
		// Each row is built fresh with getView and a null convertView, so rows that are not laid
		// out on screen can be checked too, and the result is an adapter position.
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, list);
			// Rows that have no tv_tag view, or no view at all, are skipped instead of failing the
			// cast.
			TextView tag = v == null ? null : (TextView) v.findViewById(R.id.tv_tag);
			if (tag != null && text.equals(tag.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Clicks with the position as both position and id, then returns the Intent the click queued,
	 * or null if it started nothing.
	 */
	public static Intent tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(app()).getNextStartedActivity();
	}

	/**
	 * Appends the last six digits of System.nanoTime, for example "x" plus 123456 gives "x123456",
	 * so each call usually yields a tag that has not been posted before.
	 */
	public static String tag(String stem) {
		return stem + System.nanoTime() % 1000000;
	}

	/**
	 * Returns the pull-to-refresh wrapper rather than the list, because the tests need it to start
	 * a refresh gesture.
	 */
	private PullToRefreshListView openTrends() {
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.tv_hudong_page);
		Activity trends = page(main, TrendsActivity.class);
		assertEquals("活动", ((TextView) trends.findViewById(R.id.tvTitle)).getText().toString());
		return (PullToRefreshListView) trends.findViewById(R.id.pull_refresh_grid);
	}

	@Test
	public void activityListShowsTheTagsRefreshesAndOpensATagPage() {
		// Only the first tag is posted before the list opens; the second stays unposted to prove
		// that a refresh brings it in.
		String first = tag("赛车"), second = tag("钓鱼");
		post(signUp("trends user"), "lap", first);
		PullToRefreshListView ptr = openTrends();
		ListView list = ptr.getRefreshableView();
		// The condition accepts only positions above 0, so a match at adapter position 0 is not
		// enough.
		waitFor(() -> row(list, "#" + first + "#") > 0);
		assertEquals(-1, row(list, "#" + second + "#"));

		// This tag is posted after the list has loaded, so it appears only if the pull-down really
		// fetches again.
		post(signUp("late poster"), "catch", second);
		pull(ptr, true);
		waitFor(() -> row(list, "#" + second + "#") > 0);

		// The tag row must open the tag page as an activity and not as a brand: isAc is true,
		// isBrand is 0 and the tag ID is non-zero.
		Intent it = tap(list, row(list, "#" + second + "#"));
		assertEquals(DiscoverSubAc.class.getName(), it.getComponent().getClassName());
		assertEquals("#" + second + "#", it.getStringExtra("tag_string"));
		assertTrue(it.getBooleanExtra("isAc", false));
		assertEquals(0, it.getIntExtra("isBrand", -1));
		assertTrue(it.getLongExtra("key_tagID", 0) != 0);
	}

	@Test
	public void featuredActivitiesListTheRecommendedTagsAndOpenThemAsActivities() {
		// more tags than the first page holds, so that a second page follows
		post(signUp("featured"), "shine", tag("星空"), tag("a"), tag("b"), tag("c"), tag("d"), tag("e"), tag("f"), tag("g"),
				tag("h"), tag("i"), tag("j"), tag("k"));
		// Twelve fresh tags are posted so that the featured list needs more than one server page.
		ListView list = openTrends().getRefreshableView();
		waitFor(() -> row(list, "#热门活动#") > 0);
		Intent it = tap(list, row(list, "#热门活动#"));
		assertEquals(AcPopularActivity.class.getName(), it.getComponent().getClassName());

		// Robolectric only records the started Intent, so the popular screen is built here from
		// that Intent.
		Activity popular = Robolectric.buildActivity(AcPopularActivity.class, it).setup().get();
		assertEquals("精选", ((TextView) popular.findViewById(R.id.tvTitle)).getText().toString());
		ListView grid = ((PullToRefreshListView) popular.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// The first page is fetched straight from the server, so the expected order of rows comes
		// from the same data the screen loads.
		ActivityResp server = call(cb -> OthersReq.getTrends(1, cb));
		java.util.List<ActivityInfo> page1 = server.getRecommendActivities().getActivity();
		// The adapter count includes header and footer views, so the wait adds them to the number
		// of items on the page.
		waitFor(() -> grid.getAdapter().getCount() >= grid.getHeaderViewsCount() + page1.size() + grid.getFooterViewsCount());
		for (int i = 0; i < page1.size(); i++) {
			// Item i is expected at adapter position i + 1, which means exactly one row comes
			// before the first tag.
			assertEquals(i + 1, row(grid, "#" + page1.get(i).getTagName() + "#"));
		}
		// at the last row the next page is appended below the first
		assertEquals(1, server.getNext());
		ActivityResp more = call(cb -> OthersReq.getTrends(2, cb));
		java.util.List<ActivityInfo> page2 = more.getRecommendActivities().getActivity();
		// Scrolling to the last row is what triggers loading of the next page, which is requested
		// with page number 2.
		CommentsJobsTest.scrollToEnd(grid);
		waitFor(() -> grid.getAdapter().getCount() == grid.getHeaderViewsCount() + page1.size() + page2.size() + grid.getFooterViewsCount());
		// The first item of page 2 follows directly after page 1's items, one position past them
		// because of the leading row.
		assertEquals(page1.size() + 1, row(grid, "#" + page2.get(0).getTagName() + "#"));
		// Position 1 is the first featured tag, so the Intent must carry that tag's name and
		// server ID.
		Intent open = tap(grid, 1);
		assertEquals(DiscoverSubAc.class.getName(), open.getComponent().getClassName());
		assertEquals("#" + page1.get(0).getTagName() + "#", open.getStringExtra("tag_string"));
		assertEquals(page1.get(0).getId(), open.getLongExtra("key_tagID", 0));
		assertTrue(open.getBooleanExtra("isAc", false));
	}
}
