/*
 * Robolectric tests of a post's comments screen, run against the backend the request classes call.
 * Each test first builds server state through direct requests (sign-ups, posts, likes, comments,
 * follows), then opens the app as one user, reaches CommentsActivity by tapping the first home
 * card, and reads its views and toasts. The comments helper reads the server's side back to check
 * what was really sent. Seeding has to come before openComments so that the screen's load sees it.
 * act switches the request identity through Customer's static fields and clears them afterwards,
 * so the next step doesn't run as that user.
 */
package com.talsanor.fz.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.network.newapi.impl.HomeReq;
import com.talsanor.fz.person.UserActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.home.CommentsResp;
import com.talsanor.fz.vo.home.HomeTimeLineResp;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserInfo63;

/** Jobs 12, 13 and 14: a post's likes and comments, commenting, and picking people to @mention. */
public class CommentsJobsTest extends AppTest {

	/**
	 * Holds the MainActivity from the latest openComments call; the comments screen is started
	 * from it.
	 */
	private MainActivity main;

	/** The newest post on the user's timeline. */
	private static long[] newestPost(UserInfo63 as) {
		logIn(as);
		HomeTimeLineResp resp = call(cb -> HomeReq.getHomeTimeLine(app(), 0, 1, cb));
		signOut();
		// A pair that act and comments read as (post ID, owner's ID); the owner is the user given,
		// whose newest timeline item is taken as their post.
		return new long[] { resp.getTimelines().get(0).getParams().getContent().getPostID(), as.getTalsanorID() };
	}

	/** As the user: like the post, or comment on it. */
	private static void act(UserInfo63 as, long[] post, String comment) {
		// Requests now run as this user without a UI login; sessionId and talsanorId are cleared
		// below so later requests don't carry this identity.
		Customer.initCustomerInfo(as);
		// A null comment means a like, sent with flag 1; the type witnesses give each branch's
		// call its own response type, and both are read as a BaseResp.
		BaseResp resp = comment == null ? AppTest.<OtherResp>call(cb -> OthersReq.sendLike(post[0], post[1], 1, cb))
				: AppTest.<BaseResp>call(cb -> OthersReq.sendComment(post[0], post[1], comment, System.currentTimeMillis(), cb));
		// Any code but "200" fails the test here, before the identity is cleared.
		assertEquals("200", resp.getCode());
		Customer.sessionId = null;
		Customer.talsanorId = 0;
	}

	/** Opens the app as the user and taps the reply badge of the first card on the home page. */
	private CommentsActivity openComments(UserInfo63 me) {
		logIn(me);
		main = startApp();
		Activity home = page(main, HomePagerActivity.class);
		VerticalViewPager pager = ((PullToRefreshViewPager) home.findViewById(R.id.pull_refresh_viewpager)).getRefreshableView();
		// The card lookup below needs at least one page in the pager.
		waitFor(() -> pager.getAdapter().getCount() > 0);
		HomeJobsTest.card(pager).findViewById(R.id.iv_avatar_img).performClick();
		// The tap only records the start request on the main activity's shadow; the screen is then
		// built from that same Intent, so it gets the same extras.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(CommentsActivity.class, next).setup().get();
	}

	private static ListView list(Activity comments) {
		return ((PullToRefreshListView) comments.findViewById(R.id.mTrackListView)).getRefreshableView();
	}

	private static int commentCount(Activity comments) {
		ListAdapter a = list(comments).getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter once it has header or footer
		// views; unwrapping counts comments only, not those extra rows.
		return ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A text of the list's row at the position (headers counted), which must be on screen. */
	private static String row(ListView list, int position, int id) {
		// getChildAt counts from the first visible row, so the position is shifted by it; a row
		// off screen gives a null child and the call fails.
		return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
	}

	/** A tap on the list's row at the position (headers counted). */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		later(0);
	}

