/*
 * Checks how the app opens: the launcher's startup screen, which page MainActivity shows with and
 * without a stored user, and how the menu switches the pages MainActivity hosts. Pages are read
 * through AppTest's page helper, and server data comes from users and posts made with signUp and
 * post.
 */
package com.talsanor.fz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.talsanor.fz.ui.discover.BrandJobsTest.text;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.friends.FriendsManagerActivity;
import com.talsanor.fz.msg.MessageCenterActivity;
import com.talsanor.fz.person.PersonCenterActivity;
import com.talsanor.fz.ui.discover.DiscoverActivity;
import com.talsanor.fz.ui.home.HomePagerActivity;
import com.talsanor.fz.ui.publish.template.TemplateManagerActivity;
import com.talsanor.fz.ui.setting.SettingActivity;
import com.talsanor.fz.ui.signin.LoginActivity;
import com.talsanor.fz.util.PreferencesUtil;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.vo.user63.UserInfo63;

public class StartTest extends AppTest {

	@Test
	public void startupShowsTheLogoThenOpensMainActivity() {
		// The launcher Intent must resolve to StartupActivity, which confirms the manifest's entry
		// point.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(StartupActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class, launch).setup();
		StartupActivity startup = controller.get();
		assertEquals(View.VISIBLE, startup.findViewById(R.id.icon_openning).getVisibility());
		// Nothing opens at once; the jump to the next screen waits on a delay.
		assertEquals(null, shadowOf(startup).getNextStartedActivity());
		// leaving and coming back before the jump still opens the next screen once
		controller.pause().resume();
		// 700 ms covers the startup delay.
		later(700);
		assertEquals(MainActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
		// A second read returns null, so the pause and resume did not queue a second jump.
		assertEquals(null, shadowOf(startup).getNextStartedActivity());
	}

	@Test
	public void loggedOutItOpensOnDiscoverFilledFromTheServer() {
		// One post, then a sign-out, so discover has content and no user is stored.
		post(signUp("discoverer"), "hello", "cats");
		signOut();
		MainActivity main = startApp();
		Activity discover = page(main, DiscoverActivity.class);
		ListView list = ((PullToRefreshListView) discover.findViewById(R.id.mTrackListView)).getRefreshableView();
		// Only real rows count, since the adapter also covers header and footer views.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// Logged out, the home page is never created.
		assertEquals(null, page(main, HomePagerActivity.class));
	}

	@Test
	public void withAStoredUserItOpensOnTheHomeTimeline() {
		UserInfo63 me = signUp("homer");
		post(me, "my first", "dogs");
		logIn(me);
		MainActivity main = startApp();
		Activity home = page(main, HomePagerActivity.class);
		PullToRefreshViewPager pager = (PullToRefreshViewPager) home.findViewById(R.id.pull_refresh_viewpager);
		// A page in the pager means the user's own timeline loaded.
		waitFor(() -> pager.getRefreshableView().getAdapter().getCount() > 0);
	}

	@Test
	public void theMenuSwitchesPagesAndGatesTheOnesThatNeedALogin() {
		MainActivity main = startApp();
		Activity menu = page(main, MenuActivity.class);
		click(menu, R.id.tv_hudong_page);
		// The Trends page's title matches the menu label that opens it.
		assertEquals(text(page(main, TrendsActivity.class), R.id.tvTitle), text(menu, R.id.tv_hudong_page));
		click(menu, R.id.tv_template_list);
		assertTrue(page(main, TemplateManagerActivity.class) != null);
		// Without a user, each of these taps starts LoginActivity instead of switching page.
		for (int gated : new int[] { R.id.tv_home_page, R.id.iv_avatar, R.id.iv_find, R.id.iv_setting, R.id.iv_message }) {
			click(menu, gated);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		}

		logIn(signUp("menu user"));
		// the contacts prompt on the first "find" is its own job
		PreferencesUtil.saveFirstOpenContactsStatue(app(), 1);
		main = startApp();
		menu = page(main, MenuActivity.class);
		int[] ids = { R.id.tv_activity_page, R.id.iv_avatar, R.id.iv_find, R.id.iv_setting, R.id.iv_message, R.id.tv_home_page };
		// pages holds the expected screen for the id at the same index.
		Class<?>[] pages = { DiscoverActivity.class, PersonCenterActivity.class, FriendsManagerActivity.class,
				SettingActivity.class, MessageCenterActivity.class, HomePagerActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(menu, ids[i]);
			// The current activity of MainActivity's LocalActivityManager is the page now shown;
			// the simple name labels a failure.
			assertTrue(pages[i].getSimpleName(), main.getLocalActivityManager().getCurrentActivity().getClass() == pages[i]);
		}
		// each entry reads as the title of the page that it opens
		assertEquals(text(page(main, DiscoverActivity.class), R.id.tvTitle), text(menu, R.id.tv_activity_page));
	}
}
