/*
 * Exercises the publishing flows end to end: a photo post with typed tags, a text post opened by a
 * long press, and a photo post carrying a sticker template. openPublish and pickPhoto are shared
 * steps that open PublishPhotoActivity from home and bring back one gallery photo;
 * TemplateJobsTest reuses openPublish. Each activity or service the app starts is taken from the
 * application's shadow with next() or getNextStartedService and then built by hand with
 * Robolectric, so the tests walk the app one screen at a time. Results are checked both on home
 * and against the server timeline.
 */
package com.talsanor.fz.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.Serializable;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.db.service.TemplateDBService;
import com.talsanor.fz.network.newapi.impl.HomeReq;
import com.talsanor.fz.sevice.PostContentService;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.home.HomeJobsTest;
import com.talsanor.fz.ui.home.HomePagerActivity;
import com.talsanor.fz.ui.post.SelectMorePicActivity;
import com.talsanor.fz.ui.post.SelectMorePicJobsTest;
import com.talsanor.fz.ui.publish.template.TemplateData;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.HorizontalListView;
import com.talsanor.fz.view.PullToRefreshViewPager;
import com.talsanor.fz.view.VerticalViewPager;
import com.talsanor.fz.vo.home.HomeTimeLineResp;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.tags.TagsInfo;
import com.talsanor.fz.vo.template.Template;
import com.talsanor.fz.vo.user63.UserInfo63;

public class PublishJobsTest extends AppTest {

	/**
	 * Takes the next recorded activity start from the application's shadow. It returns null when
	 * nothing has been started, which the long-press test uses to prove that a cancel opened
	 * nothing.
	 */
	private static Intent next() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Home post button → PublishPhotoActivity, as the logged-in user sees it. */
	public static PublishPhotoActivity openPublish(MainActivity main) {
		// the start unpacks the bundled stickers in the background; the strip would do it again
		waitFor(() -> TemplateData.getTemplateBaseData().size() > 0);
		// the button's double-tap guard keeps the last tap's time in a static, which outlives
		// Robolectric's clock (reset for every test)
		ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
		// The post button lives on the home page that MainActivity hosts, so it is looked up
		// through page() and not on main directly.
		Activity home = page(main, HomePagerActivity.class);
		click(home, R.id.postLayout);
		Intent it = next();
		assertEquals(PublishPhotoActivity.class.getName(), it.getComponent().getClassName());
		// setup() runs the create, start and resume steps, so the screen's views and click
		// listeners exist before callers touch them.
		return Robolectric.buildActivity(PublishPhotoActivity.class, it).setup().get();
	}

