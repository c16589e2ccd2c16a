/*
 * Tests the sticker template store and the user's own template list: downloading a pack from the
 * store opened out of the publish strip, the store seen while logged out, deleting and
 * re-downloading a pack with its sort mode, and the bundled pack installed at start. lists and row
 * find list views, and the titled rows in them, by walking the view tree. row also waits until the
 * title shows, so callers can use it right after a click or a load. The @Before step clears
 * TemplateManager's database service before each test.
 */
package com.talsanor.fz.ui.publish.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.ui.publish.PublishJobsTest;
import com.talsanor.fz.ui.publish.PublishPhotoActivity;
import com.talsanor.fz.ui.signin.LoginActivity;
import com.talsanor.fz.util.ImageFileCache;
import com.talsanor.fz.view.HorizontalListView;

public class TemplateJobsTest extends AppTest {

	/** The lists a screen shows (the store's tabs in page order), laid out. */
	static List<ListView> lists(View v, List<ListView> out) {
		// Only ListViews that have an id are collected, and the walk does not descend into them. A
		// ListView without an id is searched like any other ViewGroup. Children are visited in
		// order, which yields the lists in page order.
		if (v instanceof ListView && v.getId() != View.NO_ID)
			out.add((ListView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				lists(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static List<ListView> lists(Activity a) {
		// Starting from the decor view finds lists anywhere in the window, including pages inside
		// a pager.
		return lists(a.getWindow().getDecorView(), new ArrayList<ListView>());
	}

	/** The row of a list that shows the given title, once the list shows it. */
	static View row(ListView list, String title) {
		// The one-element array carries the matched row out of the lambda.
		View[] found = new View[1];
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				// A row without a title view gives null and is passed over.
				TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_title_view);
				if (t != null && title.equals(t.getText().toString())) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		// The row returned is the one shown when the wait succeeded. Callers that wait on a row's
		// later state look it up again, since ListView rows are reused.
		return found[0];
	}

	/**
	 * TemplateManager is a process-wide singleton that opens its database through the first context
	 * it gets; Robolectric gives every test a new application and data folder, so the test drops it.
	 */
	@Before
	public void freshTemplateManager() {
		// Only the singleton's templateService field is cleared; the same manager instance stays
		// in place.
		ReflectionHelpers.setField(TemplateManager.with(app()), "templateService", null);
	}

	private static Intent next() {
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void theStoreOpenedFromTheStripDownloadsAPackIntoTheStripAndListsCategories() {
		logIn(signUp("sticker fan"));
		PublishPhotoActivity publish = PublishJobsTest.openPublish(startApp());
		click(publish, R.id.iv_choce_template);
		HorizontalListView base = (HorizontalListView) publish.findViewById(R.id.temp_list_view);
		// The open strip has five cells, and cell 0 opens the store with key_type 1.
		assertEquals(5, base.getAdapter().getCount());
		base.performItemClick(null, 0, 0);
		Intent it = next();
		assertEquals(TemplateManagerActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(1, it.getIntExtra("key_type", 0));
		ActivityController<TemplateManagerActivity> opened = Robolectric.buildActivity(TemplateManagerActivity.class, it).setup();
		Activity store = opened.get();
		assertEquals("贴图", ((TextView) store.findViewById(R.id.tvTitle)).getText().toString());
		// Opened from the strip by a logged-in user, the store shows its edit button.
		assertEquals(View.VISIBLE, store.findViewById(R.id.inclue_edit).getVisibility());

		List<ListView> tabs = lists(store);
		// Three tab lists are used below: index 0 holds packs, 1 the ranking and 2 the categories.
		assertEquals(3, tabs.size());
		View pack = row(tabs.get(0), "红色方块");
		// Rows outside the ranking keep their position number hidden.
		assertEquals(View.GONE, pack.findViewById(R.id.tv_position_view).getVisibility());
		assertTrue(pack.findViewById(R.id.btn_download).performClick());
		// The row is looked up again on each check, because the list can rebind it while the
		// download runs.
		waitFor(() -> row(tabs.get(0), "红色方块").findViewById(R.id.btn_download_done).getVisibility() == View.VISIBLE);
		// the open strip takes the new pack at once
		waitFor(() -> base.getAdapter().getCount() == 6);
		// unpacked: the newest pack comes first, with its four stickers
		base.performItemClick(null, 3, 3);
		// The new pack's cell fills the sticker strip with four items.
		assertEquals(4, ((HorizontalListView) publish.findViewById(R.id.temp_info_list_view)).getAdapter().getCount());
		// the ranking numbers its rows
		TextView rank = (TextView) row(tabs.get(1), "蓝色圆点").findViewById(R.id.tv_position_view);
		assertEquals(View.VISIBLE, rank.getVisibility());
		// The rank is a single digit from 1 to 4.
		assertTrue(rank.getText().toString().matches("[1-4]"));
		// recreated (a rotation), the ranking keeps its slot and numbers its rows again
		List<ListView> again = lists(opened.recreate().get());
		assertEquals(View.VISIBLE, row(again.get(1), "蓝色圆点").findViewById(R.id.tv_position_view).getVisibility());

		// 分类 → a category's packs
		assertTrue(row(tabs.get(2), "彩色").findViewById(R.id.rl_scenes_layout).performClick());
		Intent category = next();
		assertEquals(TemplateListActivity.class.getName(), category.getComponent().getClassName());
		Activity colours = Robolectric.buildActivity(TemplateListActivity.class, category).setup().get();
		ListView list = lists(colours).get(0);
		// row is called here only for its wait; it returns once the title shows in the category's
		// list.
		row(list, "绿色三角");
		row(list, "橙色菱形");
	}

	@Test
	public void loggedOutTheStoreHidesMyTemplatesAndADownloadAsksForALogin() {
		MainActivity main = startApp();
		click(page(main, MenuActivity.class), R.id.tv_template_list);
		Activity store = page(main, TemplateManagerActivity.class);
		// Reached from the menu, the store's title is in tvCenterTitle rather than tvTitle, and
		// its edit button is INVISIBLE, not GONE.
		assertEquals("贴图", ((TextView) store.findViewById(R.id.tvCenterTitle)).getText().toString());
		assertEquals(View.INVISIBLE, store.findViewById(R.id.inclue_edit).getVisibility());
		assertTrue(row(lists(store).get(0), "蓝色圆点").findViewById(R.id.btn_download).performClick());
		// Without a login, the download tap opens LoginActivity instead of downloading.
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	/** Which look a "my templates" row's button has: the remove or the download icon. */
	static int icon(View row) {
		// Compares the resource id the button's drawable was created from, read through
		// Robolectric's drawable shadow.
		return shadowOf(((ImageButton) row.findViewById(R.id.btn_download)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void myTemplatesDeletesAPackAfterAConfirmAndHasASortMode() {
		logIn(signUp("collector"));
		MainActivity main = startApp();
		// the start installs the bundled pack in the background (its own job)
		waitFor(() -> TemplateData.getTemplateBaseData().size() == 1);
		click(page(main, MenuActivity.class), R.id.tv_template_list);
		Activity store = page(main, TemplateManagerActivity.class);
		ListView chosen = lists(store).get(0);
		// Two packs are downloaded in turn, and each one is awaited before the next starts.
		for (String pack : new String[] { "绿色三角", "橙色菱形" }) {
			assertTrue(row(chosen, pack).findViewById(R.id.btn_download).performClick());
			waitFor(() -> row(chosen, pack).findViewById(R.id.btn_download_done).getVisibility() == View.VISIBLE);
		}

		click(store, R.id.inclue_edit);
		Intent it = next();
		assertEquals(MyTemplateManagerActivity.class.getName(), it.getComponent().getClassName());
		Activity mine = Robolectric.buildActivity(MyTemplateManagerActivity.class, it).setup().get();
		ListView list = lists(mine).get(0);
		waitFor(() -> mine.findViewById(R.id.ll_loading_layout).getVisibility() == View.GONE);
		// The list holds three rows: the bundled pack and the two downloads.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(R.drawable.sticker_icon_remove, icon(row(list, "绿色三角")));

		// the remove button asks first; "cancel" keeps the pack
		assertTrue(row(list, "绿色三角").findViewById(R.id.btn_download).performClick());
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.sure_del_template), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
		assertTrue(confirm.findViewById(R.id.ll_cancel).performClick());
		// After cancel, the row still shows the remove icon.
		assertEquals(R.drawable.sticker_icon_remove, icon(row(list, "绿色三角")));
		assertTrue(row(list, "绿色三角").findViewById(R.id.btn_download).performClick());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick());
		// gone with its files; the server lists it among my downloads (4115), so it is offered again
		waitFor(() -> icon(row(list, "绿色三角")) == R.drawable.sticker_icon_download);
		// The row stays in the list, the strip data drops to two packs, and the unpacked folder is
		// gone.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(2, TemplateData.getTemplateBaseData().size());
		File unpacked = new File(ImageFileCache.getBaseDirectory(), "emoji/fz_template_4");
		assertTrue(!unpacked.exists());
		// and downloads again
		assertTrue(row(list, "绿色三角").findViewById(R.id.btn_download).performClick());
		// A second download brings back both the folder and the remove icon.
		waitFor(() -> unpacked.exists() && icon(row(list, "绿色三角")) == R.drawable.sticker_icon_remove);

		// sort mode: drag handles instead of buttons, until 确定
		Button sort = (Button) mine.findViewById(R.id.inclue_edit);
		assertEquals("排序", sort.getText().toString());
		// Sort mode swaps the button label to 确定 and shows drag handles. A second tap restores 排序
		// and hides the handles.
		assertTrue(sort.performClick());
		assertEquals("确定", sort.getText().toString());
		assertEquals(View.VISIBLE, row(list, "格斗风格").findViewById(R.id.drag_handle).getVisibility());
		assertTrue(sort.performClick());
		assertEquals("排序", sort.getText().toString());
		assertEquals(View.GONE, row(list, "格斗风格").findViewById(R.id.drag_handle).getVisibility());
	}

	@Test
	public void theBundledPackIsInstalledAtStartShownInTheStripAndListedInMyTemplates() {
		logIn(signUp("first timer"));
		MainActivity main = startApp();
		waitFor(() -> TemplateData.getTemplateBaseData().size() == 1);
		File folder = new File(ImageFileCache.getBaseDirectory());
		// At start the cache folder gets a .nomedia file, and the bundled sticker images are
		// unpacked under emoji/sticker.
		assertTrue(new File(folder, ".nomedia").exists());
		assertTrue(new File(folder, "emoji/sticker/gdfg_1.png").exists());
		PublishPhotoActivity publish = PublishJobsTest.openPublish(main);
		click(publish, R.id.iv_choce_template);
		HorizontalListView base = (HorizontalListView) publish.findViewById(R.id.temp_list_view);
		assertEquals(5, base.getAdapter().getCount());
		// getView with a null convertView builds cell 3 directly, so the check does not depend on
		// the strip having laid that cell out.
		View cell = base.getAdapter().getView(3, null, base);
		assertEquals("格斗风格", ((TextView) cell.findViewById(R.id.tv_title_view)).getText().toString());
		assertEquals(2, ((HorizontalListView) publish.findViewById(R.id.temp_info_list_view)).getAdapter().getCount());

		// the last cell manages them
		base.performItemClick(null, 4, 4);
		Intent it = next();
		assertEquals(MyTemplateManagerActivity.class.getName(), it.getComponent().getClassName());
		Activity mine = Robolectric.buildActivity(MyTemplateManagerActivity.class, it).setup().get();
		View bundled = row(lists(mine).get(0), "格斗风格");
		assertEquals("在无聊的日常中用逗比的方式战斗吧！", ((TextView) bundled.findViewById(R.id.tv_info_view)).getText().toString());
		// The bundled pack counts as installed, so its row offers the remove icon.
		assertEquals(R.drawable.sticker_icon_remove, icon(bundled));
	}
}
