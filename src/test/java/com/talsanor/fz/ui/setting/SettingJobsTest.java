/*
 * Covers the settings page reached from the menu: the account's phone number, changing the
 * password with its field checks, logging out with and without confirming, and the support email
 * on the about page. settings() signs up and logs in a fresh user, starts MainActivity and opens
 * the settings page. It keeps the host in the main field, which startedFromPage reads, because
 * pages hosted by MainActivity start their activities through it. Password results are checked
 * against the server by logging in with loginCode.
 */
package com.talsanor.fz.ui.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.user63.UserCenterResp;

/** Section J: my account on the settings page, change password, log out, about and email. */
public class SettingJobsTest extends AppTest {

	/**
	 * Set by settings(), so settings() must run before startedFromPage in every test.
	 */
	private MainActivity main;

	/** A fresh logged-in user, with the app started and the menu's settings page open. */
	private SettingActivity settings(String phone) {
		// The second argument is built from the phone's characters from index 7 on, so the phone
		// must have at least seven characters or substring throws.
		logIn(signUp(phone, "set" + phone.substring(7)));
		main = startApp();
		click(page(main, MenuActivity.class), R.id.iv_setting);
		return (SettingActivity) page(main, SettingActivity.class);
	}

	/** What a page hosted by MainActivity starts goes through its host. */
	private Intent startedFromPage() {
		// The page may start its activity after the click returns, so the test waits for it. peek
		// leaves the intent queued for the get that follows.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Intent it, Class<T> cls) {
		// Fails before anything is built if the intent names a different class.
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	private static String loginCode(String phone, String password) {
		// The password is sent as Utils.getMd5Hash of it, and only the response code is returned.
		UserCenterResp resp = call(cb -> CustomerReq63.login(phone, Utils.getMd5Hash(password), cb));
		return resp.getCode();
	}

	// ---- job 53

	@Test
	public void theSettingsPageShowsMyPhoneNumber() {
		String phone = newPhone();
		SettingActivity settings = settings(phone);
		assertEquals(app().getString(R.string.input_phone_number),
				((TextView) settings.findViewById(R.id.email_text)).getText().toString());
		// The settings page shows the phone number under the phone-number label.
		assertEquals(phone, ((TextView) settings.findViewById(R.id.email)).getText().toString());
	}

	// ---- job 54

	private UpdatePwdActivity passwordScreen(SettingActivity settings) {
		click(settings, R.id.password_layout);
		return open(startedFromPage(), UpdatePwdActivity.class);
	}

	private static void fill(Activity a, String now, String fresh, String confirm) {
		((EditText) a.findViewById(R.id.now_password)).setText(now);
		((EditText) a.findViewById(R.id.new_password)).setText(fresh);
		((EditText) a.findViewById(R.id.confirm_new_password)).setText(confirm);
	}

	@Test
	public void changeMyPassword() {
		String phone = newPhone();
		UpdatePwdActivity screen = passwordScreen(settings(phone));
		fill(screen, PASSWORD, "changed1", "changed1");
		click(screen, R.id.inclue_edit);
		waitFor(screen::isFinishing);
		assertEquals(app().getString(R.string.chang_pwd_right), lastToast());
		// After the change, the old password is answered with code 210 and the new one with 200.
		assertEquals("210", loginCode(phone, PASSWORD));
		assertEquals("200", loginCode(phone, "changed1"));
	}

	@Test
	public void changePasswordChecksTheFieldsAndTheCurrentPassword() {
		String phone = newPhone();
		UpdatePwdActivity screen = passwordScreen(settings(phone));
		// Submit stays disabled while a field is empty, and a lone space in the confirm field
		// still keeps it disabled.
		assertFalse(screen.findViewById(R.id.inclue_edit).isEnabled());
		fill(screen, PASSWORD, "changed1", " ");
		assertFalse(screen.findViewById(R.id.inclue_edit).isEnabled());

		// Each case pairs with the toast at the same index: a five-character new password gives
		// pwd_length, mismatched new passwords give both_pwd, and a wrong current password gives
		// chang_pwd_error.
		String[][] cases = { { PASSWORD, "12345", "12345" }, { PASSWORD, "changed1", "changed2" },
				{ "wrong" + PASSWORD, "changed1", "changed1" } };
		int[] toasts = { R.string.pwd_length, R.string.both_pwd, R.string.chang_pwd_error };
		for (int i = 0; i < cases.length; i++) {
			fill(screen, cases[i][0], cases[i][1], cases[i][2]);
			assertTrue(screen.findViewById(R.id.inclue_edit).isEnabled());
			// The toast count is read before the click, so the wait ends on a new toast and not on
			// the previous case's toast.
			int shown = ShadowToast.shownToastCount();
			click(screen, R.id.inclue_edit);
			waitFor(() -> ShadowToast.shownToastCount() > shown);
			assertEquals(app().getString(toasts[i]), lastToast());
		}
		// No case closes the screen or changes the password.
		assertFalse(screen.isFinishing());
		assertEquals("200", loginCode(phone, PASSWORD));
	}

	// ---- job 55

	@Test
	public void logOutAfterConfirming() {
		SettingActivity settings = settings(newPhone());
		// The session id and user id are saved so they can be put back after the logout.
		String oldSession = Customer.sessionId;
		long oldId = Customer.talsanorId;
		click(settings, R.id.logout_text);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.findViewById(R.id.ll_logout).performClick());
		assertEquals(MainActivity.class.getName(), startedFromPage().getComponent().getClassName());
		// The wait ends once common object 30 reads null. After that the customer check fails and
		// the id is 0.
		waitFor(() -> new CommonService(app()).commonGetObjectData(30) == null);
		assertFalse(Const.judgeCustomerId(app()));
		assertEquals(0, Customer.talsanorId);

		// the server has ended the session too
		Customer.sessionId = oldSession;
		Customer.talsanorId = oldId;
		BaseResp resp = call(cb -> CustomerReq63.updatePasswordByPass("x", "y", cb));
		assertEquals("211", resp.getCode());
	}

	@Test
	public void cancellingTheLogoutKeepsMeIn() {
		SettingActivity settings = settings(newPhone());
		click(settings, R.id.logout_text);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.findViewById(R.id.ll_cancel).performClick());
		// Cancel closes the dialog, and after a pause no activity has been started through the
		// host.
		assertFalse(confirm.isShowing());
		later(500);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(Const.judgeCustomerId(app()));
	}

	// ---- job 56

	@Test
	public void aboutOffersAnEmailToSupport() {
		SettingActivity settings = settings(newPhone());
		click(settings, R.id.rl_about);
		AboutActivity about = open(startedFromPage(), AboutActivity.class);
		click(about, R.id.talsanor_email);
		Intent mail = shadowOf(about).getNextStartedActivity();
		// The mail is an ACTION_SEND to the kefu_email address, with the user's nickname as its
		// subject.
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { app().getString(R.string.kefu_email) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(Customer.nickName, mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
