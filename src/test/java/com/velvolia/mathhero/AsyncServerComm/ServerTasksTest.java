/*
 * Runs the app's task classes against StandInServer on the local host, with Host serving as both
 * context and listener. setUp fetches and parses the config so the URL_FROM_SERVER_ lists are
 * filled before any other task runs. run executes a task and idles the main looper until the
 * listener receives one new entry; reply also requires that entry not to be an error, and returns
 * the raw server reply. The logged-in user is just the key stored in prefs, so signUp and logIn
 * switch who each later request is made as. Names carry random suffixes so tests sharing the
 * running server don't collide.
 */
package com.velvolia.mathhero.AsyncServerComm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gdata.util.common.base.PercentEscaper;
import com.velvolia.core.Activities.Listeners.CreateErrorDialogListener;
import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Network.RestClient;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.Adapters.AdapterItems.FriendItem;
import com.velvolia.mathhero.Adapters.AdapterItems.TaglineBanItem;
import com.velvolia.mathhero.Adapters.ViewHolders.FriendsViewHolder;
import com.velvolia.mathhero.Adapters.ViewHolders.TaglineBanViewHolder;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Utils.AccountParser;
import com.velvolia.mathhero.Utils.ConfigParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Each request family sent by the app's own task classes to the stand-in server, checked on the
 * fields its callers read.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTasksTest {

	/** The tasks' context (onTaskFailed needs an Activity) and the listener they report to. */
	public static class Host extends Activity implements TaskCompleteListener<Symbols>, CreateErrorDialogListener<String> {
		/**
		 * Holds every report in arrival order: a symbol, "done" for a null symbol, or the shown
		 * error text prefixed with "msg:".
		 */
		final List<Object> got = new ArrayList<>();
		public void onTaskComplete(Symbols s) { got.add(s == null ? "done" : s); }
		public void displayErrorDialog(String msg) { got.add("msg:" + msg); }
	}

	private Host host;
	private PrefsCacheManager prefs;

	@Before
	public void setUp() throws Exception {
		// The server must be listening before the config task below sends its request.
		StandInServer.ensureRunning();
		host = Robolectric.buildActivity(Host.class).setup().get();
		prefs = PrefsCacheManager.getInstance(); // readied by the app's MathHero
		// The config must be parsed before any other task: ConfigParser fills the per-request URL
		// lists that the tasks read from prefs.
		Task_GetConfig config = new Task_GetConfig(host, host);
		assertEquals(Symbols.GetServer, run(config));
		new ConfigParser(host, config.task.serverResult);
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		// Waits up to 20 s of real time, idling the main looper each round so results posted to it
		// are delivered, then fails with "no answer" if the condition still doesn't hold.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("no answer", done.getAsBoolean());
	}

	/** Runs a task; gives the symbol it reported, "done" for a null symbol, or "msg:" + the error shown. */
	private Object run(AsyncWithRetry task) throws InterruptedException {
		// The size is recorded before execute, so the entry returned is the one this task
		// appended, even when earlier entries remain in the list.
		int before = host.got.size();
		task.execute();
		await(() -> host.got.size() > before);
		return host.got.get(before);
	}

	/** Runs a task that must succeed; gives the reply its caller reads. */
	private String reply(AsyncWithRetry task) throws InterruptedException {
		Object result = run(task);
		assertFalse(result.toString(), result.toString().startsWith("msg:"));
		// serverResult is the raw reply body kept on the task's inner task object.
		return task.task.serverResult;
	}

	/** Signs up as Activity_CreateUser_2_Username does (escaped name) and stays logged in as that user. */
	private String signUp(String name) throws InterruptedException {
		Task_CreateUser t = new Task_CreateUser(host, host);
		// The escaper keeps "-_.*" literal and writes spaces as %20. For example, "Ann 1a2b3c4d"
		// becomes "Ann%201a2b3c4d", the form the server stores and returns.
		t.addParamToPayload("n", new PercentEscaper("-_.*", false).escape(name));
		t.addParamToPayload("e", name.trim() + "@example.com");
		t.addParamToPayload("f", host.getString(R.string.market));
		assertEquals(Symbols.CreateUser, run(t));
		// AccountParser writes the reply's account into prefs, including the key that key() reads,
		// so later tasks run as this user.
		new AccountParser(host, t.task.serverResult);
		return key();
	}

	private String key() {
		// Gives an empty string when no key is stored.
		return prefs.getString(host.getString(R.string.SERVER_DATA_user_key), "");
	}

	private void logIn(String key) {
		PrefsCacheManager.Editor e = prefs.edit();
		e.putString(host.getString(R.string.SERVER_DATA_user_key), key);
		e.commit();
	}

	private static String unique() {
		// Eight characters of a random UUID keep names distinct across tests and across runs
		// against the same server.
		return UUID.randomUUID().toString().substring(0, 8);
	}

	@Test
	public void configListsItsOwnUrlForEveryRequest() {
		for (String k : Arrays.asList("NewUser", "CheckUser", "GetGame", "GetGame_MainScreen", "PostScore", "GetResults",
				"GetLeaderboardHour", "GetLeaderboardDay", "GetLeaderboardWeek", "GetLeaderboardMonth", "GetLeaderboardAllTime",
				"AddFriendByName", "AddFriendByEmail", "RemoveFriend", "FindFriendName", "FindFriendEmail", "GetFriends",
				"GetFriendData", "SetTagline", "AddTaglineBanByName", "RemoveTaglineBan", "GetTaglineBans",
				"GetTaglineBanData", "SaveAvatar", "SetAvatar", "Widget")) {
			ArrayList<String> urls = prefs.getStringArray("URL_FROM_SERVER_" + k, null);
			// Each key maps to exactly one URL on the local port, with underscores dropped; for
			// example, "GetGame_MainScreen" maps to ".../GetGameMainScreen".
			assertEquals(k, Arrays.asList("http://127.0.0.1:8642/" + k.replace("_", "")), urls);
		}
	}

	@Test
	public void signUpTakenNameAndCheckUser() throws Exception {
		String id = unique(), escaped = "Ann%20" + id;
		String k = signUp("Ann " + id);
		assertTrue(k.length() > 0);
		assertTrue(AccountParser.wasNewUser());
		assertEquals(escaped, prefs.getString(host.getString(R.string.SERVER_DATA_user_name), ""));

		Task_CreateUser again = new Task_CreateUser(host, host);
		again.addParamToPayload("n", escaped);
		// The server refuses a second account with the same escaped name, and the task shows its
		// message instead of reporting a symbol.
		assertEquals("msg:The name " + escaped + " is already taken", run(again));

		// Known key: the account comes back (Activity_SplashScreen parses it and opens the main menu).
		String account = reply(new Task_CheckUser(host, host));
		assertEquals(k, JSONUtils.parseJSONforString(account, "k"));
		new AccountParser(host, account);
		assertFalse(AccountParser.wasNewUser());
		assertEquals("Bronze", prefs.getString(host.getString(R.string.SERVER_DATA_user_league_name), ""));

		// Unknown key: OK without "k", the splash screen's new-user path.
		logIn("no-such-key");
		Task_CheckUser unknown = new Task_CheckUser(host, host);
		// An unknown key still reports GetCheckUser; parseJSONforString returns "" for the missing
		// "k".
		assertEquals(Symbols.GetCheckUser, run(unknown));
		assertEquals("", JSONUtils.parseJSONforString(unknown.task.serverResult, "k"));
	}

	@Test
	public void gameSeedScoresAndBoards() throws Exception {
		String id = unique(), a = "A" + id, b = "B" + id;
		// B signs up first and A second, so A's key is the one stored after both calls, and gameA
		// runs as A.
		String keyB = signUp(b), keyA = signUp(a);
		// Both seeds of one slot (GameTimer: a slot turns at :25 of even minutes, the next seed comes 35 s before).
		long phase = Math.floorMod(System.currentTimeMillis() / 1000 - 25, 120);
		if (phase >= 80 && phase < 86 || phase >= 115) {
			Thread.sleep(((phase >= 115 ? 121 : 86) - phase) * 1000);
		}
		Task_GetGame gameA = new Task_GetGame(host, null, host), gameB;
		assertEquals(Symbols.GetGame, run(gameA));
		logIn(keyB);
		run(gameB = new Task_GetGame(host, null, host));
		String seed = JSONUtils.parseJSONforString(gameA.task.serverResult, "g");
		assertEquals(seed, JSONUtils.parseJSONforString(gameB.task.serverResult, "g"));
		float f = Float.parseFloat(seed); // as Activity_Game reads it
		assertTrue(f >= 0 && f < 1);

		// B posts 500 with only the score set; A then posts two fuller games.
		Task_PostScore postB = new Task_PostScore(host, host);
		postB.setScore(500);
		postB.setPayload();
		assertEquals(Symbols.PostScore, run(postB));
		logIn(keyA);
		// Each row is score, answered, correct and bonus, in the order of the setters below.
		int[][] posts = { { 300, 20, 15, 40 }, { 100, 9, 5, 10 } };
		for (int[] p : posts) {
			Task_PostScore post = new Task_PostScore(host, host);
			post.setScore(p[0]);
			post.setAnswered(p[1]);
			post.setCorrect(p[2]);
			post.setBonus(p[3]);
			post.setPayload();
			assertEquals(Symbols.PostScore, run(post));
		}

		// Last game: "s" holds the scores, highest first.
		Task_GetLeaderboard_Now now = new Task_GetLeaderboard_Now(host, host);
		String last = reply(now);
		List<String> names = JSONUtils.parseJSONforWords(last, "u");
		List<Integer> scores = JSONUtils.parseJSONforInts(last, "s");
		// B's 500 ranks above A, and A's entry is A's latest game of 100, not A's best of 300.
		assertTrue(names.indexOf(b) >= 0 && names.indexOf(b) < names.indexOf(a));
		assertEquals(Integer.valueOf(100), scores.get(names.indexOf(a)));
		assertEquals(names.size(), JSONUtils.parseJSONforWords(last, "t").size());

		// Hour board, friends only: just B until B adds A; n = 0 rows around B on the whole board.
		logIn(keyB);
		// Arguments: "1" means friends only, with 10 rows around the player.
		assertEquals(Arrays.asList(b), JSONUtils.parseJSONforWords(board("GetLeaderboardHour", "1", 10), "u"));
		Task_AddFriendByName add = new Task_AddFriendByName(host, host);
		add.setFriendNameToAdd(a);
		assertEquals(Symbols.FriendAddByName, run(add));
		String hour = board("GetLeaderboardHour", "1", 10);
		assertEquals(Arrays.asList(b, a), JSONUtils.parseJSONforWords(hour, "u"));
		// With A added as B's friend, the hour board lists B's 500, then A's best game of 300.
		assertEquals(Arrays.asList(500, 300), JSONUtils.parseJSONforInts(hour, "sc"));
		assertEquals(Arrays.asList(b), JSONUtils.parseJSONforWords(board("GetLeaderboardDay", "0", 0), "u"));
		// All time: each player's totals.
		logIn(keyA);
		String total = board("GetLeaderboardAllTime", "0", 0);
		assertEquals(Arrays.asList(a), JSONUtils.parseJSONforWords(total, "u"));
		// A's all-time total is 300 + 100 = 400.
		assertEquals(Arrays.asList(400), JSONUtils.parseJSONforInts(total, "sc"));
		assertEquals(1, JSONUtils.parseJSONforWords(total, "p").size());

		// The account sums the games up.
		String account = reply(new Task_CheckUser(host, host));
		// For A's games of 300 and 100: bs is the higher, 300; tg counts 2; ma lists both in
		// posting order; av is (300 + 100) / 2 = 200.
		assertEquals(300, JSONUtils.parseJSONforInt(account, "bs"));
		assertEquals(2, JSONUtils.parseJSONforInt(account, "tg"));
		assertEquals(Arrays.asList(300, 100), JSONUtils.parseJSONforInts(account, "ma"));
		assertEquals(200, JSONUtils.parseJSONforInt(account, "av"));
		assertEquals(1, JSONUtils.parseJSONforInt(account, "rn"));
	}

	@Test
	public void friendsListDataAddAndRemove() throws Exception {
		String id = unique(), friend = "Bo " + id, escaped = "Bo%20" + id;
		signUp(friend);
		Task_PostNewTagline tl = new Task_PostNewTagline(host, host);
		// The tagline is sent already escaped and comes back escaped; the friend row later shows
		// it decoded as "Hi!".
		tl.setTaglineData("Hi%21");
		assertEquals("Hi%21", JSONUtils.parseJSONforString(reply(tl), "tl"));
		// Signing up Cy makes Cy the logged-in user, so the adds below are Cy adding Bo.
		signUp("Cy" + id);

		Task_AddFriendByName unknown = new Task_AddFriendByName(host, host);
		unknown.setFriendNameToAdd("Nobody" + id);
		assertEquals("msg:There is no player Nobody" + id, run(unknown));
		Task_AddFriendByName add = new Task_AddFriendByName(host, host);
		add.setFriendNameToAdd(escaped);
		assertEquals(Symbols.FriendAddByName, run(add));
		Task_GetFriendsList list = new Task_GetFriendsList(host, host);
		assertEquals(Arrays.asList(escaped), JSONUtils.parseJSONforWords(reply(list), "f"));

		// A friend row is filled in as ListAdapter_Friends asks for it.
		FriendsViewHolder vh = new FriendsViewHolder();
		vh.whole_row = new LinearLayout(host);
		vh.player_name = new TextView(host);
		vh.average_score = new TextView(host);
		vh.league_name = new TextView(host);
		vh.tagline = new TextView(host);
		vh.last_played = new TextView(host);
		vh.countryCode = new TextView(host);
		vh.countryFlag = new ImageView(host);
		// The item starts with the name only. Task_GetFriendData fills the row from server data
		// and sets alreadyLoaded, which the wait below polls.
		FriendItem item = new FriendItem(escaped, "", 0, 0, 0, "", "", "");
		vh.player_name.setText(item.getName()); // the row shows this item
		new Task_GetFriendData(host, vh, item).execute();
		await(() -> item.alreadyLoaded);
		// The row shows the decoded name with its space, not the escaped form the item was built
		// with.
		assertEquals(friend, vh.player_name.getText().toString());
		assertEquals("Hi!", vh.tagline.getText().toString());
		assertEquals("0", vh.average_score.getText().toString());
		assertEquals("Bronze", vh.league_name.getText().toString());
		assertEquals("US", vh.countryCode.getText().toString());
		assertTrue(vh.last_played.getText().toString().endsWith("s ago"));

		// The first removal reports FriendRemove. The second is refused because Bo is already off
		// the list, and it shows the server's message.
		for (String expected : new String[] { "FriendRemove", "msg:" + escaped + " is not on your list" }) {
			Task_RemoveFriend remove = new Task_RemoveFriend(host, host);
			remove.setFriendToRemove(escaped);
			assertEquals(expected, run(remove).toString());
		}
		assertEquals(Arrays.asList(), JSONUtils.parseJSONforWords(reply(new Task_GetFriendsList(host, host)), "f"));
	}

	@Test
	public void taglineBans() throws Exception {
		String id = unique(), loud = "Loud" + id;
		signUp(loud);
		Task_PostNewTagline tl = new Task_PostNewTagline(host, host);
		tl.setTaglineData("BUY%20NOW");
		assertEquals(Symbols.PostNewTagline, run(tl));
		signUp("Me" + id);
		// The app sends no ban itself (the leaderboard keeps its bans locally); the server takes one by name.
		RestClient ban = new RestClient(prefs.getStringArray("URL_FROM_SERVER_AddTaglineBanByName", null).get(0));
		// "k" is the current user, Me, and "f" is the name of the player being banned.
		ban.setParams(new ArrayList<NameValuePair>(Arrays.asList(new BasicNameValuePair("k", key()), new BasicNameValuePair("f", loud))));
		ban.Execute(RestClient.RequestMethod.GET);
		assertTrue(JSONUtils.parseJSONforOK(ban.getResponse()));

		assertEquals(Arrays.asList(loud), JSONUtils.parseJSONforWords(reply(new Task_GetTaglineBanList(host, host)), "f"));
		TaglineBanViewHolder vh = new TaglineBanViewHolder();
		vh.player_name = new TextView(host);
		vh.tagline = new TextView(host);
		vh.last_played = new TextView(host);
		TaglineBanItem item = new TaglineBanItem(loud, "", 0, 0, 0, "", "", "");
		vh.player_name.setText(item.getName());
		new Task_GetTaglineBanData(host, vh, item).execute();
		await(() -> item.alreadyLoaded);
		// The banned player's tagline, sent escaped, is shown decoded.
		assertEquals("BUY NOW", vh.tagline.getText().toString());
		Task_RemoveTaglineBan remove = new Task_RemoveTaglineBan(host, host);
		remove.setTaglineBanToRemove(loud);
		assertEquals(Symbols.TaglineBanRemove, run(remove));
		assertEquals(Arrays.asList(), JSONUtils.parseJSONforWords(reply(new Task_GetTaglineBanList(host, host)), "f"));
	}

	@Test
	public void avatarAndWidgetTotals() throws Exception {
		signUp("Av" + unique());
		String avatar = "avatar-" + unique();
		Task_SaveAvatar save = new Task_SaveAvatar(host, host);
		save.addParamToPayload("a", avatar);
		// Task_SaveAvatar reports a null symbol, which Host records as "done".
		assertEquals("done", run(save));
		String account = reply(new Task_CheckUser(host, host));
		// The account now lists the saved avatar under "p", and "dp" reads 1.
		assertEquals(Arrays.asList(avatar), JSONUtils.parseJSONforWords(account, "p"));
		assertEquals(1, JSONUtils.parseJSONforInt(account, "dp"));

		// As WidgetUpdate fetches the league totals: at least rn+1 entries, this player counted.
		RestClient widget = new RestClient(prefs.getStringArray("URL_FROM_SERVER_Widget", null).get(0));
		widget.Execute(RestClient.RequestMethod.GET);
		// The request is checked for a 200 status before its body is parsed.
		assertEquals(200, widget.getResponseCode());
		List<Integer> totals = JSONUtils.parseJSONforInts(widget.getResponse(), "r");
		assertTrue(totals.size() > JSONUtils.parseJSONforInt(account, "rn"));
		assertTrue(totals.get(0) > 0);
	}

	@Test
	public void sntpTimeOffset() throws Exception {
		Task_GetSNTPtime sntp = new Task_GetSNTPtime(host);
		// Only the default time server from resources is queried.
		sntp.execute(host.getString(R.string.SERVER_DATA_time_server_DEFAULT));
		// The wait looks for the symbol anywhere in the list rather than counting entries, since
		// other reports may arrive too.
		await(() -> host.got.contains(Symbols.GetNTPtimestamp));
		assertTrue(prefs.contains(host.getString(R.string.SERVER_DATA_NTP_TIMESTAMP)));
		// The default of 99 makes the check fail if the offset was never stored; otherwise the
		// stored offset must be within one of zero.
		assertTrue(Math.abs(prefs.getInt(host.getString(R.string.SERVER_DATA_time_offset), 99)) <= 1);
	}

	/** Fetches a board as Leaderboard_ListView_Normal does. */
	private String board(String which, String friendsOnly, int aboveBelow) throws InterruptedException {
		Task_GetLeaderboard_General t = new Task_GetLeaderboard_General(host, host);
		t.addParamToPayload("k", key());
		t.addParamToPayload("n", Integer.toString(aboveBelow));
		t.addParamToPayload("f", friendsOnly);
		// Each board type has its own URL list from the config, but every board reports
		// GetLeaderboardHour, so run can check one symbol for all of them.
		t.setServerList(prefs.getStringArray("URL_FROM_SERVER_" + which, null));
		t.setReturnSymbol(Symbols.GetLeaderboardHour);
		assertEquals(Symbols.GetLeaderboardHour, run(t));
		String r = t.task.serverResult;
		// Every column must have exactly as many entries as the "u" name list, one per row.
		for (String col : new String[] { "c", "a", "sc", "ta", "tc", "b", "p" }) {
			assertEquals(col, JSONUtils.parseJSONforWords(r, "u").size(), JSONUtils.parseJSONforWords(r, col).size());
		}
		return r;
	}
}
