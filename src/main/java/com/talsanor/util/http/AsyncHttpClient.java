/*
 * Downloads one URL per call on a new thread, writing each chunk to the handler's file and to
 * memory, and posts every callback to the main looper.
 */
package com.talsanor.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：每次下载一个后台线程，回调在主线程
 */
public class AsyncHttpClient {

	// 两次进度回调的最小间隔（毫秒）
	private static final long PROGRESS_INTERVAL = 200;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * GET url，边下载边写文件，结束后以全部内容调用onSuccess；非200或出错时删除文件并调用onFailure
	 */
	public void download(final String url, final FileHttpResponseHandler handler) {
		// Posted before the thread starts, so onStart runs on the main looper ahead of any
		// progress or result.
		mHandler.post(handler::onStart);
		new Thread(() -> {
			File file = handler.getFile();
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				// Any code other than 200 is thrown and handled like an I/O error.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
				}
				// -1 when the server sends no length; total is then not positive and onProgress is
				// never posted.
				final long total = conn.getContentLength();
				final long startTime = System.currentTimeMillis();
				long lastProgress = 0;
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						bytes.write(buffer, 0, len);
						long now = System.currentTimeMillis();
						// With a known total, the first chunk reports because lastProgress starts
						// at 0; later chunks wait 200 ms unless the byte count reaches total.
						if (total > 0 && (now - lastProgress >= PROGRESS_INTERVAL || bytes.size() == total)) {
							lastProgress = now;
							final long current = bytes.size();
							// Bytes per second, with elapsed time floored at 1 ms to avoid
							// division by zero; 1,000,000 bytes after 2,000 ms gives 500,000.
							final long speed = current * 1000 / Math.max(1, now - startTime);
							mHandler.post(() -> handler.onProgress(total, current, speed));
						}
					}
				}
				final byte[] data = bytes.toByteArray();
				mHandler.post(() -> handler.onSuccess(data));
			} catch (final Exception e) {
				// Removes a partly written file before reporting the failure.
				file.delete();
				mHandler.post(() -> handler.onFailure(e));
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}).start();
	}
}