	/** Scrolls the comment list to its end with finger drags, as far as it goes. */
	public static void scrollToEnd(ListView list) {
		// Each drag moves the finger from y 300 up to 50. The loop stops once the last row is on
		// screen, and after 30 drags in any case, so a list that can't move doesn't loop forever.
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++)
			HomeJobsTest.drag(list, 300, 50);
	}

	private static CommentsResp comments(long[] post) {
		// The first page of 20 comments from offset 0, read from the server rather than from the
		// screen.
		return call(cb -> HomeReq.getHomeCommentsData(post[0], post[1], 20, 0, cb));
	}

	@Test
	public void aPostsLikesAndCommentsShowAndPageDown() {
		UserInfo63 author = signUp("作者b12");
		post(author, "talk to me", "t12");
		long[] post = newestPost(author);
		UserInfo63 firstLiker = null;
		// Five fans: fans 0 and 1 like the post, fans 0 to 3 comment five times each and fan 4
		// once, giving 21 comments and 2 likes.
		for (int u = 0; u < 5; u++) {
			UserInfo63 fan = signUp("fan" + u + "b12");
			if (u < 2) {
				act(fan, post, null);
				// Keeps the first of the two likers, fan 0.
				firstLiker = firstLiker == null ? fan : firstLiker;
			}
			for (int c = 0; c < (u < 4 ? 5 : 1); c++)
				act(fan, post, "c" + u + "." + c);
		}
		CommentsActivity comments = openComments(author);
		waitFor(() -> comments.findViewById(R.id.ll_loading_layout).getVisibility() == View.GONE);
		// The title counts 21 comments plus 2 likes.
		assertEquals("23回应", text(comments, R.id.tvTitle));
		assertEquals("2 赞", text(comments, R.id.tv_count));
		GridView likers = (GridView) comments.findViewById(R.id.lv_first);
		assertEquals(2, likers.getAdapter().getCount());
		// The first page holds 20 of the 21 comments.
		assertEquals(20, commentCount(comments));
		// Newest first, so this is fan 4's single comment; positions 0 and 1 are header rows, the
		// second holding the likes.
		assertEquals("c4.0", row(list(comments), 2, R.id.tv_content));
		// a tap on the likes above the comments starts no reply
		tap(list(comments), 1);
		assertEquals("", text(comments, R.id.edit_msg));

		// the list's end asks for the next page
		scrollToEnd(list(comments));
		// The 21st comment is appended.
		waitFor(() -> commentCount(comments) == 21);
		// Two header rows plus 20 comments put the 21st, fan 0's first and the oldest, at position
		// 22.
		assertEquals("c0.0", row(list(comments), 22, R.id.tv_content));

		// a liker's avatar opens the liker's profile (the newest liker comes first)
		likers.getChildAt(1).findViewById(R.id.parent).performClick();
		Intent profile = shadowOf(comments).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
		// Child 1 is the older of the two likers, fan 0, and its ID travels as key_talsanorID.
		assertEquals(firstLiker.getTalsanorID(), profile.getLongExtra("key_talsanorID", 0));
	}

	@Test
	public void aCommentIsSentWithAnEmojiButNotWhenEmpty() {
		UserInfo63 author = signUp("作者b13");
		post(author, "say something", "t13");
		long[] post = newestPost(author);
		CommentsActivity comments = openComments(author);
		waitFor(() -> comments.findViewById(R.id.ll_loading_layout).getVisibility() == View.GONE);
		// A post with no comments shows the empty view.
		assertEquals(View.VISIBLE, comments.findViewById(R.id.nothing).getVisibility());
		assertEquals("暂无评论", text(comments, R.id.tv_nothing_title));

		// empty text: a toast, and nothing is sent
		click(comments, R.id.btn_send);
		assertEquals("内容不能为空！", lastToast());
		// The server still holds no comments.
		assertEquals(0, comments(post).getPostComment().getCount());

		// the emoji panel opens and puts its emoji into the text
		EditText input = (EditText) comments.findViewById(R.id.edit_msg);
		View panel = comments.findViewById(R.id.emoji_layout);
		click(comments, R.id.iv_emoji);
		// Time for the panel to open before its visibility is read.
		later(300);
		assertEquals(View.VISIBLE, panel.getVisibility());
		ViewPager pages = (ViewPager) panel.findViewById(R.id.emojiView);
		// The pager's first page is a grid of emoji; tapping its first cell inserts that cell's
		// item, a String, into the text.
		GridView emojis = (GridView) pages.getChildAt(0);
		emojis.performItemClick(emojis.getChildAt(0), 0, 0);
		String emoji = (String) emojis.getAdapter().getItem(0);
		input.append(" nice");
		assertEquals(emoji + " nice", input.getText().toString());
		click(comments, R.id.edit_msg);
		assertEquals(View.GONE, panel.getVisibility());

		click(comments, R.id.btn_send);
		waitFor(() -> "评论成功！".equals(lastToast()));
		// A sent comment clears the field.
		assertEquals("", input.getText().toString());
		waitFor(() -> commentCount(comments) == 1);
		// With no likes, the title count equals the one comment.
		assertEquals("1回应", text(comments, R.id.tvTitle));
		assertEquals(emoji + " nice", comments(post).getPostComment().getComments().get(0).getText());

		// a tap on a comment starts a reply to its writer
		tap(list(comments), list(comments).getHeaderViewsCount());
		// The first comment sits at position getHeaderViewsCount; its writer is the author, so the
		// reply prefix names the author.
		assertEquals("@作者b13 ", input.getText().toString());
	}

	@Test
	public void commentingTooOftenIsRefused() {
		UserInfo63 author = signUp("作者b13x");
		post(author, "spam me", "t13");
		CommentsActivity comments = openComments(author);
		EditText input = (EditText) comments.findViewById(R.id.edit_msg);
		// Five comments in a row are accepted.
		for (int i = 0; i < 5; i++) {
			input.setText("again " + i);
			click(comments, R.id.btn_send);
			waitFor(() -> "评论成功！".equals(lastToast()));
			// Clearing the toasts lets the next wait see a new toast, not the same text left from
			// the send before.
			ShadowToast.reset();
		}
		input.setText("once more");
		click(comments, R.id.btn_send);
		// The sixth is refused, and the typed text stays in the field.
		waitFor(() -> "操作频繁，请稍后重试！".equals(lastToast()));
		assertEquals("once more", input.getText().toString());
	}

	@Test
	public void theAtPickerReturnsTheChosenPeople() {
		UserInfo63[] friends = { signUp("张三b14"), signUp("李四b14"), signUp("王五b14") };
		UserInfo63 me = signUp("我b14");
		// Each follow must return 200; the picker lists these three people.
		for (UserInfo63 f : friends)
			assertEquals("200", AppTest.<BaseResp>call(cb -> CustomerReq63.followOrDeleteFri(f.getTalsanorID(), 1, cb)).getCode());
		post(me, "who's there", "t14");
		CommentsActivity comments = openComments(me);
		click(comments, R.id.iv_at);
		// The screen starts the picker for a result; the Intent kept here is reused to deliver
		// that result.
		ShadowActivity.IntentForResult forResult = shadowOf(comments).getNextStartedActivityForResult();
		assertEquals(PostAtActivity.class.getName(), forResult.intent.getComponent().getClassName());
		PostAtActivity at = Robolectric.buildActivity(PostAtActivity.class, forResult.intent).setup().get();
		ListView people = ((PullToRefreshListView) at.findViewById(R.id.mTrackListView)).getRefreshableView();
		waitFor(() -> at.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
		// sorted by the pinyin of the names: Li, Wang, Zhang
		assertEquals(3, ((HeaderViewListAdapter) people.getAdapter()).getWrappedAdapter().getCount());
		// Position 0 is a header row, so Li, Wang and Zhang sit at 1, 2 and 3.
		assertEquals("李四b14", row(people, 1, R.id.tv_name));
		assertEquals("张三b14", row(people, 3, R.id.tv_name));

		// tap Zhang and Li; a second tap on Li takes Li out again, a third puts Li back
		tap(people, 3);
		// Tapping Li three times adds, removes and adds again, leaving Zhang then Li.
		for (int i = 0; i < 3; i++)
			tap(people, 1);
		GridView chosen = (GridView) at.findViewById(R.id.gridView);
		assertEquals(View.VISIBLE, chosen.getVisibility());
		assertEquals(2, chosen.getAdapter().getCount());

		// typing filters by name; a tap on a match picks it and clears the search
		EditText search = (EditText) at.findViewById(R.id.edittext);
		search.setText("王");
		// Time for the filter to apply.
		later(100);
		assertEquals(1, ((HeaderViewListAdapter) people.getAdapter()).getWrappedAdapter().getCount());
		tap(people, 1);
		assertEquals("", search.getText().toString());
		// Wang joins Zhang and Li.
		assertEquals(3, chosen.getAdapter().getCount());

		click(at, R.id.inclue_edit);
		// The confirm button finishes the picker with the picked names.
		assertTrue(at.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(at).getResultCode());
		Intent result = shadowOf(at).getResultIntent();
		// Names come in the order picked: Zhang first, Li re-added after him, then Wang, each
		// followed by a space.
		assertEquals("@张三b14 @李四b14 @王五b14 ", result.getStringExtra("user_name"));
		EditText input = (EditText) comments.findViewById(R.id.edit_msg);
		input.setText("hi ");
		// Delivering the result appends the names to what was already typed.
		shadowOf(comments).receiveResult(forResult.intent, Activity.RESULT_OK, result);
		assertEquals("hi @张三b14 @李四b14 @王五b14 ", input.getText().toString());
	}
}
