// Stands in for the game's online server (every request the app sends, answered from what it holds
// in memory) and for its SNTP time server (answers with this machine's clock).
// Start: java stubs/stubserver/StandInServer.java  (settings: -Dstubserver.host, -Dstubserver.port,
// -Dstubserver.sntp.host, -Dstubserver.sntp.port; defaults 127.0.0.1:8642 and 127.0.0.1:123;
// -Dstubserver.news, the news HTML of every account reply, none when unset; -Dstubserver.minVersion,
// the least app versionCode served, below which the config asks for an upgrade; read at each request).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StandInServer {

	/** The config keys, each answered at /<key>. */
	static final String[] KEYS = { "NewUser", "CheckUser", "GetGame", "GetGameMainScreen", "PostScore", "GetResults",
			"GetLeaderboardHour", "GetLeaderboardDay", "GetLeaderboardWeek", "GetLeaderboardMonth", "GetLeaderboardAllTime",
			"AddFriendByName", "AddFriendByEmail", "RemoveFriend", "FindFriendName", "FindFriendEmail", "GetFriends",
			"GetFriendData", "SetTagline", "AddTaglineBanByName", "RemoveTaglineBan", "GetTaglineBans", "GetTaglineBanData",
			"SaveAvatar", "SetAvatar", "Widget" };
	/** League n holds players whose average score (last 50 games) is at least 200 * n. */
	static final String[] LEAGUES = { "Bronze", "Silver", "Gold", "Platinum", "Diamond" };
	static final String MARK = "X-Stand-In";

	static class User {
		String key, name, email, country = "US", tagline = "";
		long seen = System.currentTimeMillis();
		int dp;
		List<String> friends = new ArrayList<>(), bans = new ArrayList<>(), avatars = new ArrayList<>();
		List<int[]> games = new ArrayList<>(); // score, answered, correct, bonus
	}

	static class Game {
		User u;
		long time;
		int[] v;
	}

	static final Map<String, User> byKey = new HashMap<>(), byName = new HashMap<>();
	static final List<Game> games = new ArrayList<>();
	static String base;
	private static boolean running;

	public static void main(String[] args) throws IOException {
		ensureRunning();
		System.out.println("Stand-in server at " + base + "GetConfig, SNTP at " + System.getProperty("stubserver.sntp.host", "127.0.0.1")
				+ ":" + Integer.getInteger("stubserver.sntp.port", 123));
	}

	/**
	 * Starts the server once per JVM. When its port is held by another process that runs this same
	 * server, that one is used.
	 */
	public static synchronized void ensureRunning() throws IOException {
		if (running) {
			return;
		}
		String host = System.getProperty("stubserver.host", "127.0.0.1");
		int port = Integer.getInteger("stubserver.port", 8642);
		base = "http://" + host + ":" + port + "/";
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress(host, port), 0);
		} catch (BindException e) {
			if (!isStandIn()) {
				throw e;
			}
			running = true;
			return;
		}
		http.createContext("/", StandInServer::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		try {
			startSntp(new DatagramSocket(new InetSocketAddress(System.getProperty("stubserver.sntp.host", "127.0.0.1"),
					Integer.getInteger("stubserver.sntp.port", 123))));
		} catch (IOException e) {
			System.err.println("SNTP responder not started: " + e);
		}
		running = true;
	}

	private static boolean isStandIn() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(base + "GetConfig").openConnection();
			c.setConnectTimeout(3000);
			c.setReadTimeout(3000);
			return c.getResponseCode() == 200 && c.getHeaderField(MARK) != null;
		} catch (IOException e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- HTTP

	static void handle(HttpExchange x) throws IOException {
		Map<String, String> q = params(x.getRequestURI().getRawQuery());
		try (InputStream in = x.getRequestBody()) {
			q.putAll(params(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		}
		String reply;
		synchronized (StandInServer.class) {
			reply = answer(x.getRequestURI().getPath().substring(1), q, System.currentTimeMillis());
		}
		int code = 200;
		if (reply == null) {
			code = 404;
			reply = err("Unknown request");
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		x.getResponseHeaders().set(MARK, "1");
		x.sendResponseHeaders(code, out.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(out);
		}
	}

	static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null && s.length() > 0) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
				m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	/** The reply to one request, or null for an unknown path. */
	static String answer(String op, Map<String, String> q, long now) {
		User me = byKey.get(q.getOrDefault("k", ""));
		if (me != null) {
			me.seen = now;
		}
		String f = q.getOrDefault("f", "");
		Map<String, Object> r = ok();
		switch (op) {
			case "GetConfig":
				Integer least = Integer.getInteger("stubserver.minVersion");
				r.put("upg", least != null && num(q.get("v"), 0) < least);
				for (String k : KEYS) {
					r.put(k, List.of(base + k));
				}
				return json(r);
			case "CheckUser":
				return json(me == null ? r : account(me, false));
			case "NewUser": {
				String n = q.getOrDefault("n", "");
				if (n.length() == 0) {
					return err("Please choose a name");
				}
				if (byName.containsKey(n)) {
					return err("The name " + n + " is already taken");
				}
				User u = new User();
				u.key = UUID.randomUUID().toString();
				u.name = n;
				u.email = q.getOrDefault("e", "");
				byKey.put(u.key, u);
				byName.put(n, u);
				return json(account(u, true));
			}
			case "GetGame":
			case "GetGameMainScreen": {
				// A slot turns at second :25 of even minutes; in its last 35 s the next slot's seed is given.
				long sec = now / 1000 - 25;
				long slot = Math.floorDiv(sec, 120) + (Math.floorMod(sec, 120) >= 85 ? 1 : 0);
				r.put("g", String.format("0.%06d", new Random(slot).nextInt(1000000)));
				return json(r);
			}
			case "GetResults":
				return board(me, now, 0, false, true, 0);
			case "GetLeaderboardHour":
				return board(me, now, 3600, "1".equals(f), false, num(q.get("n"), 10));
			case "GetLeaderboardDay":
				return board(me, now, 86400, "1".equals(f), false, num(q.get("n"), 10));
			case "GetLeaderboardWeek":
				return board(me, now, 7 * 86400, "1".equals(f), false, num(q.get("n"), 10));
			case "GetLeaderboardMonth":
				return board(me, now, 30 * 86400, "1".equals(f), false, num(q.get("n"), 10));
			case "GetLeaderboardAllTime":
				return board(me, now, -1, "1".equals(f), false, num(q.get("n"), 10));
			case "GetFriendData":
			case "GetTaglineBanData": {
				User u = byName.get(f);
				if (u == null) {
					return err("There is no player named " + f);
				}
				r.put("n", u.name);
				r.put("c", u.country);
				r.put("as", average(u));
				r.put("ln", LEAGUES[league(u)]);
				r.put("sec", (int) ((now - u.seen) / 1000));
				r.put("tl", u.tagline);
				return json(r);
			}
			case "FindFriendName":
			case "FindFriendEmail": {
				List<String> found = new ArrayList<>();
				for (User u : byName.values()) {
					if (op.equals("FindFriendName") ? u.name.contains(f) && f.length() > 0 : u.email.equalsIgnoreCase(f)) {
						found.add(u.name);
					}
				}
				r.put("f", found);
				return json(r);
			}
			case "Widget": {
				List<Integer> totals = new ArrayList<>(Collections.nCopies(LEAGUES.length, 0));
				for (User u : byKey.values()) {
					totals.set(league(u), totals.get(league(u)) + 1);
				}
				r.put("r", totals);
				return json(r);
			}
		}
		if (!Arrays.asList(KEYS).contains(op)) {
			return null;
		}
		if (me == null) {
			return err("Unknown player, please restart the app");
		}
		switch (op) {
			case "PostScore": {
				Game g = new Game();
				g.u = me;
				g.time = now;
				g.v = new int[] { num(q.get("s"), 0), num(q.get("as"), 0), num(q.get("ac"), 0), num(q.get("bn"), 0) };
				games.add(g);
				me.games.add(g.v);
				if (q.getOrDefault("c", "").length() > 0) {
					me.country = q.get("c");
				}
				setAvatar(me, q.get("a"));
				return json(r);
			}
			case "AddFriendByName":
			case "AddFriendByEmail":
			case "AddTaglineBanByName": {
				User u = byName.get(f);
				if (op.equals("AddFriendByEmail")) {
					u = null;
					for (User v : byName.values()) {
						u = v.email.equalsIgnoreCase(f) ? v : u;
					}
				}
				if (u == null) {
					return err("There is no player " + f);
				}
				List<String> list = op.equals("AddTaglineBanByName") ? me.bans : me.friends;
				if (!list.contains(u.name)) {
					list.add(u.name);
				}
				return json(r);
			}
			case "RemoveFriend":
			case "RemoveTaglineBan":
				if (!(op.equals("RemoveFriend") ? me.friends : me.bans).remove(f)) {
					return err(f + " is not on your list");
				}
				return json(r);
			case "GetFriends":
				r.put("f", me.friends);
				return json(r);
			case "GetTaglineBans":
				r.put("f", me.bans);
				return json(r);
			case "SetTagline":
				me.tagline = q.getOrDefault("m", "");
				r.put("tl", me.tagline);
				return json(r);
			default: // SaveAvatar, SetAvatar
				setAvatar(me, q.get("a"));
				return json(r);
		}
	}

	static void setAvatar(User u, String a) {
		if (a != null && a.length() > 0) {
			if (!u.avatars.contains(a)) {
				u.avatars.add(a);
			}
			u.dp = u.avatars.indexOf(a) + 1;
		}
	}

	static List<int[]> last50(User u) {
		return u.games.subList(Math.max(0, u.games.size() - 50), u.games.size());
	}

	static int average(User u) {
		int sum = 0;
		for (int[] g : last50(u)) {
			sum += g[0];
		}
		return last50(u).isEmpty() ? 0 : sum / last50(u).size();
	}

	static int league(User u) {
		return Math.min(LEAGUES.length - 1, average(u) / 200);
	}

	static Map<String, Object> account(User u, boolean isNew) {
		Map<String, Object> r = ok();
		int[] best = { 0, 0, 0, 0 }, total = { 0, 0, 0, 0 };
		List<Integer> ma = new ArrayList<>(), ac = new ArrayList<>(), ab = new ArrayList<>();
		for (int[] g : u.games) {
			best = g[0] > best[0] ? g : best;
			for (int i = 0; i < 4; i++) {
				total[i] += g[i];
			}
		}
		for (int[] g : last50(u)) {
			ma.add(g[0]);
			ac.add(g[2]);
			ab.add(g[3]);
		}
		r.put("k", u.key);
		r.put("n", u.name);
		r.put("c", u.country);
		r.put("bs", best[0]);
		r.put("bc", best[2]);
		r.put("bb", best[3]);
		r.put("ts", total[0]);
		r.put("tc", total[2]);
		r.put("tg", u.games.size());
		r.put("tl", u.tagline);
		r.put("f", u.friends);
		r.put("p", u.avatars);
		r.put("dp", u.dp);
		r.put("ma", ma);
		r.put("ac", ac);
		r.put("ab", ab);
		r.put("av", average(u));
		r.put("rn", league(u));
		r.put("ln", LEAGUES[league(u)]);
		r.put("m", System.getProperty("stubserver.news", ""));
		r.put("u", false);
		r.put("le", true);
		r.put("nw", isNew);
		return r;
	}

	/**
	 * A board: with slotOnly the last game (current 2-minute slot, each player's latest game);
	 * otherwise each player's best game over the last span seconds, or with span -1 each player's
	 * totals over all time; then friends only and n rows above and below the asking player.
	 */
	static String board(User me, long now, long span, boolean friendsOnly, boolean slotOnly, int n) {
		Map<User, int[]> rows = new LinkedHashMap<>();
		long slot = Math.floorDiv(now / 1000 - 25, 120);
		for (Game g : games) {
			if (slotOnly ? Math.floorDiv(g.time / 1000 - 25, 120) == slot : span < 0 || now - g.time <= span * 1000) {
				int[] row = rows.get(g.u);
				if (span < 0 && !slotOnly) {
					row = row == null ? new int[4] : row;
					for (int i = 0; i < 4; i++) {
						row[i] += g.v[i];
					}
				} else if (row == null || slotOnly || g.v[0] > row[0]) {
					row = g.v;
				}
				rows.put(g.u, row);
			}
		}
		List<User> users = new ArrayList<>(rows.keySet());
		if (friendsOnly) {
			users.removeIf(u -> u != me && (me == null || !me.friends.contains(u.name)));
		}
		users.sort(Comparator.comparingInt((User u) -> -rows.get(u)[0]));
		int from = 0, to = users.size(), at = users.indexOf(me);
		if (!slotOnly) {
			from = at < 0 ? 0 : Math.max(0, at - n);
			to = Math.min(users.size(), at < 0 ? 2 * n + 1 : at + n + 1);
		}
		Map<String, List<Object>> cols = new LinkedHashMap<>();
		for (String c : slotOnly ? new String[] { "u", "c", "a", "t", "s", "ta", "tc", "b" }
				: new String[] { "u", "c", "a", "sc", "ta", "tc", "b", "p" }) {
			cols.put(c, new ArrayList<>());
		}
		for (int i = from; i < to; i++) {
			User u = users.get(i);
			int[] v = rows.get(u);
			cols.get("u").add(u.name);
			cols.get("c").add(u.country);
			cols.get("a").add(u.dp > 0 ? u.avatars.get(u.dp - 1) : "");
			cols.get(slotOnly ? "s" : "sc").add(v[0]);
			cols.get("ta").add(v[1]);
			cols.get("tc").add(v[2]);
			cols.get("b").add(v[3]);
			cols.get(slotOnly ? "t" : "p").add(slotOnly ? u.tagline : String.valueOf(i + 1));
		}
		Map<String, Object> r = new LinkedHashMap<>();
		// In the last-game board "s" holds the scores, so "status" tells OK.
		r.put(slotOnly ? "status" : "s", "OK");
		r.putAll(cols);
		return json(r);
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return def;
		}
	}

	static Map<String, Object> ok() {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("s", "OK");
		return r;
	}

	static String err(String msg) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("s", "ERR");
		r.put("msg", msg);
		return json(r);
	}

	static String json(Object o) {
		if (o instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (o instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object e : (List<?>) o) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e));
			}
			return sb.append(']').toString();
		}
		if (o instanceof String) {
			StringBuilder sb = new StringBuilder("\"");
			for (char c : ((String) o).toCharArray()) {
				sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return sb.append('"').toString();
		}
		return String.valueOf(o);
	}

	// ---------------------------------------------------------------- SNTP

	static void startSntp(DatagramSocket socket) {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					DatagramPacket in = new DatagramPacket(new byte[48], 48);
					socket.receive(in);
					byte[] out = new byte[48];
					out[0] = (byte) ((in.getData()[0] & 0x38) | 4); // leap 0, the client's version, mode 4 (server)
					out[1] = 1; // stratum 1
					System.arraycopy("LOCL".getBytes(StandardCharsets.US_ASCII), 0, out, 12, 4);
					System.arraycopy(in.getData(), 40, out, 24, 8); // originate = the client's transmit
					// Reference, receive and transmit times all take this one clock reading, so
					// the reply shows no time spent in the server; precision, poll, root delay and
					// root dispersion stay zero, where a full SNTP server fills them in.
					double now = System.currentTimeMillis() / 1000.0 + 2208988800.0;
					timestamp(out, 16, now);
					timestamp(out, 32, now);
					timestamp(out, 40, now);
					socket.send(new DatagramPacket(out, 48, in.getSocketAddress()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, "stand-in SNTP");
		t.setDaemon(true);
		t.start();
	}

	static void timestamp(byte[] b, int at, double seconds) {
		long s = (long) seconds, frac = (long) ((seconds - s) * 4294967296.0);
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (s >>> (24 - 8 * i));
			b[at + 4 + i] = (byte) (frac >>> (24 - 8 * i));
		}
	}
}
