/*
 * Checks the message center and the unread-notice badge with several users on the test server.
 * Helpers act as another user by swapping Customer's static login fields around a direct request,
 * and newestPost takes a post id from a user's stream. One test walks the center's tabs and
 * follows rows to a post or a profile. The others check the badges and the home notice bar, either
 * from notices waiting at start or from one sent while the app runs with its chat link up.
 */
package com.talsanor.fz.msg;

import static com.talsanor.fz.friends.FriendsJobsTest.child;
import static com.talsanor.fz.friends.FriendsJobsTest.currentRuns;
import static com.talsanor.fz.friends.FriendsJobsTest.list;
import static com.talsanor.fz.friends.FriendsJobsTest.next;
import static com.talsanor.fz.friends.FriendsJobsTest.rows;
import static com.talsanor.fz.friends.FriendsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.chat.tcp.FZChat;
import com.talsanor.fz.chat.tcp.XZMessageHandler;
import com.talsanor.fz.chat.tcp.XZMessageHandlerFactory;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.person.UserActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.ui.home.HomePagerActivity;
import com.talsanor.fz.ui.post.SinglePostActivity;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.home.HomeTimeLineResp;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserInfo63;

public class MessagesJobsTest extends AppTest {

	/** The ID of the user's newest post. */
	public static long newestPost(UserInfo63 u) {
		HomeTimeLineResp r = call(cb -> CustomerReq63.getUserStreamData(u.getTalsanorID(), 10, u.getNickName(), 0, cb));
		// The first timeline entry of the user's stream is taken as the newest post.
		return r.getTimelines().get(0).getParams().getContent().getPostID();
	}

	/** Another phone's user likes the post (type 1), comments on it or follows its author. */
	private static void likes(UserInfo63 who, UserInfo63 author, long post) {
		as(who, () -> {
			OtherResp r = call(cb -> OthersReq.sendLike(post, author.getTalsanorID(), 1, cb));
			assertEquals("200", r.getCode());
		});
	}

	private static void comments(UserInfo63 who, UserInfo63 author, long post, String text) {
		as(who, () -> {
			BaseResp r = call(cb -> OthersReq.sendComment(post, author.getTalsanorID(), text, System.currentTimeMillis(), cb));
			assertEquals("200", r.getCode());
		});
	}

	public static void follows(UserInfo63 who, UserInfo63 whom) {
		as(who, () -> {
			// The value 1 passed to followOrDeleteFri is the one these tests use to follow.
			BaseResp r = call(cb -> CustomerReq63.followOrDeleteFri(whom.getTalsanorID(), 1, cb));
			assertEquals("200", r.getCode());
		});
	}

	public static void as(UserInfo63 who, Runnable r) {
		// Requests read the login from Customer's static fields, so switching them makes the call
		// come from who. The four fields saved here are put back afterwards.
		long id = Customer.talsanorId;
		String sid = Customer.sessionId, nick = Customer.nickName, avatar = Customer.avatar;
		Customer.initCustomerInfo(who);
		r.run();
		Customer.talsanorId = id;
		Customer.sessionId = sid;
		Customer.nickName = nick;
		Customer.avatar = avatar;
	}

	private static void tab(Activity center, int i) {
		// Clicks tab i of the center's strip, then lets the switched page load.
		assertTrue(((ViewGroup) ((ViewGroup) center.findViewById(R.id.horizontal_scrollview)).getChildAt(0)).getChildAt(i).performClick());
		later(500);
	}

