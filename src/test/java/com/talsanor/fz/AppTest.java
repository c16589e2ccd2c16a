package com.talsanor.fz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.newapi.impl.PostContentReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.StartupActivity;
import com.talsanor.fz.util.SUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.ImageResp;
import com.talsanor.fz.vo.user63.PhotoWall63;
import com.talsanor.fz.vo.user63.UserCenterResp;
import com.talsanor.fz.vo.user63.UserInfo63;

/**
 * Base of the job tests: the app against the stand-in backend (TestUIApplication), with helpers that
 * make accounts and posts through the app's own request classes, and that start the app as the
 * launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	public static final String PASSWORD = "secret1";
	private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

	@Before
	public void signedOut() {
		Customer.sessionId = null;
		Customer.talsanorId = 0;
		Customer.nickName = null;
		Customer.avatar = null;
		// the first-run guide is its own job
		SUtils.saveBooleanData(app(), "guideShow", true);
	}

	public static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until cond holds (replies arrive from the server on other threads). */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** Lets the clock run by ms, running what falls due on the main looper. */
	public static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static String newPhone() {
		return "138" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
	}

	/** A request's reply, waited for on the main looper. */
	public static <T> T call(java.util.function.Consumer<RequestCallback<T>> request) {
		final AtomicReference<Object> reply = new AtomicReference<Object>();
		request.accept(new RequestCallback<T>() {
			@Override
			public void onException(ILoveGameException e) {
				reply.set(e);
			}

			@Override
			public void done(T t) {
				reply.set(t);
			}
		});
		waitFor(() -> reply.get() != null);
		if (reply.get() instanceof ILoveGameException)
			throw new AssertionError((ILoveGameException) reply.get());
		@SuppressWarnings("unchecked")
		T t = (T) reply.get();
		return t;
	}

	/** Registers an account (SMS code, then 108) and makes it the current user of the process. */
	public static UserInfo63 signUp(String phone, String nick) {
		signOut();
		BaseResp sms = call(cb -> CustomerReq63.receiverVFCode(phone, 0, cb));
		assertEquals("200", sms.getCode());
		String code = TestUIApplication.server.smsCode(phone);
		UserCenterResp resp = call(cb -> CustomerReq63.register(phone, Utils.getMd5Hash(PASSWORD), code, nick, cb));
		assertEquals("200", resp.getCode());
		Customer.initCustomerInfo(resp.getUser());
		return resp.getUser();
	}

	public static UserInfo63 signUp(String nick) {
		return signUp(newPhone(), nick);
	}

	/** Stores the user as the logged-in one, as the sign-in screens do (cache 30). */
	public static void logIn(UserInfo63 user) {
		new CommonService(app()).insert(30, user);
		Customer.initCustomerInfo(user);
	}

	public static void signOut() {
		new CommonService(app()).commonDeleteData();
		Customer.sessionId = null;
		Customer.talsanorId = 0;
	}

	/** Posts a photo with tags and text as the given user, as PostContentService does. */
	public static void post(UserInfo63 as, String text, String... tags) {
		Customer.initCustomerInfo(as);
		File photo = new File(app().getCacheDir(), "p" + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		ImageResp img = call(cb -> PostContentReq.postPhoto(photo.getPath(), "p", cb));
		assertEquals("200", img.getCode());
		StringBuilder tagList = new StringBuilder();
		for (String tag : tags)
			tagList.append(tagList.length() > 0 ? "," : "").append('"').append(tag).append('"');
		String json = "{\"tag\":[" + tagList + "],\"photo\":[" + new PhotoWall63(img.getPath(), 4, 4)
				+ "],\"content\":" + org.json.JSONObject.quote(text) + ",\"latitude\":\"1\",\"longitude\":\"2\"}";
		BaseResp resp = call(cb -> PostContentReq.postTimeLineData(json, 0, cb));
		assertEquals("200", resp.getCode());
		Customer.sessionId = null;
		Customer.talsanorId = 0;
	}

	/** Starts the app from the launcher's Intent, waits out the logo and opens MainActivity. */
	public static MainActivity startApp() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class, launch).setup();
		later(700);
		Intent main = shadowOf(startup.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/** The page that MainActivity hosts under the given class. */
	public static Activity page(MainActivity main, Class<? extends Activity> cls) {
		return main.getLocalActivityManager().getActivity(cls.getSimpleName());
	}

	/** A device content provider (the phone book, the gallery) that serves a test's rows. */
	public abstract static class DeviceRows extends ContentProvider {
		protected abstract List<Object[]> rows();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] row : rows())
				c.addRow(row);
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("not clickable: " + id, v.performClick());
		ShadowLooper.idleMainLooper();
	}
}
