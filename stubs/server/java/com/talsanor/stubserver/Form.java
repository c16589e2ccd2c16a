// Stand-in for the app's backend: reads the query string and urlencoded or multipart/form-data bodies.
package com.talsanor.stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class Form {
	final Map<String, String> fields = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();

	Form(String query, String contentType, byte[] body) {
		urlencoded(query);
		String ct = contentType == null ? "" : contentType;
		if (ct.toLowerCase().startsWith("multipart/form-data")) {
			multipart(ct, body);
		} else if (body.length > 0) {
			urlencoded(new String(body, StandardCharsets.UTF_8));
		}
	}

	private void urlencoded(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				fields.put(decode(k), decode(v));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private void multipart(String ct, byte[] body) {
		String boundary = null;
		for (String part : ct.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary=")) {
				boundary = part.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				return;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				return;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int end = next;
				if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
					end -= 2;
				}
				byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
				String name = param(head, "name");
				if (name != null) {
					if (param(head, "filename") != null) {
						files.put(name, data);
					} else {
						fields.put(name, new String(data, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	/** A quoted parameter of the part's Content-Disposition, e.g. name="file". */
	private static String param(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String p : line.split(";")) {
				p = p.trim();
				if (p.startsWith(key + "=")) {
					return p.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