	@Test
	public void messagesByCategoryOpenThePostOrTheProfile() {
		UserInfo63 me = signUp("msg owner");
		post(me, "look at this", "sunset");
		long post = newestPost(me);
		UserInfo63 fan = signUp("msg fan");
		likes(fan, me, post);
		comments(fan, me, post, "nice one");
		follows(fan, me);

		logIn(me);
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.iv_message);
		Activity center = page(main, MessageCenterActivity.class);
		// The center's first page, started under SubFirst, lists every kind of notice together.
		Activity all = child(center, "SubFirst");
		waitFor(() -> rows(list(all)).size() == 3);
		// the hosted page runs with its host
		assertTrue(currentRuns(center));
		List<View> rows = rows(list(all));
		// Newest first: the follow, then the comment with its text, then the like with the photo
		// thumbnail.
		assertEquals(fan.getNickName(), text(rows.get(0), R.id.tv_name));
		assertEquals("关注了你", text(rows.get(0), R.id.tv_content));
		assertEquals("评论了你的照片：nice one", text(rows.get(1), R.id.tv_content));
		assertEquals("赞了你的照片", text(rows.get(2), R.id.tv_content));
		assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.iv_content_img).getVisibility());

		tab(center, 2); // 赞
		Activity likes = child(center, "SubThird");
		waitFor(() -> rows(list(likes)).size() == 1);
		// info_layout on a like row opens the post, with its id under postID.
		assertTrue(rows(list(likes)).get(0).findViewById(R.id.info_layout).performClick());
		assertEquals(post, next(SinglePostActivity.class).getLongExtra("postID", 0));

		tab(center, 3); // 粉丝
		Activity fans = child(center, "SubFour");
		waitFor(() -> rows(list(fans)).size() == 1);
		// On a fan row the same view opens the fan's profile instead.
		assertTrue(rows(list(fans)).get(0).findViewById(R.id.info_layout).performClick());
		assertEquals(fan.getTalsanorID(), next(UserActivity.class).getLongExtra("key_talsanorID", 0));
		// the sender's avatar opens the profile too
		assertTrue(rows(list(fans)).get(0).findViewById(R.id.iv_avatar).performClick());
		assertEquals(fan.getTalsanorID(), next(UserActivity.class).getLongExtra("key_talsanorID", 0));

		tab(center, 4); // 系统
		Activity system = child(center, "SubFive");
		// No system notices exist, so the page shows its empty layout.
		waitFor(() -> system.findViewById(R.id.nothing).getVisibility() == View.VISIBLE);
		assertEquals("暂无消息", ((android.widget.TextView) system.findViewById(R.id.tv_nothing_title)).getText().toString());
	}

	/** The home page's new-notice bar: its words while it shows, else null. */
	private static String bar(MainActivity main) {
		Activity home = page(main, HomePagerActivity.class);
		// Gives null while the bar is hidden, so assertEquals(null, bar(main)) checks that it went
		// away.
		return home.findViewById(R.id.ll_notice_layout).getVisibility() != View.VISIBLE ? null
				: text(home.findViewById(R.id.ll_notice_layout), R.id.tv_notice_count);
	}

	private static boolean badges(MainActivity main) {
		// True only when the menu's msg_noti badge and the home page's both show.
		return page(main, MenuActivity.class).findViewById(R.id.msg_noti).getVisibility() == View.VISIBLE
				&& page(main, HomePagerActivity.class).findViewById(R.id.msg_noti).getVisibility() == View.VISIBLE;
	}

	@Test
	public void unreadNoticesAtStartShowTheBadgeAndOpeningMessagesClearsIt() {
		UserInfo63 me = signUp("badge at start");
		post(me, "liked while away", "sea");
		UserInfo63 other = signUp("away liker");
		likes(other, me, newestPost(me));
		logIn(me);
		MainActivity main = startApp();
		// The like was made before start, so the badges come from what the app loads when it
		// starts.
		waitFor(() -> badges(main));
		assertEquals("你有1条新消息", bar(main));
		click(page(main, MenuActivity.class), R.id.iv_message);
		// Opening messages hides the bar and both badges.
		assertEquals(null, bar(main));
		assertEquals(View.GONE, page(main, MenuActivity.class).findViewById(R.id.msg_noti).getVisibility());
		assertEquals(View.GONE, page(main, HomePagerActivity.class).findViewById(R.id.msg_noti).getVisibility());
	}

	@Test
	public void aNoticePushedOverTheLinkShowsTheBadge() {
		UserInfo63 me = signUp("badge by link");
		post(me, "comment me", "lake");
		long post = newestPost(me);
		UserInfo63 other = signUp("live commenter");
		logIn(me);
		// a fresh process: no link yet, and no pages of earlier runs listening
		FZChat.disConnectSocket();
		// Both the link and the handler list are static and survive from earlier tests in the same
		// run.
		XZMessageHandlerFactory.removeAllMessageHandler();
		AtomicBoolean linked = new AtomicBoolean();
		XZMessageHandler loginReply = msg -> {
			// compareAndSet keeps linked true once set, so later replies of other types cannot
			// clear it.
			linked.compareAndSet(false, msg.getRequestType() == 1);
			return false;
		};
		XZMessageHandlerFactory.addMessageHandler(loginReply);
		try {
			MainActivity main = startApp();
			// Waits for the login reply on the link, then one more second, before checking that no
			// badge shows yet.
			waitFor(linked::get);
			later(1000);
			assertEquals(View.GONE, page(main, MenuActivity.class).findViewById(R.id.msg_noti).getVisibility());
			// The comment is sent while the app runs, so any badge must come from the running app.
			comments(other, me, post, "live comment");
			waitFor(() -> badges(main));
			assertEquals("你有1条新消息", bar(main));
			// the home page's close button dismisses it
			click(page(main, HomePagerActivity.class), R.id.btn_close);
			// Closing the home bar hides the menu's badge too.
			assertEquals(View.GONE, page(main, MenuActivity.class).findViewById(R.id.msg_noti).getVisibility());
			assertEquals(null, bar(main));
			// A second notice after the close brings the badges back.
			follows(other, me);
			waitFor(() -> badges(main));
			// a tap on the bar opens the messages
			click(page(main, HomePagerActivity.class), R.id.ll_notice_layout);
			// A tap on the bar switches the host's current page to the message center.
			assertEquals(MessageCenterActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
			assertEquals(null, bar(main));
		} finally {
			// Removed even when the test fails, since the factory's handlers are shared with later
			// tests.
			XZMessageHandlerFactory.removeMessageHandler(loginReply);
		}
	}
}
