/*
 * Robolectric tests of the results screen, built from a fixed five-problem history passed in the
 * intent's "history" extra. Each test opens the screen through results() and finds its outer pager
 * pages (summary, statistics, last-game board) by comparing each view's tag with a Symbols
 * constant. setUp fakes the timer services and signs in a player with a fresh random name, so that
 * player's posted row can be picked out of the board. The tests that post scores call
 * awayFromSlotTurn(30) before building the activity, then poll with waitFor until the board shows
 * the player's row.
 */
package com.velvolia.mathhero.Activities.GameAndResults;

import static com.velvolia.mathhero.GameTestSupport.clockAt;
import static com.velvolia.mathhero.GameTestSupport.idle;
import static com.velvolia.mathhero.GameTestSupport.tick;
import static com.velvolia.mathhero.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvolia.core.Leaderboards.AdapterItems.LeaderboardItem;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.Adapters.PagerAdapters.PagerAdapter_ResultsActivity;
import com.velvolia.mathhero.AppHost;
import com.velvolia.mathhero.GameTestSupport;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Views.Page_GameResultsView;
import com.velvolia.mathhero.Views.Page_StatisticsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class Activity_ResultsTest {
    /**
     * Set fresh in setUp for each test; boardShowsMe matches rows against it together with a
     * score.
     */
    private String name;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.fakeTimerServices();
        // The first six characters of a random UUID follow the "rs" prefix, so each test signs in
        // under a name unlikely to be on the board already.
        name = "rs" + UUID.randomUUID().toString().substring(0, 6);
        GameTestSupport.signIn(name);
    }

    /**
     * Sets every field of one ProblemDetails, so each history entry is fully defined; millis is
     * the time taken to answer.
     */
    private static ProblemDetails problem(String q, String answer, String given, boolean right, boolean skipped, int millis) {
        ProblemDetails p = new ProblemDetails();
        p.setQuestion(q);
        p.setCorrectAnswer(answer);
        p.setUserAnswer(given);
        p.setRight(right);
        p.setSkipped(skipped);
        p.setTimeTakenToAnswer(millis);
        return p;
    }

    /** Three right, one wrong, one left to time out. */
    private static ArrayList<ProblemDetails> game() {
        ArrayList<ProblemDetails> h = new ArrayList<ProblemDetails>();
        h.add(problem("1 + 2", "3", "3", true, false, 2500));
        h.add(problem("6 x 7", "42", "42", true, false, 4000));
        h.add(problem("9 / 3", "3", "3", true, false, 6000));
        h.add(problem("5 - 1", "4", "5", false, false, 3000));
        // The skipped problem has an empty given answer and is neither right nor counted among the
        // three right ones, which gives the 3 of 5 behind the 60% checks.
        h.add(problem("2.5 + 1.1", "3.6", "", false, true, 10000));
        return h;
    }

    /**
     * setup() runs the activity through create, start and resume with the history intent, and
     * idle() is called before the activity is returned.
     */
    private static Activity_Results results() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Results.class);
        i.putParcelableArrayListExtra("history", game());
        Activity_Results a = Robolectric.buildActivity(Activity_Results.class, i).setup().get();
        idle();
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static PagerAdapter_ResultsActivity pages(Activity_Results a) {
        return (PagerAdapter_ResultsActivity) ((ViewPager) a.findViewById(R.id.pager)).getAdapter();
    }

    /**
     * Compares tags by identity and gives null when no page carries the tag, so a missing page
     * fails later with a NullPointerException rather than here.
     */
    private static View page(Activity_Results a, Symbols tag) {
        for (View v : pages(a).getViews()) {
            if (v.getTag() == tag) return v;
        }
        return null;
    }

    /** The last-game board's rows, once it has loaded. */
    private static ListAdapter board(Activity_Results a) {
        // The adapter may still be null while the board is loading; boardShowsMe allows for that.
        return ((ListView) page(a, Symbols.leaderboard).findViewById(R.id.lb_listview)).getAdapter();
    }

    /**
     * Gives true only for a row with both this player's name and the exact score. A null adapter
     * gives false, so waitFor keeps polling until the board arrives.
     */
    private boolean boardShowsMe(Activity_Results a, int score) {
        ListAdapter rows = board(a);
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            LeaderboardItem row = (LeaderboardItem) rows.getItem(i);
            if (row.getUsername().equals(name) && row.getScore() == score) return true;
        }
        return false;
    }

    @Test
    public void summaryFollowsTheScorerAndTheBoardHoldsThePostedScore() throws Exception {
        GameTestSupport.awayFromSlotTurn(30);
        final Activity_Results a = results();
        View summary = page(a, Symbols.results);
        assertEquals("60", text(summary, R.id.results_summary_answer_score));
        assertEquals("17", text(summary, R.id.results_summary_time_score)); // 7 + 6 + 4
        // Three right out of five problems gives 60 percent.
        assertEquals("60%", text(summary, R.id.results_summary_correct_percentage));
        // 60 + 17 = 77 and 77 * 60 = 4620, and integer division by 100 drops the .2, leaving 46.
        assertEquals("46", text(summary, R.id.results_summary_total_score)); // (60 + 17) * 60 / 100

        // Polls for up to 20000 until the posted total of 46 comes back on the last-game board
        // under this player's name.
        waitFor("the last game's board", 20000, () -> boardShowsMe(a, 46));
        PrefsCacheManager prefs = PrefsCacheManager.getInstance();
        // The activity caches what it sent: total 46, all five problems answered (the skipped one
        // included), three correct, and the 17 time score as the bonus.
        assertEquals(46, prefs.getInt(a.getString(R.string.SERVER_DATA_results_score), 0));
        assertEquals(5, prefs.getInt(a.getString(R.string.SERVER_DATA_results_answered), 0));
        assertEquals(3, prefs.getInt(a.getString(R.string.SERVER_DATA_results_correct), 0));
        assertEquals(17, prefs.getInt(a.getString(R.string.SERVER_DATA_results_bonus), 0));

        // Fetches the first GetResults URL held in prefs. The reply holds parallel arrays "u", "s"
        // and "b", so the player's index in the names picks out their score and bonus; a missing
        // name gives -1 and the get throws.
        String held = AppHost.get(prefs.getStringArray(a.getString(R.string.URL_FROM_SERVER_GetResults), null).get(0));
        int at = JSONUtils.parseJSONforWords(held, "u").indexOf(name);
        assertEquals(46, (int) JSONUtils.parseJSONforInts(held, "s").get(at));
        assertEquals(17, (int) JSONUtils.parseJSONforInts(held, "b").get(at));
    }

    @Test
    public void problemPagesListAllRightAndWrongBesideTheStatistics() {
        Activity_Results a = results();
        assertTrue(page(a, Symbols.statistics) instanceof Page_StatisticsView);
        Page_GameResultsView results = (Page_GameResultsView) page(a, Symbols.results);
        // The results page holds its own nested pager under the same id; searching from the page
        // view finds that inner pager and not the outer one.
        ViewPager problems = (ViewPager) results.findViewById(R.id.pager);
        PagerAdapter titled = problems.getAdapter();
        String[] titles = {"ALL", "RIGHT", "WRONG"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], titled.getPageTitle(i));
        }
        // Keyed by row count (ALL 5, RIGHT 3, WRONG 2), since the three sizes differ and each list
        // can then be found whatever order the pager keeps its children in.
        problems.setCurrentItem(1, false); // all three lists are then in the pager
        idle();
        Map<Integer, ListView> bySize = new HashMap<Integer, ListView>();
        for (int i = 0; i < problems.getChildCount(); i++) {
            ListView list = (ListView) problems.getChildAt(i);
            bySize.put(list.getAdapter().getCount(), list);
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(5, 3, 2)), bySize.keySet());
        for (int i = 0; i < 3; i++) {
            assertTrue(((ProblemDetails) bySize.get(3).getAdapter().getItem(i)).isRight());
        }
        ListView wrong = bySize.get(2);
        // Row 0 of the wrong list is the "5 - 1" problem, because the history puts it before the
        // skipped one.
        View row = wrong.getAdapter().getView(0, null, wrong);
        // The row reads as question, then the given answer after "=", then the correct answer in
        // brackets: here 5 was given and 4 was right.
        assertEquals("5 - 1 = 5 (4)", text(row, R.id.word));
        assertEquals("0 + 0", text(row, R.id.score));
    }

    @Test
    public void filtersShareCountdownAndBack() throws Exception {
        GameTestSupport.awayFromSlotTurn(30);
        // A second player is made and a score of 10 is posted for them straight to the PostScore
        // URL, so the board has at least two rows before the filters are tried.
        String other = "ot" + UUID.randomUUID().toString().substring(0, 6);
        String otherKey = AppHost.newUser(other);
        String post = PrefsCacheManager.getInstance().getStringArray(
                RuntimeEnvironment.getApplication().getString(R.string.URL_FROM_SERVER_PostScore), null).get(0);
        AppHost.get(post + "?k=" + otherKey + "&n=" + other + "&c=US&s=10&as=5&ac=1&bn=0");

        final Activity_Results a = results();
        // A RoboMenu stands in for the action bar menu, and onCreateOptionsMenu fills it with the
        // filter items that the clicks below use.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.menu_btn_country));
        // Waits until both this player's 46 and the other player's row are on the board; otherwise
        // the filter counts below could be read too early.
        waitFor("the last game's board", 20000, () -> boardShowsMe(a, 46) && board(a).getCount() >= 2);

        shadowOf(a).clickMenuItem(R.id.menu_btn_friends);
        assertEquals(1, board(a).getCount()); // no friends: only the player's own row
        shadowOf(a).clickMenuItem(R.id.menu_btn_all);
        assertTrue(board(a).getCount() >= 2);

        // Sharing from the results screen saves a screenshot and reports it with a toast instead
        // of opening a chooser.
        shadowOf(a).clickMenuItem(R.id.actionbar_share);
        idle();
        assertEquals("Screenshot saved to Gallery", ShadowToast.getTextOfLatestToast());

        // With the fake clock set to 30 seconds, one tick updates the countdown text inside the
        // Outer layout.
        clockAt(30);
        tick();
        assertEquals("Next game in 30 seconds", text(a.findViewById(R.id.Outer), R.id.results_timer));

        // Back starts the main menu and finishes this activity rather than returning to the game.
        a.onBackPressed();
        assertEquals(Activity_MainMenu.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
