/*
 * Decides from integer scores whether a finished game is worth posting: either it beats 80% of the
 * mean of earlier scores, or it beats the best score.
 */
package com.velvolia.mathhero.Utils;

import java.util.ArrayList;

public class PostToSocialMediaTests {

    public static boolean PostBasedOnAverageScore(ArrayList<Integer> scores_since_last_post, int this_games_score){
        //Posts if player scores above 80% of their average score.
        boolean should_post = false;

        if(scores_since_last_post == null || scores_since_last_post.size() == 0){
            should_post = false;
        }
        else{//Have a list to build off of

            //Get average
            float overall_score_sum = 0;
            float average_score = 0;
            float MINIMUM_PERCENT_REQUIRED = 0.80f;

            for(int score : scores_since_last_post){
                overall_score_sum += score;
            }

            average_score = overall_score_sum / scores_since_last_post.size();

            // The comparison is strict. Scores of 100 and 200 average 150, so the threshold is
            // 120: a score of 121 posts and 120 does not.
            if(this_games_score > average_score * MINIMUM_PERCENT_REQUIRED){
                should_post = true;
            }
        }



        return should_post;
    }

    public static boolean isNewHighScore(int best_score, int this_games_score){
        boolean is_high_score = false;
        // A tie with the best score is not a new high score.
        if(this_games_score > best_score){
            is_high_score = true;
        }

        return is_high_score;
    }

}
