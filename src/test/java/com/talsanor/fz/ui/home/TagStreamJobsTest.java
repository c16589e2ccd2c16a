/*
 * Robolectric tests of a tag's photo stream through its two entries: from a tag's photo grid,
 * where it opens at the tapped photo and keeps paging, and from a profile tag tile, where it shows
 * only that user's posts under the tag. Posts are seeded on the server before the screens open.
 * pull, tag, openTagGrid, tapPhoto and shownText come from the trends and discover tests, and
 * count reads the pager's number of cards.
 */
package com.talsanor.fz.ui.home;

import static com.talsanor.fz.ui.TrendsJobsTest.pull;
import static com.talsanor.fz.ui.TrendsJobsTest.tag;
import static com.talsanor.fz.ui.discover.DiscoverJobsTest.next;
import static com.talsanor.fz.ui.discover.DiscoverJobsTest.openTagGrid;
import static com.talsanor.fz.ui.discover.DiscoverJobsTest.posts;
import static com.talsanor.fz.ui.discover.DiscoverJobsTest.shownText;
import static com.talsanor.fz.ui.discover.DiscoverJobsTest.tapPhoto;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.person.PersonCenterActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.user63.UserInfo63;

public class TagStreamJobsTest extends AppTest {

	static int count(PullToRefreshViewPager pager) {
		return pager.getRefreshableView().getAdapter().getCount();
	}

	@Test
	public void aGridPhotoOpensTheTagsStreamThereAndItPagesOnFromTheGrid() {
		UserInfo63 me = signUp("tag streamer");
		String tag = tag("雪山");
		// 21 tagged posts.
		posts(me, 21, tag);
		Activity grid = openTagGrid(me, tag);
		GridView photos = ((PullToRefreshGridView) grid.findViewById(R.id.gv_new)).getRefreshableView();
		// The grid's first page holds 18.
		waitFor(() -> photos.getAdapter().getCount() == 18);
		Intent it = tapPhoto(photos, 3);
		assertEquals(TagContentActivity.class.getName(), it.getComponent().getClassName());

		Activity stream = Robolectric.buildActivity(TagContentActivity.class, it).setup().get();
		assertEquals("#" + tag + "#", ((TextView) stream.findViewById(R.id.tvTitle)).getText().toString());
		PullToRefreshViewPager pager = (PullToRefreshViewPager) stream.findViewById(R.id.pull_refresh_viewpager);
		later(100);
		// The stream opens at the tapped photo, the grid's fourth.
		assertEquals("photo 18", shownText(pager));

		VerticalViewPager vp = pager.getRefreshableView();
		vp.setCurrentItem(17);
		pull(pager, false);
		// The stream starts from the grid's 18 posts, so a change in count marks the next page's
		// arrival.
		waitFor(() -> count(pager) != 18);
		// All 21 after one more page.
		assertEquals(21, count(pager));
		vp.setCurrentItem(20);
		later(100);
		// The last card holds the oldest post.
		assertEquals("photo 1", shownText(pager));
		pull(pager, false);
		// A further pull at the end only toasts.
		assertEquals("没有更多了", lastToast());

		post(me, "newest", tag);
		vp.setCurrentItem(0);
		pull(pager, true);
		// A pull down on the first card reloads one page of 20 in place of the 21, led by the new
		// post.
		waitFor(() -> count(pager) == 20);
		assertEquals("newest", shownText(pager));
	}

	@Test
	public void aProfileTagTileShowsOnlyThatUsersPhotosUnderTheTag() {
		String mine = tag("书法"), other = tag("茶");
		UserInfo63 stranger = signUp("stranger");
		// The stranger's post under the same tag must not show.
		post(stranger, "not mine", mine);
		UserInfo63 me = signUp("calligrapher");
		// A post under another tag must not show either.
		post(me, "other tag", other);
		post(me, "mine 1", mine);
		post(me, "mine 2", mine);
		logIn(me);
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.iv_avatar);
		Activity profile = page(main, PersonCenterActivity.class);
		waitFor(() -> profile.findViewById(R.id.tv_first) != null
				&& mine.equals(((TextView) profile.findViewById(R.id.tv_first)).getText().toString()));
		click(profile, R.id.iv_first);
		Intent it = next();
		assertEquals(UserTagContentActivity.class.getName(), it.getComponent().getClassName());

		Activity stream = Robolectric.buildActivity(UserTagContentActivity.class, it).setup().get();
		assertEquals(mine, ((TextView) stream.findViewById(R.id.tvTitle)).getText().toString());
		PullToRefreshViewPager pager = (PullToRefreshViewPager) stream.findViewById(R.id.pull_refresh_viewpager);
		// Two cards: only my posts under this tag.
		waitFor(() -> count(pager) == 2);
		// Newest first.
		assertEquals("mine 2", shownText(pager));
		pager.getRefreshableView().setCurrentItem(1);
		later(100);
		assertEquals("mine 1", shownText(pager));
		pull(pager, false);
		assertEquals("没有更多了", lastToast());

		post(me, "mine 3", mine);
		pager.getRefreshableView().setCurrentItem(0);
		pull(pager, true);
		// The reload picks up the third post.
		waitFor(() -> count(pager) == 3);
		assertEquals("mine 3", shownText(pager));
	}
}
