package com.talsanor.fz.person;

import static com.talsanor.fz.friends.FriendsJobsTest.list;
import static com.talsanor.fz.friends.FriendsJobsTest.next;
import static com.talsanor.fz.friends.FriendsJobsTest.rows;
import static com.talsanor.fz.friends.FriendsJobsTest.tapRow;
import static com.talsanor.fz.friends.FriendsJobsTest.text;
import static com.talsanor.fz.msg.MessagesJobsTest.follows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.ui.signin.LoginActivity;
import com.talsanor.fz.ui.home.UserTagContentActivity;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserInfo63;

public class PersonJobsTest extends AppTest {

	private static String unique(String word) {
		return word + (System.nanoTime() % 100000000L);
	}

	/** The person centre, from the menu's avatar. */
	private static PersonCenterActivity myProfile(UserInfo63 me) {
		logIn(me);
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.iv_avatar);
		return (PersonCenterActivity) page(main, PersonCenterActivity.class);
	}

	private static int pages(Activity profile) {
		return ((PullToRefreshViewPager) profile.findViewById(R.id.pull_refresh_viewpager)).getRefreshableView().getAdapter().getCount();
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myProfileShowsMyDetailsCountsTagsAndPosts() {
		String older = unique("old"), newer = unique("new");
		UserInfo63 me = signUp("profile owner");
		post(me, "first", older);
		post(me, "second", newer);
		follows(signUp("owner fan"), me);
		PersonCenterActivity profile = myProfile(me);
		waitFor(() -> pages(profile) == 3);
		assertEquals(me.getNickName(), shown(profile, R.id.profile_name));
		assertEquals("2相片", shown(profile, R.id.tv_ac));
		assertEquals("关注", shown(profile, R.id.tv_follow));
		assertEquals("1粉丝", shown(profile, R.id.tv_fan));
		assertEquals(newer, shown(profile, R.id.tv_first));
		assertEquals(older, shown(profile, R.id.tv_second));

		// 相片 turns to the first post
		click(profile, R.id.tv_ac);
		PullToRefreshViewPager pager = (PullToRefreshViewPager) profile.findViewById(R.id.pull_refresh_viewpager);
		assertEquals(1, pager.getRefreshableView().getCurrentItem());
		profile.scrollToFrist();
		later(500);
		// the details fold open and shut
		click(profile, R.id.ll_more_game);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_userinfo).getVisibility());
		click(profile, R.id.ll_more_bottom);
		assertEquals(View.GONE, profile.findViewById(R.id.ll_userinfo).getVisibility());
		// a tag tile opens my photos under that tag
		click(profile, R.id.iv_first);
		Intent tag = next(UserTagContentActivity.class);
		assertEquals(me.getTalsanorID(), tag.getLongExtra("userID", 0));
		click(profile, R.id.ll_edit);
		next(EditUserProfileActivity.class);
	}

	/** The list behind a profile's 关注 (1) or 粉丝 (2) count. */
	private static PersonSubActivity people(Activity profile, int which) {
		click(profile, which == 1 ? R.id.tv_follow : R.id.tv_fan);
		Intent it = next(PersonSubActivity.class);
		assertEquals(which, it.getIntExtra("tag_int", 0));
		return Robolectric.buildActivity(PersonSubActivity.class, it).setup().get();
	}

	/** Another user's profile, as a row of my fans list opens it. */
	private static UserActivity profileFromMyFans(UserInfo63 me, UserInfo63 fan) {
		PersonCenterActivity mine = myProfile(me);
		waitFor(() -> shown(mine, R.id.tv_fan).equals("1粉丝"));
		PersonSubActivity fans = people(mine, 2);
		waitFor(() -> rows(list(fans)).size() == 1);
		tapRow(list(fans), 0);
		Intent it = next(UserActivity.class);
		assertEquals(fan.getTalsanorID(), it.getLongExtra("key_talsanorID", 0));
		return Robolectric.buildActivity(UserActivity.class, it).setup().get();
	}

	@Test
	public void followAndFansListsOpenTheirPeople() {
		UserInfo63 a = signUp("followed a"), b = signUp("followed b"), c = signUp("a fan c");
		UserInfo63 me = signUp("lister");
		follows(me, a);
		follows(me, b);
		follows(c, me);
		PersonCenterActivity profile = myProfile(me);
		waitFor(() -> shown(profile, R.id.tv_follow).equals("2关注"));
		PersonSubActivity following = people(profile, 1);
		assertEquals("关注", shown(following, R.id.tvTitle));
		waitFor(() -> rows(list(following)).size() == 2);
		// newest first
		assertEquals(b.getNickName(), text(rows(list(following)).get(0), R.id.tvName));
		assertEquals(a.getNickName(), text(rows(list(following)).get(1), R.id.tvName));
		tapRow(list(following), 1);
		assertEquals(a.getTalsanorID(), next(UserActivity.class).getLongExtra("key_talsanorID", 0));

		PersonSubActivity fans = people(profile, 2);
		assertEquals("粉丝", shown(fans, R.id.tvTitle));
		waitFor(() -> rows(list(fans)).size() == 1);
		assertEquals(c.getNickName(), text(rows(list(fans)).get(0), R.id.tvName));
	}

	@Test
	public void anotherUsersProfileShowsTheirDetailsAndPosts() {
		String tag = unique("hers");
		UserInfo63 other = signUp("someone else");
		post(other, "her post", tag);
		UserInfo63 me = signUp("visitor");
		follows(other, me);
		UserActivity profile = profileFromMyFans(me, other);
		waitFor(() -> pages(profile) == 2);
		assertEquals(other.getNickName(), shown(profile, R.id.profile_name));
		assertEquals("1相片", shown(profile, R.id.tv_ac));
		assertEquals("1关注", shown(profile, R.id.tv_follow));
		assertEquals(tag, shown(profile, R.id.tv_first));
		// she follows me, I don't follow her
		assertEquals("关注", shown(profile, R.id.tv_add));
		click(profile, R.id.tv_fan);
		assertEquals(other.getTalsanorID(), next(PersonSubActivity.class).getLongExtra("tag_long", 0));
		click(profile, R.id.btnLayout);
		assertTrue(profile.isFinishing());

		// a shared link to an account that is gone shows an empty profile
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xiaozumi://profile?talsanorID=987654321&nickName=gone"));
		link.setPackage(app().getPackageName());
		link.setComponent(link.resolveActivity(app().getPackageManager()));
		assertEquals(UserActivity.class.getName(), link.getComponent().getClassName());
		UserActivity gone = Robolectric.buildActivity(UserActivity.class, link).setup().get();
		waitFor(() -> gone.findViewById(R.id.nothing).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, gone.findViewById(R.id.ll_total).getVisibility());
	}

	private static List<UserInfo63> fansOf(UserInfo63 u) {
		OtherResp r = call(cb -> CustomerReq63.getUserFans(u.getTalsanorID(), 0, 20, cb));
		return r.getFans().getUser();
	}

	@Test
	public void followingAndUnfollowingFromAProfile() {
		UserInfo63 other = signUp("to follow");
		UserInfo63 me = signUp("follow clicker");
		follows(other, me);
		UserActivity profile = profileFromMyFans(me, other);
		waitFor(() -> "关注".equals(shown(profile, R.id.tv_add)));
		click(profile, R.id.ll_add);
		waitFor(() -> "互相关注".equals(shown(profile, R.id.tv_add)));
		assertEquals(me.getTalsanorID(), fansOf(other).get(0).getTalsanorID());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		// unfollowing asks first
		click(profile, R.id.ll_add);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.cofirm_delete_fri), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
		assertTrue(confirm.findViewById(R.id.ll_cancel).performClick());
		later(500);
		assertEquals("互相关注", shown(profile, R.id.tv_add));
		click(profile, R.id.ll_add);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick());
		waitFor(() -> "关注".equals(shown(profile, R.id.tv_add)));
		assertEquals(0, fansOf(other).size());

		// a guest is sent to sign in
		signOut();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xiaozumi://profile?talsanorID=" + other.getTalsanorID() + "&nickName=x"));
		UserActivity asGuest = Robolectric.buildActivity(UserActivity.class, link).setup().get();
		waitFor(() -> other.getNickName().equals(shown(asGuest, R.id.profile_name)));
		click(asGuest, R.id.ll_add);
		next(LoginActivity.class);
		assertEquals(0, fansOf(other).size());
	}
}
