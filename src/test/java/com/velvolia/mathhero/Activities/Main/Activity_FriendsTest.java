/*
 * Robolectric tests of the friends screen, whose pager holds the friends list on page 0 and the
 * tagline bans list on page 1. Players and their friend or ban links are created on the server
 * through Boards before the activity opens. open() logs in and waits for a list's adapter, and
 * loaded() then waits until each row's own details have arrived. Menu actions are sent straight to
 * onOptionsItemSelected, and dialogs are answered through ShadowDialog. The last test holds every
 * AsyncTask in a list and runs them one at a time, so it controls which reply arrives when.
 */
package com.velvolia.mathhero.Activities.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.mathhero.Adapters.AdapterItems.FriendItem;
import com.velvolia.mathhero.Adapters.AdapterItems.TaglineBanItem;
import com.velvolia.mathhero.GameTestSupport;
import com.velvolia.mathhero.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Activity_FriendsTest {

	/**
	 * u is appended to every player name made in a test, so names don't clash with those left on
	 * the server by other runs; the signed-in player uses it trimmed, after "me". key is that
	 * player's key, passed with every direct server call.
	 */
	private String u, key;
	/**
	 * Set by open() or by the recycled-row test; menu() calls into it, so one of those must run
	 * first.
	 */
	private Activity_Friends activity;

	@Before
	public void setUp() throws Exception {
		Boards.start();
		u = Boards.unique(" x");
		key = Boards.player("me" + u.trim(), "DE", "", 300);
	}

	/**
	 * Logs in before building the activity so the lists load for this player. The list is taken
	 * from the pager child with the same index as the page, and the method returns only once the
	 * list has an adapter.
	 */
	private ListView open(int page, int listId) throws Exception {
		Boards.logIn(key);
		activity = Robolectric.buildActivity(Activity_Friends.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(page);
		ListView lv = (ListView) pager.getChildAt(page).findViewById(listId);
		Boards.waitFor("the list", () -> lv.getAdapter() != null);
		return lv;
	}

	/** Waits for every row's own request, then gives the rows' views. */
	private static View[] loaded(ListView lv, int count) throws Exception {
		// The count is checked first, because a refetched list can still hold its old rows for a
		// while.
		Boards.waitFor(count + " rows", () -> lv.getAdapter().getCount() == count);
		View[] rows = new View[count];
		for (int i = 0; i < count; i++) {
			Object item = lv.getAdapter().getItem(i);
			// This first view is thrown away; it is built so the row can start its own request,
			// which the next wait then watches.
			lv.getAdapter().getView(i, null, lv);
			Boards.waitFor("row " + i, () -> item instanceof FriendItem ? ((FriendItem) item).alreadyLoaded : ((TaglineBanItem) item).alreadyLoaded);
			// a row made once the item is loaded shows what the server sent, whichever task loaded it
			rows[i] = lv.getAdapter().getView(i, null, lv);
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void click(ListView lv, int i) {
		// Clicks with a freshly built row view, passing the position as the id as well.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	private void menu(int id) {
		// Calls the handler directly with a RoboMenuItem that carries only the id, without going
		// through a real menu.
		activity.onOptionsItemSelected(new RoboMenuItem(id));
	}

	/**
	 * Returns the dialog whose positive button was pressed, so callers can still read its message
	 * after confirming.
	 */
	private static Dialog yes() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.positiveButton).performClick();
		return d;
	}

	private List<String> server(String op) throws Exception {
		// Asks the server directly for this player's list and gives the "f" names as the server
		// spells them, which is the escaped form.
		return JSONUtils.parseJSONforWords(Boards.call(op, "k", key), "f");
	}

	@Test
	public void friendsListAddUnknownSelectRemoveAndInvite() throws Exception {
		String ob = "ob" + u, bob = "bob" + u, cy = "cy" + u;
		Boards.player(ob, "FR", "hello there", 200, 400);
		Boards.player(bob, "US", "", 100);
		Boards.player(cy, "GB", "", 50);
		Boards.call("AddFriendByName", "k", key, "f", Boards.esc(ob));
		Boards.call("AddFriendByName", "k", key, "f", Boards.esc(bob));
		ListView lv = open(0, R.id.friends_listview);

		// The screen lists bob before ob although ob was added first; the server's reply below
		// keeps the order in which they were added.
		View[] rows = loaded(lv, 2);
		assertEquals(bob, text(rows[0], R.id.username));
		assertEquals(ob, text(rows[1], R.id.username));
		assertEquals("300", text(rows[1], R.id.score));
		assertEquals("Silver", text(rows[1], R.id.league));
		assertEquals("hello there", text(rows[1], R.id.tagline));
		// The timestamp is relative, so only its "s ago" ending is fixed.
		assertTrue(text(rows[1], R.id.timestamp).endsWith("s ago"));
		assertEquals("FR", text(rows[1], R.id.countrycode));
		// A flag drawable is set as the background for the row's country.
		assertNotNull(rows[1].findViewById(R.id.countryImage).getBackground());

		// Add by name: the list is fetched again.
		menu(R.id.add_friend);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText(cy);
		yes();
		loaded(lv, 3);
		assertEquals(Arrays.asList(Boards.esc(ob), Boards.esc(bob), Boards.esc(cy)), server("GetFriends"));

		// An unknown name shows the server's message.
		menu(R.id.add_friend);
		// Kept so the wait below can tell the error dialog that replaces it apart from the add
		// dialog itself.
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.edittext)).setText("nobody" + u);
		yes();
		Boards.waitFor("the error", () -> ShadowDialog.getLatestDialog() != add);
		assertEquals("There is no player " + Boards.esc("nobody" + u), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.message));

		// Selecting "ob x.." selects only that row (not "bob x..."); Remove removes that friend.
		ArrayAdapter<?> adapter = (ArrayAdapter<?>) lv.getAdapter();
		// With cy added the shown order is bob, cy, ob, so position 2 is ob.
		assertEquals(ob, text(adapter.getView(2, null, lv), R.id.username));
		click(lv, 2);
		assertTrue(((FriendItem) adapter.getItem(2)).isSelected());
		assertFalse(((FriendItem) adapter.getItem(0)).isSelected());
		menu(R.id.remove_friend);
		assertEquals("Remove friend " + ob + " ?", text(yes().findViewById(android.R.id.content), R.id.message));
		// The removal is complete once the adapter drops to two rows.
		Boards.waitFor("the removal", () -> adapter.getCount() == 2);
		assertEquals(Arrays.asList(Boards.esc(bob), Boards.esc(cy)), server("GetFriends"));

		// Share starts a chooser, and the SEND intent inside it as EXTRA_INTENT carries text
		// naming the signed-in player.
		menu(R.id.friends_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("me" + u.trim()));
	}

	/** Two players banned on the server: "rude" (tagline "bad words") and "other"; their names. */
	private String[] banTwo() throws Exception {
		String rude = "rude" + u, other = "other" + u;
		Boards.player(rude, "GB", "bad words", 100);
		Boards.player(other, "US", "", 100);
		// The bans are made on the server by escaped name, so the list already holds both players
		// when the screen opens.
		Boards.call("AddTaglineBanByName", "k", key, "f", Boards.esc(rude));
		Boards.call("AddTaglineBanByName", "k", key, "f", Boards.esc(other));
		return new String[] { rude, other };
	}

	@Test
	public void taglineBansListSelectAndRemove() throws Exception {
		String[] banned = banTwo();
		String rude = banned[0], other = banned[1];
		ListView lv = open(1, R.id.tagline_bans_listview);

		View[] rows = loaded(lv, 2);
		// As on the friends page, the rows show in name order, "other" before "rude".
		assertEquals(other, text(rows[0], R.id.username));
		assertEquals(rude, text(rows[1], R.id.username));
		assertEquals("bad words", text(rows[1], R.id.tagline));
		assertTrue(text(rows[1], R.id.timestamp).endsWith("s ago"));

		click(lv, 1);
		menu(R.id.remove_friend);
		// A ban removal asks "Remove <name> ?", without the "friend" wording the friends page
		// uses.
		assertEquals("Remove " + rude + " ?", text(yes().findViewById(android.R.id.content), R.id.message));
		Boards.waitFor("the removal", () -> lv.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList(Boards.esc(other)), server("GetTaglineBans"));
	}

	/** Runs a held request to its end, as its executor would, and lets its reply reach the views. */
	private static void finish(Runnable request) throws Exception {
		// The request runs on its own thread, which is joined before idle(), so the background
		// work is done before its result is delivered to the views.
		Thread t = new Thread(request);
		t.start();
		t.join();
		GameTestSupport.idle();
	}

	@Test
	public void aRecycledBanRowShowsOnlyItsOwnPlayer() throws Exception {
		String rude = banTwo()[0];
		Boards.logIn(key);
		// Requests are held, so which reply comes when is the test's choice.
		List<Runnable> held = new ArrayList<Runnable>();
		// From here on, every AsyncTask is appended to held instead of running.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		try {
			activity = Robolectric.buildActivity(Activity_Friends.class).setup().get();
			ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
			pager.setCurrentItem(1);
			ListView lv = (ListView) pager.getChildAt(1).findViewById(R.id.tagline_bans_listview);
			// Releases held requests in the order they were queued until the list gets its
			// adapter.
			for (int i = 0; lv.getAdapter() == null; i++) {
				finish(held.get(i));
			}
			ArrayAdapter<?> adapter = (ArrayAdapter<?>) lv.getAdapter();
			// n counts the requests queued so far; the two getView calls below queue "other"'s row
			// request at n and "rude"'s at n + 1.
			int n = held.size();
			View row = adapter.getView(0, null, lv); // "other", not loaded yet
			adapter.getView(1, row, lv); // the row recycled for "rude"
			finish(held.get(n)); // "other"'s reply comes last
			// "other"'s late reply must not write into a row that now belongs to "rude".
			assertEquals(Boards.esc(rude), text(row, R.id.username));
			finish(held.get(n + 1));
			assertEquals("bad words", text(row, R.id.tagline));
			adapter.getView(0, row, lv); // and back to "other", still to load
			assertEquals("", text(row, R.id.tagline));
		} finally {
			// Restores the normal executor even when an assertion fails, so later tests don't have
			// their requests held.
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
	}
}
