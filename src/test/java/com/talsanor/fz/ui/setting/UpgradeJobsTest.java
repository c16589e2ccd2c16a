/*
 * Robolectric tests of the app's update check, started by hand from the settings screen and by the
 * app itself at start-up. Each test lowers the installed version code so the check's reply counts
 * as newer, then presses the prompt's buttons. The negative button stores a time under
 * "UpgradeLater" in the "photocus" preferences, and the neutral one starts UpgradeService. The
 * second test shows start-up skipping the check while that time is recent, then checking again
 * once the stored time is moved back past three days.
 */
package com.talsanor.fz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.sevice.UpgradeService;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;

public class UpgradeJobsTest extends AppTest {

	/** The stand-in offers the app's own version (15); an older install sees it as new. */
	public static void installedVersion(int code) {
		// Sets the version code that the shadow package manager reports for the app's own package,
		// so any later read sees the given code.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = code;
	}

	/** The update prompt, once the check's reply is in. */
	public static AlertDialog prompt() {
		// The reply comes back asynchronously, so this waits until the newest alert dialog both
		// exists and is showing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.upgrade_Reminder), shadowOf(d).getTitle().toString());
		assertEquals(app().getString(R.string.upgrade_update) + "1.5\n版本 15", shadowOf(d).getMessage().toString());
		return d;
	}

	@Test
	public void checkingByHandSaysCurrentOrOffersTheUpdateAndLaterWaitsThreeDays() {
		logIn(signUp("updater"));
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.iv_setting);
		Activity setting = page(main, SettingActivity.class);

		click(setting, R.id.rl_new_version);
		// At the unchanged installed version the check finds nothing newer, so it only shows the
		// upgrade_current toast.
		waitFor(() -> app().getString(R.string.upgrade_current).equals(lastToast()));
		// the wait dialog came and went
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(wait).hasBeenDismissed());
		// No alert dialog was built at all, only the plain wait dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		installedVersion(14);
		click(setting, R.id.rl_new_version);
		AlertDialog d = prompt();
		// Taken before the click, so the stored time must be at or after it.
		long before = System.currentTimeMillis();
		assertTrue(d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
		later(0);
		long later = app().getSharedPreferences("photocus", 0).getLong("UpgradeLater", 0);
		assertTrue(later >= before);
		// "Later" must not start the download service.
		assertEquals(null, shadowOf(app()).getNextStartedService());

		click(setting, R.id.rl_new_version);
		// A manual check prompts again despite the earlier "Later", and it builds a fresh dialog
		// each time.
		assertTrue(prompt() != d);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick());
		later(0);
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void theStartChecksByItselfAndAfterLaterAgainInThreeDays() {
		installedVersion(14);
		startApp();
		assertTrue(prompt().getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
		later(0);

		// Clears the latest dialog so the null check below sees only what the second start shows.
		ShadowAlertDialog.reset();
		startApp();
		// long enough for the check's reply to come back, had it been sent
		for (int i = 0; i < 100; i++)
			waitFor(() -> !sleep(15));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// three days pass (the app reads the wall clock, so the stored time moves back instead)
		SharedPreferences prefs = app().getSharedPreferences("photocus", 0);
		// 3 × 24 × 3600 × 1000 = 259,200,000 ms, plus 1000 ms of margin, so the stored time ends
		// up just over three days old.
		prefs.edit().putLong("UpgradeLater", prefs.getLong("UpgradeLater", 0) - 3 * 24 * 3600 * 1000L - 1000).commit();
		startApp();
		prompt();
	}

	/**
	 * Returns false so it can be negated inside a waitFor condition, and an interruption fails the
	 * test as an AssertionError.
	 */
	private static boolean sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return false;
	}
}
