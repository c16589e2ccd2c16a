/*
 * Static helpers for the whole app. They cover text and MD5 hashing, phone number checks, network
 * and keyboard handling, relative and remaining time strings, age and star sign from a birthday,
 * contact and gallery queries, saving an image in the background, stopping services, and a
 * reflective toString. Two pieces of static state are shared. isFastDoubleClick keeps the last
 * accepted click time in lastClickTime. getCurrLanguage writes Const.language.
 */
package com.talsanor.fz.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.talsanor.config.ServerHost;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.sevice.PostContentService;
import com.talsanor.fz.sevice.UpgradeService;
import com.talsanor.fz.vo.PostContent;
import com.talsanor.fz.vo.PostImgFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 公共的静态工具方法
 */
public class Utils {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * SIGNS[i] is the sign that starts in month i+1. SIGN_EDGE[i] is the day in month i+1 on which
	 * that sign begins.
	 */
	private static final String[] SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
			"天蝎座", "射手座" };
	// 每月中进入下一个星座的日子
	private static final int[] SIGN_EDGE = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	/**
	 * Time of the last click that was let through. isFastDoubleClick reads and updates it under
	 * the class lock.
	 */
	private static long lastClickTime;

	/**
	 * 32位小写MD5，null当作空串
	 */
	public static String getMd5Hash(String input) {
		try {
			// A fixed UTF-8 encoding gives the same hash for the same text on every device.
			byte[] digest = MessageDigest.getInstance("MD5").digest((input == null ? "" : input).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask turns a negative byte into 0-255, so each byte gives exactly two hex
				// digits. For example, byte -1 becomes "ff" and byte 5 becomes "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 去掉空格、制表符和换行，null返回""
	 */
	public static String replaceBlank(String str) {
		// \s matches any whitespace, so "12 34\n" becomes "1234".
		return str == null ? "" : str.replaceAll("\\s", "");
	}

	/**
	 * 11位手机号，以13-19开头
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// null returns false instead of throwing.
		return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no connectivity service or no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 800毫秒内的第二次点击返回true
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A click inside the window does not update lastClickTime. So clicks at 0, 500 and 900 ms
		// give false, true and false. A click in the same millisecond, or with the clock moved
		// back, counts as a new first click.
		if (time - lastClickTime > 0 && time - lastClickTime < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static void hideSoftInpuFromWindow(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field must be attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showSoftInpuFromWindow(EditText editText, Context context) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * dp转px
	 */
	public static int getDip(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 距now多久：刚刚、N分钟前、N小时前、N天前，30天以上显示日期
	 */
	public static String getRecentlyTime(long time, long now, Context context) {
		// Example: a gap of 7,200,000 ms is 120 minutes and gives "2小时前". A time after now gives a
		// negative value and shows "刚刚".
		long minutes = (now - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		} else if (minutes < 60 * 24 * 30) {
			return minutes / (60 * 24) + "天前";
		}
		// Gaps of 43,200 minutes (30 days) or more show the date in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);
	}

	/**
	 * 活动剩余时间，已结束返回""
	 */
	public static String getOverTimeString(long start, long end) {
		// An end at or before start gives "".
		return end > start ? getOverTimeString(end - start) : "";
	}

	/**
	 * 例如 90061000 得到 "1天1小时1分1秒"，不足一天时不显示天
	 */
	public static String getOverTimeString(long millisLeft) {
		long seconds = millisLeft / 1000;
		long days = seconds / 86400;
		// Hours, minutes and seconds always appear, even when they are zero. For example, 61000
		// gives "0小时1分1秒".
		return (days > 0 ? days + "天" : "") + seconds % 86400 / 3600 + "小时" + seconds % 3600 / 60 + "分" + seconds % 60 + "秒";
	}

	public static long stringToLong(String date, String pattern) throws ParseException {
		// Parses in the default locale and time zone. A ParseException goes to the caller.
		return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
	}

	/**
	 * 生日格式 yyyy-MM-dd，生日没过的当年不算一岁；格式不对返回0
	 */
	public static int getAge(String birthday) {
		try {
			String[] parts = birthday.split("-");
			int year = Integer.parseInt(parts[0]);
			int month = Integer.parseInt(parts[1]);
			int day = Integer.parseInt(parts[2]);
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - year;
			int nowMonth = now.get(Calendar.MONTH) + 1;
			// One year is taken off when this year's birthday has not come yet. For example, a
			// birthday on the 15th of month 6, checked on the 14th of month 6 exactly 24 years
			// later, gives 23.
			if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
				age--;
			}
			// A birthday in the future gives 0, not a negative age.
			return Math.max(age, 0);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 生日（yyyy-MM-dd）对应的星座，格式不对返回""
	 */
	public static String getSign(String birthday) {
		try {
			String[] parts = birthday.split("-");
			int month = Integer.parseInt(parts[1]);
			int day = Integer.parseInt(parts[2]);
			// Example: month 1, day 19 is before SIGN_EDGE[0] = 20, so the index is 0 (摩羯座). Month
			// 12, day 22 gives 12 % 12 = 0, the same sign. A month outside 1-12 throws and returns
			// "".
			return SIGNS[(day < SIGN_EDGE[month - 1] ? month - 1 : month) % 12];
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 读取assets下的表情图片，失败返回null
	 */
	public static Bitmap getSingleEmoji(Context context, String assetPath) {
		try (InputStream in = context.getAssets().open(assetPath)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 通讯录转成JSON：[{"contactName":"张三","mobile":"13800000000"}, ...]，号码去掉空白和"-"
	 */
	public static String getContacts(Context context) {
		JSONArray array = new JSONArray();
		Cursor cursor = queryPhones(context);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				JSONObject contact = new JSONObject();
				contact.put("contactName", cursor.getString(0));
				// Column 1 is the number, as set by the projection order in queryPhones. For
				// example, "138-0000 0000" becomes "13800000000". A null number becomes "".
				contact.put("mobile", replaceBlank(cursor.getString(1)).replace("-", ""));
				array.add(contact);
			}
			// Each phone row becomes its own entry, so a contact with two numbers appears twice. A
			// null cursor gives "[]".
			cursor.close();
		}
		return array.toJSONString();
	}

	/**
	 * 通讯录中电话号码的条数（与getContacts的条数一致）
	 */
	public static int getContactsCount(Context context) {
		Cursor cursor = queryPhones(context);
		if (cursor == null) {
			return 0;
		}
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private static Cursor queryPhones(Context context) {
		// The projection order gives name at index 0 and number at index 1, which getContacts
		// relies on.
		return context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
	}

	/**
	 * 图库中的图片按相册分组，相册按第一张图片出现的顺序，图片从旧到新
	 */
	public static List<PostImgFile> getFileList(Context context) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH,
						MediaStore.Images.Media.HEIGHT }, null, null, MediaStore.Images.Media.DATE_ADDED);
		if (cursor == null) {
			// Returns null rather than an empty list when the query fails.
			return null;
		}
		// LinkedHashMap keeps albums in the order their first photo was seen. A null album name is
		// grouped under a null key like any other name.
		Map<String, PostImgFile> albums = new LinkedHashMap<String, PostImgFile>();
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			// Rows without a file path are skipped.
			if (path == null) {
				continue;
			}
			String albumName = cursor.getString(1);
			PostImgFile album = albums.get(albumName);
			if (album == null) {
				album = new PostImgFile();
				album.setFilename(albumName);
				album.setFilecontent(new ArrayList<PostContent>());
				albums.put(albumName, album);
			}
			PostContent content = new PostContent();
			content.setPhotoName(new File(path).getName());
			content.setLocalPhotoPath(path);
			content.setPhotoWidth(cursor.getInt(2));
			content.setPhotoHeight(cursor.getInt(3));
			album.getFilecontent().add(content);
		}
		cursor.close();
		// The map is copied to a list only after the cursor is closed.
		return new ArrayList<PostImgFile>(albums.values());
	}

	/**
	 * 读取文件内容（UTF-8），失败返回null
	 */
	public static String readSdcardFile(Context context, String path) {
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The content is read as raw bytes first, so a multi-byte UTF-8 character split across
			// two buffers still decodes correctly.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 在后台把图片（本地文件，或网络地址加format）保存到 ServerHost.LOCAL_PATH 并通知相册，完成后在主线程提示
	 */
	public static void savePhotoToHandset(final String path, final String format, final Context context) {
		// Bound to the main looper so the toast can be posted from the background thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		Commmons.getIntances().submit(new Runnable() {
			@Override
			public void run() {
				String savedPath = null;
				try {
					File file = new File(path);
					// A path that exists on disk is loaded as a file. Otherwise path plus format
					// is loaded as a URL. Picasso's get() blocks, which is why this runs in the
					// background.
					Bitmap bitmap = file.exists() ? Picasso.with(context).load(file).get() : Picasso.with(context).load(path + format).get();
					// Any failure, including a null bitmap from the load, ends in the catch and
					// leaves savedPath null.
					savedPath = ImageUtils.saveImage(ServerHost.LOCAL_PATH, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (savedPath != null) {
					// Only a file that was actually written is passed to the media scanner, so it
					// shows up in the gallery.
					MediaScannerConnection.scanFile(context, new String[] { savedPath }, null, null);
				}
				final String message = savedPath != null ? "已保存到" + ServerHost.LOCAL_PATH : "保存失败";
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toasts.toastMessage(message, context);
					}
				});
			}
		});
	}

	/**
	 * 当前系统语言（如 "zh"），同时存入 Const.language
	 */
	public static String getCurrLanguage(Context context) {
		// Also updates the shared Const.language field, so other code reading it sees the current
		// language.
		Const.language = Locale.getDefault().getLanguage();
		return Const.language;
	}

	/**
	 * 退出登录时停止后台服务（发布、升级下载）
	 */
	public static void stopServer(Context context) {
		context.stopService(new Intent(context, PostContentService.class));
		context.stopService(new Intent(context, UpgradeService.class));
	}

	/**
	 * 打印用：类名{字段=值, ...}，含父类字段，不含静态字段
	 */
	public static String toString(Object obj) {
		// obj must not be null.
		StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName()).append('{');
		String sep = "";
		// Walks from the object's class up to just below Object, so subclass fields come first and
		// are followed by inherited ones.
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					field.setAccessible(true);
					// A field that cannot be read is skipped. The separator is set only after a
					// field is printed, so skipped fields add no extra ", ".
					sb.append(sep).append(field.getName()).append('=').append(field.get(obj));
					sep = ", ";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return sb.append('}').toString();
	}
}
