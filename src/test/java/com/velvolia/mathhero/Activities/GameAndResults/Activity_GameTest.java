/*
 * Plays Activity_Game under Robolectric with faked timer services and a clock that GameTestSupport
 * sets. The helpers read the question and the four keypad tiles, find the one right tile by
 * computing the question's value, and tap tiles with touch events at their grid cell centres.
 * nextQuestion advances the main looper 400 ms. Tests cover a whole game through to the results
 * screen, seed determinism, the rules for each operator, quitting by back, an ignored second tap,
 * and pause and resume. Every controller built by start() is kept in games, and tearDown takes any
 * not yet destroyed through pause, stop and destroy.
 */
package com.velvolia.mathhero.Activities.GameAndResults;

import static com.velvolia.mathhero.GameTestSupport.clockAt;
import static com.velvolia.mathhero.GameTestSupport.idle;
import static com.velvolia.mathhero.GameTestSupport.tick;
import static com.velvolia.mathhero.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvolia.core.BasicSoundManager.SoundManagerBaseClass;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.GameTestSupport;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Views.CalculatorKeysView;
import com.velvolia.mathhero.Views.SingleTileView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Activity_GameTest {
    private final List<ActivityController<Activity_Game>> games = new ArrayList<ActivityController<Activity_Game>>();

    @Before
    public void setUp() {
        // Installed before any game is built, so every game in the test uses the faked timers.
        GameTestSupport.fakeTimerServices();
        clockAt(85); // 50 s of play left
    }

    @After
    public void tearDown() {
        for (ActivityController<Activity_Game> c : games) {
            // Controllers whose activity is already destroyed are skipped; the rest are taken
            // down, so no game outlives its test.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    private Activity_Game start(String seed) {
        // The "board" extra carries the seed; sameSeedGivesSameQuestions relies on it deciding the
        // question sequence.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Game.class).putExtra("board", seed);
        ActivityController<Activity_Game> c = Robolectric.buildActivity(Activity_Game.class, i).setup();
        games.add(c);
        idle();
        return c.get();
    }

    private static String question(Activity_Game a) {
        return ((TextView) a.findViewById(R.id.sumText)).getText().toString();
    }

    private static String[] keys(Activity_Game a) {
        CalculatorKeysView kv = (CalculatorKeysView) a.findViewById(R.id.calculatorKeysView);
        String[] k = new String[4];
        for (int i = 0; i < 4; i++) k[i] = ((SingleTileView) kv.getChildAt(i)).getKeyText();
        return k;
    }

    /**
     * Splits "a op b" on single spaces; any operator other than +, - or x is treated as division.
     * For example, "12 / 4" gives 3.0.
     */
    static double value(String question) {
        String[] p = question.split(" ");
        double a = Double.parseDouble(p[0]), b = Double.parseDouble(p[2]);
        switch (p[1]) {
            case "+": return a + b;
            case "-": return a - b;
            case "x": return a * b;
            default: return a / b;
        }
    }

    /** The one tile holding the answer (the rule: exactly one of the four). */
    private static int rightKey(Activity_Game a) {
        double v = value(question(a));
        int found = -1;
        String[] k = keys(a);
        for (int i = 0; i < 4; i++) {
            // The 0.005 tolerance absorbs floating-point error. For example, "0.1 + 0.2" computes
            // 0.30000000000000004, which still matches a tile reading 0.3.
            if (Math.abs(Double.parseDouble(k[i]) - v) < 0.005) {
                // A second match fails with the question text, enforcing exactly one right tile.
                assertEquals("two tiles answer " + question(a), -1, found);
                found = i;
            }
        }
        assertTrue("no tile answers " + question(a), found >= 0);
        return found;
    }

    /** The question with its four tiles, as the player sees them. */
    private static String shown(Activity_Game a) {
        return question(a) + " | " + String.join(" ", keys(a));
    }

    /** Taps a tile of the 2x2 keypad as a finger would. */
    private static void tap(Activity_Game a, int key) {
        CalculatorKeysView kv = (CalculatorKeysView) a.findViewById(R.id.calculatorKeysView);
        // Key 0-3 maps to column key%2 and row key/2, and the point is that cell's centre. For
        // example, key 3 on a 200x100 keypad gives x=150, y=75.
        float x = (key % 2 + 0.5f) * kv.getWidth() / 2, y = (key / 2 + 0.5f) * kv.getHeight() / 2;
        kv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        kv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void nextQuestion() {
        // After 400 ms of looper time, the answer mark has passed and the next question is on
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static int mark(Activity_Game a) {
        ImageView icon = (ImageView) a.findViewById(R.id.imageViewAnswerIcon);
        // Returns the resource id the mark's drawable came from, or 0 when the icon is hidden, so
        // right, wrong and no mark can be compared.
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    /** Answers n questions right, returning each question with its four tiles. */
    private List<String> play(String seed, int n) {
        Activity_Game a = start(seed);
        List<String> seen = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            seen.add(shown(a));
            tap(a, rightKey(a));
            nextQuestion();
        }
        return seen;
    }

    @Test
    public void gameRunsFromSeedToResultsWithRightWrongAndTimedOutAnswers() throws Exception {
        final Activity_Game a = start("0.123456");
        SoundPool sounds = SoundManagerBaseClass.createUniqueInstance(a).mSoundPool;
        tick();
        // With the clock set by setUp, the timer text must read 0:4x or 0:5x.
        assertTrue(((TextView) a.findViewById(R.id.timerText)).getText().toString().matches("0:[45]\\d"));

        for (int i = 0; i < 3; i++) {
            tap(a, rightKey(a));
            assertEquals(R.drawable.right, mark(a));
            nextQuestion();
        }
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.answer_correct));
        // (right + 1) % 4 is always another tile; for example, right tile 3 gives tile 0.
        tap(a, (rightKey(a) + 1) % 4);
        assertEquals(R.drawable.wrong, mark(a));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.answer_wrong));
        nextQuestion();

        // Left alone, the bar drains for ten seconds and the question is marked wrong.
        final ProgressBar bar = (ProgressBar) a.findViewById(R.id.timerBar);
        // First the bar is waited on until it falls below 450, then the wrong mark is waited on,
        // which the untouched question gets when its time runs out.
        waitFor("the bar to drain", 5000, () -> bar.getProgress() < 450);
        waitFor("the question to time out", 40000, () -> mark(a) == R.drawable.wrong);
        nextQuestion();

        clockAt(30); // play is over
        // The next tick finds play over, starts the results screen and finishes the game.
        tick();
        Intent results = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Results.class.getName(), results.getComponent().getClassName());
        ArrayList<ProblemDetails> history = results.getParcelableArrayListExtra("history");
        int right = 0, skipped = 0;
        for (ProblemDetails p : history) {
            if (p.isRight()) right++;
            if (p.isSkipped()) skipped++;
        }
        // Three right, one tapped wrong and one timed out make five. So the question on screen
        // when play ended is not recorded, and only the timed-out one counts as skipped.
        assertEquals(5, history.size());
        assertEquals(3, right);
        assertEquals(1, skipped);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.game_timing_gameover));
    }

    @Test
    public void sameSeedGivesSameQuestions() {
        List<String> first = play("0.5", 12);
        assertEquals(first, play("0.5", 12));
        // A different seed must give a different sequence.
        assertNotEquals(first, play("0.25", 12));
    }

    @Test
    public void eachOperatorFollowsItsRules() {
        HashSet<String> operators = new HashSet<String>();
        // Eighty right answers give enough questions to meet all four operators, as the final
        // count checks.
        for (String seen : play("0.777", 80)) {
            String[] q = seen.split(" \\| ")[0].split(" ");
            String[] tiles = seen.split(" \\| ")[1].split(" ");
            double a = Double.parseDouble(q[0]), b = Double.parseDouble(q[2]);
            operators.add(q[1]);
            // The four tiles must be four distinct strings.
            assertEquals(seen, 4, new HashSet<String>(java.util.Arrays.asList(tiles)).size());
            switch (q[1]) {
                case "+":
                case "-":
                    // whole numbers under 50, or tenths under 10
                    boolean whole = a == Math.floor(a) && b == Math.floor(b) && a < 50 && b < 50;
                    boolean tenths = a < 10 && b < 10 && Math.abs(a * 10 - Math.round(a * 10)) < 1e-9;
                    assertTrue(seen, whole || tenths);
                    // Subtraction never gives a negative answer.
                    if (q[1].equals("-")) assertTrue(seen, a >= b);
                    break;
                case "x":
                    assertTrue(seen, a == Math.floor(a) && a <= 20 && b == Math.floor(b) && b <= 10);
                    break;
                case "/":
                    // Division needs a divisor from 1 to 5, an exact quotient and a dividend under
                    // 100; for example, "45 / 5".
                    assertTrue(seen, b >= 1 && b <= 5 && a % b == 0 && a < 100);
                    break;
                default:
                    throw new AssertionError(seen);
            }
        }
        assertEquals(4, operators.size());
    }

    @Test
    public void backAsksBeforeQuitting() {
        Activity_Game a = start("0.5");
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.negativeButton).performClick(); // Play
        // The dialog is gone and the game is still running.
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // Quit
        assertEquals(Activity_MainMenu.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSecondTapWhileTheMarkShowsIsNotScored() {
        // The expected second question comes from a separate full play of the same seed.
        String second = play("0.5", 2).get(1);
        Activity_Game a = start("0.5");
        tap(a, rightKey(a));
        // This tap lands while the first mark still shows. Since the next question must still be
        // the seed's second one, the tap neither scored nor skipped a question.
        tap(a, rightKey(a));
        nextQuestion();
        assertEquals(second, shown(a));
    }

    @Test
    public void aPauseKeepsTheQuestionAndItsTimerRunsAgain() throws Exception {
        start("0.5");
        ActivityController<Activity_Game> c = games.get(0);
        String onScreen = shown(c.get());
        c.pause().resume();
        assertEquals(onScreen, shown(c.get()));
        final ProgressBar bar = (ProgressBar) c.get().findViewById(R.id.timerBar);
        // The bar dropping below its value at resume shows the question's timer is running again.
        final int before = bar.getProgress();
        waitFor("the bar to drain after resuming", 5000, () -> bar.getProgress() < before);
    }
}
