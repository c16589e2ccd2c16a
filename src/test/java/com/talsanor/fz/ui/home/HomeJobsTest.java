/*
 * Robolectric tests of the home timeline as a vertical pager of cards: the first page and paging
 * down, pull-to-refresh and the header reload, the empty view, the like icon when logged in and
 * out, and the share sheet's delete and report. drag, card, text and icon are public so the other
 * screen tests reuse them to make gestures and to read the card on screen. Each test seeds the
 * server with signUp, post and follow calls before opening the app. server reads the like state
 * back from the backend after the UI acts.
 */
package com.talsanor.fz.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.newapi.impl.HomeReq;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.discover.DiscoverActivity;
import com.talsanor.fz.ui.discover.DiscoverStreamActivity;
import com.talsanor.fz.ui.signin.LoginActivity;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.group.ContentInfo63;
import com.talsanor.fz.vo.home.HomeTimeLineResp;
import com.talsanor.fz.vo.user63.UserInfo63;

/** Jobs 9, 11 and 15: the home timeline, and what a card's like and "more" icons do. */
public class HomeJobsTest extends AppTest {

	/** A finger drag over the view from y0 to y1, then time for the spring-back. */
	public static void drag(View v, int y0, int y1) {
		// Every event shares the down time t and stays at the view's horizontal middle.
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		// Twenty moves, 20 ms apart, step linearly from y0 to y1; for 300 to 50 each step is
		// -250*i/20 in integer division, giving 288, 275 and so on, and ending exactly at 50.
		for (int i = 1; i <= 20; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 20, 0));
		// The up event comes 20 ms after the last move, at 400 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y1, 0));
		later(1000);
	}

	/** The card on the pager's current page. */
	public static View card(VerticalViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View card = pager.getChildAt(i);
			// Pages are stacked one pager height apart, so the current page's child has its top at
			// currentItem times the height; null means no child is laid out there.
			if (card.getTop() == pager.getCurrentItem() * pager.getHeight())
				return card;
		}
		return null;
	}

	public static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	public static int icon(View card, int id) {
		// Gives the drawable resource the image was built from, for matching against R.drawable
		// ids.
		return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Opens the app as the user (home page) and waits for the timeline. */
	private static PullToRefreshViewPager home(UserInfo63 me) {
		logIn(me);
		Activity home = page(startApp(), HomePagerActivity.class);
		PullToRefreshViewPager ptr = (PullToRefreshViewPager) home.findViewById(R.id.pull_refresh_viewpager);
		// Both conditions must hold, so callers can read card at once.
		waitFor(() -> home.findViewById(R.id.ll_loading_layout).getVisibility() == View.GONE
				&& ptr.getRefreshableView().getAdapter().getCount() > 0);
		return ptr;
	}

	@Test
	public void theHomeTimelineRefreshesAndPagesDown() {
		UserInfo63 me = signUp("pager b9");
		// 21 posts is one more than the 20-card first page.
		for (int i = 0; i < 21; i++)
			post(me, "post " + i, "x");
		PullToRefreshViewPager ptr = home(me);
		VerticalViewPager pager = ptr.getRefreshableView();
		assertEquals(20, pager.getAdapter().getCount());
		// Newest first.
		assertEquals("post 20", text(card(pager), R.id.tv_info));

		// on the last card (a swipe settles in draw passes, which Robolectric doesn't run), a pull up
		// appends the next page
		pager.setCurrentItem(19);
		drag(ptr, 400, 20);
		// The count rises from 20 to 21.
		waitFor(() -> pager.getAdapter().getCount() == 21);
		pager.setCurrentItem(20);
		assertEquals("post 0", text(card(pager), R.id.tv_info));
		drag(ptr, 400, 20);
		// All 21 posts are loaded, so another pull up only toasts and adds nothing.
		assertEquals("没有更多了", lastToast());
		assertEquals(21, pager.getAdapter().getCount());

		// after a page down, the header takes me back to the first card and loads the first page again
		post(me, "newer", "x");
		pager.setCurrentItem(5);
		click((Activity) ptr.getContext(), R.id.ll_header_layout);
		assertEquals(0, pager.getCurrentItem());
		// There are now 22 posts; the reload replaces the 21 cards with the newest 20, led by
		// "newer".
		waitFor(() -> pager.getAdapter().getCount() == 20 && "newer".equals(text(card(pager), R.id.tv_info)));

		// on the first card a pull down loads the newest page in place of the list
		post(me, "newest", "x");
		pager.setCurrentItem(0);
		drag(ptr, 20, 450);
		// Again 20 cards, now led by "newest".
		waitFor(() -> pager.getAdapter().getCount() == 20 && "newest".equals(text(card(pager), R.id.tv_info)));
	}

	@Test
	public void anEmptyTimelineShowsTheEmptyViewAndATapOnItReloads() {
		UserInfo63 me = signUp("lonely b9");
		logIn(me);
		Activity home = page(startApp(), HomePagerActivity.class);
		View empty = home.findViewById(R.id.ll_nodata_layout);
		// A new user has no posts, so the empty view shows.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		post(me, "at last", "y");
		// The tap reloads and now finds the one post.
		click(home, R.id.ll_nodata_layout);
		VerticalViewPager pager = ((PullToRefreshViewPager) home.findViewById(R.id.pull_refresh_viewpager)).getRefreshableView();
		waitFor(() -> pager.getAdapter().getCount() == 1);
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals("at last", text(card(pager), R.id.tv_info));
	}

	@Test
	public void aCardsLikeIconLikesAndUnlikes() {
		UserInfo63 me = signUp("liker b11");
		post(me, "like me", "z");
		VerticalViewPager pager = home(me).getRefreshableView();
		// Not yet liked.
		assertEquals(R.drawable.feed_btn_like, icon(card(pager), R.id.iv_like_img));

		card(pager).findViewById(R.id.iv_like_img).performClick();
		waitFor(() -> "已赞！".equals(lastToast()));
		assertEquals(R.drawable.feed_btn_like_on, icon(card(pager), R.id.iv_like_img));
		assertEquals("1", text(card(pager), R.id.tv_like_count));
		// The server marks the post as liked for this user.
		assertEquals(1, server(pager).getIsLike());

		card(pager).findViewById(R.id.iv_like_img).performClick();
		waitFor(() -> "已取消赞！".equals(lastToast()));
		assertEquals(R.drawable.feed_btn_like, icon(card(pager), R.id.iv_like_img));
		// A count of zero shows as empty text rather than 0.
		assertEquals("", text(card(pager), R.id.tv_like_count));
		assertEquals(0, server(pager).getIsLike());
	}

	@Test
	public void aLoggedOutLikeAsksForALogin() {
		post(signUp("seen b11"), "like me later", "z");
		signOut();
		MainActivity main = startApp();
		Activity discover = page(main, DiscoverActivity.class);
		// gv_new may not be inflated yet, hence the null check before the cast.
		waitFor(() -> discover.findViewById(R.id.gv_new) != null
				&& ((GridView) discover.findViewById(R.id.gv_new)).getChildCount() > 0);
		((GridView) discover.findViewById(R.id.gv_new)).getChildAt(0).findViewById(R.id.parent).performClick();
		Intent stream = shadowOf(main).getNextStartedActivity();
		assertEquals(DiscoverStreamActivity.class.getName(), stream.getComponent().getClassName());
		Activity photos = Robolectric.buildActivity(DiscoverStreamActivity.class, stream).setup().get();
		VerticalViewPager pager = ((PullToRefreshViewPager) photos.findViewById(R.id.pull_refresh_viewpager)).getRefreshableView();
		waitFor(() -> card(pager) != null);
		// The count is compared by text length, so a change from empty to "1" would show.
		int likes = ((TextView) card(pager).findViewById(R.id.tv_like_count)).getText().length();

		card(pager).findViewById(R.id.iv_like_img).performClick();
		// A logged-out like opens the login screen instead of liking.
		assertEquals(LoginActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
		assertEquals(likes, ((TextView) card(pager).findViewById(R.id.tv_like_count)).getText().length());
	}

	/** The current card's post as the server now sees it for the user. */
	private static ContentInfo63 server(VerticalViewPager pager) {
		// The newest item of the logged-in user's timeline, as a page of one; the test using it
		// has a single post, so that item is the card shown.
		HomeTimeLineResp resp = call(cb -> HomeReq.getHomeTimeLine(app(), 0, 1, cb));
		return resp.getTimelines().get(0).getParams().getContent();
	}

	@Test
	public void theShareSheetDeletesMyPostAndReportsAnothers() {
		UserInfo63 other = signUp("reported b15");
		post(other, "theirs", "w");
		UserInfo63 me = signUp("deleter b15");
		BaseResp follow = call(cb -> CustomerReq63.followOrDeleteFri(other.getTalsanorID(), 1, cb));
		assertEquals("200", follow.getCode());
		post(me, "mine", "w");
		VerticalViewPager pager = home(me).getRefreshableView();
		// Following puts the other user's post on my timeline, so there are two cards, mine first
		// as the newer.
		assertEquals(2, pager.getAdapter().getCount());

		// my own post: the last cell deletes it after a confirm, and the timeline reloads
		GridView cells = openShareSheet(pager);
		// Cell 6 is the last of the seven.
		assertEquals("删除", text(cells.getChildAt(6), R.id.tv_name));
		cells.getChildAt(6).performClick();
		// Delete asks first in a dialog, which is now the latest one.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.sure_del_post), text(confirm.findViewById(android.R.id.content), R.id.tv_content));
		confirm.findViewById(R.id.ll_sure).performClick();
		waitFor(() -> "已删除".equals(lastToast()));
		// The timeline reloads with only the other's post.
		waitFor(() -> pager.getAdapter().getCount() == 1);
		assertEquals("theirs", text(card(pager), R.id.tv_info));

		// another's post: the last cell reports it
		cells = openShareSheet(pager);
		// The sheet itself, kept to check that reporting closes it.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("举报", text(cells.getChildAt(6), R.id.tv_name));
		cells.getChildAt(6).performClick();
		// The report's confirm dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		waitFor(() -> "已举报".equals(lastToast()));
		assertTrue(!sheet.isShowing());
	}

	private static GridView openShareSheet(VerticalViewPager pager) {
		card(pager).findViewById(R.id.iv_more).performClick();
		// Time for the sheet dialog to open.
		later(500);
		GridView cells = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mTrackListView);
		// Seven cells, the last one being delete or report depending on whose post it is.
		assertEquals(7, cells.getChildCount());
		return cells;
	}
}
