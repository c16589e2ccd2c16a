/*
 * Robolectric test of the photo picker opened from the publish screen. A fake MediaStore provider
 * serves rows from the static Gallery.rows list, and photo writes a real 40 by 30 PNG for each
 * row, so the picker's album scan finds files on disk. The test checks the album list and
 * switching between albums, and that a tapped photo comes back in the result's "selected" list.
 */
package com.talsanor.fz.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.fz.AppTest;
import com.talsanor.fz.R;
import com.talsanor.fz.ui.publish.PublishJobsTest;
import com.talsanor.fz.ui.publish.PublishPhotoActivity;
import com.talsanor.fz.vo.PostContent;

public class SelectMorePicJobsTest extends AppTest {

	/** The device's gallery as MediaStore serves it: rows of (file, album, width, height). */
	public static class Gallery extends DeviceRows {
		/**
		 * Static, so every provider instance Robolectric creates reads the rows that gallery and
		 * photo fill.
		 */
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		protected List<Object[]> rows() {
			return rows;
		}
	}

	/** Puts count photo files of one album on the device and into its gallery (which it empties first). */
	public static List<File> gallery(String album, int count) {
		// Clears rows from earlier calls before registering the provider again under MediaStore's
		// authority.
		Gallery.rows.clear();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < count; i++)
			files.add(photo(album, i));
		return files;
	}

	static File photo(String album, int i) {
		// Each album is a folder under the app's external files dir; mkdirs does nothing if it
		// already exists.
		File dir = new File(app().getExternalFilesDir(null), album);
		dir.mkdirs();
		File f = new File(dir, "img" + i + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			// A failed write fails the test at once.
			throw new AssertionError(e);
		}
		// The row's width and height match the bitmap written.
		Gallery.rows.add(new Object[] { f.getPath(), album, 40, 30 });
		return f;
	}

	/** Opens the picker with the starter's Intent and waits for the album scan to fill the grid. */
	public static GridView openPicker(Activity picker) {
		GridView grid = (GridView) picker.findViewById(R.id.grid_view);
		// Checks both the adapter and the laid-out children, since callers tap the first child.
		waitFor(() -> grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0);
		return grid;
	}

	@Test
	public void theGalleryListsAlbumsSwitchesBetweenThemAndReturnsTheTappedPhoto() {
		logIn(signUp("gallery user"));
		gallery("Camera", 2);
		// photo appends without clearing, so this adds a second album with one photo.
		File shot = photo("Screenshots", 0);
		PublishPhotoActivity publish = PublishJobsTest.openPublish(startApp());
		click(publish, R.id.add_pic);
		Intent it = shadowOf(app()).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(SelectMorePicActivity.class, it).setup().get();
		GridView grid = openPicker(picker);
		// The grid starts on the Camera album with its two photos.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(View.GONE, picker.findViewById(R.id.ll_loading_layout).getVisibility());

		click(picker, R.id.tv_select_album);
		ListView albums = (ListView) picker.findViewById(R.id.list_view);
		assertEquals(View.VISIBLE, albums.getVisibility());
		assertEquals(2, albums.getAdapter().getCount());
		// Position 1 is the second album, Screenshots; no row view is needed.
		albums.performItemClick(null, 1, 1);
		assertEquals(View.GONE, albums.getVisibility());
		assertEquals("Screenshots", ((TextView) picker.findViewById(R.id.tv_select_album)).getText().toString());
		// The grid reloads to that album's one photo.
		waitFor(() -> grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1);

		// performClick returns true only if a listener handled the click.
		assertTrue(grid.getChildAt(0).findViewById(R.id.parent).performClick());
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		@SuppressWarnings("unchecked")
		List<PostContent> picked = (List<PostContent>) shadowOf(picker).getResultIntent().getSerializableExtra("selected");
		assertEquals(1, picked.size());
		// The result holds the tapped file's path.
		assertEquals(shot.getPath(), picked.get(0).getLocalPhotoPath());
	}
}
