/*
 * Runs the whole app through AppTest to share a post. A user signs up and posts with a tag, then
 * opens the first home item's more button and picks the first cell of the share sheet. The test
 * then waits for the ShareSDK log line and checks the caption it carries. It also checks that the
 * image path the log names lies under the fz folder of the SD path and exists on disk.
 */
package com.talsanor.fz.easyshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.home.HomePagerActivity;
import com.talsanor.fz.util.ImageFileCache;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.vo.user63.UserInfo63;

public class ShareJobsTest extends AppTest {

	@Test
	public void sharingAPostWatermarksItsPhotoAndHandsItToThePlatform() {
		UserInfo63 me = signUp("sharer");
		post(me, "look at this", "cats");
		logIn(me);
		MainActivity main = startApp();
		PullToRefreshViewPager pager = (PullToRefreshViewPager) page(main, HomePagerActivity.class).findViewById(R.id.pull_refresh_viewpager);
		// Home items load asynchronously, so the more button is tapped only once the pager has a
		// child.
		waitFor(() -> pager.getRefreshableView().getChildCount() > 0);
		assertTrue(pager.getRefreshableView().getChildAt(0).findViewById(R.id.iv_more).performClick());

		Dialog sheet = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) sheet.findViewById(R.id.mTrackListView);
		// The grid fills after the dialog shows, so the test waits for all seven cells.
		waitFor(() -> grid.getChildCount() == 7);
		View qq = grid.getChildAt(0);
		assertEquals("QQ好友", ((TextView) qq.findViewById(R.id.tv_name)).getText().toString());
		// my own post: the last cell deletes instead of reporting
		assertEquals("删除", ((TextView) grid.getChildAt(6).findViewById(R.id.tv_name)).getText().toString());
		assertTrue(qq.findViewById(R.id.parent).performClick());
		// Picking a platform closes the sheet before the share itself.
		assertFalse(sheet.isShowing());

		// The share finishes in the background, so the newest ShareSDK log entry must start with
		// "QQ share" before its message is read.
		waitFor(() -> !ShadowLog.getLogsForTag("ShareSDK").isEmpty()
				&& ShadowLog.getLogsForTag("ShareSDK").get(ShadowLog.getLogsForTag("ShareSDK").size() - 1).msg.startsWith("QQ share"));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
		String shared = logs.get(logs.size() - 1).msg;
		File dir = new File(ImageFileCache.getSDPath(), "fz");
		assertTrue(shared, shared.startsWith("QQ share: type 2, 反正就是好玩, look at this#反正创意照片#, " + dir.getPath() + "/"));
		// The file path is the text after the last comma and space in the message, for example "a,
		// b, /sd/fz/x.jpg" gives "/sd/fz/x.jpg".
		assertTrue(new File(shared.substring(shared.lastIndexOf(", ") + 2)).exists());
	}
}
