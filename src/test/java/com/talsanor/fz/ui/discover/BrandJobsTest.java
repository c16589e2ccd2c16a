/*
 * Tests of the tag page shown in its brand and game forms, reached by tapping a discover banner
 * that the test server was set up to point at the tag. Each test seeds posts and brand data
 * through TestUIApplication.server before the app starts, because the banner list and the page
 * header are fetched when the screens open. The checks cover the header counts, the photo grid in
 * newest-first order, the sharers tab and following a sharer, and the Intents for the logo,
 * posting, profile and download actions. Some expected values are fetched directly with the same
 * request classes the app uses.
 */
package com.talsanor.fz.ui.discover;

import static com.talsanor.fz.ui.TrendsJobsTest.pull;
import static com.talsanor.fz.ui.TrendsJobsTest.swipeUp;
import static com.talsanor.fz.ui.TrendsJobsTest.tag;
import static com.talsanor.fz.ui.discover.DiscoverJobsTest.next;
import static com.talsanor.fz.ui.discover.DiscoverJobsTest.photoText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.TestUIApplication;
import com.talsanor.fz.network.newapi.impl.DiscoverReq;
import com.talsanor.fz.network.newapi.impl.TagsReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.person.UserActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.ui.home.ViewSingleImageActivity;
import com.talsanor.fz.ui.publish.PublishPhotoActivity;
import com.talsanor.fz.ui.signin.LoginActivity;
import com.talsanor.fz.ui.web.ViewURLActivity;
import com.talsanor.fz.vo.discover.DiscoverResp;
import com.talsanor.fz.vo.discover.FeatureInfo;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserInfo63;

public class BrandJobsTest extends AppTest {

