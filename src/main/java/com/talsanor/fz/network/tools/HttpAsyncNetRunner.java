/*
 * Sends one HTTP request in a task submitted to Commmons.getIntances() and delivers the response
 * text, or an ILoveGameException, to the listener on the main thread. request picks the body
 * format: if any parameter value is a File the body is multipart form data split by BOUNDARY,
 * otherwise a URL-encoded form. A status other than 200 throws ILoveGameHttpException with the
 * error body and code, and I/O failures are wrapped in ILoveGameException.
 */
package com.talsanor.fz.network.tools;

import android.os.Handler;
import android.os.Looper;

import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.exception.ILoveGameHttpException;
import com.talsanor.fz.util.Commmons;
import com.talsanor.fz.util.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 异步执行请求：在后台线程发送，结果回到主线程的 RequestListener
 */
public class HttpAsyncNetRunner {

	private static final String BOUNDARY = "----ILoveGameFormBoundary7MA4YWxk";

	public static void requestAsync(final String url, final ILoveGameParameters parameters, final String method,
			final RequestListener listener) {
		// The handler is bound to the main looper, so both callbacks run on the UI thread
		// whichever thread calls requestAsync.
		final Handler mHandler = new Handler(Looper.getMainLooper());
		Commmons.getIntances().submit(new Runnable() {

			@Override
			public void run() {
				try {
					final String response = request(url, parameters, method);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(response);
						}
					});
				} catch (final ILoveGameException e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onILoveGameException(e);
						}
					});
				}
			}
		});
	}

	private static String request(String url, ILoveGameParameters parameters, String method) {
		HttpURLConnection conn = null;
		try {
			Logs.d("request", url + " " + parameters);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method);
			conn.setDoOutput(true);
			boolean multipart = false;
			if (parameters != null) {
				for (Object value : parameters.values()) {
					// Every value is checked; one File anywhere switches the whole body to
					// multipart.
					multipart |= value instanceof File;
				}
			}
			conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY
					: "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			if (multipart) {
				writeMultipart(out, parameters);
			} else {
				out.write(encodeForm(parameters).getBytes("UTF-8"));
			}
			// The body is complete before getResponseCode, which waits for the server's reply.
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// The error stream can be null, which read turns into an empty string.
				throw new ILoveGameHttpException(read(conn.getErrorStream()), code);
			}
			return read(conn.getInputStream());
		} catch (IOException e) {
			throw new ILoveGameException(e);
		} finally {
			if (conn != null) {
				// Disconnect runs on success and failure alike.
				conn.disconnect();
			}
		}
	}

	/** k=v&k=v，值为 null 的参数不发送 */
	private static String encodeForm(ILoveGameParameters parameters) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (parameters != null) {
			for (Map.Entry<String, Object> e : parameters.entrySet()) {
				// e.g. {a=1, b=null, c=x y} encodes as a=1&c=x+y, since null values are skipped
				// and URLEncoder turns spaces into +.
				if (e.getValue() == null)
					continue;
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	/** 每个参数一个 form-data 段，文件带文件名 */
	private static void writeMultipart(OutputStream out, ILoveGameParameters parameters) throws IOException {
		for (Map.Entry<String, Object> e : parameters.entrySet()) {
			Object value = e.getValue();
			if (value == null)
				continue;
			// Each part starts with --BOUNDARY and a CRLF-separated header block ended by a blank
			// line; null values get no part.
			StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
					.append(e.getKey()).append('"');
			if (value instanceof File) {
				head.append("; filename=\"").append(((File) value).getName())
						.append("\"\r\nContent-Type: application/octet-stream");
			} else {
				head.append("\r\nContent-Type: text/plain; charset=UTF-8");
			}
			out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
			if (value instanceof File) {
				InputStream in = new FileInputStream((File) value);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
			} else {
				out.write(String.valueOf(value).getBytes("UTF-8"));
			}
			// CRLF ends the part's data before the next boundary; the closing boundary after the
			// loop adds a trailing --.
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}

	private static String read(InputStream in) throws IOException {
		if (in == null)
			return "";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The bytes are gathered first and decoded as UTF-8 once, so a multi-byte character split
		// across two buffer reads still decodes correctly.
		copy(in, bos);
		in.close();
		return bos.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		// read returns -1 at end of stream; only the len bytes filled in each 4096-byte pass are
		// written.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
