/*
 * Runs one end-to-end Robolectric test. An author's post gets a like from a second account. The
 * author then follows the resulting message into SinglePostActivity and checks the card's text and
 * like count. Finally the post is deleted through its more-menu dialog and the screen must switch
 * to its empty view. The test moves between the two accounts only through the AppTest sign-up and
 * log-in helpers and Customer.initCustomerInfo, so the order of those calls decides which user
 * each request is sent as.
 */
package com.talsanor.fz.ui.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.msg.MessageCenterActivity;
import com.talsanor.fz.network.newapi.impl.HomeReq;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.ui.home.HomeJobsTest;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.home.HomeTimeLineResp;
import com.talsanor.fz.vo.group.ContentInfo63;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserInfo63;

/** Job 16: one post opened from a message, and its empty view once the post is gone. */
public class SinglePostJobsTest extends AppTest {

	@Test
	public void aMessageOpensItsPostWhichShowsEmptyOnceDeleted() {
		UserInfo63 author = signUp("作者b16");
		post(author, "look at this", "t16");
		logIn(author);
		// The author is logged in and has exactly one post here, so entry 0 of the returned
		// timeline is the post just made, and its content carries the post id and owner id that
		// the like request needs.
		HomeTimeLineResp mine = call(cb -> HomeReq.getHomeTimeLine(app(), 0, 1, cb));
		ContentInfo63 content = mine.getTimelines().get(0).getParams().getContent();
		UserInfo63 fan = signUp("fan b16");
		// Makes the fan the customer that the next request is sent as, so the like counts as
		// coming from a second account and not from the author.
		Customer.initCustomerInfo(fan);
		OtherResp like = call(cb -> OthersReq.sendLike(content.getPostID(), content.getPostTalsanorID(), 1, cb));
		assertEquals("200", like.getCode());

		// the author opens the messages and taps the like
		logIn(author);
		// The app is started only after logging the author back in, because the author is the one
		// who receives the like message.
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.iv_message);
		Activity messages = page(main, MessageCenterActivity.class);
		// the first tab (全部) is the pager's first page, a hosted screen of its own
		ViewGroup tabs = (ViewGroup) messages.findViewById(R.id.viewpager);
		waitFor(() -> tabs.getChildCount() > 0);
		// The pull-to-refresh wrapper is unwrapped to reach the plain ListView, whose header and
		// footer counts the next two lines depend on.
		ListView rows = ((PullToRefreshListView) tabs.getChildAt(0).findViewById(R.id.mTrackListView)).getRefreshableView();
		// The wait ends once the adapter holds more items than headers plus footers, meaning at
		// least one real message row is loaded. Without it, the child at the header count could be
		// a footer or missing.
		waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		View row = rows.getChildAt(rows.getHeaderViewsCount());
		row.findViewById(R.id.info_layout).performClick();
		// The message screen is hosted inside MainActivity, so the activity it starts is recorded
		// on main's shadow and not on the message screen's own.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SinglePostActivity.class.getName(), open.getComponent().getClassName());

		// Robolectric does not launch the recorded intent by itself; building the activity from it
		// is what opens the post screen with the same extras.
		SinglePostActivity single = Robolectric.buildActivity(SinglePostActivity.class, open).setup().get();
		VerticalViewPager pager = ((PullToRefreshViewPager) single.findViewById(R.id.pull_refresh_viewpager)).getRefreshableView();
		// Until ll_loading is gone the pager may have no card yet, and the text lookups below
		// would fail.
		waitFor(() -> single.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
		assertEquals("look at this", HomeJobsTest.text(HomeJobsTest.card(pager), R.id.tv_info));
		assertEquals("1", HomeJobsTest.text(HomeJobsTest.card(pager), R.id.tv_like_count));
		// rl_nothing is the empty view; while the post exists it must stay hidden.
		assertEquals(View.GONE, single.findViewById(R.id.rl_nothing).getVisibility());

		// deleted through the share sheet, the post reloads into the empty view
		HomeJobsTest.card(pager).findViewById(R.id.iv_more).performClick();
		// The short pause lets the share sheet show, so that getLatestDialog returns it and not an
		// earlier dialog.
		later(500);
		GridView cells = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mTrackListView);
		// The cell at index 6 of the sheet's grid is tapped. That tap opens a second dialog, which
		// ll_sure confirms.
		cells.getChildAt(6).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		waitFor(() -> "已删除".equals(lastToast()));
		waitFor(() -> single.findViewById(R.id.rl_nothing).getVisibility() == View.VISIBLE);
		// After the reload, the pager itself is hidden, not just left without items.
		assertEquals(View.GONE, single.findViewById(R.id.pull_refresh_viewpager).getVisibility());
	}
}
