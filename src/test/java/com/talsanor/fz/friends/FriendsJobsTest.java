package com.talsanor.fz.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.TestUIApplication;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.user63.UserCenterResp;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.PreferencesUtil;
import com.talsanor.fz.vo.user63.UserInfo63;

public class FriendsJobsTest extends AppTest {

	/** The phone book the app reads through ContactsContract: name, number pairs. */
	public static class PhoneBook extends ContentProvider {
		static final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String[] r : rows)
				c.addRow(new Object[] { r[0], r[1] });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void phoneBook() {
		PhoneBook.rows.clear();
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	private static void contact(String name, String mobile) {
		PhoneBook.rows.add(new String[] { name, mobile });
	}

	/** Logs in, starts the app and opens the friend finder from the menu's "find". */
	private static FriendsManagerActivity friendFinder(UserInfo63 me) {
		logIn(me);
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.iv_find);
		return (FriendsManagerActivity) page(main, FriendsManagerActivity.class);
	}

	private static Activity child(FriendsManagerActivity finder, String id) {
		LocalActivityManager manager = ReflectionHelpers.getField(finder, "manager");
		return manager.getActivity(id);
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.mTrackListView)).getRefreshableView();
	}

	/** The list's rows (without header and footer), laid out. */
	private static List<View> rows(ListView list) {
		ListAdapter a = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++)
			rows.add(a.getView(i, null, list));
		return rows;
	}

	/** A finger drags the pull-to-refresh view down and lets go. */
	public static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 30; y <= 1200; y += 30)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50, 1200, 0));
		later(500);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theFriendFinderHostsContactsAndTagSearchAsTabs() {
		PreferencesUtil.saveFirstOpenContactsStatue(app(), 1);
		FriendsManagerActivity finder = friendFinder(signUp("finder"));
		assertEquals("找好友", ((TextView) finder.findViewById(R.id.tvTitle)).getText().toString());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) finder.findViewById(R.id.horizontal_scrollview)).getChildAt(0);
		assertEquals("手机联系人", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertTrue(child(finder, "AddContactsActivity") instanceof AddContactsActivity);
		ViewPager pager = (ViewPager) finder.findViewById(R.id.viewpager);
		assertEquals(0, pager.getCurrentItem());

		assertTrue(tabs.getChildAt(1).performClick());
		later(500);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		Activity tagFind = child(finder, "TagFindUserActivity");
		assertTrue(tagFind instanceof TagFindUserActivity);
		// no saved searches: only the "find by tag" row
		assertEquals(1, rows(list(tagFind)).size());
	}

	/** The contacts screen as the menu's first "find" opens it, after the prompt's choice. */
	private static AddContactsActivity fromPrompt(UserInfo63 me, int button) {
		logIn(me);
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.iv_find);
		assertEquals(null, page(main, FriendsManagerActivity.class));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.findViewById(button).performClick());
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
		contact("Pal", palPhone.substring(0, 3) + " " + palPhone.substring(3, 7) + "-" + palPhone.substring(7));
		AddContactsActivity screen = fromPrompt(signUp("uploader"), R.id.update);
		assertEquals(2, PreferencesUtil.getFirstOpenContactsStatue(app()));
		assertEquals("1", PreferencesUtil.getContactsCount(app()));
		ListView list = list(screen);
		waitFor(() -> rows(list).size() == 1);
		View row = rows(list).get(0);
		assertEquals(pal.getNickName(), text(row, R.id.tv_name));
		assertEquals("Pal", text(row, R.id.tv_contacts));
		assertEquals(app().getString(R.string.hint_contacts_joined), text(row, R.id.tv_title_text));

		// the screen's own upload button sends the phone book again, and the list follows it
		String otherPhone = newPhone();
		contact("Aunt", otherPhone);
		click(screen, R.id.update);
		waitFor(() -> rows(list).size() == 2);
		View invite = rows(list).get(1);
		assertEquals("Aunt", text(invite, R.id.tv_name));
		assertEquals(View.VISIBLE, invite.findViewById(R.id.tv_invite).getVisibility());
		assertEquals(app().getString(R.string.hint_contacts), text(invite, R.id.tv_title_text));
		assertEquals("2", PreferencesUtil.getContactsCount(app()));
	}

	@Test
	public void laterOnThePromptOpensTheScreenWithoutFetching() {
		String palPhone = newPhone();
		signUp(palPhone, "pal of later");
		contact("Pal", palPhone);
		AddContactsActivity screen = fromPrompt(signUp("later"), R.id.ll_delay);
		assertEquals(1, PreferencesUtil.getFirstOpenContactsStatue(app()));
		later(500);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.first_layout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.mTrackListView).getVisibility());
	}

	/** Another phone registers: the account is made, this phone's user and cache stay as they are. */
	private static UserInfo63 registerElsewhere(String phone, String nick) {
		BaseResp sms = call(cb -> CustomerReq63.receiverVFCode(phone, 0, cb));
		assertEquals("200", sms.getCode());
		String code = TestUIApplication.server.smsCode(phone);
		UserCenterResp resp = call(cb -> CustomerReq63.register(phone, Utils.getMd5Hash(PASSWORD), code, nick, cb));
		assertEquals("200", resp.getCode());
		return resp.getUser();
	}

	/** The contacts tab after the user uploaded the phone book with its button (status 2). */
	private static AddContactsActivity uploaded(UserInfo63 me) {
		PreferencesUtil.saveFirstOpenContactsStatue(app(), 2);
		AddContactsActivity screen = (AddContactsActivity) child(friendFinder(me), "AddContactsActivity");
		waitFor(() -> screen.findViewById(R.id.first_layout).getVisibility() == View.VISIBLE);
		click(screen, R.id.update);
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
		assertEquals(pal.getNickName(), text(rows.get(0), R.id.tv_name));
		assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_follow).getVisibility());
		assertEquals("Stranger", text(rows.get(1), R.id.tv_name));
		assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.tv_invite).getVisibility());

		UserInfo63 stranger = registerElsewhere(strangerPhone, "late stranger");
		// "later" (status 1): the screen shows what it kept and asks nothing
		PreferencesUtil.saveFirstOpenContactsStatue(app(), 1);
		AddContactsActivity again = (AddContactsActivity) child(friendFinder(me), "AddContactsActivity");
		ListView list = list(again);
		waitFor(() -> rows(list).size() == 2);
		later(500);
		assertEquals(View.VISIBLE, rows(list).get(1).findViewById(R.id.tv_invite).getVisibility());
		// pulling down asks the server
		pullDown(again.findViewById(R.id.mTrackListView));
		waitFor(() -> rows(list).get(1).findViewById(R.id.tv_invite).getVisibility() == View.GONE);
		assertEquals(stranger.getNickName(), text(rows(list).get(1), R.id.tv_name));
		assertEquals("Stranger", text(rows(list).get(1), R.id.tv_contacts));
	}
}
