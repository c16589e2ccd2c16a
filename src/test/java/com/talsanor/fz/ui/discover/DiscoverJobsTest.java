/*
 * Tests of the discover screen, its section list, banners, tag grids, photo streams and the dialog
 * of a running activity, plus helpers that the brand and trends tests share. Each test seeds data
 * on the test server with signUp, post and the curate calls, starts the app, and compares what the
 * screens show with the results of direct requests through DiscoverReq and OthersReq. Helpers read
 * rows by title between the header and footer views, read post text from the adapter's TimeLine
 * items, and tap views. Every tap returns the next Intent queued on the Robolectric application
 * shadow, which the test then builds into an activity if it needs to go on.
 */
package com.talsanor.fz.ui.discover;

import static com.talsanor.fz.ui.TrendsJobsTest.pull;
import static com.talsanor.fz.ui.TrendsJobsTest.swipeUp;
import static com.talsanor.fz.ui.TrendsJobsTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.TestUIApplication;
import com.talsanor.fz.R;
import com.talsanor.fz.network.newapi.impl.DiscoverReq;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.person.UserActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.ui.home.HomePagerActivity;
import com.talsanor.fz.ui.home.TagContentActivity;
import com.talsanor.fz.ui.post.SinglePostActivity;
import com.talsanor.fz.ui.publish.PublishPhotoActivity;
import com.talsanor.fz.ui.signin.LoginActivity;
import com.talsanor.fz.ui.web.ViewURLActivity;
import com.talsanor.fz.view.CustomerViewPager;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.discover.DiscoverResp;
import com.talsanor.fz.vo.discover.FeatureInfo;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserInfo63;

public class DiscoverJobsTest extends AppTest {

