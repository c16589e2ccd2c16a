/*
 * End-to-end tests of the sign-in chooser, phone login, three-step registration, password reset,
 * the web links and the guide, run against the server reached through TestUIApplication.server.
 * Helpers chain the screens: chooser leads to phoneLogin, registerFirst and forgetPassword, and
 * registerFirst leads to codeStep. Each next screen is built from the Intent the previous one
 * started, so the real extras carry over. Validation tests press a button and compare the
 * resulting toast with a string resource. Trailing numbers on the server-refusal checks are the
 * reply codes that produce those toasts.
 */
package com.talsanor.fz.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.TestUIApplication;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.ui.web.ViewURLActivity;
import com.talsanor.fz.util.SUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.user63.UserCenterResp;
import com.talsanor.fz.vo.user63.UserInfo63;

/** Section A: the sign-in chooser, phone login, registration, password reset, web page and guide. */
public class SignInJobsTest extends AppTest {

	// ---- helpers

	/** The screen the Intent names, started as the app starts it. */
	static <T extends Activity> T open(Intent it, Class<T> cls) {
		// Checks the destination before building, so a wrong target fails here. setup() runs the
		// activity through create, start and resume with the given Intent, so its extras reach the
		// screen.
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** The next screen the activity starts, waiting for a server reply if needed. */
	static Intent started(Activity from) {
		// The peek leaves the Intent in place while waiting, and the get then consumes it so the
		// next call sees the following start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Replaces the field's whole text at once, with no key events.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks and returns the toast that follows (at once, or after the server's reply). */
	static String toastOn(Activity a, int id) {
		// Counts toasts before the click, so a toast shown earlier is never mistaken for the
		// answer, whether the new one comes at once or after a reply.
		int shown = ShadowToast.shownToastCount();
		click(a, id);
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return lastToast();
	}

	/** The server's answer to a login with this phone and password. */
	static String loginCode(String phone, String password) {
		// Sends the MD5 hash of the password and returns the raw reply code: "200" on success and
		// "210" for a wrong password in these tests.
		UserCenterResp resp = call(cb -> CustomerReq63.login(phone, Utils.getMd5Hash(password), cb));
		return resp.getCode();
	}

	static String str(int id) {
		return app().getString(id);
	}

	/** Launcher → main screen → menu "登录" → the chooser. */
	static LoginActivity chooser() {
		// The menu page belongs to the main activity, so the chooser's Intent is taken from main's
		// started list.
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.btn_login);
		return open(shadowOf(main).getNextStartedActivity(), LoginActivity.class);
	}

	static PhoneLoginActivity phoneLogin() {
		LoginActivity chooser = chooser();
		click(chooser, R.id.login_btn);
		return open(shadowOf(chooser).getNextStartedActivity(), PhoneLoginActivity.class);
	}

	static PhoneRegisterFristActivity registerFirst() {
		LoginActivity chooser = chooser();
		click(chooser, R.id.start_btn);
		return open(shadowOf(chooser).getNextStartedActivity(), PhoneRegisterFristActivity.class);
	}

	/** Step 1 done for a new phone: the code screen. */
	static EnterVerificationCodeActivity codeStep(String phone) {
		// Moving past step 1 depends on the server's reply, hence started() rather than an
		// immediate read.
		PhoneRegisterFristActivity first = registerFirst();
		type(first, R.id.edit_phone_number, phone);
		click(first, R.id.btn_next);
		return open(started(first), EnterVerificationCodeActivity.class);
	}

	// ---- job 2

	@Test
	public void theChooserOpensLoginOrRegisterAndClosesItself() {
		LoginActivity chooser = chooser();
		click(chooser, R.id.login_btn);
		Intent login = shadowOf(chooser).getNextStartedActivity();
		assertEquals(PhoneLoginActivity.class.getName(), login.getComponent().getClassName());
		// The chooser closes itself whenever it opens the next screen.
		assertTrue(chooser.isFinishing());

		chooser = chooser();
		click(chooser, R.id.start_btn);
		Intent register = shadowOf(chooser).getNextStartedActivity();
		assertEquals(PhoneRegisterFristActivity.class.getName(), register.getComponent().getClassName());
		assertTrue(chooser.isFinishing());

		chooser = chooser();
		// A tap on the background closes the chooser without opening anything.
		click(chooser, R.id.view_bg_layout);
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertTrue(chooser.isFinishing());
	}

	// ---- job 3

	@Test
	public void logInWithPhoneAndPassword() {
		String phone = newPhone();
		// signUp registers with the shared PASSWORD typed below. The nickname ends with the
		// phone's characters from index 7, the last four digits of an 11-digit number.
		UserInfo63 me = signUp(phone, "login" + phone.substring(7));
		signOut();
		PhoneLoginActivity login = phoneLogin();
		type(login, R.id.login_edit_account, phone);
		type(login, R.id.login_edit_password, PASSWORD);
		click(login, R.id.signin_btn);
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		// Both the static Customer.talsanorId and the object stored in CommonService slot 30 must
		// hold the new user.
		assertEquals(me.getTalsanorID(), Customer.talsanorId);
		UserInfo63 stored = (UserInfo63) new CommonService(app()).commonGetObjectData(30);
		assertEquals(me.getTalsanorID(), stored.getTalsanorID());
	}

	@Test
	public void loginChecksItsFieldsAndShowsAWrongPassword() {
		String phone = newPhone();
		signUp(phone, "wrongpw" + phone.substring(7));
		signOut();
		PhoneLoginActivity login = phoneLogin();
		// With both fields empty, the missing phone is reported first.
		assertEquals(str(R.string.phone_error), toastOn(login, R.id.signin_btn));
		// A leading blank on the phone still passes, and an empty password is caught before the
		// phone's format is checked.
		type(login, R.id.login_edit_account, " " + phone);
		assertEquals(str(R.string.pwd_error), toastOn(login, R.id.signin_btn));
		// Five digits, with a password present, fails the local phone-format check.
		type(login, R.id.login_edit_account, "12345");
		type(login, R.id.login_edit_password, PASSWORD);
		assertEquals(str(R.string.phone_ero), toastOn(login, R.id.signin_btn));
		type(login, R.id.login_edit_account, phone);
		type(login, R.id.login_edit_password, "not" + PASSWORD);
		// Only a well-formed phone and password reach the server, and a wrong password there gives
		// code 210. No screen opens and no customer id is stored.
		assertEquals(str(R.string.logining_error), toastOn(login, R.id.signin_btn)); // 210
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(Const.judgeCustomerId(app()));
	}

	// ---- job 4

	@Test
	public void registerInThreeSteps() {
		String phone = newPhone();
		EnterVerificationCodeActivity codeScreen = codeStep(phone);
		assertEquals(str(R.string.rec_send_msg) + phone,
				((TextView) codeScreen.findViewById(R.id.tv_send_phone_number)).getText().toString());
		TextView countdown = (TextView) codeScreen.findViewById(R.id.tv_surplus_time);
		// The countdown starts only once the code request went through, so waiting for it confirms
		// step 1 reached the server.
		waitFor(() -> countdown.getText().toString().endsWith("秒后可重新获取"));
		// Takes the code the test server issued for this phone.
		type(codeScreen, R.id.edit_verification_code, TestUIApplication.server.smsCode(phone));
		click(codeScreen, R.id.btn_next);
		PhoneRegisterActivity profile = open(started(codeScreen), PhoneRegisterActivity.class);
		assertTrue(codeScreen.isFinishing());

		String nick = "new" + phone.substring(7);
		type(profile, R.id.login_edit_name, nick);
		type(profile, R.id.login_edit_password, PASSWORD);
		click(profile, R.id.btn_next);
		assertEquals(MainActivity.class.getName(), started(profile).getComponent().getClassName());
		assertEquals(str(R.string.create_sucess), lastToast());
		assertEquals(nick, Customer.nickName);
		assertTrue(Const.judgeCustomerId(app()));

		// The account now exists on the server with the password chosen in step 3.
		assertEquals("200", loginCode(phone, PASSWORD));
	}

	@Test
	public void registerWithAnAvatarFromTheGallery() throws Exception {
		String phone = newPhone();
		EnterVerificationCodeActivity codeScreen = codeStep(phone);
		type(codeScreen, R.id.edit_verification_code, TestUIApplication.server.smsCode(phone));
		click(codeScreen, R.id.btn_next);
		PhoneRegisterActivity profile = open(started(codeScreen), PhoneRegisterActivity.class);

		click(profile, R.id.ll_avatar_layout);
		// The dialog's gallery option starts a pick for a result, answered with a file URI to a
		// PNG written into the cache.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick());
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		File photo = new File(app().getCacheDir(), "gallery" + phone + ".png");
		writePng(photo);
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		// The crop request arrives wrapped in a chooser, and the real crop action sits in its
		// EXTRA_INTENT.
		Intent cropper = crop.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.camera.action.CROP", cropper.getAction());
		// Writes a PNG at the path the crop was told to use as output, then reports success.
		writePng(new File(((Uri) cropper.getParcelableExtra("output")).getPath()));
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// the gallery and crop starts are also in the plain list of started activities
		while (shadowOf(profile).getNextStartedActivity() != null) {
		}

		type(profile, R.id.login_edit_name, "face" + phone.substring(7));
		type(profile, R.id.login_edit_password, PASSWORD);
		click(profile, R.id.btn_next);
		assertEquals(MainActivity.class.getName(), started(profile).getComponent().getClassName());
		assertEquals("上传头像成功", lastToast());
		UserCenterResp again = call(cb -> CustomerReq63.login(phone, Utils.getMd5Hash(PASSWORD), cb));
		// The avatar must now be an http URL on the server. The value itself is the failure
		// message.
		assertTrue(again.getUser().getAvatar(), again.getUser().getAvatar().startsWith("http"));
	}

	static void writePng(File f) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// An 8×8 ARGB bitmap is enough for a valid PNG. The quality 100 is ignored, since PNG
			// is lossless.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void registerStepOneChecksThePhoneAndShowsTheServersRefusals() {
		PhoneRegisterFristActivity first = registerFirst();
		// An empty phone is refused locally.
		assertEquals(str(R.string.please_input_phone_number), toastOn(first, R.id.btn_next));
		// This 11-digit number starting with 2 fails the format check, so the check looks at more
		// than length.
		type(first, R.id.edit_phone_number, "23800000000");
		assertEquals(str(R.string.input_phone_ero), toastOn(first, R.id.btn_next));

		String taken = newPhone();
		signUp(taken, "taken" + taken.substring(7));
		signOut();
		type(first, R.id.edit_phone_number, taken);
		// A phone that already has an account is refused by the server with 601.
		assertEquals(str(R.string.phone_exist), toastOn(first, R.id.btn_next)); // 601

		String phone = newPhone();
		// codeStep has just requested a code for this phone, so a second request right away is
		// refused with 611.
		codeStep(phone);
		first = registerFirst();
		type(first, R.id.edit_phone_number, phone);
		assertEquals("发送短信过于频繁", toastOn(first, R.id.btn_next)); // 611
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void registerStepTwoChecksTheCode() {
		String phone = newPhone();
		EnterVerificationCodeActivity codeScreen = codeStep(phone);
		// Blanks alone count as no code.
		type(codeScreen, R.id.edit_verification_code, "  ");
		assertEquals(str(R.string.please_input_ver_code), toastOn(codeScreen, R.id.btn_next));
		String code = TestUIApplication.server.smsCode(phone);
		// Picks a six-digit code that surely differs from the issued one.
		type(codeScreen, R.id.edit_verification_code, code.equals("000000") ? "111111" : "000000");
		assertEquals(str(R.string.vercode_error), toastOn(codeScreen, R.id.btn_next)); // 421
		assertNull(shadowOf(codeScreen).getNextStartedActivity());

		// back returns to step 1
		click(codeScreen, R.id.btn_back);
		assertEquals(PhoneRegisterFristActivity.class.getName(),
				shadowOf(codeScreen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(codeScreen.isFinishing());

		// the right code typed with a blank in it is taken
		type(codeScreen, R.id.edit_verification_code, code.substring(0, 3) + " " + code.substring(3));
		click(codeScreen, R.id.btn_next);
		assertEquals(PhoneRegisterActivity.class.getName(), started(codeScreen).getComponent().getClassName());
	}

	@Test
	public void registerStepThreeChecksNameAndPasswordAndATakenName() {
		String other = newPhone();
		String takenNick = "nick" + other.substring(7);
		signUp(other, takenNick);
		signOut();
		String phone = newPhone();
		EnterVerificationCodeActivity codeScreen = codeStep(phone);
		type(codeScreen, R.id.edit_verification_code, TestUIApplication.server.smsCode(phone));
		click(codeScreen, R.id.btn_next);
		PhoneRegisterActivity profile = open(started(codeScreen), PhoneRegisterActivity.class);

		assertEquals(str(R.string.name_not_null), toastOn(profile, R.id.btn_next));
		// This name is 21 characters long, over the nickname limit.
		type(profile, R.id.login_edit_name, "123456789012345678901");
		assertEquals(str(R.string.nickname_out_of_length), toastOn(profile, R.id.btn_next));
		type(profile, R.id.login_edit_name, takenNick);
		// With a valid name, the empty password is reported next.
		assertEquals(str(R.string.pwd_not_null), toastOn(profile, R.id.btn_next));
		type(profile, R.id.login_edit_password, "12345");
		// A five-character password is too short.
		assertEquals(str(R.string.length_error), toastOn(profile, R.id.btn_next));
		type(profile, R.id.login_edit_password, PASSWORD);
		// The taken nickname is refused by the server with 420, only after every local check
		// passes.
		assertEquals(str(R.string.name_repeat), toastOn(profile, R.id.btn_next)); // 420
		assertNull(shadowOf(profile).getNextStartedActivity());
		assertFalse(Const.judgeCustomerId(app()));
	}

	// ---- job 5

	/** Login screen "忘记密码" → the phone screen, with a code requested for the phone. */
	static ForgetPasswordActivity forgetPassword() {
		PhoneLoginActivity login = phoneLogin();
		click(login, R.id.forget_password);
		return open(shadowOf(login).getNextStartedActivity(), ForgetPasswordActivity.class);
	}

	@Test
	public void resetAForgottenPassword() {
		String phone = newPhone();
		signUp(phone, "forget" + phone.substring(7));
		signOut();
		ForgetPasswordActivity forget = forgetPassword();
		type(forget, R.id.login_edit_account, phone);
		click(forget, R.id.btn_next);
		// Password reset reuses the verification-code screen before the reset screen.
		EnterVerificationCodeActivity codeScreen = open(started(forget), EnterVerificationCodeActivity.class);
		type(codeScreen, R.id.edit_verification_code, TestUIApplication.server.smsCode(phone));
		click(codeScreen, R.id.btn_next);
		ResetPasswrodActivity reset = open(started(codeScreen), ResetPasswrodActivity.class);

		type(reset, R.id.login_edit_password, "newpass1");
		type(reset, R.id.login_edit_retry_password, "newpass1");
		click(reset, R.id.btn_next);
		// The reset screen closes once the server confirms the change.
		waitFor(reset::isFinishing);
		assertEquals(str(R.string.chang_pwd_right), lastToast());
		// The phone screen and the code screen are closed along with the reset screen.
		assertTrue(forget.isFinishing());
		assertTrue(codeScreen.isFinishing());

		// The old password now gets 210 and the new one 200.
		assertEquals("210", loginCode(phone, PASSWORD));
		assertEquals("200", loginCode(phone, "newpass1"));
	}

	@Test
	public void resetChecksThePhoneAndTheNewPassword() {
		ForgetPasswordActivity forget = forgetPassword();
		assertEquals(str(R.string.please_input_phone_number), toastOn(forget, R.id.btn_next));
		// Seven digits fail the local format check.
		type(forget, R.id.login_edit_account, "1380000");
		assertEquals(str(R.string.input_phone_ero), toastOn(forget, R.id.btn_next));
		type(forget, R.id.login_edit_account, newPhone());
		// A well-formed phone with no account is refused by the server with 602.
		assertEquals("手机号码错误", toastOn(forget, R.id.btn_next)); // 602: no such account
		assertNull(shadowOf(forget).getNextStartedActivity());

		// Built directly without extras, since every check below is local.
		Intent it = new Intent(app(), ResetPasswrodActivity.class);
		ResetPasswrodActivity reset = open(it, ResetPasswrodActivity.class);
		assertEquals(str(R.string.pwd_not_null), toastOn(reset, R.id.btn_next));
		type(reset, R.id.login_edit_password, "12345");
		assertEquals(str(R.string.length_error), toastOn(reset, R.id.btn_next));
		type(reset, R.id.login_edit_password, "123456");
		// A valid password with an empty confirmation asks for the confirmation.
		assertEquals(str(R.string.confirm_pwd), toastOn(reset, R.id.btn_next));
		type(reset, R.id.login_edit_retry_password, "1234567");
		// A confirmation that differs gives pwderr, and the screen stays open.
		assertEquals(str(R.string.pwderr), toastOn(reset, R.id.btn_next));
		assertFalse(reset.isFinishing());
	}

	// ---- job 6

	@Test
	public void theAgreementAndTheHelpPageOpenInTheWebScreen() {
		PhoneRegisterFristActivity first = registerFirst();
		// The agreement link opens the web screen on the privacy page, and btnLayout closes it.
		click(first, R.id.tv_ilovegame_agree);
		ViewURLActivity web = open(shadowOf(first).getNextStartedActivity(), ViewURLActivity.class);
		WebView view = (WebView) web.findViewById(R.id.mWebView);
		assertEquals("http://app.example/2014/user_privacy.html", shadowOf(view).getLastLoadedUrl());
		click(web, R.id.btnLayout);
		assertTrue(web.isFinishing());

		ForgetPasswordActivity forget = forgetPassword();
		click(forget, R.id.tv_help);
		web = open(shadowOf(forget).getNextStartedActivity(), ViewURLActivity.class);
		view = (WebView) web.findViewById(R.id.mWebView);
		// The help link loads ServerHost.ILOVEGAME_HELP_PATH.
		assertEquals(ServerHost.ILOVEGAME_HELP_PATH, shadowOf(view).getLastLoadedUrl());
	}

	// ---- job 7

	@Test
	public void theGuideShowsOnTheFirstRunOnly() {
		// With the flag false, the main screen starts the guide.
		SUtils.saveBooleanData(app(), "guideShow", false);
		MainActivity main = startApp();
		GuideViewActivity guide = open(shadowOf(main).getNextStartedActivity(), GuideViewActivity.class);
		// The start button stays hidden through three presses of next. After them, next is hidden
		// instead.
		for (int i = 0; i < 3; i++) {
			assertEquals(View.GONE, guide.findViewById(R.id.btn_start).getVisibility());
			click(guide, R.id.btn_next);
		}
		assertEquals(View.GONE, guide.findViewById(R.id.btn_next).getVisibility());
		click(guide, R.id.btn_start);
		assertTrue(guide.isFinishing());
		// Pressing start closes the guide and sets the flag, so later starts skip it.
		assertTrue(SUtils.getBooleanData(app(), "guideShow"));

		main = startApp();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The next start may open another screen or none, but never the guide.
		assertTrue(next == null || !GuideViewActivity.class.getName().equals(next.getComponent().getClassName()));
	}
}
