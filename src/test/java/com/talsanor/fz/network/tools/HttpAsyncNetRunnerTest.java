/*
 * Exercises BaseNetworkReq.commonRequest2 end to end against a JDK HttpServer bound to the
 * loopback address on a free port. Each test sets the reply text, sends a request, then blocks in
 * Result.await, which idles the Robolectric main looper until done or onException has run. The
 * handler stores the request's Content-Type and body in fields that the server's thread writes and
 * the test thread reads afterwards. The three tests cover URL-encoded form fields, a multipart
 * file part and a refused connection.
 */
package com.talsanor.fz.network.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.vo.ImageResp;
import com.talsanor.fz.vo.user63.UserCenterResp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request runner through BaseNetworkReq and Http, against a loopback listener that records
 * what arrives and answers with a fixed reply.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpAsyncNetRunnerTest {

	private HttpServer server;
	private String url;
	/**
	 * Volatile because the handler writes contentType and body, and reads reply, on the server's
	 * thread, while the test thread sets reply before the request and reads the other two after
	 * it.
	 */
	private volatile String contentType, body, reply;

	@Before
	public void startListener() throws IOException {
		// Port 0 lets the system pick a free port, so runs never clash over a fixed one; a backlog
		// of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/app/api", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				body = new String(readAll(exchange.getRequestBody()), "UTF-8");
				// reply must be set before the request is sent, or this throws and the client gets
				// no answer.
				byte[] out = reply.getBytes("UTF-8");
				// Passing the exact byte length gives the response a fixed Content-Length rather
				// than a chunked body.
				exchange.sendResponseHeaders(200, out.length);
				exchange.getResponseBody().write(out);
				exchange.close();
			}
		});
		server.start();
		// The real port is only known once the server exists, so the URL is built after create.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/api";
	}

	@After
	public void stopListener() {
		// A delay of 0 stops the server at once and frees the port between tests.
		server.stop(0);
	}

	@Test
	public void formFieldsArriveAndTheReplyIsParsedIntoTheReplyClass() throws Exception {
		reply = "{\"code\":\"200\",\"user\":{\"talsanorID\":42,\"nickName\":\"小明\"}}";
		ILoveGameParameters pms = new ILoveGameParameters();
		pms.put("talsanorID", 42L);
		// The space, the ampersand and the non-ASCII letters check that values are URL-encoded on
		// the way out and decode back unchanged.
		pms.put("nickName", "小明 & co");
		Result<UserCenterResp> result = new Result<UserCenterResp>();
		BaseNetworkReq.commonRequest2(url, "4047", UserCenterResp.class, pms, result);
		result.await();

		assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			// The limit of 2 keeps any '=' inside a value; a pair without '=' would fail at kv[1].
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		assertEquals("4047", form.get("requestType"));
		assertEquals("42", form.get("talsanorID"));
		assertEquals("小明 & co", form.get("nickName"));
		assertEquals("200", result.value.getCode());
		// The long 42, sent as the form text "42", comes back through the reply parsed into a long
		// field of UserCenterResp.
		assertEquals(42L, result.value.getUser().getTalsanorID());
		assertEquals("小明", result.value.getUser().getNickName());
	}

	@Test
	public void aFileArrivesAsAMultipartPart() throws Exception {
		reply = "{\"code\":\"200\",\"path\":\"http://img.example/p1\"}";
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream fos = new FileOutputStream(file);
		fos.write("JPEGBYTES".getBytes("UTF-8"));
		fos.close();
		ILoveGameParameters pms = new ILoveGameParameters();
		pms.put("file", file);
		pms.put("fileName", "p1.jpg");
		Result<ImageResp> result = new Result<ImageResp>();
		BaseNetworkReq.commonRequest2(url, "4001", ImageResp.class, pms, result);
		result.await();

		// A File value switches the request to multipart; the boundary string follows in the
		// header.
		assertTrue(contentType.startsWith("multipart/form-data; boundary="));
		assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
		assertTrue(body.contains("\r\n\r\nJPEGBYTES\r\n"));
		assertTrue(body.contains("name=\"fileName\""));
		assertTrue(body.contains("\r\n\r\np1.jpg\r\n"));
		// The requestType 4001 travels as its own part, like the other fields.
		assertTrue(body.contains("\r\n\r\n4001\r\n"));
		assertEquals("http://img.example/p1", result.value.getPath());
	}

	@Test
	public void aRefusedConnectionReachesOnException() throws Exception {
		// Binding to port 0 and closing the socket at once yields a port that was just free, so
		// nothing is expected to accept there and the request fails.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		Result<ImageResp> result = new Result<ImageResp>();
		BaseNetworkReq.commonRequest2("http://127.0.0.1:" + port + "/app/api", "4047", ImageResp.class,
				new ILoveGameParameters(), result);
		result.await();

		assertTrue(result.error != null);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 only at end of stream, so this copies the whole body in chunks of up to
		// 4096 bytes.
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	/** Records what Http.post hands back on the main thread. */
	private static class Result<T> extends RequestCallback<T> {
		T value;
		ILoveGameException error;
		boolean called;

		@Override
		public void done(T t) {
			value = t;
			called = true;
		}

		@Override
		public void onException(ILoveGameException e) {
			error = e;
			called = true;
		}

		void await() throws InterruptedException {
			// Polls for up to 10000 ms; idling the main looper runs the posted callback on this
			// thread, and the 10 ms sleep gives the network thread time to finish.
			long end = System.currentTimeMillis() + 10000;
			while (!called && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// Fails with a message instead of letting the caller read null fields after a timeout.
			assertTrue("no reply within 10 s", called);
		}
	}
}
