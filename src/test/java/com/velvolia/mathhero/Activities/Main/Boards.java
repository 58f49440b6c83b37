package com.velvolia.mathhero.Activities.Main;


import android.content.Context;

import com.google.gdata.util.common.base.PercentEscaper;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.mathhero.GameTestSupport;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Utils.AccountParser;
import com.velvolia.mathhero.Utils.ConfigParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

/** The boards tests' side of the stand-in server: players put there over HTTP, the app logged in as one. */
final class Boards {

	static final String BASE = "http://127.0.0.1:" + Integer.getInteger("stubserver.port", 8642) + "/";

	/** Starts the stand-in and stores its URLs as the app does with its config reply. */
	static Context start() throws Exception {
		StandInServer.ensureRunning();
		Context app = RuntimeEnvironment.getApplication();
		new ConfigParser(app, call("GetConfig"));
		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		// Tips only where a test wants them.
		for (int tip : new int[] { R.string.TIP_FRENEMIES, R.string.TIP_TAGLINE_BAN, R.string.TIP_LEADERBOARD_FRIENDS_AND_BANS }) {
			e.putBoolean(app.getString(tip), false);
		}
		e.commit();
		return app;
	}

	/** One request to the stand-in; its reply. */
	static String call(String op, String... kv) throws Exception {
		StringBuilder q = new StringBuilder(BASE).append(op).append('?');
		for (int i = 0; i < kv.length; i += 2) {
			q.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8)).append('&');
		}
		try (InputStream in = new URL(q.toString()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 6);
	}

	/** The form names and taglines travel and are stored in. */
	static String esc(String s) {
		return new PercentEscaper("-_.*", false).escape(s);
	}

	/** A new player with a country, a tagline and one game per score (answered 20, correct score / 100); its key. */
	static String player(String name, String country, String tagline, int... scores) throws Exception {
		String key = JSONUtils.parseJSONforString(call("NewUser", "n", esc(name), "e", "x@example.com", "f", "android"), "k");
		for (int s : scores) {
			call("PostScore", "k", key, "c", country, "s", "" + s, "as", "20", "ac", "" + s / 100, "bn", "" + s % 7);
		}
		call("SetTagline", "k", key, "m", esc(tagline));
		return key;
	}

	/** The app's account data, as its CheckUser reply leaves it. */
	static void logIn(String key) throws Exception {
		new AccountParser(RuntimeEnvironment.getApplication(), call("CheckUser", "k", key));
	}

	/** Waits at most 20 s for the condition, running the main looper meanwhile. */
	static void waitFor(String what, Callable<Boolean> done) throws Exception {
		GameTestSupport.waitFor(what, 20000, done);
	}

	/** Sleeps past the turn of the 2-minute game slot when it is less than 30 s away (the last-game board is per slot). */
	static void awayFromSlotTurn() throws InterruptedException {
		GameTestSupport.awayFromSlotTurn(30);
	}
}
