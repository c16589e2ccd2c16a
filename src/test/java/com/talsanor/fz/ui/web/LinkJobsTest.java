/*
 * Tests that tappable spans in a home card's text and in a profile signature open the right
 * screen. tapLink finds the URLSpan over given words and clicks it directly. Each resulting Intent
 * is checked for its target and extras, and web targets are built to read the URL their WebView
 * loaded. The second test prepares its data through the server first: a friend's post, a writer's
 * signature and game tag, and a reader who follows the writer. It then walks the reader's home
 * card and the writer's profile.
 */
package com.talsanor.fz.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.TestUIApplication;
import com.talsanor.fz.msg.MessagesJobsTest;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.person.PersonCenterActivity;
import com.talsanor.fz.person.UserActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.discover.DiscoverSubAc;
import com.talsanor.fz.ui.home.HomeJobsTest;
import com.talsanor.fz.ui.home.HomePagerActivity;
import com.talsanor.fz.ui.post.SinglePostActivity;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.user63.Colors;
import com.talsanor.fz.vo.user63.UserInfo63;

/** Job 18: links in a post's text and in a profile's signature open a profile or the web view. */
public class LinkJobsTest extends AppTest {

	/** A tap on the link over the given words of the text view. */
	private static void tapLink(TextView view, String words) {
		// Looks for the span whose covered text equals the words exactly and calls its onClick
		// with no touch event. It fails with the whole text if none matches.
		Spanned text = (Spanned) view.getText();
		for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(words)) {
				span.onClick(view);
				return;
			}
		}
		throw new AssertionError("no link over " + words + " in " + text);
	}

	private static VerticalViewPager home(MainActivity main) {
		// The home pager sits inside the pull-to-refresh view of the HomePagerActivity page. Its
		// adapter fills only after the server replies, hence the wait.
		VerticalViewPager pager = ((PullToRefreshViewPager) page(main, HomePagerActivity.class)
				.findViewById(R.id.pull_refresh_viewpager)).getRefreshableView();
		waitFor(() -> pager.getAdapter().getCount() > 0);
		return pager;
	}

	@Test
	public void mentionsInAPostOpenTheProfilesByName() {
		signUp("pal18");
		UserInfo63 me = signUp("me18");
		post(me, "hello @pal18 and @me18", "t18");
		logIn(me);
		MainActivity main = startApp();
		TextView text = (TextView) HomeJobsTest.card(home(main)).findViewById(R.id.tv_info);
		assertEquals("hello @pal18 and @me18", text.getText().toString());

		// Another user's mention opens UserActivity, named by the text without "@".
		tapLink(text, "@pal18");
		Intent other = shadowOf(main).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("pal18", other.getStringExtra("key_userName"));
		// The viewer's own mention opens PersonCenterActivity instead.
		tapLink(text, "@me18");
		Intent mine = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonCenterActivity.class.getName(), mine.getComponent().getClassName());
	}

	@Test
	public void aSignaturesLinksOpenAProfileAndTheWebView() {
		UserInfo63 pal = signUp("friend18");
		post(pal, "a friend's photo", "t18");
		long theirs = MessagesJobsTest.newestPost(pal);
		UserInfo63 writer = signUp("writer18");
		Colors colors = new Colors();
		colors.setColorName("FFFFFF");
		colors.setTextColor("000000");
		// The href has the server's /m/<talsanorID>/<postID> form. Only the anchor's text, "a
		// photo", is displayed.
		String photoLink = "<a href=\"" + ServerHost.SERVER + "/m/" + pal.getTalsanorID() + "/" + theirs + "\">a photo</a>";
		BaseResp edit = call(cb -> CustomerReq63.editProfile(1, "", "ask @friend18 or see http://b18.example/page now #t18# " + photoLink, "", "", "", "",
				"writer18", colors, cb));
		assertEquals("200", edit.getCode());
		// nanoTime modulo 100,000,000 gives the game name up to eight varying digits, so separate
		// runs do not reuse a name.
		String game = "game18x" + System.nanoTime() % 100000000L;
		TestUIApplication.server.curateBrand(game, 2, "a game", "http://g18.example/get");
		post(writer, "my photo", "t18", game);
		UserInfo63 me = signUp("reader18");
		// The reader follows the writer before logging in, and the home card checked below is the
		// writer's post.
		assertEquals("200", AppTest.<BaseResp>call(cb -> CustomerReq63.followOrDeleteFri(writer.getTalsanorID(), 1, cb)).getCode());

		// the card's nickname opens the writer's profile
		logIn(me);
		MainActivity main = startApp();
		// a post under a game tag shows the game's download strip, which opens the game's link
		View strip = HomeJobsTest.card(home(main)).findViewById(R.id.rl_download_layout);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertTrue(strip.performClick());
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewURLActivity.class.getName(), download.getComponent().getClassName());
		Activity gamePage = Robolectric.buildActivity(ViewURLActivity.class, download).setup().get();
		assertEquals("http://g18.example/get", shadowOf((WebView) gamePage.findViewById(R.id.mWebView)).getLastLoadedUrl());

		HomeJobsTest.card(home(main)).findViewById(R.id.tv_nickname).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), open.getComponent().getClassName());
		UserActivity profile = Robolectric.buildActivity(UserActivity.class, open).setup().get();
		// The profile fills its signature asynchronously, so this waits for a non-empty text.
		waitFor(() -> profile.findViewById(R.id.tv_idiograph) != null
				&& ((TextView) profile.findViewById(R.id.tv_idiograph)).getText().length() > 0);
		TextView signature = (TextView) profile.findViewById(R.id.tv_idiograph);
		assertEquals("ask @friend18 or see http://b18.example/page now #t18# a photo", signature.getText().toString());

		tapLink(signature, "@friend18");
		Intent friend = shadowOf(profile).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals("friend18", friend.getStringExtra("key_userName"));

		tapLink(signature, "http://b18.example/page");
		Intent web = shadowOf(profile).getNextStartedActivity();
		assertEquals(ViewURLActivity.class.getName(), web.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(ViewURLActivity.class, web).setup().get();
		assertEquals("http://b18.example/page", shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());

		// a hashtag opens the tag's page, and the server's address of a photo opens that post
		tapLink(signature, "#t18#");
		Intent tag = shadowOf(profile).getNextStartedActivity();
		assertEquals(DiscoverSubAc.class.getName(), tag.getComponent().getClassName());
		assertEquals("t18", tag.getStringExtra("tag_string"));
		tapLink(signature, "a photo");
		Intent photo = shadowOf(profile).getNextStartedActivity();
		assertEquals(SinglePostActivity.class.getName(), photo.getComponent().getClassName());
		// Both ids come from the link's path, the post and its author.
		assertEquals(theirs, photo.getLongExtra("postID", 0));
		assertEquals(pal.getTalsanorID(), photo.getLongExtra("postTalsanorID", 0));
	}
}
