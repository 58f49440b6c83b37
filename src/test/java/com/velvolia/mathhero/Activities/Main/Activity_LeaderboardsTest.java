/*
 * Robolectric tests of the leaderboards screen, a six-page pager with the last game's board on
 * page 0 and today's board on page 2, which is selected on opening; pages 1, 3, 4 and 5 are the
 * other periods. Each test creates players on the server with Boards, logs one in and opens the
 * screen. board() selects a page and waits for its list. rows() reads each row as its name and
 * position text, and colour() reads a row's background colour.
 */
package com.velvolia.mathhero.Activities.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvolia.core.Leaderboards.Baseclass.Leaderboard_ListView_BaseClass;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.mathhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Activity_LeaderboardsTest {

	/**
	 * Both fields are set by open(), which each test calls before board() or any menu action.
	 */
	private Activity_Leaderboards activity;
	private ViewPager pager;

	private void open() {
		activity = Robolectric.buildActivity(Activity_Leaderboards.class).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}

	/** Shows a tab and waits for its rows. */
	private ListView board(int page) throws Exception {
		pager.setCurrentItem(page);
		// The list is found in the pager child with the same index as the page.
		ListView lv = (ListView) pager.getChildAt(page).findViewById(R.id.lb_listview);
		Boards.waitFor("board " + page, () -> lv.getAdapter() != null);
		return lv;
	}

	private static View row(ListView lv, int i) {
		// Builds a new row view each time, so what it shows reflects the item's current state.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Each shown row as "name position", in the list's order. */
	private static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View r = row(lv, i);
			// The position text can be empty for a tied score, so such an entry ends in a space.
			out.add(text(r, R.id.username) + " " + text(r, R.id.position));
		}
		return out;
	}

	/**
	 * Gives 0 when the background is not a plain colour, so such a row matches neither the friend
	 * nor the self colour.
	 */
	private static int colour(View row) {
		return row.getBackground() instanceof ColorDrawable ? ((ColorDrawable) row.getBackground()).getColor() : 0;
	}

	@Test
	public void boardsShowTheServersRowsAndLongPressAddsAFriend() throws Exception {
		Boards.awayFromSlotTurn();
		Boards.start();
		// The "me " prefix leaves a space inside this player's name, which is why names are later
		// cut at the last space and not the first.
		String me = Boards.unique("me "), fr = Boards.unique("fr"), other = Boards.unique("ot");
		String key = Boards.player(me, "DE", "", 300);
		Boards.player(fr, "ZZ", "hi", 500);
		Boards.player(other, "US", "", 400);
		Boards.call("AddFriendByName", "k", key, "f", fr);
		Boards.logIn(key);
		open();
		assertEquals(6, pager.getAdapter().getCount());

		// Opens on today's board: friends only (the default), the server's order and ranks, own row and friend coloured.
		assertEquals(2, pager.getCurrentItem());
		ListView today = board(2);
		// The default friends filter leaves only fr (500) and this player (300), ranked 1 and 2 in
		// the server's order.
		assertEquals(Arrays.asList(fr + " 1", me + " 2"), rows(today));
		View frRow = row(today, 0), meRow = row(today, 1);
		assertEquals(activity.getResources().getColor(R.color.color_leaderboard_background_friend), colour(frRow));
		assertEquals(activity.getResources().getColor(R.color.color_leaderboard_background_self), colour(meRow));
		assertEquals("500", text(frRow, R.id.score));
		assertEquals("5 / 20 correct", text(frRow, R.id.infobar));
		// The list starts scrolled to the player's own row, which is at index 1.
		assertEquals(1, today.getSelectedItemPosition());
		// Every period's board, its ranks from the server; an unknown country shows the US flag.
		for (int page : new int[] { 2, 1, 3, 4, 5 }) {
			ListView lv = board(page);
			assertEquals(Arrays.asList(fr + " 1", me + " 2"), rows(lv));
			assertEquals("ZZ", text(row(lv, 0), R.id.countrycode));
			// getCompoundDrawables returns left, top, right, bottom, so index 1 checks that a flag
			// is drawn above the code.
			assertNotNull(((TextView) row(lv, 0).findViewById(R.id.countrycode)).getCompoundDrawables()[1]);
		}
		// A tab fetches once: showing it again starts nothing.
		Leaderboard_ListView_BaseClass page2 = (Leaderboard_ListView_BaseClass) pager.getChildAt(2);
		// Selecting the page again must not start a second fetch: the status stays
		// DONE_LOADING_OK.
		page2.onSelected();
		assertEquals(Leaderboard_ListView_BaseClass.LoadResultsFromServerStatusEnum.DONE_LOADING_OK, page2.LoadResultsFromServerStatus);

		// The last game's board holds everyone of this slot, with taglines; a long press on another player adds a friend.
		ListView last = board(0);
		List<String> names = new ArrayList<>();
		for (String r : rows(last)) {
			// Strips the position suffix after the last space, which keeps names that contain
			// spaces whole.
			names.add(r.substring(0, r.lastIndexOf(' ')));
		}
		// Other players from the same slot can sit between them, so only the relative order fr
		// (500), other (400), me (300) is checked.
		assertTrue(names.indexOf(fr) < names.indexOf(other) && names.indexOf(other) < names.indexOf(me));
		assertEquals("hi", text(row(last, names.indexOf(fr)), R.id.tagline));
		int at = names.indexOf(other);
		// The long press is sent straight to the list's listener, on a freshly built row.
		last.getOnItemLongClickListener().onItemLongClick(last, row(last, at), at, at);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Add '" + other + "' to Friends ?", ((TextView) d.findViewById(R.id.radio_1)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();
		// The add succeeds once the server reply has recoloured the row with the friend
		// background.
		Boards.waitFor("the friend's colour", () -> colour(row(last, at)) == activity.getResources().getColor(R.color.color_leaderboard_background_friend));
		assertTrue(JSONUtils.parseJSONforWords(Boards.call("GetFriends", "k", key), "f").contains(other));

		// With 20 friends a listed one can still be removed, but no 21st is added.
		ArrayList<String> twenty = new ArrayList<>();
		// On the first pass other is one of the twenty cached friends, so the dialog offers
		// removal; the loop then swaps in "f0", leaving twenty friends without other, so the limit
		// message shows instead.
		for (int i = 0; i < 20; i++) {
			twenty.add(i == 0 ? other : "f" + i);
		}
		for (String expected : new String[] { "Remove '" + other + "' from Friends ?", "You can only have up to 20 Friends at once." }) {
			// The long press decides from the friends list cached in prefs, so writing that list
			// sets up each case without asking the server.
			PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
			e.putStringArray(activity.getString(R.string.SERVER_DATA_user_friends), twenty);
			e.commit();
			last.getOnItemLongClickListener().onItemLongClick(last, row(last, at), at, at);
			View shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
			// The removal question sits in radio_1, while the limit notice is a plain message.
			assertEquals(expected, text(shown, expected.startsWith("You") ? R.id.message : R.id.radio_1));
			ShadowDialog.getLatestDialog().dismiss();
			twenty.set(0, "f0");
		}

		// Share saves a screenshot.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_share));
		String[] saved = pictures.list();
		// Exactly one picture must be saved, named with the "MathHero_" prefix.
		assertTrue(saved != null && saved.length == 1 && saved[0].startsWith("MathHero_"));
		assertTrue(saved[0], saved[0].matches("[\\w.]+")); // a name shared storage takes
	}

	@Test
	public void lastGameRanksTiesAndFilters() throws Exception {
		Boards.awayFromSlotTurn();
		Boards.start();
		String me = Boards.unique("me"), fr = Boards.unique("fr"), tag = Boards.unique("tg"), mate = Boards.unique("cm"), plain = Boards.unique("pl");
		// Scores near 90000 put these five players at the top of the last-game board, which the
		// subList(0, 5) check depends on.
		Boards.player(tag, "US", "<b>bold</b> words", 90010);
		String key = Boards.player(me, "DE", "", 90000);
		Boards.player(fr, "US", "", 90000);
		Boards.player(mate, "DE", "", 89990);
		Boards.player(plain, "US", "", 89990);
		Boards.call("AddFriendByName", "k", key, "f", fr);
		Boards.logIn(key);
		open();
		ListView last = board(0);
		// The first row and each lower score show the row number; a tie shows nothing.
		assertEquals(Arrays.asList(tag + " 1", me + " 2", fr + " ", mate + " 4", plain + " "), rows(last).subList(0, 5));
		// The HTML tags in the stored tagline are not shown as text.
		assertEquals("bold words", text(row(last, 0), R.id.tagline));

		List<String> mine = Arrays.asList(me, fr, tag, mate, plain);
		// Expected players for each filter, indexed like the menu items below.
		String[][] shown = { { me, fr, tag, mate, plain }, { me, fr }, { tag, me, fr }, { me, fr, mate } };
		// Menu items all, friends, tags, country (the filter menu is the last game's).
		int[] items = { R.id.menu_btn_all, R.id.menu_btn_friends, R.id.menu_btn_tags, R.id.menu_btn_country };
		// Ends on "all" so every filter is applied after a different one.
		for (int f : new int[] { 1, 2, 3, 0 }) {
			activity.onOptionsItemSelected(new RoboMenuItem(items[f]));
			List<String> names = new ArrayList<>();
			for (String r : rows(last)) {
				String n = r.substring(0, r.lastIndexOf(' '));
				// For the friends filter every shown name is kept, so any extra row fails; for the
				// other filters only this test's players are compared, because the board also
				// holds other players of the slot.
				if (mine.contains(n) || f == 1) {
					names.add(n);
				}
			}
			// Compared as sets, so the order of rows does not matter.
			assertEquals("filter " + f, new HashSet<>(Arrays.asList(shown[f])), new HashSet<>(names));
		}
	}

	@Test
	public void tipShowsUntilItsBoxIsUnticked() throws Exception {
		// The tip preference is set to true so the tip shows on opening.
		String pref = Boards.start().getString(R.string.TIP_LEADERBOARD_FRIENDS_AND_BANS);
		Boards.logIn(Boards.player(Boards.unique("tp"), "US", "", 100));
		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		e.putBoolean(pref, true);
		e.commit();
		open();
		// The tip is checked only once the pager has moved to today's tab.
		Boards.waitFor("today's tab", () -> pager.getCurrentItem() == 2);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertNotNull(tip);
		// Unticking the box before confirming turns the tip off.
		tip.findViewById(R.id.tip_checkbox).performClick();
		tip.findViewById(R.id.positiveButton).performClick();
		// Clears the recorded dialogs, so a null below means that reopening showed no tip at all.
		ShadowDialog.reset();
		open();
		Boards.waitFor("today's tab", () -> pager.getCurrentItem() == 2);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(PrefsCacheManager.getInstance().getBoolean(pref, true));
	}
}
