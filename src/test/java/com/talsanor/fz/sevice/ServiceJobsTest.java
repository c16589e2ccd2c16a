/*
 * Runs two background services end to end: PostContentService uploading a post and UpgradeService
 * downloading an update. Each test reaches the service through the app's own screens, takes the
 * Intent Robolectric recorded for it, then builds and starts the service itself, since Robolectric
 * does not run started services. Outcomes are read from the ticker text of notification 1060 and
 * from fresh server calls.
 */
package com.talsanor.fz.sevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.newapi.impl.HomeReq;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.ui.publish.PublishEnterTagActivity;
import com.talsanor.fz.ui.publish.PublishJobsTest;
import com.talsanor.fz.ui.publish.PublishPhotoActivity;
import com.talsanor.fz.ui.post.SelectMorePicJobsTest;
import com.talsanor.fz.ui.setting.SettingActivity;
import com.talsanor.fz.ui.setting.UpgradeJobsTest;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.home.HomeTimeLineResp;
import com.talsanor.fz.vo.user63.UserCenterResp;

public class ServiceJobsTest extends AppTest {

	private static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static CharSequence notice() {
		// Returns null once notification 1060 is gone, which the upgrade test waits for.
		Notification n = shadowOf(notifications()).getNotification(1060);
		return n == null ? null : n.tickerText;
	}

	/** Publishes a gallery photo with the typed tags through the app's screens; returns the upload service's Intent. */
	private static Intent publish(MainActivity main, String tags) {
		PublishPhotoActivity publish = PublishJobsTest.openPublish(main);
		PublishJobsTest.pickPhoto(publish);
		click(publish, R.id.btn_fri_done);
		// The tag screen is built from the Intent the photo screen started.
		PublishEnterTagActivity enter = Robolectric.buildActivity(PublishEnterTagActivity.class,
				shadowOf(app()).getNextStartedActivity()).setup().get();
		((EditText) enter.findViewById(R.id.edit_tag)).setText(tags);
		click(enter, R.id.inclue_edit);
		// The upload service is only recorded here; the caller builds and runs it.
		return shadowOf(app()).getNextStartedService();
	}

	private static int postsOnServer() {
		HomeTimeLineResp home = call(cb -> HomeReq.getHomeTimeLine(app(), 0, 20, cb));
		// A missing list counts as zero posts; only the first 20 are fetched.
		return home.getTimelines() == null ? 0 : home.getTimelines().size();
	}

	@Test
	public void withTheSessionGoneTheUploadPostsNothingAndTheNoticeSaysItFailed() {
		String phone = newPhone();
		logIn(signUp(phone, "background uploader"));
		// Provides the one photo that pickPhoto chooses.
		SelectMorePicJobsTest.gallery("Camera", 1);
		MainActivity main = startApp();

		// the session ends (signed out elsewhere) while the app still holds the user
		Intent upload = publish(main, "later");
		// The upload Intent is captured first, so the service only runs after the server session
		// has ended.
		BaseResp out = call(cb -> CustomerReq63.signOut(cb));
		assertEquals("200", out.getCode());
		Robolectric.buildService(PostContentService.class, upload).create().startCommand(0, 1);
		// the upload is refused (211): nothing is posted, and the notice says so
		waitFor(() -> app().getString(R.string.uploading_error).equals(notice()));
		UserCenterResp again = call(cb -> CustomerReq63.login(phone, Utils.getMd5Hash(PASSWORD), cb));
		logIn(again.getUser());
		assertEquals(0, postsOnServer());
	}

	@Test
	public void anUpgradeDownloadThatIsNotSignedByTheAppIsDeletedNotInstalled() {
		logIn(signUp("upgrader"));
		// Sets the installed version to 14 so that an update is offered, as the prompts below
		// show.
		UpgradeJobsTest.installedVersion(14);
		MainActivity main = startApp();
		// the start's own check offers it first; "later"
		assertTrue(UpgradeJobsTest.prompt().getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
		// Runs the work the dialog posted before the next click.
		later(0);
		click(page(main, MenuActivity.class), R.id.iv_setting);
		click(page(main, SettingActivity.class), R.id.rl_new_version);
		assertTrue(UpgradeJobsTest.prompt().getButton(AlertDialog.BUTTON_NEUTRAL).performClick());
		later(0);
		Intent start = shadowOf(app()).getNextStartedService();
		// The neutral button starts UpgradeService rather than an activity.
		assertEquals(UpgradeService.class.getName(), start.getComponent().getClassName());

		Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);
		later(0);
		assertEquals(app().getString(R.string.upgrade_start), notice());
		// Tapping the notice leads to SettingActivity.
		Intent tap = shadowOf(shadowOf(notifications()).getNotification(1060).contentIntent).getSavedIntent();
		assertEquals(SettingActivity.class.getName(), tap.getComponent().getClassName());
		File apk = new File(ServerHost.LOCAL_BASE_PATH + "fz.apk");
		// The notice is removed when the download ends; the file must then be gone and no
		// installer screen started.
		waitFor(() -> notice() == null);
		assertFalse(apk.exists());
		assertEquals(null, shadowOf(app()).getNextStartedActivity());
	}

	private static boolean sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return false;
	}
}
