/*
 * Exercises the friend finder end to end with a fake phone book. A content provider serves the
 * rows that contact adds, and helpers log in, open the menu's find page and reach the pages hosted
 * through a LocalActivityManager by reflection. The tests cover the prompt on first open, uploads
 * and the contact list, the changed-book dialog, following and inviting, name search, and tag
 * search with its saved searches. They also cover the quick double back press that ends the
 * process. Each test sets the first-open status in PreferencesUtil, or goes through the prompt,
 * before opening find, because that status decides what the contacts tab shows.
 */
package com.talsanor.fz.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.TestUIApplication;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.person.UserActivity;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserCenterResp;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.PreferencesUtil;
import com.talsanor.fz.vo.user63.UserInfo63;

public class FriendsJobsTest extends AppTest {

	/** The phone book the app reads through ContactsContract: name, number pairs. */
	public static class PhoneBook extends DeviceRows {
		/**
		 * Static so that contact can fill it without an instance, and shared by every test, so
		 * phoneBook empties it first.
		 */
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		protected List<Object[]> rows() {
			// Returns the shared list itself, so contacts added after the provider is set up still
			// reach later queries, as aChangedPhoneBookIsOfferedForUploadOnOpening needs.
			return rows;
		}
	}

	@Before
	public void phoneBook() {
		// Without this, rows from an earlier test would leak into this one through the static
		// list.
		PhoneBook.rows.clear();
		// Registers the fake under the contacts authority, so the app's ContactsContract queries
		// reach PhoneBook.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	private static void contact(String name, String mobile) {
		// The number is stored exactly as passed, spaces and dashes included.
		PhoneBook.rows.add(new String[] { name, mobile });
	}

	/** Logs in, starts the app and opens the friend finder from the menu's "find". */
	private static FriendsManagerActivity friendFinder(UserInfo63 me) {
		logIn(me);
		MainActivity main = startApp();
		// find opens the finder directly only when no first-open prompt comes up, so callers set a
		// status first; fromPrompt shows the dialog that comes instead.
		click(page(main, MenuActivity.class), R.id.iv_find);
		return (FriendsManagerActivity) page(main, FriendsManagerActivity.class);
	}

	public static Activity child(Activity host, String id) {
		// The host keeps its LocalActivityManager in a private field named manager, read by
		// reflection. id is the key the host started the page under, such as
		// "AddContactsActivity".
		LocalActivityManager manager = ReflectionHelpers.getField(host, "manager");
		return manager.getActivity(id);
	}

	/** Whether the page that the host's manager shows last is resumed. */
	public static boolean currentRuns(Activity host) {
		LocalActivityManager manager = ReflectionHelpers.getField(host, "manager");
		// isResumed is true only if the hosted page went through onResume along with its host, not
		// merely created.
		return manager.getCurrentActivity().isResumed();
	}

	public static ListView list(Activity a) {
		// The list id names a PullToRefreshListView wrapper, and the ListView inside it holds the
		// adapter.
		return ((PullToRefreshListView) a.findViewById(R.id.mTrackListView)).getRefreshableView();
	}

