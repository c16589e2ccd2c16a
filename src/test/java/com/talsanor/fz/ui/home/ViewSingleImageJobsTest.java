/*
 * Robolectric test that a profile avatar opens the full-size viewer, whose save button writes a
 * file, and that the home share sheet's save cell does the same for a card's photo. A small PNG is
 * uploaded as the avatar and one post is made first. saved counts the files in the local save
 * folder; the test checks that each save adds one file and toasts the folder path.
 */
package com.talsanor.fz.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.person.PersonCenterActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.user63.UserInfo63;

/** Job 17: a profile avatar full size, saved to the phone; and a card's photo saved from the share sheet. */
public class ViewSingleImageJobsTest extends AppTest {

	private static int saved() {
		// list gives null while the folder doesn't exist yet, which counts as no saved files.
		String[] files = new File(ServerHost.LOCAL_PATH).list();
		return files == null ? 0 : files.length;
	}

	@Test
	public void anAvatarOpensFullSizeAndPhotosAreSavedToThePhone() throws Exception {
		UserInfo63 me = signUp("头像b17");
		File picked = new File(app().getCacheDir(), "avatar17.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// An 8 by 8 PNG is enough for an avatar upload.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		BaseResp upload = call(cb -> CustomerReq63.updateAvatar(picked.getPath(), "avatar17.png", cb));
		assertEquals("200", upload.getCode());
		post(me, "keep this", "t17");

		// my profile: the avatar opens the full-size viewer
		logIn(me);
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.iv_avatar);
		Activity profile = page(main, PersonCenterActivity.class);
		// Waits until the profile shows its one photo, reading the text through the window's decor
		// view with HomeJobsTest's helper.
		waitFor(() -> profile.findViewById(R.id.tv_ac) != null && "1相片".equals(HomeJobsTest.text(profile.getWindow().getDecorView(), R.id.tv_ac)));
		profile.findViewById(R.id.iv_avatar).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewSingleImageActivity.class.getName(), view.getComponent().getClassName());
		// The viewer gets the avatar's image path, which holds this user's ID.
		assertTrue(view.getStringExtra("key_imagePath").contains("/avatar/" + me.getTalsanorID() + "/"));

		ViewSingleImageActivity big = Robolectric.buildActivity(ViewSingleImageActivity.class, view).setup().get();
		// Picasso hands its results over in batches, 200 ms apart on the clock
		waitFor(() -> {
			// Each poll moves the clock 50 ms, so Picasso's batches get delivered.
			later(50);
			return big.findViewById(R.id.rl_loaing_layout).getVisibility() == View.GONE;
		});
		// Files already saved, before either save.
		int before = saved();
		click(big, R.id.btn_save_photo);
		waitFor(() -> lastToast() != null);
		assertEquals("已保存到" + ServerHost.LOCAL_PATH, lastToast());
		// One file more.
		assertEquals(before + 1, saved());

		// the share sheet's "保存到本地" saves a card's photo
		ShadowToast.reset();
		// Back to the home page through the menu.
		click(page(main, MenuActivity.class), R.id.tv_home_page);
		VerticalViewPager pager = ((PullToRefreshViewPager) page(main, HomePagerActivity.class)
				.findViewById(R.id.pull_refresh_viewpager)).getRefreshableView();
		waitFor(() -> pager.getAdapter().getCount() > 0);
		HomeJobsTest.card(pager).findViewById(R.id.iv_more).performClick();
		later(500);
		GridView cells = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mTrackListView);
		// Cell 5 of the sheet is save-to-phone.
		assertEquals("保存到本地", HomeJobsTest.text(cells.getChildAt(5), R.id.tv_name));
		cells.getChildAt(5).performClick();
		waitFor(() -> lastToast() != null);
		assertEquals("已保存到" + ServerHost.LOCAL_PATH, lastToast());
		// Two files more than at the start.
		assertEquals(before + 2, saved());
	}
}
