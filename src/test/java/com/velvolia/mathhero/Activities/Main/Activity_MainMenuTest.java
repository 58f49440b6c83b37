/*
 * Robolectric tests of the main menu, covering the status line and play button as the fake game
 * clock runs down, the player block and the buttons that open other screens, a board request the
 * server refuses, setting the tagline, and the start-up tips. setUp fakes the timer services and
 * signs in a fresh player, keeping the key so tests can query the server URLs cached in prefs
 * directly. Tests set the seconds shown with clockAt and advance with tick. Board requests are
 * held through ShadowPausedAsyncTask where the in-between states must be seen, and waitFor polls
 * for results that arrive from the server.
 */
package com.velvolia.mathhero.Activities.Main;

import static com.velvolia.mathhero.GameTestSupport.clockAt;
import static com.velvolia.mathhero.GameTestSupport.idle;
import static com.velvolia.mathhero.GameTestSupport.prefs;
import static com.velvolia.mathhero.GameTestSupport.tick;
import static com.velvolia.mathhero.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.mathhero.Activities.GameAndResults.Activity_Game;
import com.velvolia.mathhero.Activities.Tools.Activity_Tools;
import com.velvolia.mathhero.AppHost;
import com.velvolia.mathhero.GameTestSupport;
import com.velvolia.mathhero.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class Activity_MainMenuTest {
    /**
     * key is the signed-in player's key, appended to direct server queries so they answer for this
     * player.
     */
    private String name, key;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.fakeTimerServices();
        name = "mm" + UUID.randomUUID().toString().substring(0, 6);
        key = GameTestSupport.signIn(name);
    }

    /**
     * Returns the controller, not the activity, so tests can pause and resume the menu later.
     */
    private static ActivityController<Activity_MainMenu> menu() {
        ActivityController<Activity_MainMenu> c = Robolectric.buildActivity(Activity_MainMenu.class).setup();
        idle();
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The view's rectangle in window coordinates, used to compare the placement of views in the
     * player block.
     */
    private static Rect bounds(Activity a, int id) {
        View v = a.findViewById(id);
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
    }

    private static String tipText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_text)).getText().toString();
    }

    @Test
    public void statusAndPlayFollowTheGameClock() throws Exception {
        ActivityController<Activity_MainMenu> waiting = menu();
        final Activity_MainMenu m = waiting.get();
        clockAt(20);
        tick(); // the first tick only places the clock
        tick();
        // While waiting for the next game the button reads "W A I T".
        assertEquals("Next game in 20 seconds", text(m, R.id.game_timer_info));
        assertEquals("W A I T", text(m, R.id.play_button));

        // Pressing it during the wait switches to auto start, and the status line changes wording
        // to match.
        m.findViewById(R.id.play_button).performClick();
        assertEquals("A U T O", text(m, R.id.play_button));
        clockAt(20);
        tick();
        assertEquals("Auto start in 20 seconds", text(m, R.id.game_timer_info));

        // Board requests are held until the test lets them go, so each state is seen whatever the
        // stand-in's speed.
        final ArrayList<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // With 20 seconds left a tick queues no request.
        tick();
        assertTrue("no board before the last seconds", held.isEmpty());
        clockAt(4); // the board is fetched in the last seconds
        tick();
        // Exactly one board request is queued when the last seconds begin.
        assertEquals(1, held.size());
        tick();
        // While that request is held the status line shows the download.
        assertEquals("Downloading board", text(m, R.id.game_timer_info));

        // The seed is read straight from the server just before and just after the held fetch
        // runs, so the board handed to the game can be matched against either.
        String seedUrl = PrefsCacheManager.getInstance().getStringArray(m.getString(R.string.URL_FROM_SERVER_GetGame), null).get(0) + "?v=16&k=" + key;
        String before = JSONUtils.parseJSONforString(AppHost.get(seedUrl), "g");
        // Runs the held fetch to its end on a separate thread before the normal executor is
        // restored.
        Thread fetch = new Thread(held.get(0));
        fetch.start();
        fetch.join();
        String after = JSONUtils.parseJSONforString(AppHost.get(seedUrl), "g");
        ShadowPausedAsyncTask.overrideExecutor(null);
        clockAt(4); // the board arrives with 4 seconds left
        tick();
        assertEquals("Auto start in 4 seconds", text(m, R.id.game_timer_info));
        assertEquals("A U T O", text(m, R.id.play_button));

        // At zero seconds auto start opens the game with the fetched board in its "board" extra
        // and finishes the menu.
        clockAt(0);
        tick();
        Intent game = shadowOf(m).getNextStartedActivity();
        assertEquals(Activity_Game.class.getName(), game.getComponent().getClassName());
        String board = game.getStringExtra("board");
        assertTrue(board, board.equals(before) || board.equals(after)); // the server's seed, across a slot turn too
        assertTrue(m.isFinishing());
        waiting.pause();

        // In open play the board is fetched at once and PLAY starts the game.
        final Activity_MainMenu open = menu().get();
        // With 85 seconds a game is already under way, so the board is requested straight away.
        clockAt(85);
        tick();
        // Each poll also ticks so the button and status text are updated as the board arrives.
        waitFor("the board", 20000, () -> {
            tick();
            return text(open, R.id.play_button).equals("P L A Y");
        });
        // The status invites the player to join and shows a number in brackets.
        assertTrue(text(open, R.id.game_timer_info).matches("Game in progress: jump in! \\(\\d+\\)"));
        open.findViewById(R.id.play_button).performClick();
        assertEquals(Activity_Game.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerBlockAndBottomButtons() {
        Activity_MainMenu m = menu().get();
        assertEquals("Welcome, " + name, text(m, R.id.playerName));
        Rect block = bounds(m, R.id.player_block), avatar = bounds(m, R.id.avatar), player = bounds(m, R.id.playerName);
        // The avatar must be as wide as it is tall.
        assertEquals("a square avatar", avatar.width(), avatar.height());
        assertTrue("the name inside the block, beside the avatar", block.contains(player) && player.left >= avatar.right
                && player.top < avatar.bottom && player.bottom > avatar.top);
        // Tapped at the avatar's centre through the window, so what the tap reaches depends on the
        // laid-out bounds.
        AppHost.tap(m.getWindow().getDecorView(), avatar.centerX(), avatar.centerY());
        idle();
        assertEquals(Activity_Avatar.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        // Buttons and the screens they open are paired by index.
        int[] buttons = {R.id.mm_leaderboards, R.id.mm_stats, R.id.mm_friends, R.id.mm_tools};
        Class<?>[] screens = {Activity_Leaderboards.class, Activity_Statistics.class, Activity_Friends.class, Activity_Tools.class};
        for (int i = 0; i < buttons.length; i++) {
            m.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
        m.findViewById(R.id.mm_gplus).performClick();
        // This button opens a VIEW intent rather than one of the app's screens.
        assertEquals(Intent.ACTION_VIEW, shadowOf(m).getNextStartedActivity().getAction());
    }

    @Test
    public void aBoardRefusedByTheServerShowsItsMessage() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        PrefsCacheManager.Editor e = prefs();
        // A request the stand-in refuses: an unknown player's tagline.
        e.putStringArray(c.getString(R.string.URL_FROM_SERVER_GetGame),
                PrefsCacheManager.getInstance().getStringArray(c.getString(R.string.URL_FROM_SERVER_SetTagline), null));
        e.putString(c.getString(R.string.SERVER_DATA_user_key), "nobody");
        // Open play, so the refused request is made as soon as the menu ticks.
        clockAt(85);
        Activity_MainMenu m = menu().get();
        tick();
        waitFor("the error dialog", 20000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The server's refusal is shown as its message in a dialog.
        assertEquals("Unknown player, please restart the app", ((TextView) d.findViewById(R.id.message)).getText().toString());
        tick(); // no longer downloading: the board is fetched again before the next game
        assertTrue(text(m, R.id.game_timer_info).startsWith("Next game in "));
    }

    @Test
    public void taglineIsSetOnTheServerAndShownAsItReturns() throws Exception {
        final Activity_MainMenu m = menu().get();
        assertEquals("(Tagline not set, CLICK HERE to set it)", text(m, R.id.tagline));

        m.findViewById(R.id.tagline).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edittext)).setText("Sums & more!");
        d.findViewById(R.id.positiveButton).performClick();
        waitFor("the new tagline", 20000, () -> text(m, R.id.tagline).equals("Sums & more!"));

        String stored = JSONUtils.parseJSONforString(AppHost.get(
                PrefsCacheManager.getInstance().getStringArray(m.getString(R.string.URL_FROM_SERVER_CheckUser), null).get(0) + "?k=" + key), "tl");
        // The server holds the tagline percent-encoded: space as %20, & as %26 and ! as %21.
        assertEquals("Sums%20%26%20more%21", stored);
        // The cached preference holds the same encoded form that the server returned, while the
        // view shows the plain text.
        assertEquals(stored, PrefsCacheManager.getInstance().getString(m.getString(R.string.SERVER_DATA_user_tagline), ""));
    }

    @Test
    public void tipsForTheDefaultAvatarThenTheEmptyTagline() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Both tips are switched on, so the avatar tip shows first and the tagline tip follows
        // after a resume.
        prefs().putBoolean(c.getString(R.string.TIP_DEFAULT_AVATAR), true);
        prefs().putBoolean(c.getString(R.string.TIP_DEFAULT_TAGLINE), true);

        ActivityController<Activity_MainMenu> menu = menu();
        assertTrue(tipText().startsWith("Your Avatar can be fully customized"));
        Dialog d = ShadowDialog.getLatestDialog();
        CheckBox show = (CheckBox) d.findViewById(R.id.tip_checkbox);
        // The box starts ticked, meaning the tip will show again.
        assertTrue(show.isChecked());
        show.performClick(); // don't show this tip again
        // Unticking writes false at once, before any button is pressed.
        assertFalse(PrefsCacheManager.getInstance().getBoolean(c.getString(R.string.TIP_DEFAULT_AVATAR), true));
        d.findViewById(R.id.negativeButton).performClick(); // LATER
        assertFalse(d.isShowing());

        // Pausing and resuming shows the next tip, since the avatar tip is now off.
        menu.pause().resume();
        assertTrue(tipText().startsWith("You have not set your Tagline"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // SET NOW
        // SET NOW opens the tagline dialog with its text field.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edittext) != null);
    }
}
