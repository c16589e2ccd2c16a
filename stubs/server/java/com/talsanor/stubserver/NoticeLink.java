// Stand-in for the app's backend: the TCP notice link (frames of chat/tcp, login, heartbeat, notice push).
package com.talsanor.stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class NoticeLink {
	static final int LOGIN = 1, HEARTBEAT = 2, NOTICE = 3;

	private final Store store;
	private final ServerSocket server;
	private final Map<Long, Set<OutputStream>> links = new ConcurrentHashMap<>();
	private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
	private short msgID;

	NoticeLink(Store store, int port) throws IOException {
		this.store = store;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::accept, "stub-notice-link");
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return server.getLocalPort();
	}

	void close() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Socket s : sockets) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Sends a notice frame to every link the user is logged in on. */
	void push(long userID, String json) {
		Set<OutputStream> outs = links.get(userID);
		if (outs != null) {
			for (OutputStream out : outs) {
				send(out, NOTICE, json);
			}
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				sockets.add(s);
				Thread t = new Thread(() -> serve(s), "stub-notice-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Client frames: "XZM", msgID(2), encryptType(1), requestType(4), clientVersion(2), bodyLength(4), body. */
	private void serve(Socket s) {
		long user = 0;
		OutputStream out = null;
		try {
			out = s.getOutputStream();
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] head = new byte[16];
			while (true) {
				in.readFully(head);
				ByteBuffer h = ByteBuffer.wrap(head);
				if (!"XZM".equals(new String(head, 0, 3, StandardCharsets.ISO_8859_1))) {
					System.out.println("[tcp] bad frame tag, closing");
					break;
				}
				int requestType = h.getInt(6);
				int len = h.getInt(12);
				if (len < 0 || len > 1 << 20) {
					break;
				}
				byte[] body = new byte[len];
				in.readFully(body);
				if (requestType == LOGIN) {
					long id = login(new String(body, StandardCharsets.UTF_8));
					if (id > 0) {
						if (user > 0) {
							remove(user, out);
						}
						user = id;
						links.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(out);
					}
					System.out.println("[tcp] login " + (id > 0 ? "user " + id : "refused"));
					send(out, LOGIN, Json.write(Json.obj("code", id > 0 ? "200" : "211")));
				} else if (requestType == HEARTBEAT) {
					send(out, HEARTBEAT, "");
				}
			}
		} catch (IOException e) {
			// link closed by the client
		} finally {
			if (user > 0) {
				remove(user, out);
			}
			sockets.remove(s);
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private long login(String body) {
		try {
			Object o = Json.parse(body);
			if (o instanceof Map) {
				Map<?, ?> m = (Map<?, ?>) o;
				Object sid = m.get("sessionID"), tid = m.get("talsanorID");
				return store.sessionUser(sid == null ? null : sid.toString(), tid == null ? 0 : Long.parseLong(tid.toString()));
			}
		} catch (RuntimeException e) {
			// bad login body
		}
		return 0;
	}

	private void remove(long user, OutputStream out) {
		Set<OutputStream> outs = links.get(user);
		if (outs != null) {
			outs.remove(out);
		}
	}

	/** Server frames as the client reads them: "XZM", msgID(2), encryptType(1), responseType(4), bodyLength(4), body. */
	private void send(OutputStream out, int responseType, String body) {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ByteBuffer f = ByteBuffer.allocate(14 + b.length);
		f.put("XZM".getBytes(StandardCharsets.ISO_8859_1));
		synchronized (this) {
			f.putShort(++msgID);
		}
		f.put((byte) 0).putInt(responseType).putInt(b.length).put(b);
		synchronized (out) {
			try {
				out.write(f.array());
				out.flush();
			} catch (IOException e) {
				// the reader side ends the link
			}
		}
	}
}