	public static Intent next() {
		// Robolectric removes the Intent it returns, so each started activity is seen once; null
		// means nothing else was started.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The discover list's rows by title. */
	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// The loop skips header and footer views, so the result holds only the section and tag
		// rows.
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
			out.add(((TextView) a.getView(i, null, list).findViewById(R.id.tv_tag_name)).getText().toString());
		}
		return out;
	}

	static View row(ListView list, String title) {
		ListAdapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
			View v = a.getView(i, null, list);
			if (title.equals(((TextView) v.findViewById(R.id.tv_tag_name)).getText().toString())) {
				return v;
			}
		}
		// A missing title throws instead of returning null, so the failing test names the row it
		// could not find.
		throw new AssertionError("no row " + title);
	}

	/** The text of the post the k-th photo of a grid shows. */
	static String photoText(GridView grid, int k) {
		// Reads from the adapter's TimeLine item instead of the cell view, so cells that were
		// never drawn can be checked too.
		return ((TimeLine) grid.getAdapter().getItem(k)).getParams().getContent().getTitle();
	}

	public static Intent tapPhoto(GridView grid, int k) {
		// performClick returns true only when a click listener ran, so the assert also proves the
		// cell is clickable.
		assertTrue(grid.getAdapter().getView(k, null, grid).findViewById(R.id.parent).performClick());
		return next();
	}

	static ListView openDiscover(MainActivity main) {
		Activity discover = page(main, DiscoverActivity.class);
		ListView list = ((PullToRefreshListView) discover.findViewById(R.id.mTrackListView)).getRefreshableView();
		// The first three rows are the fixed sections, so three titles means the discover data has
		// arrived.
		waitFor(() -> titles(list).size() >= 3);
		return list;
	}

	/** The posts of the user, newest first, each under the tag. */
	public static void posts(UserInfo63 u, int n, String tag) {
		for (int i = 1; i <= n; i++) {
			post(u, "photo " + i, tag);
		}
	}

	/** The text of the card on the page a stream shows. */
	public static String shownText(PullToRefreshViewPager pager) {
		VerticalViewPager vp = pager.getRefreshableView();
		for (int i = 0; i < vp.getChildCount(); i++) {
			View card = vp.getChildAt(i);
			// The card on screen is the one whose top matches the pager's vertical scroll; cards
			// with zero height have not been laid out.
			if (card.getTop() == vp.getScrollY() && card.getHeight() > 0) {
				return ((TextView) card.findViewById(R.id.tv_info)).getText().toString();
			}
		}
		throw new AssertionError("no card shown");
	}

	/** Opens the tag page through the tag line of the newest post on the user's home page. */
	public static Activity openTagGrid(UserInfo63 me, String tag) {
		logIn(me);
		MainActivity main = startApp();
		// The home feed's newest post sits in the pager's first child, and its tag line carries
		// the tag to tap.
		PullToRefreshViewPager home = (PullToRefreshViewPager) page(main, HomePagerActivity.class).findViewById(R.id.pull_refresh_viewpager);
		waitFor(() -> home.getRefreshableView().getChildCount() > 0);
		TextView tagLine = (TextView) home.getRefreshableView().getChildAt(0).findViewById(R.id.tv_tagName);
		assertTrue(tagLine.getText().toString().contains("#" + tag + "#"));
		assertTrue(tagLine.performClick());
		Intent it = next();
		assertEquals(DiscoverSubAc.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(DiscoverSubAc.class, it).setup().get();
	}

	@Test
	public void discoverShowsItsSectionsAndAPullBringsInNewPosts() {
		post(signUp("discover fan"), "older", tag("公园"));
		signOut();
		MainActivity main = startApp();
		ListView list = openDiscover(main);
		DiscoverResp server = call(cb -> DiscoverReq.getDiscoverData(cb));
		// Expected order: the three fixed sections, then each tag the server lists, written
		// between # signs.
		List<String> expected = new ArrayList<>(List.of("精选", "热门", "最新"));
		for (FeatureInfo t : server.getDiscovery().getTag())
			expected.add("#" + t.getName() + "#");
		waitFor(() -> titles(list).equals(expected));
		GridView latest = (GridView) row(list, "最新").findViewById(R.id.gv_new);
		assertEquals("older", photoText(latest, 0));

		// Seven new posts arrive after the list has loaded, so only a refresh can bring "photo 7"
		// to the front.
		posts(signUp("newcomer"), 7, tag("码头"));
		PullToRefreshListView ptr = (PullToRefreshListView) page(main, DiscoverActivity.class).findViewById(R.id.mTrackListView);
		pull(ptr, true);
		waitFor(() -> "photo 7".equals(photoText((GridView) row(list, "最新").findViewById(R.id.gv_new), 0)));

		// a section's "more" opens its grid
		View latestRow = row(list, "最新");
		assertEquals(View.VISIBLE, latestRow.findViewById(R.id.ll_tag_more).getVisibility());
		assertTrue(latestRow.findViewById(R.id.rl_more).performClick());
		Activity more = Robolectric.buildActivity(DiscoverSubAc.class, next()).setup().get();
		assertEquals("最新", ((TextView) more.findViewById(R.id.tvTitle)).getText().toString());
		GridView grid = ((PullToRefreshGridView) more.findViewById(R.id.gv_new)).getRefreshableView();
		// The expected number of photos on the first grid page is fetched directly from the
		// server.
		FeatureInfo page1 = call(cb -> DiscoverReq.getFeatureMore(0, "", 2, 0, cb));
		waitFor(() -> grid.getAdapter().getCount() == page1.getTimelines().size());
		assertEquals("photo 7", photoText(grid, 0));

		// logged out, the post button asks to log in; logged in, it is not shown
		click(page(main, DiscoverActivity.class), R.id.postLayout);
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		logIn(signUp("insider"));
		main = startApp();
		click(page(main, MenuActivity.class), R.id.tv_activity_page);
		assertEquals(View.INVISIBLE, page(main, DiscoverActivity.class).findViewById(R.id.postLayout).getVisibility());
	}

	@Test
	public void anAdBannerOpensThePostItShows() {
		UserInfo63 author = signUp("ad author");
		post(author, "poster photo", tag("海报"));
		// The newest post of the latest section is the one just made, which gives its post ID.
		FeatureInfo latest = call(cb -> DiscoverReq.getFeatureMore(0, "", 2, 0, cb));
		long postID = latest.getTimelines().get(0).getParams().getContent().getPostID();
		// The current customer is switched to the fan, so the like is sent by a user other than
		// the author.
		Customer.initCustomerInfo(signUp("ad fan"));
		OtherResp like = call(cb -> OthersReq.sendLike(postID, author.getTalsanorID(), 1, cb));
		assertEquals("200", like.getCode());
		signOut();

		MainActivity main = startApp();
		openDiscover(main);
		DiscoverResp server = call(cb -> DiscoverReq.getDiscoverData(cb));
		// The test expects banner 0 to open the post whose ID the server lists first.
		long first = server.getDiscovery().getAdvertisements().get(0).getPostID();
		CustomerViewPager banner = (CustomerViewPager) page(main, DiscoverActivity.class).findViewById(R.id.viewflow);
		waitFor(() -> banner != null && banner.isShown() && banner.getChildCount() > 0);
		// The banner is set to item 0 and given a short pause before its first child is tapped.
		banner.setCurrentItem(0);
		later(100);
		assertTrue(banner.getChildAt(0).performClick());
		Intent it = next();
		assertEquals(SinglePostActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(first, it.getLongExtra("postID", 0));
	}

	/** Turns the discover banner (of count ads) to its k-th ad, holding it against the rotation as a finger does, and taps it. */
	static Intent tapBanner(MainActivity main, int k, int count) {
		Activity discover = page(main, DiscoverActivity.class);
		waitFor(() -> {
			CustomerViewPager b = (CustomerViewPager) discover.findViewById(R.id.viewflow);
			return b != null && b.isShown() && b.getAdapter() != null && b.getAdapter().getCount() == count;
		});
		CustomerViewPager banner = (CustomerViewPager) discover.findViewById(R.id.viewflow);
		// Setting the pager activated holds it against rotation while the test works, and this is
		// undone before returning.
		banner.setActivated(true);
		for (int tries = 0; tries < 5; tries++) {
			// Up to five attempts: each one sets item k without animation and pauses, since
			// rotation can move the pager off k again.
			banner.setCurrentItem(k, false);
			later(50);
			// The inner loop stops as soon as the current item is no longer k, and the outer loop
			// then sets it again.
			for (int i = 0; i < banner.getChildCount() && banner.getCurrentItem() == k; i++) {
				View ad = banner.getChildAt(i);
				// The ad that is shown is the child whose left edge equals the pager's horizontal
				// scroll.
				if (ad.getLeft() == banner.getScrollX() && ad.getWidth() > 0) {
					assertTrue(ad.performClick());
					banner.setActivated(false);
					return next();
				}
			}
		}
		// Reached only if all five attempts failed to find ad k on screen.
		throw new AssertionError("banner " + k + " not shown");
	}

	@Test
	public void adBannersOpenAWebPageAProfileATagPageAndAnActivity() {
		UserInfo63 star = signUp("banner star");
		String brand = tag("横幅品牌"), contest = tag("横幅赛");
		// The web banner points at a page on the test server, so the Intent's url must equal this
		// exact string.
		String url = TestUIApplication.server.baseUrl() + "/2014/help.html";
		TestUIApplication.server.curateBrand(brand, 1, "品牌", null);
		// The activity ends a day from now, so it is still running when its banner is tapped.
		TestUIApplication.server.curateActivity(contest, "规则", "奖品", System.currentTimeMillis() + 86400000L);
		TestUIApplication.server.curateBanner(1, url);
		// The profile banner's target is the user ID written as a string.
		TestUIApplication.server.curateBanner(2, "" + star.getTalsanorID());
		TestUIApplication.server.curateBanner(3, brand);
		TestUIApplication.server.curateBanner(4, contest);
		signOut();

		MainActivity main = startApp();
		openDiscover(main);
		// the banners just curated are the last four
		int n = call((RequestCallback<DiscoverResp> cb) -> DiscoverReq.getDiscoverData(cb)).getDiscovery().getAdvertisements().size();
		// The four banners were set up in web, profile, brand and activity order, so they sit at n
		// - 4 to n - 1.
		Intent web = tapBanner(main, n - 4, n);
		assertEquals(ViewURLActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("url"));
		Intent profile = tapBanner(main, n - 3, n);
		assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(star.getTalsanorID(), profile.getLongExtra("key_talsanorID", 0));
		Intent tagPage = tapBanner(main, n - 2, n);
		assertEquals(DiscoverSubAc.class.getName(), tagPage.getComponent().getClassName());
		assertEquals(brand, tagPage.getStringExtra("tag_string"));
		assertEquals(1, tagPage.getIntExtra("isBrand", -1));
		// A brand banner gives isBrand 1 and isAc false, while the activity banner below gives
		// isBrand 0 and isAc true.
		assertEquals(false, tagPage.getBooleanExtra("isAc", true));
		Intent activity = tapBanner(main, n - 1, n);
		assertEquals(DiscoverSubAc.class.getName(), activity.getComponent().getClassName());
		assertEquals(contest, activity.getStringExtra("tag_string"));
		assertEquals(0, activity.getIntExtra("isBrand", -1));
		assertEquals(true, activity.getBooleanExtra("isAc", false));
	}

	@Test
	public void aTagGridShowsTheTagsPhotosPagesDownAndOffersToPost() {
		UserInfo63 me = signUp("grid owner");
		String tag = tag("山峰");
		// Nineteen posts: the first grid page shows 18, and the swipe loads the one that remains.
		posts(me, 19, tag);
		Activity grid = openTagGrid(me, tag);
		assertEquals("#" + tag + "#", ((TextView) grid.findViewById(R.id.tvTitle)).getText().toString());
		GridView photos = ((PullToRefreshGridView) grid.findViewById(R.id.gv_new)).getRefreshableView();
		waitFor(() -> photos.getAdapter().getCount() == 18);
		assertEquals("photo 19", photoText(photos, 0));
		swipeUp(photos);
		waitFor(() -> photos.getAdapter().getCount() == 19);
		assertEquals("photo 1", photoText(photos, 18));
		// the second swipe starts where the first left the grid: at its end
		later(2000);
		// Setting the selection to the last index makes sure the second swipe starts at the grid's
		// end, so it asks for more and gets the toast.
		photos.setSelection(18);
		swipeUp(photos);
		assertEquals("没有更多了", lastToast());

		// The tag has no running activity, so the post button goes straight to publishing under
		// the tag.
		click(grid, R.id.moreLayout);
		Intent post = next();
		assertEquals(PublishPhotoActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(tag, post.getStringExtra("key_tag"));
	}

	@Test
	public void aDiscoverPhotoOpensTheStreamThereAndItPages() {
		UserInfo63 me = signUp("streamer");
		posts(me, 7, tag("街景"));
		signOut();
		MainActivity main = startApp();
		ListView list = openDiscover(main);
		waitFor(() -> "photo 7".equals(photoText((GridView) row(list, "最新").findViewById(R.id.gv_new), 0)));
		// Index 2 of the newest-first grid is "photo 5" (7, 6, 5), and the stream must open on
		// that same position.
		Intent it = tapPhoto((GridView) row(list, "最新").findViewById(R.id.gv_new), 2);
		assertEquals(DiscoverStreamActivity.class.getName(), it.getComponent().getClassName());

		Activity stream = Robolectric.buildActivity(DiscoverStreamActivity.class, it).setup().get();
		assertEquals("最新", ((TextView) stream.findViewById(R.id.tvTitle)).getText().toString());
		PullToRefreshViewPager pager = (PullToRefreshViewPager) stream.findViewById(R.id.pull_refresh_viewpager);
		later(100);
		assertEquals(2, pager.getRefreshableView().getCurrentItem());
		assertEquals("photo 5", shownText(pager));

		// The next page is fetched with the prevID that the Intent carries, the same cursor the
		// stream uses when it loads more.
		FeatureInfo more = call(cb -> DiscoverReq.getFeatureMore(it.getLongExtra("prevID", 0), "", 2, 0, cb));
		// The stream starts with six cards, so item 5 is the last; pulling up there appends the
		// next page at index 6.
		pager.getRefreshableView().setCurrentItem(5);
		pull(pager, false);
		waitFor(() -> pager.getRefreshableView().getAdapter().getCount() == 6 + more.getTimelines().size());
		pager.getRefreshableView().setCurrentItem(6);
		later(100);
		assertEquals(more.getTimelines().get(0).getParams().getContent().getTitle(), shownText(pager));

		pager.getRefreshableView().setCurrentItem(0);
		// A pull down at the first card reloads from the start, so the count drops back to one
		// page and "photo 7" is shown.
		pull(pager, true);
		FeatureInfo first = call(cb -> DiscoverReq.getFeatureMore(0, "", 2, 0, cb));
		waitFor(() -> pager.getRefreshableView().getAdapter().getCount() == first.getTimelines().size());
		assertEquals("photo 7", shownText(pager));
	}

	static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns the newest dialog only while it is still showing, so a dismissed dialog counts
		// as none.
		return d != null && d.isShowing() ? d : null;
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void aRunningActivityShowsItsDialogAndJoiningOpensThePublishScreen() {
		String tag = tag("挑战");
		// Ends two days from now; by the time of the check a few seconds have passed, so 48 hours
		// minus seconds shows as 1 day 23 hours.
		TestUIApplication.server.curateActivity(tag, "晒出最好的一张", "金币一百", System.currentTimeMillis() + 2 * 86400000L);
		UserInfo63 me = signUp("challenger");
		post(me, "entry", tag);
		Activity grid = openTagGrid(me, tag);
		// A running activity's tag page opens its dialog by itself once it loads.
		waitFor(() -> shownDialog() != null);
		Dialog dialog = shownDialog();
		assertEquals(tag, text(dialog, R.id.tv_name));
		assertEquals("晒出最好的一张", text(dialog, R.id.tv_rool_content));
		assertEquals("金币一百", text(dialog, R.id.tv_bonus_content));
		assertTrue(text(dialog, R.id.tv_pk_time), text(dialog, R.id.tv_pk_time).startsWith("剩余1天23小时"));
		assertTrue(dialog.findViewById(R.id.btn_join).performClick());
		Intent join = next();
		assertEquals(PublishPhotoActivity.class.getName(), join.getComponent().getClassName());
		assertEquals(tag, join.getStringExtra("key_tag"));
		// Joining both opens publishing under the tag and closes the dialog.
		assertEquals(null, shownDialog());

		// the post button offers it again; "not now" just closes it
		click(grid, R.id.moreLayout);
		// The dismiss button closes the dialog without starting anything, which the null from
		// next() confirms.
		assertTrue(shownDialog().findViewById(R.id.btn_careless).performClick());
		assertEquals(null, shownDialog());
		assertEquals(null, next());

		// the tag's photo stream offers it on its post button too; logged out, joining asks to log in
		GridView photos = ((PullToRefreshGridView) grid.findViewById(R.id.gv_new)).getRefreshableView();
		// Tapping the first photo opens the tag's stream, which is built here; the sign-out comes
		// after it opens, so only joining is affected.
		Activity stream = Robolectric.buildActivity(TagContentActivity.class, tapPhoto(photos, 0)).setup().get();
		later(100);
		signOut();
		click(stream, R.id.postLayout);
		waitFor(() -> shownDialog() != null);
		assertEquals(tag, text(shownDialog(), R.id.tv_name));
		assertTrue(shownDialog().findViewById(R.id.btn_join).performClick());
		// Signed out, joining from the stream's dialog opens log-in and not publishing.
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void anEndedActivityShowsNoDialogAndItsPostButtonGoesStraightToPosting() {
		String tag = tag("旧赛");
		// The end time is one second in the past, so the activity has ended before the page opens.
		TestUIApplication.server.curateActivity(tag, "已经结束", "无", System.currentTimeMillis() - 1000);
		UserInfo63 me = signUp("latecomer");
		post(me, "too late", tag);
		Activity grid = openTagGrid(me, tag);
		GridView photos = ((PullToRefreshGridView) grid.findViewById(R.id.gv_new)).getRefreshableView();
		waitFor(() -> photos.getAdapter().getCount() == 1);
		// An ended activity shows no dialog, either on opening the page or from the post button.
		assertEquals(null, shownDialog());
		click(grid, R.id.moreLayout);
		assertEquals(null, shownDialog());
		Intent post = next();
		assertEquals(PublishPhotoActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(tag, post.getStringExtra("key_tag"));
	}
}