	/** The import button → the gallery in single mode → a tap on the first photo → back with it. */
	public static void pickPhoto(PublishPhotoActivity publish) {
		click(publish, R.id.add_pic);
		Intent it = next();
		assertEquals(SelectMorePicActivity.class.getName(), it.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(SelectMorePicActivity.class, it).setup().get();
		// openPicker returns the photo grid, and the cell at index 0 is the photo the tap below
		// selects.
		GridView grid = SelectMorePicJobsTest.openPicker(picker);
		// In single-photo mode one tap both picks the photo and finishes the picker, so no done
		// button is pressed.
		assertTrue(grid.getChildAt(0).findViewById(R.id.parent).performClick());
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver the result on its own, so the picker's result code and data
		// are handed to the publish screen the way onActivityResult would receive them.
		shadowOf(publish).receiveResult(it, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The done button becomes visible only once a photo has been taken in, so this checks that
		// the result arrived.
		assertEquals(View.VISIBLE, publish.findViewById(R.id.btn_fri_done).getVisibility());
	}

	@Test
	public void publishAPhotoWithTagsPutsItOnTopOfHomeAndOnTheServer() {
		UserInfo63 me = signUp("publisher");
		post(me, "older post", "old");
		logIn(me);
		SelectMorePicJobsTest.gallery("Camera", 2);
		MainActivity main = startApp();
		PullToRefreshViewPager pager = (PullToRefreshViewPager) page(main, HomePagerActivity.class).findViewById(R.id.pull_refresh_viewpager);
		// Home must show exactly the one older post before publishing. That way a count of two
		// later can only come from the new post.
		waitFor(() -> pager.getRefreshableView().getAdapter().getCount() == 1);

		PublishPhotoActivity publish = openPublish(main);
		pickPhoto(publish);
		click(publish, R.id.btn_fri_done);
		Intent it = next();
		assertEquals(PublishEnterTagActivity.class.getName(), it.getComponent().getClassName());
		PublishEnterTagActivity tags = Robolectric.buildActivity(PublishEnterTagActivity.class, it).setup().get();
		EditText tagField = (EditText) tags.findViewById(R.id.edit_tag);
		// The tag field rewrites what is typed: a word ending in a space is wrapped in # marks.
		// Here "sunset " becomes "#sunset# ", and appending "beach " joins it after a comma to
		// give "#sunset#,#beach# ".
		tagField.setText("sunset ");
		assertEquals("#sunset# ", tagField.getText().toString());
		tagField.append("beach ");
		assertEquals("#sunset#,#beach# ", tagField.getText().toString());
		((EditText) tags.findViewById(R.id.edit_desc)).setText("at the sea");
		// With the ten-character description "at the sea" typed, the remaining counter reads 30.
		assertEquals("30", ((TextView) tags.findViewById(R.id.tv_remain)).getText().toString());
		click(tags, R.id.inclue_edit);
		// Confirming on the tag screen closes it and also the photo screen behind it, which
		// returns the test to home.
		assertTrue(tags.isFinishing());
		assertTrue(publish.isFinishing());

		// the new post shows at once from the cache, first on home
		waitFor(() -> pager.getRefreshableView().getAdapter().getCount() == 2);
		// The pager must sit on item 0, where the new post is placed, ahead of the older one.
		assertEquals(0, pager.getRefreshableView().getCurrentItem());

		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(PostContentService.class.getName(), service.getComponent().getClassName());
		// The tags travel to the service without their # marks, each quoted and joined by a comma.
		assertEquals("\"sunset\",\"beach\"", service.getStringExtra("key_tag"));
		// a second post, started while the first photo still uploads, keeps its own text and tags
		Intent second = new Intent(service).putExtra("key_content", "second").putExtra("key_tag", "\"dusk\"")
				.putExtra("key_path", (Serializable) SerializeUtil.deserializeObject(SerializeUtil.serializeObject(service.getSerializableExtra("key_path"))));
		// The service is created once and then given both commands, with start ids 1 and 2, the
		// way two quick starts in a row would reach it. later(0) runs the work they queued.
		PostContentService uploader = Robolectric.buildService(PostContentService.class, service).create().get();
		uploader.onStartCommand(service, 0, 1);
		uploader.onStartCommand(second, 0, 2);
		later(0);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// While the uploads run, notification id 1060 shows the uploading ticker.
		assertEquals(app().getString(R.string.uploading), shadowOf(nm).getNotification(1060).tickerText);
		HomeTimeLineResp[] onServer = new HomeTimeLineResp[1];
		// Re-reads the server timeline until the older post and both uploads are there. The
		// one-element array hands the last response out of the lambda.
		waitFor(() -> {
			onServer[0] = call(cb -> HomeReq.getHomeTimeLine(app(), 0, 20, cb));
			return onServer[0].getTimelines().size() == 3;
		});
		// The two uploads can land in either order, so the entry with this post's description is
		// looked for among the top two.
		TimeLine top = onServer[0].getTimelines().get(0);
		if (!"at the sea".equals(top.getLayout().getBottom().getText()))
			top = onServer[0].getTimelines().get(1);
		assertEquals("at the sea", top.getLayout().getBottom().getText());
		List<TagsInfo> tagList = top.getParams().getTags();
		assertEquals(2, tagList.size());
		// Tags come back with their # marks, in the order they were typed.
		assertEquals("#sunset#", tagList.get(0).getName());
		assertEquals("#beach#", tagList.get(1).getName());
		// done: the upload notification goes away
		waitFor(() -> shadowOf(nm).getNotification(1060) != null
				&& app().getString(R.string.uploading_ok).equals(shadowOf(nm).getNotification(1060).tickerText));
		// After the done ticker appears, a short pause lets the notification be removed before it
		// is checked for null.
		later(100);
		assertEquals(null, shadowOf(nm).getNotification(1060));
	}

	@Test
	public void longPressOnThePostButtonOpensTheTextPostWithOnePhoto() {
		logIn(signUp("texter"));
		SelectMorePicJobsTest.gallery("Camera", 1);
		MainActivity main = startApp();
		View post = page(main, HomePagerActivity.class).findViewById(R.id.postLayout);
		assertTrue(post.performLongClick());
		Intent it = next();
		assertEquals(PublishTextActivity.class.getName(), it.getComponent().getClassName());
		PublishTextActivity text = Robolectric.buildActivity(PublishTextActivity.class, it).setup().get();
		ViewGroup grid = (ViewGroup) text.findViewById(R.id.iv_publish_view);
		// The photo grid of the text screen starts with no child.
		assertEquals(0, grid.getChildCount());

		click(text, R.id.iv_publish_view);
		Intent pick = next();
		// The text screen asks the gallery for a single photo; -1 is only the default for a
		// missing extra.
		assertEquals(SelectMorePicActivity.TYPE_SELECT_SINGLE_PHOTO, pick.getIntExtra("key_type", -1));
		Activity picker = Robolectric.buildActivity(SelectMorePicActivity.class, pick).setup().get();
		assertTrue(SelectMorePicJobsTest.openPicker(picker).getChildAt(0).findViewById(R.id.parent).performClick());
		shadowOf(text).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(1, grid.getChildCount());
		// With a photo in place, the default info block is hidden.
		assertEquals(View.GONE, text.findViewById(R.id.ll_default_info).getVisibility());

		// a second tap asks before replacing the photo; "no" keeps it and opens nothing
		click(text, R.id.iv_publish_view);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.is_update_photo), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
		// Cancel must leave nothing started and keep the one photo.
		assertTrue(confirm.findViewById(R.id.ll_cancel).performClick());
		assertEquals(null, next());
		assertEquals(1, grid.getChildCount());
		click(text, R.id.iv_publish_view);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick());
		// Confirming opens the picker again, and the new pick goes back to the text screen the
		// same way as the first.
		Intent again = next();
		assertEquals(SelectMorePicActivity.class.getName(), again.getComponent().getClassName());
		Activity picker2 = Robolectric.buildActivity(SelectMorePicActivity.class, again).setup().get();
		assertTrue(SelectMorePicJobsTest.openPicker(picker2).getChildAt(0).findViewById(R.id.parent).performClick());
		shadowOf(text).receiveResult(again, shadowOf(picker2).getResultCode(), shadowOf(picker2).getResultIntent());

		// writing: the keyboard opens (the screen shrinks), the text goes in, the keyboard closes
		View screen = text.findViewById(R.id.rl_container_layout);
		// Laying the container out 200 pixels high and then 600 pixels high makes it shrink and
		// grow back. later(0) runs whatever the first layout change queued before the text is
		// typed.
		screen.layout(0, 0, 480, 200);
		later(0);
		((EditText) text.findViewById(R.id.edit_description)).setText("words and a photo");
		screen.layout(0, 0, 480, 600);
		// "next" sends the post and closes the screen; home shows it once it is on the server
		click(text, R.id.iv_center_icon);
		assertTrue(text.isFinishing());
		// The queued upload service is built and run with start id 1. Without this step the post
		// never reaches the server, and home would stay empty.
		Robolectric.buildService(PostContentService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		VerticalViewPager pager = ((PullToRefreshViewPager) page(main, HomePagerActivity.class).findViewById(R.id.pull_refresh_viewpager)).getRefreshableView();
		waitFor(() -> pager.getAdapter().getCount() == 1);
		HomeTimeLineResp onServer = call(cb -> HomeReq.getHomeTimeLine(app(), 0, 20, cb));
		TimeLine mine = onServer.getTimelines().get(0);
		assertEquals(1, mine.getType());
		assertEquals("words and a photo", mine.getLayout().getBottom().getText());
		// The top photo path now begins with http, so after the upload it points off the device.
		assertTrue(mine.getLayout().getTop().getPhoto().getPath().startsWith("http"));
		assertEquals("words and a photo", HomeJobsTest.text(HomeJobsTest.card(pager), R.id.tv_description));
	}

	@Test
	public void aTemplateChosenInTheStripGoesWithThePostTagsItAndTurnsUpInHistory() {
		UserInfo63 me = signUp("templater");
		logIn(me);
		SelectMorePicJobsTest.gallery("Camera", 1);
		MainActivity main = startApp();
		PublishPhotoActivity publish = openPublish(main);
		pickPhoto(publish);
		click(publish, R.id.iv_choce_template);
		// Opening the template picker shows the template layout and hides the take-photo controls.
		assertEquals(View.VISIBLE, publish.findViewById(R.id.rl_template_layout).getVisibility());
		assertEquals(View.GONE, publish.findViewById(R.id.rl_take_layout).getVisibility());
		HorizontalListView base = (HorizontalListView) publish.findViewById(R.id.temp_list_view);
		HorizontalListView sub = (HorizontalListView) publish.findViewById(R.id.temp_info_list_view);
		// store, none, history, the bundled pack, manage
		assertEquals(5, base.getAdapter().getCount());
		// The sticker strip starts with two items.
		assertEquals(2, sub.getAdapter().getCount());

		// Sticker 1 shows the overlay. Base cell 1, second in the order listed above, then removes
		// it and also closes the template layout.
		sub.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, publish.findViewById(R.id.iv_template_view).getVisibility());
		base.performItemClick(null, 1, 1);
		assertEquals(View.GONE, publish.findViewById(R.id.iv_template_view).getVisibility());
		assertEquals(View.GONE, publish.findViewById(R.id.rl_template_layout).getVisibility());
		click(publish, R.id.iv_choce_template);
		// Base cell 3 is the bundled pack. Its sticker 1 is chosen, and a tap on the background
		// closes the strip while keeping that choice.
		base.performItemClick(null, 3, 3);
		sub.performItemClick(null, 1, 1);
		click(publish, R.id.view_bg_layout);
		assertEquals(View.VISIBLE, publish.findViewById(R.id.rl_take_layout).getVisibility());

		click(publish, R.id.btn_fri_done);
		Intent it = next();
		Template used = (Template) it.getSerializableExtra("key_template");
		// The chosen sticker is passed to the tag screen inside the intent, and its image path
		// ends in gdfg_2.png.
		assertTrue(used.getImage().endsWith("gdfg_2.png"));
		PublishEnterTagActivity tags = Robolectric.buildActivity(PublishEnterTagActivity.class, it).setup().get();
		// The tag screen adds the pack's name as a tag by itself, without any typing.
		assertEquals("#格斗风格#", ((TextView) tags.findViewById(R.id.tv_tag_content)).getText().toString());
		click(tags, R.id.inclue_edit);
		// Runs the queued upload so that the server timeline can be checked.
		Robolectric.buildService(PostContentService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		HomeTimeLineResp[] onServer = new HomeTimeLineResp[1];
		waitFor(() -> {
			onServer[0] = call(cb -> HomeReq.getHomeTimeLine(app(), 0, 20, cb));
			return onServer[0].getTimelines().size() == 1;
		});
		assertEquals("#格斗风格#", onServer[0].getTimelines().get(0).getParams().getTags().get(0).getName());

		// the next publish lists it under "recently used"
		waitFor(() -> new TemplateDBService(app()).commonGetListCount(57, me.getTalsanorID()) == 1);
		publish = openPublish(main);
		click(publish, R.id.iv_choce_template);
		((HorizontalListView) publish.findViewById(R.id.temp_list_view)).performItemClick(null, 2, 2);
		assertEquals(1, ((HorizontalListView) publish.findViewById(R.id.temp_info_list_view)).getAdapter().getCount());
	}
}