	/** The list's rows (without header and footer), laid out. */
	public static List<View> rows(ListView list) {
		ListAdapter a = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		// Adapter positions include headers and footers. With 1 header, 2 items and 1 footer,
		// getCount is 4 and i runs over 1 and 2.
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++)
			rows.add(a.getView(i, null, list));
		return rows;
	}

	/** A finger drags the pull-to-refresh view down and lets go. */
	public static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then a move every 30 px down to 1200, each 30 ms apart, then up after 1300
		// ms, a drag long enough for a refresh.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 30; y <= 1200; y += 30)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50, 1200, 0));
		// Lets half a second pass on the test clock so the refresh can start before callers check.
		later(500);
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theFriendFinderHostsContactsAndTagSearchAsTabs() {
		// Status 1 skips the first-open prompt, so find opens the finder itself.
		PreferencesUtil.saveFirstOpenContactsStatue(app(), 1);
		FriendsManagerActivity finder = friendFinder(signUp("finder"));
		assertEquals("找好友", ((TextView) finder.findViewById(R.id.tvTitle)).getText().toString());
		// The tab strip is the scroll view's first child, and a tab's index matches its pager
		// page.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) finder.findViewById(R.id.horizontal_scrollview)).getChildAt(0);
		assertEquals("手机联系人", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertTrue(child(finder, "AddContactsActivity") instanceof AddContactsActivity);
		ViewPager pager = (ViewPager) finder.findViewById(R.id.viewpager);
		assertEquals(0, pager.getCurrentItem());

		// A tab click moves the pager, and later(500) lets the page change settle before its index
		// is read.
		assertTrue(tabs.getChildAt(1).performClick());
		later(500);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		Activity tagFind = child(finder, "TagFindUserActivity");
		assertTrue(tagFind instanceof TagFindUserActivity);
		// no saved searches: only the "find by tag" row
		assertEquals(1, rows(list(tagFind)).size());
		// the hosted page runs with its host
		assertTrue(currentRuns(finder));
	}

	/** The contacts screen as the menu's first "find" opens it, after the prompt's choice. */
	private static AddContactsActivity fromPrompt(UserInfo63 me, int button) {
		logIn(me);
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.iv_find);
		// With no status saved by this test, find brings up a prompt dialog and no finder page.
		assertEquals(null, page(main, FriendsManagerActivity.class));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.findViewById(button).performClick());
		// The choice starts AddContactsActivity through an intent that the shadow records. The
		// screen is then built by hand from that intent, and setup runs it through create, start
		// and resume.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AddContactsActivity.class.getName(), next.getComponent().getClassName());
		if (button == R.id.update) // the upload runs under the menu's wait dialog
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return Robolectric.buildActivity(AddContactsActivity.class, next).setup().get();
	}

	@Test
	public void uploadingThePhoneBookFromThePromptOrTheScreenListsTheContacts() {
		String palPhone = newPhone();
		UserInfo63 pal = signUp(palPhone, "pal of uploader");
		// Stored as 3, 4 and 4 digits with a space and a dash, for example 13812345678 becomes
		// "138 1234-5678". The match below shows that the formatted number still finds the pal.
		contact("Pal", palPhone.substring(0, 3) + " " + palPhone.substring(3, 7) + "-" + palPhone.substring(7));
		AddContactsActivity screen = fromPrompt(signUp("uploader"), R.id.update);
		// Uploading from the prompt saves status 2 and the contact count as the string "1".
		assertEquals(2, PreferencesUtil.getFirstOpenContactsStatue(app()));
		assertEquals("1", PreferencesUtil.getContactsCount(app()));
		ListView list = list(screen);
		waitFor(() -> rows(list).size() == 1);
		View row = rows(list).get(0);
		assertEquals(pal.getNickName(), text(row, R.id.tv_name));
		assertEquals("Pal", text(row, R.id.tv_contacts));
		// A registered contact's row shows the user's nickname as its name and the phone book name
		// under tv_contacts.
		assertEquals(app().getString(R.string.hint_contacts_joined), text(row, R.id.tv_title_text));

		// a follow on the profile that the row opens shows on the row when the screen is back
		assertTrue(row.findViewById(R.id.layout_parent).performClick());
		Intent open = shadowOf(screen).getNextStartedActivity();
		// onPause and onResume are called by reflection so the screen goes through a pause and
		// resume around the profile.
		ReflectionHelpers.callInstanceMethod(screen, "onPause");
		UserActivity profile = Robolectric.buildActivity(UserActivity.class, open).setup().get();
		View page = profile.getWindow().getDecorView();
		waitFor(() -> "关注".equals(text(page, R.id.tv_add)));
		click(profile, R.id.ll_add);
		waitFor(() -> "已关注".equals(text(page, R.id.tv_add)));
		// The follow made on the profile reaches the row only after this resume.
		ReflectionHelpers.callInstanceMethod(screen, "onResume");
		waitFor(() -> "已关注".equals(text(rows(list).get(0), R.id.tv_followed)));

		// the screen's own upload button sends the phone book again, and the list follows it
		String otherPhone = newPhone();
		// Aunt's number belongs to no account, so she becomes an invite row after the registered
		// one.
		contact("Aunt", otherPhone);
		click(screen, R.id.update);
		waitFor(() -> rows(list).size() == 2);
		View invite = rows(list).get(1);
		assertEquals("Aunt", text(invite, R.id.tv_name));
		assertEquals(View.VISIBLE, invite.findViewById(R.id.tv_invite).getVisibility());
		assertEquals(app().getString(R.string.hint_contacts), text(invite, R.id.tv_title_text));
		// The saved count follows the new upload, "2" for two contacts.
		assertEquals("2", PreferencesUtil.getContactsCount(app()));
	}

	@Test
	public void laterOnThePromptOpensTheScreenWithoutFetching() {
		String palPhone = newPhone();
		signUp(palPhone, "pal of later");
		contact("Pal", palPhone);
		AddContactsActivity screen = fromPrompt(signUp("later"), R.id.ll_delay);
		// Choosing later saves status 1 and uploads nothing.
		assertEquals(1, PreferencesUtil.getFirstOpenContactsStatue(app()));
		later(500);
		// The screen shows its first-time layout and hides the list, since no contacts were
		// fetched.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.first_layout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.mTrackListView).getVisibility());
	}

	/** Another phone registers: the account is made, this phone's user and cache stay as they are. */
	private static UserInfo63 registerElsewhere(String phone, String nick) {
		// Goes through the request classes instead of the UI. It asks for a code, reads the code
		// back from the test server, then registers with the MD5 hash of PASSWORD.
		BaseResp sms = call(cb -> CustomerReq63.receiverVFCode(phone, 0, cb));
		assertEquals("200", sms.getCode());
		String code = TestUIApplication.server.smsCode(phone);
		UserCenterResp resp = call(cb -> CustomerReq63.register(phone, Utils.getMd5Hash(PASSWORD), code, nick, cb));
		assertEquals("200", resp.getCode());
		return resp.getUser();
	}

	/** The contacts tab after the user uploaded the phone book with its button (status 2). */
	private static AddContactsActivity uploaded(UserInfo63 me) {
		// Status 2 opens the contacts tab without a prompt, showing its first-time layout with the
		// update button.
		PreferencesUtil.saveFirstOpenContactsStatue(app(), 2);
		AddContactsActivity screen = (AddContactsActivity) child(friendFinder(me), "AddContactsActivity");
		// update is clicked only once first_layout is visible.
		waitFor(() -> screen.findViewById(R.id.first_layout).getVisibility() == View.VISIBLE);
		click(screen, R.id.update);
		// Done when there is one row per phone book entry, registered or not.
		waitFor(() -> rows(list(screen)).size() == PhoneBook.rows.size());
		return screen;
	}

	@Test
	public void theContactsScreenSplitsJoinedFromOthersAndKeepsThemForLater() {
		String palPhone = newPhone(), strangerPhone = newPhone();
		UserInfo63 pal = signUp(palPhone, "joined pal");
		contact("Pal", palPhone);
		contact("Stranger", strangerPhone);
		UserInfo63 me = signUp("joined viewer");
		AddContactsActivity screen = uploaded(me);
		List<View> rows = rows(list(screen));
		// Registered contacts come first with a follow button, and the others follow with an
		// invite button.
		assertEquals(pal.getNickName(), text(rows.get(0), R.id.tv_name));
		assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_follow).getVisibility());
		assertEquals("Stranger", text(rows.get(1), R.id.tv_name));
		assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.tv_invite).getVisibility());

		// The stranger registers after the upload, so the list kept from it still has an invite
		// row.
		UserInfo63 stranger = registerElsewhere(strangerPhone, "late stranger");
		// "later" (status 1): the screen shows what it kept and asks nothing
		PreferencesUtil.saveFirstOpenContactsStatue(app(), 1);
		AddContactsActivity again = (AddContactsActivity) child(friendFinder(me), "AddContactsActivity");
		ListView list = list(again);
		// The two kept rows come back without any upload click.
		waitFor(() -> rows(list).size() == 2);
		later(500);
		assertEquals(View.VISIBLE, rows(list).get(1).findViewById(R.id.tv_invite).getVisibility());
		// pulling down asks the server
		pullDown(again.findViewById(R.id.mTrackListView));
		// After the pull, the stranger's row loses its invite button and shows the new nickname,
		// with the phone book name under tv_contacts.
		waitFor(() -> rows(list).get(1).findViewById(R.id.tv_invite).getVisibility() == View.GONE);
		assertEquals(stranger.getNickName(), text(rows(list).get(1), R.id.tv_name));
		assertEquals("Stranger", text(rows(list).get(1), R.id.tv_contacts));
	}

	@Test
	public void aChangedPhoneBookIsOfferedForUploadOnOpening() {
		String palPhone = newPhone(), newPhone = newPhone();
		UserInfo63 me = signUp("changed book");
		contact("Aunt", palPhone);
		// The first upload saves the count "1". Adding Uncle makes the book differ from it when
		// the tab opens again, and the confirm dialog comes up.
		uploaded(me);
		contact("Uncle", newPhone);
		AddContactsActivity again = (AddContactsActivity) child(friendFinder(me), "AddContactsActivity");
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.hint_contacts_changed), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
		// Confirming uploads again, so Uncle shows as a second row and the count becomes "2".
		assertTrue(confirm.findViewById(R.id.ll_sure).performClick());
		waitFor(() -> rows(list(again)).size() == 2);
		assertEquals("Uncle", text(rows(list(again)).get(1), R.id.tv_name));
		assertEquals("2", PreferencesUtil.getContactsCount(app()));

		// "取消" keeps the current count, so the prompt comes back only when the book changes again
		contact("Cousin", newPhone());
		child(friendFinder(me), "AddContactsActivity");
		Dialog cancelled = ShadowDialog.getLatestDialog();
		// A new dialog object shows that the third contact brought a fresh prompt.
		assertTrue(cancelled != confirm);
		assertTrue(cancelled.findViewById(R.id.ll_cancel).performClick());
		// Cancel still saves the count as "3", so reopening with the same three contacts finds no
		// change.
		assertEquals("3", PreferencesUtil.getContactsCount(app()));
		child(friendFinder(me), "AddContactsActivity");
		later(500);
		// No newer dialog appeared, since the latest is still the cancelled one.
		assertTrue(ShadowDialog.getLatestDialog() == cancelled);
	}

	@Test
	public void followingAJoinedContactOrAllOfThem() {
		String aPhone = newPhone(), bPhone = newPhone();
		UserInfo63 a = signUp(aPhone, "contact a"), b = signUp(bPhone, "contact b");
		contact("A", aPhone);
		contact("B", bPhone);
		UserInfo63 me = signUp("follower of book");
		AddContactsActivity screen = uploaded(me);
		ListView list = list(screen);
		// Following one row changes only that row, and row 1 keeps its follow button.
		assertTrue(rows(list).get(0).findViewById(R.id.tv_follow).performClick());
		waitFor(() -> "已关注".equals(text(rows(list).get(0), R.id.tv_followed)));
		assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.tv_follow).getVisibility());
		assertEquals(View.VISIBLE, rows(list).get(1).findViewById(R.id.tv_follow).getVisibility());
		// The server's fan list of a, read directly, has the viewer first.
		OtherResp fans = call(cb -> CustomerReq63.getUserFans(a.getTalsanorID(), 0, 20, cb));
		assertEquals(me.getTalsanorID(), fans.getFans().getUser().get(0).getTalsanorID());

		// tv_all is found in the first row and follows every registered contact at once.
		TextView all = (TextView) rows(list).get(0).findViewById(R.id.tv_all);
		assertEquals(app().getString(R.string.follow_all), all.getText().toString());
		assertTrue(all.performClick());
		// One toast shows while the request runs and another when it ends, and the wait needs both
		// the final toast and b's row updated.
		assertEquals("正在处理中...", lastToast());
		waitFor(() -> "处理成功".equals(lastToast()) && "已关注".equals(text(rows(list).get(1), R.id.tv_followed)));
		fans = call(cb -> CustomerReq63.getUserFans(b.getTalsanorID(), 0, 20, cb));
		assertEquals(me.getTalsanorID(), fans.getFans().getUser().get(0).getTalsanorID());
	}

	@Test
	public void invitingAContactOpensTheSmsComposer() {
		String auntPhone = newPhone();
		contact("Aunt", auntPhone);
		AddContactsActivity screen = uploaded(signUp("inviter"));
		assertTrue(rows(list(screen)).get(0).findViewById(R.id.tv_invite).performClick());
		// The composer intent is recorded on the application, not the screen. It carries the
		// contact's number as stored and the invite text as sms_body.
		Intent sms = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + auntPhone, sms.getDataString());
		assertEquals(app().getString(R.string.invite_content), sms.getStringExtra("sms_body"));
	}

	private static void type(EditText field, String text) {
		// Appends one char at a time so text watchers fire per keystroke, as they would for
		// typing, which one setText would not do.
		for (char c : text.toCharArray())
			field.getText().append(c);
		// later(10) lets any work the watchers posted run.
		later(10);
	}

	@Test
	public void searchingUsersByNameFromTheContactsScreen() {
		// A fixed prefix plus up to eight digits of nanoTime, so the search is unlikely to match
		// any other user.
		String word = "Qz" + (System.nanoTime() % 100000000L);
		UserInfo63 found = signUp(word + " one");
		contact("Aunt", newPhone());
		AddContactsActivity screen = uploaded(signUp("searcher"));
		ListView list = list(screen);
		EditText box = (EditText) screen.findViewById(R.id.edittext);
		// No button is pressed: the search starts from the text change, as the wait below shows.
		box.setText(word);
		waitFor(() -> rows(list).size() == 1 && found.getNickName().equals(text(rows(list).get(0), R.id.tv_name)));
		View row = rows(list).get(0);
		// A search result is a user, so it has a follow button and no invite.
		assertEquals(View.GONE, row.findViewById(R.id.tv_invite).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_follow).getVisibility());
		// a row opens the user's profile
		assertTrue(row.findViewById(R.id.layout_parent).performClick());
		Intent profile = shadowOf(app()).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
		// The profile intent carries the found user's id under key_talsanorID.
		assertEquals(found.getTalsanorID(), profile.getLongExtra("key_talsanorID", 0));

		// the clear button brings the contacts back
		click(screen, R.id.btn_search_clear);
		// Clearing restores the contacts with no wait needed.
		assertEquals("Aunt", text(rows(list).get(0), R.id.tv_name));
		// nothing found: a toast, the contacts stay
		box.setText("~" + word);
		// A tilde in front makes the word match nobody, and the contacts list stays as it was.
		waitFor(() -> "没有找到相关用户！".equals(lastToast()));
		assertEquals("Aunt", text(rows(list).get(0), R.id.tv_name));
		// spaces alone are no search
		ShadowToast.reset();
		box.setText("   ");
		later(500);
		assertEquals(null, lastToast());
		assertEquals("Aunt", text(rows(list).get(0), R.id.tv_name));
	}

	/** Taps the list's row (adapter rows, without the header). */
	public static void tapRow(ListView list, int row) {
		// performItemClick takes the adapter position, so the header count is added, for example
		// row 0 with one header is position 1.
		int position = list.getHeaderViewsCount() + row;
		assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
		later(10);
	}

	public static Intent next(Class<?> cls) {
		// Fails unless the next activity started from the application is of class cls.
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void findingPeopleByTag() {
		// The nanoTime digits keep the tag unlikely to match any earlier post.
		String tag = "knit" + (System.nanoTime() % 100000000L);
		UserInfo63 knitter = signUp("knitter");
		post(knitter, "my scarf", tag);
		PreferencesUtil.saveFirstOpenContactsStatue(app(), 1);
		FriendsManagerActivity finder = friendFinder(signUp("tag seeker"));
		((ViewGroup) ((ViewGroup) finder.findViewById(R.id.horizontal_scrollview)).getChildAt(0)).getChildAt(1).performClick();
		// The click just above picked tab 1, the tag page, and later(500) lets it load.
		later(500);
		Activity tagTab = child(finder, "TagFindUserActivity");
		// Row 0 of the tag tab is the find-by-tag row, which starts NewTagFindActivity.
		tapRow(list(tagTab), 0);
		NewTagFindActivity find = Robolectric.buildActivity(NewTagFindActivity.class, next(NewTagFindActivity.class)).setup().get();
		EditText field = (EditText) find.findViewById(R.id.et_tag);
		// a typed space closes the word into a tag
		type(field, tag + " ");
		// For tag knit123 the field now reads "#knit123# ", with a trailing space.
		assertEquals("#" + tag + "# ", field.getText().toString());
		// the first search ever suggests nothing
		assertEquals(0, rows(list(find)).size());
		// inclue_edit starts the search, and the tags extra holds the bare word without hash
		// marks.
		click(find, R.id.inclue_edit);
		Intent search = next(NewTagResultActivity.class);
		assertEquals(tag, search.getStringExtra("tags"));
		NewTagResultActivity result = Robolectric.buildActivity(NewTagResultActivity.class, search).setup().get();
		assertEquals("含有#" + tag + "# 标签的人", ((TextView) result.findViewById(R.id.add_tags)).getText().toString());
		waitFor(() -> rows(list(result)).size() == 1);
		assertEquals(knitter.getNickName(), text(rows(list(result)).get(0), R.id.tv_name));

		// the search is kept on the tag tab and runs again from there
		pullDown(tagTab.findViewById(R.id.mTrackListView));
		// After the refresh the saved search is row 1, below the find-by-tag row, shown with hash
		// marks.
		assertEquals("#" + tag + "#", text(rows(list(tagTab)).get(1), R.id.tv_tag_name));
		tapRow(list(tagTab), 1);
		assertEquals(tag, next(NewTagResultActivity.class).getStringExtra("tags"));

		// now typing suggests tags, and a suggestion replaces the word being typed
		tapRow(list(tagTab), 0);
		NewTagFindActivity again = Robolectric.buildActivity(NewTagFindActivity.class, next(NewTagFindActivity.class)).setup().get();
		EditText field2 = (EditText) again.findViewById(R.id.et_tag);
		// All but the last letter, for example knit1234 from knit12345, brings up the full tag as
		// the only suggestion.
		field2.setText(tag.substring(0, tag.length() - 1));
		waitFor(() -> rows(list(again)).size() == 1);
		assertEquals(tag, text(rows(list(again)).get(0), R.id.tv_tag_name));
		// Tapping the suggestion replaces the partial word with the closed tag and a space.
		tapRow(list(again), 0);
		assertEquals("#" + tag + "# ", field2.getText().toString());

		// an unfinished last word is closed into a tag of its own, and the first tag stays whole
		field2.append("brew");
		// The tags extra joins the words with a comma, while original keeps the field's closed
		// form, for example "#knit1# #brew#".
		click(again, R.id.inclue_edit);
		Intent both = next(NewTagResultActivity.class);
		assertEquals(tag + ",brew", both.getStringExtra("tags"));
		assertEquals("#" + tag + "# #brew#", both.getStringExtra("original"));
	}

	/** Blocks System.exit while it runs: the exit the screen asks for becomes an exception. */
	private static final class NoExit extends SecurityManager {
		/**
		 * Allowing every other permission keeps the test running, including the
		 * setSecurityManager(null) in finally; only exit is refused.
		 */
		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// The status goes into the message so the test can check that it was 0.
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void backTwiceQuicklyLeavesTheAppFromTheContactsScreen() {
		contact("Aunt", newPhone());
		AddContactsActivity screen = fromPrompt(signUp("leaver"), R.id.ll_delay);
		// Installed only around the key presses, and removed in finally so no other test runs
		// under it.
		System.setSecurityManager(new NoExit());
		try {
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			screen.dispatchKeyEvent(back);
			// One press does not finish the screen.
			assertFalse(screen.isFinishing());
			// the second press comes too late: it only arms again
			later(1600);
			screen.dispatchKeyEvent(back);
			assertFalse(screen.isFinishing());
			// 1000 ms keeps the third press inside the window the second press opened, while 1600
			// ms fell outside it, so the window lies between them.
			later(1000);
			try {
				screen.dispatchKeyEvent(back);
				fail("the process should end");
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
			// The screen is already finishing when exit is refused, so finish comes before the
			// exit call.
			assertTrue(screen.isFinishing());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
