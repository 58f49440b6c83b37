/*
 * Shows a results summary: the view inflates its own layout once at construction, and setupVars
 * later fills four text fields from a list of solved problems. Each value is computed by
 * ResultsScorer from the same list and written as a plain decimal string.
 */
package com.velvolia.mathhero.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolia.mathhero.Activities.GameAndResults.ProblemDetails;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Utils.ResultsScorer;

import java.util.ArrayList;

/**
 * A view-group that inflates the results summary layout, loadable
 * from Layout XML files.
 *
 */
public class ResultsSummaryView extends LinearLayout {

  private LinearLayout mMainContainer;

  private Context mContext;
  
  public ResultsSummaryView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public ResultsSummaryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }
  
  /**
   * Both constructors call this, so mMainContainer is set before setupVars can run. The layout is
   * inflated without a parent and then added with MATCH_PARENT params, so it fills this
   * LinearLayout.
   */
  private void init(Context context) {
    mContext = context;
    mMainContainer = (LinearLayout) ((LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_results_summary, null);
    
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    addView(mMainContainer, params);
  }

  /**
   * Each call overwrites all four fields, so it can be repeated with a new list. For a percentage
   * of 75, the percentage field shows "75%", while the three scores show bare numbers.
   */
  public void setupVars(ArrayList<ProblemDetails> problems){
    
    int correct_score = ResultsScorer.getCorrectAnswersScore(problems);
    int bonus_score = ResultsScorer.getTimeBonusScore(problems);
    int percentage_correct = ResultsScorer.getCorrectAnswerPercentage(problems);
    int total_score = ResultsScorer.getTotalScore(problems);
    
    TextView tv;

    tv = (TextView)  mMainContainer.findViewById(R.id.results_summary_answer_score);
    tv.setText(Integer.valueOf(correct_score).toString());

    tv = (TextView)  mMainContainer.findViewById(R.id.results_summary_time_score);
    tv.setText(Integer.valueOf(bonus_score).toString());

    tv = (TextView)  mMainContainer.findViewById(R.id.results_summary_correct_percentage);
    tv.setText(Integer.valueOf(percentage_correct).toString() + "%");

    tv = (TextView)  mMainContainer.findViewById(R.id.results_summary_total_score);
    tv.setText(Integer.valueOf(total_score).toString());
  }
}