	/** Opens the tag's page from a discover banner curated to point at it. */
	static Activity openFromBanner(String tag) {
		// The banner has to be set up before startApp, because the discover screen fetches its
		// banners when it opens.
		TestUIApplication.server.curateBanner(3, tag);
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.tv_activity_page);
		DiscoverJobsTest.openDiscover(main);
		// The banner count comes from a direct server call; the banner just set up is the last
		// one, so its index is n - 1.
		int n = call((RequestCallback<DiscoverResp> cb) -> DiscoverReq.getDiscoverData(cb)).getDiscovery().getAdvertisements().size();
		Intent it = DiscoverJobsTest.tapBanner(main, n - 1, n);
		assertEquals(DiscoverSubAc.class.getName(), it.getComponent().getClassName());
		// The tapped banner only queues an Intent, so the tag page is built from it here.
		return Robolectric.buildActivity(DiscoverSubAc.class, it).setup().get();
	}

	/**
	 * Reads a TextView's text from an activity; the cast fails if the id belongs to a different
	 * kind of view.
	 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The same lookup for a single row view, such as a list row built through its adapter.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void aBrandPageShowsItsHeaderAndPhotosAndItsSharersCanBeFollowed() {
		String brand = tag("咖啡");
		// Two posters, one of whom posts twice, so the page must count 3 photos but only 2
		// sharers.
		UserInfo63 early = signUp("brand early"), late = signUp("brand late");
		post(early, "first cup", brand);
		post(late, "second cup", brand);
		post(late, "third cup", brand);
		TestUIApplication.server.curateBrand(brand, 1, "一家咖啡馆的标签", null);
		// The visitor is a third user, who has not posted under the brand and does not follow
		// either sharer yet.
		logIn(signUp("brand visitor"));
		Activity page = openFromBanner(brand);
		GridView photos = (GridView) page.findViewById(R.id.gv_new);
		waitFor(() -> photos.getAdapter().getCount() == 3);
		// The grid is newest first, so the last post made is at index 0.
		assertEquals("third cup", photoText(photos, 0));
		assertEquals(brand, text(page, R.id.tvTitle));
		assertEquals(brand, text(page, R.id.tv_name));
		assertEquals("一家咖啡馆的标签", text(page, R.id.tv_content));
		assertEquals("3相片", text(page, R.id.tv_photo));
		assertEquals("2分享者", text(page, R.id.tv_people));

		// the logo opens full size; the post button posts under the brand
		click(page, R.id.iv_avatar);
		// next consumes the queued Intent, so every later next() call sees only Intents started
		// after this point.
		Intent logo = next();
		assertEquals(ViewSingleImageActivity.class.getName(), logo.getComponent().getClassName());
		assertTrue(logo.getStringExtra("key_imagePath").endsWith("/logo.png"));
		click(page, R.id.postLayout);
		Intent post = next();
		assertEquals(PublishPhotoActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(brand, post.getStringExtra("key_tag"));

		// the sharers, newest first; following one takes a tap
		click(page, R.id.rl_people);
		ListView sharers = (ListView) page.findViewById(R.id.listview);
		waitFor(() -> sharers.getAdapter().getCount() == 2);
		// Sharers are also newest first, so the early poster is at index 1 behind the late one.
		View row = sharers.getAdapter().getView(1, null, sharers);
		assertEquals("brand early", text(row, R.id.tv_name));
		assertEquals("关注", text(row, R.id.tv_follow));
		assertTrue(row.findViewById(R.id.tv_follow).performClick());
		// Each check builds the row again from the adapter, because the row view made earlier is
		// not redrawn when the follow state changes.
		waitFor(() -> "已关注".equals(text(sharers.getAdapter().getView(1, null, sharers), R.id.tv_follow)));
		// The server has to record the follow as well; status 1 is compared for the same user at
		// index 1.
		OtherResp users = call(cb -> TagsReq.getTagsUser(brand, 0, cb));
		assertEquals(1, users.getUsers().getUser().get(1).getFollowStatus());
		PullToRefreshScrollView sv = (PullToRefreshScrollView) page.findViewById(R.id.mTrackListView);
		// The swipe brings the scroll view to its end; the pull up then asks for more sharers, and
		// with only two there are none left, so a toast is shown.
		swipeUp(sv);
		pull(sv, false);
		assertEquals("没有更多了", lastToast());
		// The row view built earlier is still tapped here, and its click handler opens the early
		// poster's profile.
		assertTrue(row.findViewById(R.id.layout_parent).performClick());
		Intent profile = next();
		assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(early.getTalsanorID(), profile.getLongExtra("key_talsanorID", 0));

		// back on the photos tab, the photos are loaded again from the first
		Object shown = photos.getAdapter().getItem(0);
		View nothing = page.findViewById(R.id.ll_nodata_layout);
		click(page, R.id.rl_photo);
		// The wait ends either on the empty-state view or on a new first item; the asserts then
		// rule out the empty case.
		waitFor(() -> nothing.getVisibility() == View.VISIBLE || photos.getAdapter().getItem(0) != shown);
		assertEquals(View.GONE, nothing.getVisibility());
		assertEquals(3, photos.getAdapter().getCount());
	}

	@Test
	public void aGamePageShowsItsHeaderAndItsDownloadButtonOpensTheGamesLink() {
		String game = tag("远征");
		// One player and one post, so the header must read one photo and one sharer.
		UserInfo63 player = signUp("game player");
		post(player, "boss down", game);
		TestUIApplication.server.curateBrand(game, 2, "一款像素冒险游戏", null);
		// Signed out before opening, so that the post button at the end can be checked for its
		// log-in redirect.
		signOut();
		Activity page = openFromBanner(game);
		GridView photos = (GridView) page.findViewById(R.id.gv_new);
		waitFor(() -> photos.getAdapter().getCount() == 1);
		assertEquals(game, text(page, R.id.tvTitle));
		assertEquals("一款像素冒险游戏", text(page, R.id.tv_content));
		assertEquals("1相片", text(page, R.id.tv_photo));
		assertEquals("1分享者", text(page, R.id.tv_people));

		click(page, R.id.btn_download);
		Intent web = next();
		assertEquals(ViewURLActivity.class.getName(), web.getComponent().getClassName());
		// The brand info is requested directly, so the expected download link is whatever link the
		// server stored for the game.
		FeatureInfo info = call(cb -> DiscoverReq.getBrandInfo(0, game, 0, cb));
		assertEquals(info.getTag().getBrand().getLink(), web.getStringExtra("url"));

		click(page, R.id.rl_people);
		ListView sharers = (ListView) page.findViewById(R.id.listview);
		waitFor(() -> sharers.getAdapter().getCount() == 1);
		assertEquals("game player", text(sharers.getAdapter().getView(0, null, sharers), R.id.tv_name));
		// logged out, posting asks to log in
		click(page, R.id.postLayout);
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}
}
