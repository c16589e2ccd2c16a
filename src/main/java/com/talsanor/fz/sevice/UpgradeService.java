/*
 * Downloads a new application package and opens the system installer for it. onStart posts message
 * 15 to an inner handler, which shows a download notification and starts an AsyncTask that runs
 * downloadNewApk off the main thread. The task writes the shared field file, or clears it on
 * failure, and onPostExecute turns that into message 16 or a failure notification. Message 16
 * deletes the file unless hasSameSigner accepts it; otherwise it opens the installer and stops the
 * service, whose onDestroy cancels notifications and any running task.
 */
package com.talsanor.fz.sevice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.R;
import com.talsanor.fz.ui.setting.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * The Class UpgradeService.
 */
public class UpgradeService extends Service {
	
	/** The upgrade handler. */
	private UpgradeHandler upgradeHandler;
	
	/** The file. */
	private File file;
	
	/** The notification. */
	private Notification notification;
	
	/** The notification manager. */
	private NotificationManager notificationManager;
	
	/** The intent. */
	private Intent intent;
	
	/** The content intent. */
	private PendingIntent contentIntent;
	
	/** The upload photo task. */
	private UploadPhotoTask uploadPhotoTask = null;

	/* (non-Javadoc)
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// Each start, including one while a download runs, sends message 15, which restarts the
		// download from the beginning.
		super.onStart(intent, startId);
		try {
			if (upgradeHandler == null)
				upgradeHandler = new UpgradeHandler();
			upgradeHandler.sendEmptyMessage(15);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// cancelAll removes every notification this app has posted, not only id 1060.
		if (notificationManager != null)
			notificationManager.cancelAll();
		if (uploadPhotoTask != null) {
			uploadPhotoTask.cancel(true);
			uploadPhotoTask = null;
		}
		super.onDestroy();
	}

	/**
	 * The Class UpgradeHandler.
	 */
	class UpgradeHandler extends Handler {

		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 15) {
				notif(getString(R.string.upgrade_start));
				// cancel(true) interrupts a running download; a cancelled AsyncTask never reaches
				// onPostExecute, so only the new task can send message 16.
				if (uploadPhotoTask != null) {
					uploadPhotoTask.cancel(true);
					uploadPhotoTask = null;
				}
				uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.execute();
			} else if (msg.what == 16) {
				notif(getString(R.string.uploaddone));

				// The completion text is posted and then cancelled under the same id 1060 right
				// away, so no notification remains after this message.
				if (notificationManager != null)
					notificationManager.cancel(1060);
				// A file that exists but fails the signer check is deleted and the service keeps
				// running; a missing file leads to nothing at all.
				if (file != null && file.exists() && !hasSameSigner(file)) {
					file.delete();
				} else if (file != null && file.exists()) {
					try {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						// The package-archive MIME type makes the system route this view intent to
						// the package installer.
						intent.setDataAndType(Uri.fromFile(file),
								"application/vnd.android.package-archive");
						startActivity(intent);
						Intent service = new Intent(UpgradeService.this, UpgradeService.class);
						stopService(service);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	/**
	 * Notif.
	 *
	 * @param msg the msg
	 */
	@SuppressWarnings("deprecation")
	private void notif(String msg) {
		try {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			}
			// One Notification is created on first use and then changed and reposted under id
			// 1060, so the first msg stays as ticker text while setLatestEventInfo updates the
			// visible text.
			if (notification == null) {
				notification = new Notification(R.drawable.icon_notification, msg,
						System.currentTimeMillis());
			}

			// The icon given to the constructor is replaced by the system download icon on every
			// call.
			notification.icon = android.R.drawable.stat_sys_download;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.when = System.currentTimeMillis();
			notification.iconLevel = 5;

			intent = new Intent(this, SettingActivity.class);
			contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
			notification.setLatestEventInfo(this, getString(R.string.app_name), msg, contentIntent);
			notificationManager.notify(1060, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks that the archive belongs to this package and carries the same signing certificates.
	 *
	 * @param apk the downloaded archive
	 * @return true if package name and signatures match the installed app
	 */
	private boolean hasSameSigner(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// An archive or installed package that cannot be read, or an archive with no
			// signatures, counts as a mismatch.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed == null || installed.signatures == null)
				return false;
			// Arrays.equals compares signature by signature in order, so both sets must match in
			// full and in the same order, and the archive's package name must equal this app's.
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * The Class UploadPhotoTask.
	 */
	public class UploadPhotoTask extends AsyncTask<Void, Integer, Boolean> {

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			downloadNewApk();
			// False when the download failed; the signer is judged later from the file.
			return file != null;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the main thread after doInBackground has returned, so the file field set by
			// the download is visible here.
			if (Boolean.TRUE.equals(result))
				upgradeHandler.sendEmptyMessage(16);
			else
				notif(getString(R.string.con_fail));
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/** The total. */
	private float total = 0;
	
	/** The count. */
	private float count = 0;

	/**
	 * Download new apk.
	 */
	private void downloadNewApk() {

		String uploadUrl = ServerHost.GET_DOWNLOAD_PHOTOCUS;

		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			// The file name is the URL's last path segment, e.g. .../app/fz.apk gives fz.apk; it
			// is appended straight to LOCAL_BASE_PATH, which therefore has to end with a
			// separator.
			String downfile = uploadUrl.substring(uploadUrl.lastIndexOf("/") + 1);
			File sdCard = new File(ServerHost.LOCAL_BASE_PATH);
			if (!sdCard.exists()) {
				// mkdir creates only the last directory level, so its parent must already exist.
				sdCard.mkdir();
			}
			file = new File(ServerHost.LOCAL_BASE_PATH + downfile);
			// createNewFile does nothing when the file already exists; the FileOutputStream below
			// truncates it in either case.
			file.createNewFile();
			URL url = new URL(uploadUrl);
			conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();

			os = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			// getContentLength gives -1 when the server sends no length; count adds up the bytes
			// written so far.
			total = conn.getContentLength();
			count = 0;
			while (true) {
				// read returns up to 4096 bytes, or -1 at end of stream; only the bytes actually
				// read are written.
				int org = is.read(buf);
				if (org == -1)
					break;
				os.write(buf, 0, org);
				count += org;
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A partial download is removed; a null file tells onPostExecute it failed.
			if (file != null)
				file.delete();
			file = null;
		} finally {
			// Both streams are closed here after success and after failure.
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
