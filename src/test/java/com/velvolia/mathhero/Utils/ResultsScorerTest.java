/*
 * Checks ResultsScorer's sums over lists of ProblemDetails built by problem(): a mixed game of
 * right, wrong and skipped answers, and an empty then all-instant game, tracing each expected
 * number from the per-problem values.
 */
package com.velvolia.mathhero.Utils;

import static org.junit.Assert.assertEquals;

import com.velvolia.mathhero.Activities.GameAndResults.ProblemDetails;

import org.junit.Test;

import java.util.ArrayList;

/** The results summary's rules: 20 a right answer, a time bonus for right ones only, the total scaled by percent correct. */
public class ResultsScorerTest {

    /**
     * Sets only the right, skipped and answer-time fields; everything else keeps ProblemDetails'
     * defaults.
     */
    static ProblemDetails problem(boolean right, boolean skipped, int millis) {
        ProblemDetails p = new ProblemDetails();
        p.setRight(right);
        p.setSkipped(skipped);
        p.setTimeTakenToAnswer(millis);
        return p;
    }

    @Test
    public void mixedGameScoresRightAnswersAndTheirSpeed() {
        ArrayList<ProblemDetails> game = new ArrayList<ProblemDetails>();
        game.add(problem(true, false, 2500));   // bonus 7
        game.add(problem(true, false, 4000));   // bonus 6
        game.add(problem(true, false, 9999));   // bonus 0
        game.add(problem(false, false, 1000));  // wrong: nothing, however fast
        game.add(problem(false, true, 10000));  // timed out: nothing

        // Three right answers at 20 each give 60; the wrong and skipped problems add nothing.
        assertEquals(60, ResultsScorer.getCorrectAnswersScore(game));
        // 7 + 6 + 0 = 13, from the three right answers only.
        assertEquals(13, ResultsScorer.getTimeBonusScore(game));
        // 3 right out of 5 is 60 percent; the skipped problem counts as answered, as the total of
        // 5 below shows.
        assertEquals(60, ResultsScorer.getCorrectAnswerPercentage(game));
        assertEquals(3, ResultsScorer.getTotalCorrect(game));
        assertEquals(5, ResultsScorer.getTotalAnswered(game));
        // (60 + 13) * 60 / 100 = 43.8, truncated
        assertEquals(43, ResultsScorer.getTotalScore(game));
        assertEquals(0, problem(true, false, 10400).getBonusPoints()); // answered after the bar ran out
    }

    @Test
    public void percentTruncatesAndAnEmptyGameScoresNothing() {
        ArrayList<ProblemDetails> game = new ArrayList<ProblemDetails>();
        // An empty list gives 0 percent and a 0 total rather than failing.
        assertEquals(0, ResultsScorer.getCorrectAnswerPercentage(game));
        assertEquals(0, ResultsScorer.getTotalScore(game));

        game.add(problem(true, false, 0));      // 20 + 10
        game.add(problem(true, false, 0));      // 20 + 10
        game.add(problem(false, false, 0));
        // 2 of 3 is 66.67 percent, truncated to 66; the total then scales (20 + 10) * 2 = 60 by 66
        // and truncates again, to 39.
        assertEquals(66, ResultsScorer.getCorrectAnswerPercentage(game));
        assertEquals(60 * 66 / 100, ResultsScorer.getTotalScore(game));
    }
}
