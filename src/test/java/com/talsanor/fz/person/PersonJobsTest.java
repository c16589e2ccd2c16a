/*
 * Drives the person-centre screens through Robolectric against the server, using AppTest helpers
 * to sign users up, log in, post and start the app. Each test builds its own users and follow
 * links, opens a profile through the menu or a deep link, then waits for the asynchronous loads
 * before checking views. Screens are never launched for real: a test reads the Intent a screen
 * started, checks its extras and builds the next activity from it, and feeds gallery, camera, crop
 * and city results back with receiveResult. The edit tests check saved values both in the local
 * store and with a fresh server call.
 */
package com.talsanor.fz.person;

import static com.talsanor.fz.friends.FriendsJobsTest.list;
import static com.talsanor.fz.friends.FriendsJobsTest.next;
import static com.talsanor.fz.friends.FriendsJobsTest.rows;
import static com.talsanor.fz.friends.FriendsJobsTest.tapRow;
import static com.talsanor.fz.friends.FriendsJobsTest.text;
import static com.talsanor.fz.msg.MessagesJobsTest.follows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.ui.signin.LoginActivity;
import com.talsanor.fz.ui.home.UserTagContentActivity;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserCenterResp;
import com.talsanor.fz.vo.user63.UserInfo63;

public class PersonJobsTest extends AppTest {

	/**
	 * Appends the low eight decimal digits of System.nanoTime, so a nanoTime of 123456789012 gives
	 * "old56789012"; names and tags then differ from call to call and from run to run against the
	 * same server.
	 */
	private static String unique(String word) {
		return word + (System.nanoTime() % 100000000L);
	}

