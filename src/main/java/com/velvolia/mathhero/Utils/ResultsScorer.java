/*
 * Computes results-screen numbers from a list of ProblemDetails. The total sums each problem's
 * score and bonus points, then scales that sum by the whole-number percentage of correct answers.
 */
package com.velvolia.mathhero.Utils;

import com.velvolia.mathhero.Activities.GameAndResults.ProblemDetails;

import java.util.ArrayList;
import java.util.Iterator;

public final class ResultsScorer {
    private static final String LOG_TAG = ResultsScorer.class.getName();

    private static final boolean debug = false;

    public static int getTotalScore(ArrayList<ProblemDetails> problemsList){

        // The multiplication happens before the division, and both are integer operations. With
        // scores of 300, a bonus of 50 and 7 of 10 correct, the result is 350 × 70 / 100 = 245. An
        // empty list gives 0.
        return (getCorrectAnswersScore(problemsList) + getTimeBonusScore(problemsList)) * getCorrectAnswerPercentage(problemsList) / 100;
    }

    public static int getCorrectAnswersScore(ArrayList<ProblemDetails> problemsList){
        int correct_answer_score = 0;

        for(Iterator<ProblemDetails> iterator = problemsList.iterator(); iterator.hasNext(); ) {
            ProblemDetails pd = iterator.next();

            //Sum the score of each answer
            correct_answer_score += pd.getScore();
        }

        return correct_answer_score;
    }

    public static int getTimeBonusScore(ArrayList<ProblemDetails> problemsList){

        int time_bonus_score = 0;

        for(Iterator<ProblemDetails> iterator = problemsList.iterator(); iterator.hasNext(); ) {
            ProblemDetails pd = iterator.next();

            time_bonus_score += pd.getBonusPoints();
        }

        return time_bonus_score;
    }

    public static int getCorrectAnswerPercentage(ArrayList<ProblemDetails> problemsList){

        int percent = 0;
        int num_correct = getTotalCorrect(problemsList);
        int total_answered = problemsList.size();

        //Avoid dividing by zero
        if(total_answered > 0){
            // The percentage truncates toward zero, so 2 correct out of 3 gives 66.
            percent = num_correct * 100 / total_answered;
        }

        return percent;
    }


    public static int getTotalAnswered(ArrayList<ProblemDetails> problemsList){
        return problemsList.size();
    }

    public static int getTotalCorrect(ArrayList<ProblemDetails> problemsList){
        int num_correct = 0;


        for(Iterator<ProblemDetails> iterator = problemsList.iterator(); iterator.hasNext(); ) {
            ProblemDetails pd = iterator.next();

            //Count Correct answers
            if(pd.isRight()){
                num_correct++;
            }
        }

        return num_correct;
    }
}
