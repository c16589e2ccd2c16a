// Stand-in for the app's backend: the state (accounts, sessions, posts, tags, follows, notices, contacts) and the API replies.
package com.talsanor.stubserver;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

	static final class User {
		final long id;
		final String mobile;
		String password, nickName, desc = "", birthday = "", address = "", profession = "", company = "", school = "";
		String background = "#FFFFFF", textColor = "#FFFFFF";
		int sex, avatarVersion;
		byte[] avatar;
		/** Uploaded address book: {name, mobile}. */
		List<String[]> contacts = new ArrayList<>();
		/** Followed user id -> time of the follow. */
		final Map<Long, Long> following = new LinkedHashMap<>();
		final Deque<Long> commentTimes = new ArrayDeque<>();
		/** Ids of the template scenes whose zip this user downloaded. */
		final Set<Integer> downloaded = new LinkedHashSet<>();

		User(long id, String mobile, String password, String nickName) {
			this.id = id;
			this.mobile = mobile;
			this.password = password;
			this.nickName = nickName;
		}
	}

	static final class Post {
		final long id, author, createDt = System.currentTimeMillis();
		final int type, width, height;
		final String text, html, photo, model;
		final List<Tag> tags;
		/** User id -> time of the like. */
		final Map<Long, Long> likes = new LinkedHashMap<>();
		final List<Comment> comments = new ArrayList<>();

		Post(long id, long author, int type, String text, String html, String photo, int width, int height, String model, List<Tag> tags) {
			this.id = id;
			this.author = author;
			this.type = type;
			this.text = text;
			this.html = html;
			this.photo = photo;
			this.width = width;
			this.height = height;
			this.model = model;
			this.tags = tags;
		}
	}

	static final class Comment {
		final long id, user, createDt = System.currentTimeMillis();
		final String html;

		Comment(long id, long user, String html) {
			this.id = id;
			this.user = user;
			this.html = html;
		}
	}

	static final class Tag {
		final long id;
		final String name;
		/** 0 a plain tag; curated: 1 a brand, 2 a game, with their text and link (4107 "brand"). */
		int type;
		String text, link;
		/** A curated activity on this tag (rules, prizes, end time); endDt 0: none. */
		String rules, prizes;
		long beginDt, endDt;

		Tag(long id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** A curated banner (4106): type 1 a URL, 2 a user, 3 a tag page, 4 an activity page, 5 a post (by id). */
	static final class Banner {
		final int type;
		final String url;
		final long target;

		Banner(int type, String url, long target) {
			this.type = type;
			this.url = url;
			this.target = target;
		}
	}

	/** kind: the message-centre tab (1 @me and comments, 2 likes, 3 fans); type: what a tap opens (1/2 post, 3 profile). */
	static final class Notice {
		final long id, to, from, createDt = System.currentTimeMillis();
		final int kind, type;
		final String content;
		final Post post;
		boolean read;

		Notice(long id, long to, long from, int kind, int type, String content, Post post) {
			this.id = id;
			this.to = to;
			this.from = from;
			this.kind = kind;
			this.type = type;
			this.content = content;
			this.post = post;
		}
	}

	private static final Pattern MENTION = Pattern.compile("@([^\\s@:：,，。!！?？<>&;\"]+)");
	private static final int SECTION = 6;

	final String base;
	NoticeLink link;
	private final Templates templates = new Templates();
	private final SecureRandom random = new SecureRandom();
	private final Map<Long, User> users = new LinkedHashMap<>();
	private final Map<String, Long> sessions = new HashMap<>();
	/** Mobile -> {code, time sent}. */
	private final Map<String, String[]> codes = new HashMap<>();
	private final TreeMap<Long, Post> posts = new TreeMap<>();
	private final Map<String, Tag> tags = new LinkedHashMap<>();
	private final List<Notice> notices = new ArrayList<>();
	private final List<Banner> banners = new ArrayList<>();
	private final Map<Long, byte[]> photos = new HashMap<>();
	private long nextUser = 10001, seq;

	Store(String base) {
		this.base = base;
	}

	// ---------- parameters

	/** Missing, "" and "null" alike. */
	private static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
	}

	private static String text(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null || v.equals("null") ? "" : v;
	}

	private static long l(Map<String, String> p, String k) {
		try {
			return Long.parseLong(s(p, k));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static int i(Map<String, String> p, String k, int dflt) {
		try {
			return Integer.parseInt(s(p, k));
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static String tagName(String v) {
		if (v == null) {
			return null;
		}
		String t = v.replace("#", "").trim();
		return t.isEmpty() ? null : t;
	}

	private static String phone(String v) {
		if (v == null) {
			return null;
		}
		String d = v.replaceAll("[\\s-]", "");
		if (d.startsWith("+86")) {
			d = d.substring(3);
		}
		return d.matches("1\\d{10}") ? d : null;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = Json.obj("code", "200", "serverDt", System.currentTimeMillis());
		m.putAll(Json.obj(kv));
		return m;
	}

	private static Map<String, Object> fail(String code) {
		return Json.obj("code", code, "serverDt", System.currentTimeMillis());
	}

	private static <T> List<T> page(List<T> all, Predicate<T> cursor, int count, Map<String, Object> into) {
		int from = 0;
		if (cursor != null) {
			from = all.size();
			for (int k = 0; k < all.size(); k++) {
				if (cursor.test(all.get(k))) {
					from = k + 1;
					break;
				}
			}
		}
		int to = Math.min(all.size(), from + (count > 0 ? count : 20));
		into.put("next", to < all.size() ? 1 : 0);
		return all.subList(from, to);
	}

	/** Post cursors are the last item's postID/tid, or its createDt (4073 from the liked stream). */
	private static Predicate<Post> after(long prev) {
		return prev == 0 ? null : p -> p.id == prev || p.createDt == prev;
	}

	private static Predicate<User> afterUser(long prev) {
		return prev == 0 ? null : u -> u.id == prev;
	}

	private static long lastId(List<Post> page, long prev) {
		return page.isEmpty() ? prev : page.get(page.size() - 1).id;
	}

	// ---------- lookups

	private User caller(Map<String, String> p) {
		String sid = s(p, "sessionID");
		Long id = sid == null ? null : sessions.get(sid);
		long tid = l(p, "talsanorID");
		return id == null || (tid != 0 && tid != id) ? null : users.get(id);
	}

	synchronized long sessionUser(String sid, long talsanorID) {
		Long id = sid == null ? null : sessions.get(sid);
		return id == null || (talsanorID != 0 && talsanorID != id) ? 0 : id;
	}

	/** Curates an activity on a tag (made if new), running from now until endDt. */
	synchronized void curateActivity(String name, String rules, String prizes, long endDt) {
		Tag t = tags.computeIfAbsent(name, k -> new Tag(++seq, k));
		t.rules = rules;
		t.prizes = prizes;
		t.beginDt = System.currentTimeMillis();
		t.endDt = endDt;
	}

	/** Curates a tag (made if new) as a brand (1) or game (2) page: its text and link (null: a page served here, as are cover and logo). */
	synchronized void curateBrand(String name, int type, String text, String link) {
		Tag t = tags.computeIfAbsent(name, k -> new Tag(++seq, k));
		t.type = type;
		t.text = text;
		t.link = link != null ? link : base + "/brand/" + t.id + "/index.html";
	}

	/** Curates a banner; target: 1 a URL, 2 a user id, 3 a tag name, 4 a tag name with an activity, 5 a post id. */
	synchronized void curateBanner(int type, String target) {
		Tag t = type == 3 || type == 4 ? tags.get(tagName(target) == null ? "" : tagName(target)) : null;
		boolean exists = type == 1 ? target.startsWith("http") : type == 2 ? users.containsKey(Long.parseLong(target))
				: type == 3 ? t != null : type == 4 ? t != null && t.endDt != 0 : type == 5 && posts.containsKey(Long.parseLong(target));
		if (!exists) {
			throw new IllegalArgumentException("banner " + type + " to nothing: " + target);
		}
		banners.add(new Banner(type, type == 1 ? target : null, t != null ? t.id : type == 1 ? 0 : Long.parseLong(target)));
	}

	/** An editor's account (no phone, so no sign-in) with one placeholder photo under the tag, for a plain run's banners. */
	synchronized Post seedPost(String nick, String tag, String text) {
		User u = new User(nextUser++, "", UUID.randomUUID().toString(), nick);
		users.put(u.id, u);
		long photo = ++seq;
		photos.put(photo, Templates.png(480, 480, 0xFF40A050, 2));
		Post post = new Post(++seq, u.id, 0, text, html(text), base + "/photo/" + photo + "/p.png", 480, 480, "", new ArrayList<>(
				List.of(tags.computeIfAbsent(tag, k -> new Tag(++seq, k)))));
		posts.put(post.id, post);
		return post;
	}

	synchronized String smsCode(String mobile) {
		String[] c = codes.get(mobile);
		return c == null ? null : c[0];
	}

	private User byPhone(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private User byNick(String nick) {
		for (User u : users.values()) {
			if (u.nickName.equals(nick)) {
				return u;
			}
		}
		return null;
	}

	private User target(Map<String, String> p) {
		User u = users.get(l(p, "userID"));
		String name = s(p, "name");
		if (u == null && name != null) {
			u = byNick(name.startsWith("@") ? name.substring(1) : name);
		}
		return u;
	}

	private List<Post> newest() {
		return new ArrayList<>(posts.descendingMap().values());
	}

	private List<Post> postsOf(User u, Tag t) {
		List<Post> l = new ArrayList<>();
		for (Post p : newest()) {
			if ((u == null || p.author == u.id) && (t == null || p.tags.contains(t))) {
				l.add(p);
			}
		}
		return l;
	}

	private Tag tagById(long id) {
		for (Tag t : tags.values()) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	private List<Tag> tagsByUse() {
		List<Tag> l = new ArrayList<>();
		for (Tag t : tags.values()) {
			if (!postsOf(null, t).isEmpty()) {
				l.add(t);
			}
		}
		l.sort(Comparator.comparingInt((Tag t) -> -postsOf(null, t).size()).thenComparing(t -> -postsOf(null, t).get(0).id));
		return l;
	}

	private List<User> fans(User u) {
		List<User> l = new ArrayList<>();
		for (User f : users.values()) {
			if (f.following.containsKey(u.id)) {
				l.add(f);
			}
		}
		l.sort(Comparator.comparingLong(f -> -f.following.get(u.id)));
		return l;
	}

	private List<User> following(User u) {
		List<User> l = new ArrayList<>();
		for (Long id : u.following.keySet()) {
			l.add(0, users.get(id));
		}
		return l;
	}

	private static int followStatus(User me, User u) {
		if (me == null) {
			return 0;
		}
		if (me.id == u.id) {
			return 2;
		}
		boolean a = me.following.containsKey(u.id), b = u.following.containsKey(me.id);
		return a && b ? 3 : a ? 1 : b ? 4 : 0;
	}

	private User lastResponder(Post p) {
		long best = -1, who = 0;
		for (Map.Entry<Long, Long> e : p.likes.entrySet()) {
			if (e.getValue() >= best) {
				best = e.getValue();
				who = e.getKey();
			}
		}
		for (Comment c : p.comments) {
			if (c.createDt >= best) {
				best = c.createDt;
				who = c.user;
			}
		}
		return users.get(who);
	}

	// ---------- reply objects

	private String avatar(User u) {
		return u.avatar == null ? "" : base + "/avatar/" + u.id + "/" + u.avatarVersion + "/a";
	}

	private Map<String, Object> user(User u, User me) {
		return Json.obj("talsanorID", u.id, "nickName", u.nickName, "avatar", avatar(u), "desc", u.desc, "sex", u.sex,
				"age", age(u.birthday), "birthday", u.birthday, "constellation", constellation(u.birthday), "address", u.address,
				"profession", u.profession, "company", u.company, "school", u.school, "gold", 0, "experience", 0, "integral", 0,
				"ranking", 0, "activityCount", postsOf(u, null).size(), "followCount", u.following.size(), "fansCount", fans(u).size(),
				"followStatus", followStatus(me, u), "custom", Json.obj("background", u.background, "textColor", u.textColor),
				"mobile", me != null && me.id == u.id ? u.mobile : null);
	}

	private List<Object> users(Collection<User> l, User me) {
		List<Object> out = new ArrayList<>();
		for (User u : l) {
			out.add(user(u, me));
		}
		return out;
	}

	private Map<String, Object> timeline(Post p, User me) {
		List<Object> tagList = new ArrayList<>();
		String game = null;
		for (Tag t : p.tags) {
			tagList.add(Json.obj("id", t.id, "name", "#" + t.name + "#", "type", t.type));
			// a post under a curated game tag carries the game's link
			game = game == null && t.type == 2 ? t.link : game;
		}
		User last = lastResponder(p);
		Map<String, Object> content = Json.obj("postID", p.id, "postTalsanorID", p.author, "postType", p.type, "tid", p.id,
				"createDt", p.createDt, "updateDt", p.createDt, "htmlText", p.html, "title", p.text, "model", p.model,
				"likeCount", p.likes.size(), "commentCount", p.comments.size(), "isLike", me != null && p.likes.containsKey(me.id) ? 1 : 0,
				"gameDownloadUrl", game);
		Map<String, Object> photo = Json.obj("path", p.photo, "width", p.width, "height", p.height);
		return Json.obj("type", p.type,
				"layout", Json.obj("top", Json.obj("photo", photo), "bottom", Json.obj("text", p.html)),
				"params", Json.obj("user", user(users.get(p.author), me), "lastCommentUser", last == null ? null : user(last, me),
						"content", content, "tags", tagList));
	}

	private List<Object> timelines(List<Post> l, User me) {
		List<Object> out = new ArrayList<>();
		for (Post p : l) {
			out.add(timeline(p, me));
		}
		return out;
	}

	private static Map<String, Object> tagInfo(Tag t) {
		return Json.obj("id", t.id, "name", t.name, "type", t.type, "special", false);
	}

	private List<Object> tagInfos(List<Tag> l, int count) {
		List<Object> out = new ArrayList<>();
		for (Tag t : l.subList(0, Math.min(l.size(), count > 0 ? count : 20))) {
			out.add(tagInfo(t));
		}
		return out;
	}

	/** A tag page as an activity tile (4071, 4074, 4079, 4087): the tag and its newest photo. */
	private Map<String, Object> activity(Tag t) {
		List<Post> l = postsOf(null, t);
		Set<Long> joined = new LinkedHashSet<>();
		for (Post p : l) {
			joined.add(p.author);
		}
		Post top = l.isEmpty() ? null : l.get(0);
		Map<String, Object> a = Json.obj("id", t.id, "type", 1, "title", t.name, "tagName", t.name, "tagType", t.type, "joinCount", joined.size(),
				"path", top == null ? null : top.photo, "photoVO", top == null ? null : Json.obj("path", top.photo),
				"beginDt", l.isEmpty() ? null : l.get(l.size() - 1).createDt);
		if (t.endDt != 0) {
			a.putAll(Json.obj("text", t.rules, "prizes", t.prizes, "beginDt", t.beginDt, "endDt", t.endDt));
		}
		return a;
	}

	private List<Object> activities(List<Tag> l) {
		List<Object> out = new ArrayList<>();
		for (Tag t : l) {
			out.add(activity(t));
		}
		return out;
	}

	private Map<String, Object> notice(Notice n) {
		Post post = n.post;
		Map<String, Object> params = post == null ? Json.obj("talsanorID", n.from)
				: Json.obj("talsanorID", n.from, "postID", post.id, "postTalsanorID", post.author, "type", post.type);
		return Json.obj("noticeID", n.id, "createDt", n.createDt, "content", n.content,
				"customer", user(users.get(n.from), users.get(n.to)), "style", 0, "type", n.type,
				"photo", post == null ? null : Json.obj("path", post.photo),
				"action", Json.obj("type", post == null ? 1 : 2, "params", params));
	}

	/** A discover row (FeatureInfo): the first photos of a list and its paging cursor. */
	private Map<String, Object> section(long id, String name, int type, List<Post> all, User me) {
		Map<String, Object> r = Json.obj("id", id, "name", name, "type", type);
		List<Post> first = page(all, null, SECTION, r);
		r.put("lastContentID", lastId(first, 0));
		r.put("timelines", timelines(first, me));
		return r;
	}

	private List<Post> ordered(int subtype) {
		List<Post> l = newest();
		if (subtype == 0) {
			l.sort(Comparator.comparingInt((Post p) -> -p.comments.size()));
		} else if (subtype == 1) {
			l.sort(Comparator.comparingInt((Post p) -> -p.likes.size()));
		}
		return l;
	}

	// ---------- text

	private List<User> mentioned(String text) {
		Set<User> out = new LinkedHashSet<>();
		Matcher m = MENTION.matcher(text);
		while (m.find()) {
			User u = byNick(m.group(1));
			if (u != null) {
				out.add(u);
			}
		}
		return new ArrayList<>(out);
	}

	/** Escapes the text as HTML and links @nick of existing users to their profile. */
	private String html(String text) {
		String esc = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
		Matcher m = MENTION.matcher(esc);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String nick = m.group(1);
			String rep = byNick(nick) == null ? m.group() : "<a href=\"xiaozumi://profile/?userName=" + nick + "\">@" + nick + "</a>";
			m.appendReplacement(sb, Matcher.quoteReplacement(rep));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static int age(String birthday) {
		try {
			return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String constellation(String birthday) {
		try {
			LocalDate d = LocalDate.parse(birthday);
			int md = d.getMonthValue() * 100 + d.getDayOfMonth(), k = 0;
			int[] starts = { 120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222 };
			String[] names = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
			while (k < starts.length && md >= starts[k]) {
				k++;
			}
			return names[k];
		} catch (RuntimeException e) {
			return "";
		}
	}

	// ---------- state changes

	private String newSession(User u) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, u.id);
		return sid;
	}

	private boolean codeMatches(String mobile, String code) {
		String[] c = codes.get(mobile);
		return c != null && c[0].equals(code);
	}

	private void notify(User to, User from, int kind, int type, String content, Post post) {
		if (to == null || to.id == from.id) {
			return;
		}
		Notice n = new Notice(++seq, to.id, from.id, kind, type, content, post);
		notices.add(n);
		if (link != null) {
			Map<String, Object> push = notice(n);
			push.put("newMessageCount", unread(to, 0));
			link.push(to.id, Json.write(push));
		}
	}

	private int unread(User u, int kind) {
		int c = 0;
		for (Notice n : notices) {
			if (n.to == u.id && !n.read && (kind == 0 || n.kind == kind)) {
				c++;
			}
		}
		return c;
	}

	private void follow(User me, User u) {
		if (me.id != u.id && !me.following.containsKey(u.id)) {
			me.following.put(u.id, System.currentTimeMillis());
			notify(u, me, 3, 3, "关注了你", null);
		}
	}

	/** The caller's address book split into registered users and the rest, each once. */
	private Map<String, String[]> contactsByMobile(User me) {
		Map<String, String[]> m = new LinkedHashMap<>();
		for (String[] c : me.contacts) {
			if (!c[1].equals(me.mobile)) {
				m.putIfAbsent(c[1], c);
			}
		}
		return m;
	}

	private static void readContacts(Object o, List<String[]> out) {
		if (o instanceof List) {
			for (Object v : (List<?>) o) {
				readContacts(v, out);
			}
		} else if (o instanceof Map) {
			Map<?, ?> m = (Map<?, ?>) o;
			Object name = null;
			for (String k : new String[] { "name", "contactName", "displayName", "nickName" }) {
				name = name != null ? name : m.get(k);
			}
			boolean found = false;
			for (String k : new String[] { "mobile", "phone", "number", "mobileNumber", "phoneNumber", "tel", "phones", "numbers" }) {
				Object v = m.get(k);
				for (Object n : v instanceof List ? (List<?>) v : java.util.Collections.singletonList(v)) {
					String ph = n == null ? null : phone(n.toString());
					if (ph != null) {
						out.add(new String[] { name == null ? ph : name.toString(), ph });
						found = true;
					}
				}
			}
			if (!found) {
				for (Object v : m.values()) {
					readContacts(v, out);
				}
			}
		}
	}

	// ---------- the API

	synchronized Map<String, Object> api(Map<String, String> p, Map<String, byte[]> files) {
		String type = s(p, "requestType");
		User me = caller(p);
		switch (type == null ? "" : type) {
		case "102": {
			String sid = s(p, "sessionID");
			if (sid != null) {
				sessions.remove(sid);
			}
			return ok();
		}
		case "107": {
			String m = phone(p.get("mobileNumber"));
			if (m == null) {
				return fail("602");
			}
			int kind = i(p, "type", 0);
			User u = byPhone(m);
			if (kind == 0 && u != null) {
				return fail("601");
			}
			if (kind == 1 && u == null) {
				return fail("602");
			}
			String[] old = codes.get(m);
			if (old != null && System.currentTimeMillis() - Long.parseLong(old[1]) < 60000) {
				return fail("611");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(m, new String[] { code, "" + System.currentTimeMillis() });
			System.out.println("[sms] " + m + " 验证码 " + code + (kind == 1 ? " (找回密码)" : " (注册)"));
			return ok();
		}
		case "108": {
			String m = phone(p.get("mobileNumber"));
			String nick = s(p, "nickName"), password = s(p, "password");
			if (m == null) {
				return fail("212");
			}
			if (byPhone(m) != null) {
				return fail("601");
			}
			if (!codeMatches(m, s(p, "code"))) {
				return fail("421");
			}
			if (password == null) {
				return fail("411");
			}
			if (nick == null || nick.length() > 20) {
				return fail("410");
			}
			if (byNick(nick) != null) {
				return fail("420");
			}
			User u = new User(nextUser++, m, password, nick);
			users.put(u.id, u);
			codes.remove(m);
			Map<String, Object> user = user(u, u);
			user.put("sessionID", newSession(u));
			System.out.println("[stub] registered " + u.id + " " + nick + " " + m);
			return ok("user", user);
		}
		case "109": {
			String m = phone(p.get("mobileNumber"));
			if (m == null) {
				return fail("212");
			}
			User u = byPhone(m);
			if (u == null || !u.password.equalsIgnoreCase(text(p, "password"))) {
				return fail("210");
			}
			Map<String, Object> user = user(u, u);
			user.put("sessionID", newSession(u));
			return ok("user", user);
		}
		case "111": {
			String m = phone(p.get("mobileNumber"));
			User u = m == null ? null : byPhone(m);
			if (u == null) {
				return fail("602");
			}
			if (!codeMatches(m, s(p, "code"))) {
				return fail("421");
			}
			if (s(p, "password") == null) {
				return fail("411");
			}
			u.password = s(p, "password");
			codes.remove(m);
			return ok();
		}
		case "112": {
			String m = phone(p.get("mobileNumber"));
			return m == null ? fail("602") : codeMatches(m, s(p, "code")) ? ok() : fail("421");
		}
		case "114": {
			if (me == null) {
				return fail("211");
			}
			if (!me.password.equalsIgnoreCase(text(p, "oldPassword"))) {
				return fail("210");
			}
			if (s(p, "newPassword") == null) {
				return fail("416");
			}
			me.password = s(p, "newPassword");
			return ok();
		}
		case "4001": {
			byte[] data = files.get("file");
			if (me == null) {
				return fail("211");
			}
			if (data == null || data.length == 0) {
				return fail("410");
			}
			long id = ++seq;
			photos.put(id, data);
			String name = text(p, "fileName").replaceAll("[^A-Za-z0-9._-]", "");
			return ok("path", base + "/photo/" + id + "/" + (name.isEmpty() ? "p.jpg" : name));
		}
		case "4002": {
			byte[] data = files.get("file");
			if (me == null) {
				return fail("211");
			}
			if (data == null || data.length == 0) {
				return fail("410");
			}
			me.avatar = data;
			me.avatarVersion++;
			return ok();
		}
		case "4047": {
			User u = target(p);
			if (u == null) {
				return fail("222");
			}
			List<Object> tiles = new ArrayList<>();
			Set<Tag> seen = new LinkedHashSet<>();
			int count = i(p, "count", 3);
			for (Post post : postsOf(u, null)) {
				for (Tag t : post.tags) {
					if (tiles.size() < count && seen.add(t)) {
						tiles.add(Json.obj("id", t.id, "tagName", t.name, "tagType", t.type, "photoVO", Json.obj("path", post.photo)));
					}
				}
			}
			Map<String, Object> user = user(u, me);
			user.put("params", Json.obj("activity", tiles));
			return ok("user", user);
		}
		case "4059": {
			Post post = posts.get(l(p, "postID"));
			if (post == null) {
				return fail("434");
			}
			List<Object> likes = new ArrayList<>();
			for (Map.Entry<Long, Long> e : post.likes.entrySet()) {
				User u = users.get(e.getKey());
				likes.add(0, Json.obj("talsanorID", u.id, "nickName", u.nickName, "avatar", avatar(u), "followStatus", followStatus(me, u),
						"checkTime", e.getValue(), "contentID", post.id, "contentTalsanorID", post.author, "contentType", post.type));
			}
			return ok("likes", likes);
		}
		case "4060": {
			if (me == null) {
				return fail("211");
			}
			String name = s(p, "name");
			if (name != null && !name.equals(me.nickName)) {
				if (name.length() > 20) {
					return fail("410");
				}
				if (byNick(name) != null) {
					return fail("420");
				}
				me.nickName = name;
			}
			int sex = i(p, "sex", -1);
			if (sex >= 0) {
				me.sex = sex;
			}
			me.birthday = text(p, "birthday");
			me.desc = text(p, "description");
			me.address = text(p, "address");
			me.profession = text(p, "profession");
			me.company = text(p, "company");
			me.school = text(p, "school");
			String bg = s(p, "background"), tc = s(p, "textColor");
			if (bg != null) {
				me.background = bg.startsWith("#") ? bg : "#" + bg;
			}
			if (tc != null) {
				me.textColor = tc.startsWith("#") ? tc : "#" + tc;
			}
			return ok();
		}
		case "4061": {
			User u = target(p);
			if (u == null) {
				return fail("222");
			}
			Map<String, Object> r = ok("user", user(u, me));
			List<Object> wall = new ArrayList<>();
			for (Post post : page(postsOf(u, null), after(l(p, "prevID")), i(p, "count", 20), r)) {
				wall.add(Json.obj("path", post.photo, "width", post.width, "height", post.height));
			}
			r.put("photoWall", wall);
			return r;
		}
		case "4067":
			return ok("gameTag", Json.obj("next", 0, "tag", new ArrayList<>()));
		case "4068":
		case "4107": {
			String name = tagName(p.get("tagName"));
			Tag t = name != null ? tags.get(name) : tagById(l(p, "activityID"));
			List<Post> all = t == null ? new ArrayList<>() : postsOf(null, t);
			Set<Long> authors = new LinkedHashSet<>();
			for (Post post : all) {
				authors.add(post.author);
			}
			Map<String, Object> tag = Json.obj("id", t == null ? null : t.id, "name", t == null ? name : t.name, "type", t == null ? 0 : t.type,
					"postCount", all.size(), "userCount", authors.size());
			List<Post> pg = page(all, after(l(p, "prevID")), i(p, "count", 20), tag);
			tag.put("timelines", timelines(pg, me));
			if (t != null && t.endDt != 0) {
				tag.put("activity", activity(t));
			}
			if (t != null && t.type != 0) {
				String dir = base + "/brand/" + t.id;
				tag.put("brand", Json.obj("id", t.id, "name", t.name, "cover", dir + "/cover.png", "logo", dir + "/logo.png", "text", t.text, "link", t.link));
			}
			return ok("tag", tag, "lastContentID", lastId(pg, l(p, "prevID")), "next", tag.get("next"));
		}
		case "4069":
			return ok("popularTag", Json.obj("next", 0, "tag", tagInfos(tagsByUse(), i(p, "count", 20))));
		case "4070": {
			String key = tagName(p.get("tagName"));
			List<Tag> found = new ArrayList<>();
			for (Tag t : tagsByUse()) {
				if (key == null || t.name.toLowerCase().contains(key.toLowerCase())) {
					found.add(t);
				}
			}
			return ok("findTag", Json.obj("next", 0, "tag", tagInfos(found, i(p, "count", 20))));
		}
		case "4071": {
			List<Tag> all = tagsByUse();
			int pg = i(p, "page", 1), count = i(p, "count", 10);
			int from = Math.min(all.size(), pg <= 1 ? 0 : 11 + (pg - 2) * 10), to = Math.min(all.size(), from + count);
			return ok("next", to < all.size() ? 1 : 0, "recommendActivities", Json.obj("activity", activities(all.subList(from, to))));
		}
		case "4073": {
			List<Post> all = ordered(1);
			Map<String, Object> r = ok();
			List<Post> pg = page(all, after(l(p, "prevID")), i(p, "count", 20), r);
			r.put("lastContentID", lastId(pg, l(p, "prevID")));
			r.put("timelines", timelines(pg, me));
			return r;
		}
		case "4074": {
			Map<String, Object> r = ok();
			long prev = l(p, "prevID");
			r.put("activity", activities(page(tagsByUse(), prev == 0 ? null : t -> t.id == prev, i(p, "count", 20), r)));
			return r;
		}
		case "4075": {
			Map<Long, Integer> matches = new LinkedHashMap<>();
			for (String n : text(p, "tagName").split(",")) {
				Tag t = tags.get(tagName(n) == null ? "" : tagName(n));
				Set<Long> authors = new LinkedHashSet<>();
				for (Post post : t == null ? new ArrayList<Post>() : postsOf(null, t)) {
					authors.add(post.author);
				}
				for (Long a : authors) {
					matches.merge(a, 1, Integer::sum);
				}
			}
			List<User> found = new ArrayList<>();
			for (Long a : matches.keySet()) {
				if (me == null || a != me.id) {
					found.add(users.get(a));
				}
			}
			found.sort(Comparator.comparingInt((User u) -> -matches.get(u.id)));
			Map<String, Object> tag = Json.obj();
			List<User> pg = page(found, afterUser(l(p, "userID")), i(p, "count", 20), tag);
			if (pg.isEmpty()) {
				return ok();
			}
			tag.put("user", users(pg, me));
			return ok("tag", tag);
		}
		case "4076": {
			Post post = posts.get(l(p, "postID"));
			Map<String, Object> comment = Json.obj("count", 0, "next", 0, "comments", new ArrayList<>());
			Map<String, Object> like = Json.obj("count", 0, "next", 0, "users", new ArrayList<>());
			if (post != null) {
				List<Comment> all = new ArrayList<>(post.comments);
				java.util.Collections.reverse(all);
				long prev = l(p, "commentID");
				List<Object> list = new ArrayList<>();
				for (Comment c : page(all, prev == 0 ? null : c -> c.id == prev, i(p, "commentCount", 20), comment)) {
					list.add(Json.obj("id", c.id, "text", c.html, "createDt", c.createDt, "user", user(users.get(c.user), me)));
				}
				comment.put("count", all.size());
				comment.put("comments", list);
				List<User> likers = new ArrayList<>();
				for (Long id : post.likes.keySet()) {
					likers.add(0, users.get(id));
				}
				like.put("count", likers.size());
				like.put("users", users(page(likers, null, i(p, "likeCount", 6), like), me));
			}
			return Json.obj("postComment", comment, "postLike", like);
		}
		case "4077": {
			if (me == null) {
				return fail("211");
			}
			int tab = i(p, "type", 0);
			List<Notice> mine = new ArrayList<>();
			for (Notice n : notices) {
				if (n.to == me.id && (tab == 0 || n.kind == tab)) {
					mine.add(0, n);
				}
			}
			long prev = l(p, "noticeID");
			Map<String, Object> center = Json.obj();
			List<Object> list = new ArrayList<>();
			for (Notice n : page(mine, prev == 0 ? null : n -> n.id == prev, i(p, "count", 20), center)) {
				list.add(notice(n));
			}
			if (prev == 0) {
				for (Notice n : mine) {
					n.read = true;
				}
			}
			center.put("notification", list);
			return ok("messageCenter", center);
		}
		case "4079": {
			List<Tag> all = tagsByUse();
			List<Object> list = activities(all);
			if (!all.isEmpty()) {
				// The shortcut tile to the popular activities screen (4071).
				list.add(Json.obj("id", 0, "type", 2, "title", "热门活动", "tagName", "热门活动", "path", ordered(1).get(0).photo));
			}
			return ok("pageData", Json.obj("next", 0, "activity", list));
		}
		case "4080":
			return ok("task", new ArrayList<>());
		case "4081": {
			if (me == null) {
				return fail("211");
			}
			List<String[]> list = new ArrayList<>();
			try {
				readContacts(Json.parse(text(p, "content")), list);
			} catch (RuntimeException e) {
				// not JSON: the numbers found in the text below
			}
			if (list.isEmpty()) {
				Matcher m = Pattern.compile("1\\d{10}").matcher(text(p, "content").replaceAll("[\\s-]", ""));
				while (m.find()) {
					list.add(new String[] { m.group(), m.group() });
				}
			}
			me.contacts = list;
			System.out.println("[stub] contacts of " + me.id + ": " + list.size());
			return ok();
		}
		case "4082": {
			if (me == null) {
				return fail("211");
			}
			List<Object> join = new ArrayList<>(), other = new ArrayList<>();
			for (String[] c : contactsByMobile(me).values()) {
				User u = byPhone(c[1]);
				if (u != null) {
					Map<String, Object> m = user(u, me);
					m.put("contactName", c[0]);
					m.put("mobile", c[1]);
					join.add(m);
				} else {
					other.add(Json.obj("contactName", c[0], "mobile", c[1], "avatar", ""));
				}
			}
			return ok("contact", Json.obj("join", Json.obj("count", join.size(), "next", 0, "user", join),
					"other", Json.obj("count", other.size(), "next", 0, "user", other)));
		}
		case "4083": {
			if (me == null) {
				return fail("211");
			}
			User u = users.get(l(p, "userID"));
			if (u == null) {
				return fail("222");
			}
			if (u.id == me.id) {
				return fail("410");
			}
			if (i(p, "type", 1) == 1) {
				follow(me, u);
			} else {
				me.following.remove(u.id);
			}
			return ok();
		}
		case "4084":
		case "4097": {
			User u = target(p);
			if (u == null) {
				return fail("222");
			}
			Tag t = null;
			if (type.equals("4097")) {
				t = tags.get(tagName(p.get("tagName")) == null ? "" : tagName(p.get("tagName")));
				if (t == null) {
					return ok("next", 0, "lastContentID", 0, "timelines", new ArrayList<>());
				}
			}
			Map<String, Object> r = ok();
			List<Post> pg = page(postsOf(u, t), after(l(p, "prevID")), i(p, "count", 20), r);
			r.put("lastContentID", lastId(pg, l(p, "prevID")));
			r.put("timelines", timelines(pg, me));
			return r;
		}
		case "4085":
		case "4086": {
			User u = users.get(l(p, "userID"));
			if (u == null) {
				return fail("222");
			}
			List<User> all = type.equals("4085") ? following(u) : fans(u);
			Map<String, Object> block = Json.obj("count", all.size());
			block.put("user", users(page(all, afterUser(l(p, "prevID")), i(p, "count", 20), block), me));
			return ok(type.equals("4085") ? "follow" : "fans", block);
		}
		case "4087": {
			Tag t = tagById(l(p, "activityID"));
			return t == null ? fail("311") : ok("activity", activity(t));
		}
		case "4089": {
			if (me == null) {
				return fail("211");
			}
			Map<?, ?> json;
			try {
				json = (Map<?, ?>) Json.parse(text(p, "jsonContent"));
			} catch (RuntimeException e) {
				return fail("410");
			}
			Object photos = json.get("photo");
			Map<?, ?> photo = photos instanceof List && !((List<?>) photos).isEmpty() && ((List<?>) photos).get(0) instanceof Map
					? (Map<?, ?>) ((List<?>) photos).get(0) : null;
			Object path = photo == null ? null : photo.get("path");
			if (path == null || !path.toString().startsWith("http")) {
				return fail("410");
			}
			List<Tag> postTags = new ArrayList<>();
			if (json.get("tag") instanceof List) {
				for (Object n : (List<?>) json.get("tag")) {
					String name = tagName(n == null ? null : n.toString());
					if (name != null) {
						Tag t = tags.computeIfAbsent(name, k -> new Tag(++seq, k));
						if (!postTags.contains(t)) {
							postTags.add(t);
						}
					}
				}
			}
			Object c = json.get("content");
			String content = c == null || "null".equals(c) ? "" : c.toString();
			Post post = new Post(++seq, me.id, i(p, "type", 0), content, html(content), path.toString(), number(photo.get("width")),
					number(photo.get("height")), text(p, "model"), postTags);
			posts.put(post.id, post);
			for (User u : mentioned(content)) {
				notify(u, me, 1, 1, "在照片中提到了你：" + post.html, post);
			}
			return ok();
		}
		case "4090": {
			if (me == null) {
				return fail("211");
			}
			List<Post> all = new ArrayList<>();
			for (Post post : newest()) {
				if (post.author == me.id || me.following.containsKey(post.author)) {
					all.add(post);
				}
			}
			Map<String, Object> r = ok();
			List<Post> pg = page(all, after(l(p, "prevID")), i(p, "count", 20), r);
			r.put("lastContentID", lastId(pg, l(p, "prevID")));
			r.put("timelines", timelines(pg, me));
			return r;
		}
		case "4091": {
			if (me == null) {
				return fail("211");
			}
			Post post = posts.get(l(p, "postID"));
			if (post == null) {
				return fail("434");
			}
			if (i(p, "type", 1) == 1) {
				if (!post.likes.containsKey(me.id)) {
					post.likes.put(me.id, System.currentTimeMillis());
					notify(users.get(post.author), me, 2, 2, "赞了你的照片", post);
				}
			} else {
				post.likes.remove(me.id);
			}
			return ok("timelines", timeline(post, me));
		}
		case "4092": {
			if (me == null) {
				return fail("211");
			}
			Post post = posts.get(l(p, "postID"));
			String content = s(p, "content");
			if (post == null) {
				return fail("434");
			}
			if (content == null) {
				return fail("410");
			}
			long now = System.currentTimeMillis();
			while (!me.commentTimes.isEmpty() && now - me.commentTimes.peekFirst() > 60000) {
				me.commentTimes.pollFirst();
			}
			if (me.commentTimes.size() >= 5) {
				return fail("436");
			}
			me.commentTimes.addLast(now);
			Comment cm = new Comment(++seq, me.id, html(content));
			post.comments.add(cm);
			User author = users.get(post.author);
			notify(author, me, 1, 1, "评论了你的照片：" + cm.html, post);
			for (User u : mentioned(content)) {
				if (u != author) {
					notify(u, me, 1, 1, "在评论中提到了你：" + cm.html, post);
				}
			}
			return ok();
		}
		case "4095":
			if (me == null) {
				return fail("211");
			}
			return ok("notice", Json.obj("newMessageCount", unread(me, 0), "newFriendCount", unread(me, 3), "newActivityCount", 0, "newMapsCount", 0));
		case "4096": {
			User u = users.get(l(p, "userID"));
			List<Tag> used = new ArrayList<>();
			for (Post post : u == null ? new ArrayList<Post>() : postsOf(u, null)) {
				for (Tag t : post.tags) {
					if (!used.contains(t)) {
						used.add(t);
					}
				}
			}
			return ok("userTag", Json.obj("next", 0, "tag", tagInfos(used, i(p, "count", 10))));
		}
		case "4098": {
			String name = s(p, "name");
			List<User> found = new ArrayList<>();
			for (User u : users.values()) {
				if (name != null && u.nickName.toLowerCase().contains(name.toLowerCase()) && (me == null || u.id != me.id)) {
					found.add(u);
				}
			}
			Map<String, Object> r = ok();
			r.put("user", users(page(found, afterUser(l(p, "userID")), i(p, "count", 20), r), me));
			return r;
		}
		case "4099": {
			if (me == null) {
				return fail("211");
			}
			Post post = posts.get(l(p, "postID"));
			if (post == null) {
				return fail("434");
			}
			if (post.author != me.id) {
				return fail("410");
			}
			posts.remove(post.id);
			return ok();
		}
		case "4100": {
			Post post = posts.get(l(p, "postID"));
			if (post == null) {
				return fail("434");
			}
			System.out.println("[stub] post " + post.id + " reported by " + (me == null ? "a guest" : me.id));
			return ok();
		}
		case "4101":
		case "4102": {
			if (me == null) {
				return fail("211");
			}
			int invited = 0;
			for (String[] c : contactsByMobile(me).values()) {
				User u = byPhone(c[1]);
				if (u != null && type.equals("4101")) {
					follow(me, u);
				} else if (u == null && type.equals("4102")) {
					invited++;
				}
			}
			if (type.equals("4102")) {
				System.out.println("[sms] invitations from " + me.id + " to " + invited + " contacts");
			}
			return ok();
		}
		case "4103": {
			Post post = posts.get(l(p, "postID"));
			return post == null ? fail("434") : ok("timelines", timeline(post, me));
		}
		case "4106": {
			List<Object> ads = new ArrayList<>();
			for (Post post : ordered(1)) {
				if (ads.size() < 3 && !post.likes.isEmpty()) {
					ads.add(Json.obj("type", 5, "path", post.photo, "postID", post.id, "postTalsanorID", post.author));
				}
			}
			for (int k = 0; k < banners.size(); k++) {
				Banner b = banners.get(k);
				Tag t = b.type == 3 || b.type == 4 ? tagById(b.target) : null;
				Post post = b.type == 5 ? posts.get(b.target) : null;
				if (b.type != 5 || post != null) {
					ads.add(Json.obj("type", b.type, "path", base + "/banner/" + k + ".png", "url", b.url, "talsanorID", b.type == 2 ? b.target : null,
							"tagName", t == null ? null : t.name, "tagType", t == null ? null : t.type,
							"postID", post == null ? null : post.id, "postTalsanorID", post == null ? null : post.author));
				}
			}
			List<Object> rows = new ArrayList<>();
			for (Tag t : tagsByUse()) {
				if (rows.size() < 5) {
					rows.add(section(t.id, t.name, t.type, postsOf(null, t), me));
				}
			}
			return ok("discovery", Json.obj("advertisements", ads, "featured", section(0, "精选", 0, ordered(0), me),
					"hot", section(1, "热门", 0, ordered(1), me), "latest", section(2, "最新", 0, ordered(2), me), "tag", rows));
		}
		case "4108":
		case "4109":
		case "4110": {
			Map<String, Object> r = ok();
			List<Post> pg = page(ordered(Integer.parseInt(type) - 4108), after(l(p, "prevID")), i(p, "count", 18), r);
			r.put("lastContentID", lastId(pg, l(p, "prevID")));
			r.put("timelines", timelines(pg, me));
			return r;
		}
		case "4112": {
			Map<String, Object> r = ok();
			long prev = l(p, "prevID");
			List<Object> list = new ArrayList<>();
			for (Templates.Category c : page(templates.categories, prev == 0 ? null : c -> c.id == prev, i(p, "count", 20), r)) {
				list.add(Json.obj("id", c.id, "name", c.name, "logo", base + "/tpl/cat/" + c.id + ".png"));
			}
			r.put("scenceCategory", list);
			return r;
		}
		case "4113":
		case "4114":
		case "4115":
		case "4116": {
			List<Templates.Scene> all = new ArrayList<>();
			for (Templates.Scene sc : templates.scenes) {
				// "my templates" (4115) are the ones whose zip the caller downloaded.
				if (type.equals("4113") || type.equals("4114") || (type.equals("4116") && sc.category.id == l(p, "categoryID"))
						|| (type.equals("4115") && me != null && me.downloaded.contains(sc.id))) {
					all.add(sc);
				}
			}
			if (type.equals("4114")) {
				all.sort(Comparator.comparingInt((Templates.Scene sc) -> -sc.downloads));
			}
			long prev = l(p, "prevID");
			Map<String, Object> r = ok();
			String sid = me == null ? null : s(p, "sessionID");
			r.put("scenes", scenes(page(all, prev == 0 ? null : sc -> sc.id == prev, i(p, "count", 20), r), sid));
			if (type.equals("4113") && prev == 0) {
				r.put("sceneBanner", scenes(all.subList(0, Math.min(2, all.size())), sid));
			}
			return r;
		}
		case "4118": {
			Tag t = tags.get(tagName(p.get("tagName")) == null ? "" : tagName(p.get("tagName")));
			Set<User> authors = new LinkedHashSet<>();
			for (Post post : t == null ? new ArrayList<Post>() : postsOf(null, t)) {
				authors.add(users.get(post.author));
			}
			List<User> all = new ArrayList<>(authors);
			Map<String, Object> block = Json.obj("count", all.size());
			block.put("user", users(page(all, afterUser(l(p, "userID")), i(p, "count", 20), block), me));
			return ok("users", block);
		}
		default:
			return fail("410");
		}
	}

	private static int number(Object o) {
		try {
			return o == null ? 0 : (int) Double.parseDouble(o.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Scenes as the app reads them; a signed-in caller's zip paths carry its session, so its downloads are known. */
	private List<Object> scenes(List<Templates.Scene> l, String sid) {
		List<Object> out = new ArrayList<>();
		for (Templates.Scene sc : l) {
			String dir = base + "/tpl/" + sc.id;
			out.add(Json.obj("id", sc.id, "name", sc.name, "description", sc.description, "icon", dir + "/icon.png",
					"preView", dir + "/preview.png", "banner", dir + "/banner.png", "design", "FZ", "categoryName", sc.category.name,
					"createDt", String.valueOf(sc.createDt), "path", dir + ".zip" + (sid == null ? "" : "?sessionID=" + sid), "fileName", "fz_template_" + sc.id + ".zip"));
		}
		return out;
	}

	// ---------- files

	/**
	 * The bytes behind a URL it handed out: /photo/{id}/..., /avatar/{user}/{version}/..., whatever the
	 * size suffix appended; /tpl/{scene}.zip (counted as a download, and kept as the user's when the query
	 * carries a session), /tpl/{scene}/{file}, /tpl/cat/{id}.png;
	 * /banner/{k}.png, /brand/{tag}/cover.png and logo.png (placeholders), /brand/{tag}/index.html.
	 */
	synchronized byte[] file(String path, String query) throws IOException {
		String[] seg = path.split("/");
		try {
			if (seg.length >= 4 && seg[1].equals("photo")) {
				return photos.get(Long.parseLong(seg[2]));
			}
			if (seg.length >= 5 && seg[1].equals("avatar")) {
				User u = users.get(Long.parseLong(seg[2]));
				return u == null ? null : u.avatar;
			}
			if (seg.length == 3 && seg[1].equals("banner")) {
				return Long.parseLong(seg[2].replace(".png", "")) < banners.size() ? Templates.png(640, 240, 0xFFF09030, -1) : null;
			}
			if (seg.length == 4 && seg[1].equals("brand")) {
				Tag t = tagById(Long.parseLong(seg[2]));
				return t == null || t.type == 0 ? null : seg[3].startsWith("cover") ? Templates.png(640, 240, 0xFF3F7FD0, -1)
						: seg[3].startsWith("logo") ? Templates.png(120, 120, 0xFFD04040, 0)
						: seg[3].equals("index.html") ? ("<html><head><meta charset=\"utf-8\"><title>" + t.name + "</title></head><body><h3>" + t.name
								+ "</h3><p>" + t.text + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8) : null;
			}
			if (seg.length == 3 && seg[1].equals("tpl") && seg[2].endsWith(".zip")) {
				Templates.Scene sc = templates.scene(Long.parseLong(seg[2].substring(0, seg[2].length() - 4)));
				if (sc == null) {
					return null;
				}
				sc.downloads++;
				long uid = query == null || !query.startsWith("sessionID=") ? 0 : sessionUser(query.substring(10), 0);
				if (uid != 0) {
					users.get(uid).downloaded.add(sc.id);
				}
				return templates.zip(sc);
			}
			if (seg.length == 4 && seg[1].equals("tpl") && seg[2].equals("cat")) {
				Templates.Category c = templates.category(Long.parseLong(seg[3].replace(".png", "")));
				return c == null ? null : templates.logo(c);
			}
			if (seg.length == 4 && seg[1].equals("tpl")) {
				Templates.Scene sc = templates.scene(Long.parseLong(seg[2]));
				return sc == null ? null : templates.image(sc, seg[3]);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}
}