	/** The person centre, from the menu's avatar. */
	private static PersonCenterActivity myProfile(UserInfo63 me) {
		// The login comes before startApp so the app starts with this user stored.
		logIn(me);
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.iv_avatar);
		return (PersonCenterActivity) page(main, PersonCenterActivity.class);
	}

	private static int pages(Activity profile) {
		// Counts the pages in the profile's pager; callers wait on it because posts load
		// asynchronously.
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
		// Two posts are expected to give three pages.
		waitFor(() -> pages(profile) == 3);
		assertEquals(me.getNickName(), shown(profile, R.id.profile_name));
		// A zero follow count shows the label alone, while a nonzero count is put in front of its
		// label, as with 1粉丝.
		assertEquals("2相片", shown(profile, R.id.tv_ac));
		assertEquals("关注", shown(profile, R.id.tv_follow));
		assertEquals("1粉丝", shown(profile, R.id.tv_fan));
		// The tag tiles list the newest post's tag first.
		assertEquals(newer, shown(profile, R.id.tv_first));
		assertEquals(older, shown(profile, R.id.tv_second));

		// 相片 turns to the first post
		click(profile, R.id.tv_ac);
		PullToRefreshViewPager pager = (PullToRefreshViewPager) profile.findViewById(R.id.pull_refresh_viewpager);
		// Tapping the photo count moves the pager to item 1.
		assertEquals(1, pager.getRefreshableView().getCurrentItem());
		profile.scrollToFrist();
		// Gives the posted scroll time to run before the next clicks.
		later(500);
		// the details fold open and shut
		click(profile, R.id.ll_more_game);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_userinfo).getVisibility());
		click(profile, R.id.ll_more_bottom);
		assertEquals(View.GONE, profile.findViewById(R.id.ll_userinfo).getVisibility());
		// a tag tile opens my photos under that tag
		click(profile, R.id.iv_first);
		Intent tag = next(UserTagContentActivity.class);
		// The tag screen receives the profile owner's ID under "userID".
		assertEquals(me.getTalsanorID(), tag.getLongExtra("userID", 0));
		click(profile, R.id.ll_edit);
		next(EditUserProfileActivity.class);
	}

	/** The list behind a profile's 关注 (1) or 粉丝 (2) count. */
	private static PersonSubActivity people(Activity profile, int which) {
		// which selects the count view: 1 the follow count, any other value the fans count, and
		// the started Intent must echo it as tag_int.
		click(profile, which == 1 ? R.id.tv_follow : R.id.tv_fan);
		Intent it = next(PersonSubActivity.class);
		assertEquals(which, it.getIntExtra("tag_int", 0));
		// Robolectric only records started Intents, so the list screen is built from the recorded
		// one to get the same extras.
		return Robolectric.buildActivity(PersonSubActivity.class, it).setup().get();
	}

	/** Another user's profile, as a row of my fans list opens it. */
	private static UserActivity profileFromMyFans(UserInfo63 me, UserInfo63 fan) {
		PersonCenterActivity mine = myProfile(me);
		// Waiting for "1粉丝" makes sure the fan link has loaded before the list is opened.
		waitFor(() -> shown(mine, R.id.tv_fan).equals("1粉丝"));
		PersonSubActivity fans = people(mine, 2);
		waitFor(() -> rows(list(fans)).size() == 1);
		tapRow(list(fans), 0);
		Intent it = next(UserActivity.class);
		// The row passes the fan's ID under key_talsanorID, from which UserActivity is then built.
		assertEquals(fan.getTalsanorID(), it.getLongExtra("key_talsanorID", 0));
		return Robolectric.buildActivity(UserActivity.class, it).setup().get();
	}

	@Test
	public void followAndFansListsOpenTheirPeople() {
		UserInfo63 a = signUp("followed a"), b = signUp("followed b"), c = signUp("a fan c");
		UserInfo63 me = signUp("lister");
		// Two follows from me and one towards me give the counts 2关注 and 1粉丝.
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
		// Row 1 holds a, followed first, so the started profile must carry a's ID.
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
		// One post gives two pages here.
		waitFor(() -> pages(profile) == 2);
		assertEquals(other.getNickName(), shown(profile, R.id.profile_name));
		assertEquals("1相片", shown(profile, R.id.tv_ac));
		// Her follow of me is counted as 1关注 on her profile.
		assertEquals("1关注", shown(profile, R.id.tv_follow));
		assertEquals(tag, shown(profile, R.id.tv_first));
		// she follows me, I don't follow her
		assertEquals("关注", shown(profile, R.id.tv_add));
		click(profile, R.id.tv_fan);
		// On another user's profile the fans count passes her ID under tag_long.
		assertEquals(other.getTalsanorID(), next(PersonSubActivity.class).getLongExtra("tag_long", 0));
		click(profile, R.id.btnLayout);
		assertTrue(profile.isFinishing());

		// a shared link to an account that is gone shows an empty profile
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xiaozumi://profile?talsanorID=987654321&nickName=gone"));
		link.setPackage(app().getPackageName());
		// resolveActivity picks the activity the manifest registers for this link, so the
		// assertion checks that the link really routes to UserActivity.
		link.setComponent(link.resolveActivity(app().getPackageManager()));
		assertEquals(UserActivity.class.getName(), link.getComponent().getClassName());
		UserActivity gone = Robolectric.buildActivity(UserActivity.class, link).setup().get();
		// Once the load returns, the nothing view shows and the details block ll_total stays
		// hidden.
		waitFor(() -> gone.findViewById(R.id.nothing).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, gone.findViewById(R.id.ll_total).getVisibility());
	}

	private static List<UserInfo63> fansOf(UserInfo63 u) {
		// Fetches the first page, offset 0 and up to 20 fans, with a blocking call, so the
		// server's state is checked apart from the screens.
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
		// The server now lists me as her fan.
		assertEquals(me.getTalsanorID(), fansOf(other).get(0).getTalsanorID());
		// Following asks for no confirmation, so no dialog is left showing.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		// unfollowing asks first
		click(profile, R.id.ll_add);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.cofirm_delete_fri), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
		// Cancel must leave the follow in place, which is checked after 500 ms.
		assertTrue(confirm.findViewById(R.id.ll_cancel).performClick());
		later(500);
		assertEquals("互相关注", shown(profile, R.id.tv_add));
		click(profile, R.id.ll_add);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick());
		waitFor(() -> "关注".equals(shown(profile, R.id.tv_add)));
		// Confirming removes me from her fans on the server.
		assertEquals(0, fansOf(other).size());

		// with someone who doesn't follow me, an unfollow and a new follow leave a one-way follow
		UserInfo63 loner = signUp("not a fan");
		logIn(me);
		Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("xiaozumi://profile?talsanorID=" + loner.getTalsanorID() + "&nickName=x"));
		UserActivity one = Robolectric.buildActivity(UserActivity.class, open).setup().get();
		waitFor(() -> "关注".equals(shown(one, R.id.tv_add)));
		click(one, R.id.ll_add);
		// Without a follow back the button reads 已关注 rather than 互相关注; an unfollow and a new
		// follow return it to that state.
		waitFor(() -> "已关注".equals(shown(one, R.id.tv_add)));
		click(one, R.id.ll_add);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick());
		waitFor(() -> "关注".equals(shown(one, R.id.tv_add)));
		click(one, R.id.ll_add);
		waitFor(() -> "已关注".equals(shown(one, R.id.tv_add)));

		// a guest is sent to sign in
		signOut();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xiaozumi://profile?talsanorID=" + other.getTalsanorID() + "&nickName=x"));
		UserActivity asGuest = Robolectric.buildActivity(UserActivity.class, link).setup().get();
		// A guest still sees her profile load.
		waitFor(() -> other.getNickName().equals(shown(asGuest, R.id.profile_name)));
		click(asGuest, R.id.ll_add);
		// A guest's tap starts LoginActivity, and her fans list stays empty.
		next(LoginActivity.class);
		assertEquals(0, fansOf(other).size());
	}

	/** The edit screen, from my profile's edit button. */
	private static EditUserProfileActivity editor(PersonCenterActivity profile) {
		// Reads the stored current user under key 30 and waits until the profile shows that name,
		// so the profile has loaded before edit is tapped.
		UserInfo63 me = (UserInfo63) new CommonService(app()).commonGetObjectData(30);
		waitFor(() -> me.getNickName().equals(shown(profile, R.id.profile_name)));
		click(profile, R.id.ll_edit);
		// Built from the recorded Intent, like the other started screens.
		return Robolectric.buildActivity(EditUserProfileActivity.class, next(EditUserProfileActivity.class)).setup().get();
	}

	/**
	 * month is zero-based as in DatePicker, so (1990, 2, 7) shows as "1990-03-07".
	 */
	private static void pickDate(EditUserProfileActivity edit, int year, int month, int day) {
		click(edit, R.id.profile_edit_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		assertTrue(picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// Lets the work posted by the date callback run before the caller checks the field.
		later(10);
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void editingMyProfileSavesItAndTheProfileShowsIt() {
		UserInfo63 me = signUp("before edit");
		PersonCenterActivity profile = myProfile(me);
		EditUserProfileActivity edit = editor(profile);
		assertEquals(me.getNickName(), shown(edit, R.id.profile_show_nickname));
		String nick = unique("after");
		fill(edit, R.id.profile_show_nickname, nick);
		click(edit, R.id.profile_edit_sex);
		AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
		ListView choices = sex.getListView();
		// Item 2 of the sex choices is 女, which the server then stores as sex 2.
		assertTrue(choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2));
		assertEquals("女", shown(edit, R.id.profile_show_sex));
		pickDate(edit, 1990, 2, 7);
		assertEquals("1990-03-07", shown(edit, R.id.profile_show_birthday));
		fill(edit, R.id.profile_show_job, "baker");
		fill(edit, R.id.profile_show_company, "Crumbs");
		fill(edit, R.id.profile_show_school, "Flour U");
		fill(edit, R.id.profile_show_introduce_yourself, "I bake");
		// inclue_edit saves; on success the screen shows 修改成功 and finishes.
		click(edit, R.id.inclue_edit);
		waitFor(() -> "修改成功".equals(lastToast()));
		assertTrue(edit.isFinishing());
		// The new name reaches the static Customer field and the stored user as well as the
		// server.
		assertEquals(nick, Customer.nickName);
		assertEquals(nick, ((UserInfo63) new CommonService(app()).commonGetObjectData(30)).getNickName());

		// the profile page takes the news at once
		waitFor(() -> nick.equals(shown(profile, R.id.profile_name)));
		assertEquals("职业:baker", shown(profile, R.id.tv_profession));
		assertEquals("公司:Crumbs", shown(profile, R.id.tv_company));
		assertEquals("学校:Flour U", shown(profile, R.id.tv_school));
		// The sign is derived from the birthday: 7 March gives 双鱼座.
		assertEquals("星座:双鱼座", shown(profile, R.id.tv_constellation));
		UserCenterResp saved = call(cb -> CustomerReq63.getUserInfo(me.getTalsanorID(), nick, cb));
		assertEquals(2, saved.getUser().getSex());
		assertEquals("1990-03-07", saved.getUser().getBirthday());
		// The server's description ends with a space after the typed text.
		assertEquals("I bake ", saved.getUser().getDesc());
	}

	@Test
	public void theEditScreensChecks() {
		// A unique name keeps this user's name from clashing with names left by earlier runs.
		UserInfo63 taken = signUp(unique("taken"));
		UserInfo63 me = signUp("checked editor");
		EditUserProfileActivity edit = editor(myProfile(me));
		// twenty characters: a warning, nothing cut
		fill(edit, R.id.profile_show_nickname, "12345678901234567890");
		assertEquals("仅限20个字", lastToast());
		assertEquals(20, shown(edit, R.id.profile_show_nickname).length());
		// a birthday in the future is refused
		pickDate(edit, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		assertEquals("Baby，老实呆在娘胎里吧！", lastToast());
		// The refused date leaves the birthday field empty.
		assertEquals("", shown(edit, R.id.profile_show_birthday));
		// a name someone has: the server's answer as a toast, the screen stays
		fill(edit, R.id.profile_show_nickname, taken.getNickName());
		click(edit, R.id.inclue_edit);
		waitFor(() -> app().getString(R.string.name_repeat).equals(lastToast()));
		// After the server refuses the name the screen stays open for another try.
		assertTrue(!edit.isFinishing());
		// back leaves without saving
		fill(edit, R.id.profile_show_nickname, unique("unsaved"));
		click(edit, R.id.btnLayout);
		assertTrue(edit.isFinishing());
		// Waits so any save would have reached the server before it is queried.
		later(500);
		UserCenterResp saved = call(cb -> CustomerReq63.getUserInfo(me.getTalsanorID(), null, cb));
		assertEquals(me.getNickName(), saved.getUser().getNickName());
	}

	@Test
	public void changingMyAvatarFromTheGallery() throws Exception {
		UserInfo63 me = signUp("avatar changer");
		EditUserProfileActivity edit = editor(myProfile(me));
		click(edit, R.id.profile_edit_avatar);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick());
		ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
		// The pick Intent is wrapped in a chooser, under EXTRA_INTENT.
		assertEquals(Intent.ACTION_PICK, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// the gallery hands back a photo
		File picked = new File(app().getCacheDir(), "picked.png");
		writePng(picked);
		// The gallery's answer carries the picked file's Uri as its data.
		shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// then the system crop writes the 300x300 picture where the screen asked
		ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		Intent cropIntent = crop.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
		// outputX of 300 asks the crop for a picture 300 pixels wide.
		assertEquals(300, cropIntent.getIntExtra("outputX", 0));
		File cropped = new File(((Uri) cropIntent.getParcelableExtra("output")).getPath());
		// The folder of the crop target may not exist yet, so it is made before the file is
		// written.
		cropped.getParentFile().mkdirs();
		writePng(cropped);
		// The crop writes into its output file itself, so its result Intent carries nothing.
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		waitFor(() -> "上传头像成功".equals(lastToast()));
		// Locally the avatar becomes the cropped file's path, while after the upload the server
		// holds an http address.
		assertEquals(cropped.getPath(), Customer.avatar);
		assertEquals(cropped.getPath(), ((UserInfo63) new CommonService(app()).commonGetObjectData(30)).getAvatar());
		UserCenterResp saved = call(cb -> CustomerReq63.getUserInfo(me.getTalsanorID(), null, cb));
		assertTrue(saved.getUser().getAvatar().startsWith("http"));

		// the camera: the photo is taken into the file the screen named, then cropped the same way
		click(edit, R.id.profile_edit_avatar);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick());
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		// Unlike the gallery, the camera Intent is started directly, not inside a chooser.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writePng(shot);
		// The camera writes into the EXTRA_OUTPUT file, so its result carries no data.
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Intent cropShot = shadowOf(edit).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		// The crop then takes the camera's file as its input.
		assertEquals(Uri.fromFile(shot), cropShot.getData());
	}

	private static void writePng(File f) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			// An 8x8 ARGB bitmap encoded as PNG gives a small valid image; PNG is lossless, so the
			// quality of 100 has no effect.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The city picker for the edit screen: a province, then a city (or an area of a municipality). */
	private static String pickCity(EditUserProfileActivity edit, String province, String city) {
		click(edit, R.id.profile_edit_location);
		ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
		// The city picker is started for a result under request code 113.
		assertEquals(113, request.requestCode);
		ShowCityActivity picker = Robolectric.buildActivity(ShowCityActivity.class, request.intent).setup().get();
		tapNamed((ListView) picker.findViewById(R.id.catagery_class), province);
		tapNamed((ListView) picker.findViewById(R.id.catagery_class_sub), city);
		// Tapping a row of the second list finishes the picker with RESULT_OK and the choice in
		// its result Intent.
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, result);
		// The location field shows province and city joined by a space, as in "广东 深圳".
		return shown(edit, R.id.profile_show_location);
	}

	private static void tapNamed(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is rendered with getView and matched on its item_province text, which both
			// lists use; the first match is clicked with its position as its id.
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(text(row, R.id.item_province))) {
				assertTrue(list.performItemClick(row, i, i));
				return;
			}
		}
		// Reached only when no row of the list carries the name.
		throw new AssertionError("no row " + name);
	}

	@Test
	public void pickingMyCityFromTheList() {
		EditUserProfileActivity edit = editor(myProfile(signUp("city picker")));
		assertEquals("广东 深圳", pickCity(edit, "广东", "深圳"));
		// a municipality lists its areas
		assertEquals("北京 朝阳区", pickCity(edit, "北京", "朝阳区"));
	}
}
