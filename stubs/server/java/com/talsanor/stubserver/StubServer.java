// Stand-in for the app's backend: the HTTP server (JSON API, files, version check, APK) and the TCP notice link.
package com.talsanor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
	/** The newest app version it offers: the app's own Const.VERSION_PRO. */
	private static final int VERSION = 15;

	private final HttpServer http;
	private final Store store;
	private final NoticeLink link;
	private final ExecutorService pool;

	/** Args: HTTP port (default 8080), TCP notice port (default 6003); both on 127.0.0.1. */
	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 6003);
		System.out.println("FZ stub server: " + s.baseUrl() + " (API " + s.baseUrl() + "/app/api), TCP notice link 127.0.0.1:" + s.tcpPort());
		s.curateActivity("每周挑战", "晒出本周的游戏截图，带上 #每周挑战# 标签", "点赞最多的三位各得 100 金币", System.currentTimeMillis() + 7 * 86400000L);
		s.curateBrand("星港咖啡", 1, "星港咖啡的官方标签：晒出你在星港的每一杯。", null);
		s.curateBrand("像素远征", 2, "像素风冒险游戏，点“下载”进入游戏主页。", null);
		Store.Post post = s.store.seedPost("FZ小编", "像素远征", "像素远征开服纪念");
		s.curateBanner(1, s.baseUrl() + "/2014/help.html");
		s.curateBanner(2, "" + post.author);
		s.curateBanner(3, "星港咖啡");
		s.curateBanner(3, "像素远征");
		s.curateBanner(4, "每周挑战");
		s.curateBanner(5, "" + post.id);
		System.out.println("run the app with -Dfz.server=" + s.baseUrl() + " -Dfz.tcp.host=127.0.0.1 -Dfz.tcp.port=" + s.tcpPort());
	}

	/** Starts on the given loopback ports; 0 picks a free one. */
	public static StubServer start(int httpPort, int tcpPort) {
		try {
			return new StubServer(httpPort, tcpPort);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private StubServer(int httpPort, int tcpPort) throws IOException {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
		store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
		link = new NoticeLink(store, tcpPort);
		store.link = link;
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public String baseUrl() {
		return store.base;
	}

	public int tcpPort() {
		return link.port();
	}

	public void stop() {
		http.stop(0);
		link.close();
		pool.shutdownNow();
	}

	/** The SMS code it last "sent" to a mobile number (also printed to its log). */
	public String smsCode(String mobile) {
		return store.smsCode(mobile);
	}

	/** Curates an activity on a tag: its rules and prizes, running until endDt (ms). */
	public void curateActivity(String tagName, String rules, String prizes, long endDt) {
		store.curateActivity(tagName, rules, prizes, endDt);
	}

	/** Curates a tag as a brand (type 1) or game (type 2) page with its text and link (null: its page on this server). */
	public void curateBrand(String tagName, int type, String text, String link) {
		store.curateBrand(tagName, type, text, link);
	}

	/** Curates a discover banner; target: 1 a URL, 2 a user id, 3 a tag name, 4 a tag name with an activity, 5 a post id. */
	public void curateBanner(int type, String target) {
		store.curateBanner(type, target);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.equals("/app/api")) {
				Form f = new Form(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
				Map<String, Object> reply = store.api(f.fields, f.files);
				System.out.println("[api] " + f.fields.get("requestType") + " -> " + reply.get("code"));
				send(ex, "application/json;charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/app/android.jsp")) {
				send(ex, "text/xml;charset=UTF-8", ("<version><versionCode>" + VERSION + "</versionCode><versionName>1.5</versionName>"
						+ "<content>版本 " + VERSION + "</content></version>").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/download/fz.apk")) {
				send(ex, "application/vnd.android.package-archive", apk());
			} else if (path.equals("/2014/help.html")) {
				send(ex, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>帮助</title></head><body>"
						+ "<h3>帮助</h3><p>注册：输入手机号，收到验证码后填写昵称和密码。</p>"
						+ "<p>忘记密码：在登录页点“忘记密码”，用短信验证码重设。</p></body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				byte[] b = store.file(path, ex.getRequestURI().getRawQuery());
				if (b == null) {
					ex.sendResponseHeaders(404, -1);
				} else {
					send(ex, path.endsWith(".zip") ? "application/zip" : path.endsWith(".html") ? "text/html;charset=UTF-8" : b.length > 3 && b[1] == 'P' && b[2] == 'N' ? "image/png" : "image/jpeg", b);
				}
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	/** A placeholder package: without the app's signing key no real update can be offered, and the app rejects it. */
	private static byte[] apk() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bos)) {
			zos.putNextEntry(new ZipEntry("README.txt"));
			zos.write("stand-in package of the stub server".getBytes(StandardCharsets.UTF_8));
			zos.closeEntry();
		}
		return bos.toByteArray();
	}
}
