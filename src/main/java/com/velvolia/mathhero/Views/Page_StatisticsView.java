/*
 * Builds the player's statistics page: a line chart of recent game scores plus a panel of summary
 * numbers, all read from the shared preferences cache. The constructor inflates the page layout
 * and then runs setupPlotData, which fills the shared dataset and renderer and attaches the chart,
 * followed by setupOtherData, which writes the text fields. Both methods read the same stored
 * moving-average score list independently. The helpers at the end look up views inside the
 * inflated container and read integer preferences by string-resource key.
 */
package com.velvolia.mathhero.Views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Utils.MiscUtils;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Page_StatisticsView extends LinearLayout{
	private static final String LOG_TAG = Page_StatisticsView.class.getName();
	private Context mContext;
	/**
	 * The dataset and renderer are filled only by setupPlotData. The chart factory pairs the
	 * series and the series renderers by their position, so both must be added in the same order.
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	
	/**
	 * Root of the inflated page layout. The chart container and every text field are looked up
	 * inside it, and the helpers do nothing while it is null.
	 */
	private RelativeLayout mMainContainer;

	
	/**
	 * The layout must be inflated into mMainContainer before either setup method runs, because
	 * both look up their views through it.
	 */
	public Page_StatisticsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		ThemeManager.getInstance().getCurrentTheme();
		
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainContainer = (RelativeLayout) mInflater.inflate(R.layout.page_rewards_statistics, null);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mMainContainer,params);
        
        setupPlotData();
        setupOtherData(mMainContainer);
        

		
	}
	
	

	/**
	 * Builds the score chart from the stored moving average scores.
	 */
	private void setupPlotData()
	{
		// Pads the stored scores to at least 50 entries. It plots them as three series (raw score,
		// running average and an optional 40% line), then derives Y labels rounded to hundreds and
		// fixes the X axis to 1..50.
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		
		ArrayList<Integer> user_moving_average_score = sharedPrefs.getIntArray(mContext.getString(R.string.SERVER_DATA_user_moving_average_score), null);
		if(user_moving_average_score == null){
			user_moving_average_score = new ArrayList<Integer>();
		}
		int i;
		
		final XYSeries GameScores = new XYSeries("Game Scores");
		
		// Example: with 30 stored scores, 20 zeros are inserted at index 0, so the oldest real
		// score lands at X=21 and the newest at X=50.
		while(user_moving_average_score.size() < 50){ //pad scores with zeros
			user_moving_average_score.add(0,0); //insert zeros into the head, so old data starts at the head
		}
		
		for(i=0;i<user_moving_average_score.size();i++)
		{
			// X runs from 1 to size, so with exactly 50 entries it matches the fixed axis range
			// and the text labels set below.
			GameScores.add(i+1, user_moving_average_score.get(i)); // +1 so X is easier to read
		}
		mDataset.addSeries(GameScores);
		
		
		final XYSeries GameAverages = new XYSeries("Average");
		// Integer division is used, so the average is truncated. Before the first non-zero score
		// it stays 0.
		int avg = 0, points=0,score=0,count=0;
		for(i=0;i<user_moving_average_score.size();i++)
		{
			score = user_moving_average_score.get(i);
            // Zero scores leave the average unchanged, so padding does not drag it down. For
            // scores [0, 0, 300, 500] the averages plotted are 0, 0, 300, 400.
            if (score > 0) { //only non-zero scores count towards the average
            	points += score;
            	count++;
            	avg = points / count;
            }
            
            GameAverages.add(i+1, avg); // +1 so X is easier to read
		}
		mDataset.addSeries(GameAverages);
		
		
		
		// Built from the Y values already in GameAverages, so it has to come after that series is
		// complete. It is always computed but added to the dataset only when the preference is
		// set.
		final XYSeries GameAverages_40Percent = new XYSeries("40 % value");
		for(i=0;i<user_moving_average_score.size();i++)
		{
			Double avgNum = GameAverages.getY(i);
			GameAverages_40Percent.add(i+1, avgNum*.4); // +1 so X is easier to read
		}

		boolean show_40_percent_line = sharedPrefs.getBoolean("plot_40_percent", false);
		if(show_40_percent_line){
			mDataset.addSeries(GameAverages_40Percent);
		}

		
		// Finds the Y range. When the 40% line is shown, the lower bound uses 40% of each score
		// (integer math), so that line stays inside the chart. Any padded zero makes the minimum
		// 0.
		int max_score = 0;
		int score_min_with_margin = 100000;
		for(int in_score: user_moving_average_score)
		{
            if (in_score > max_score) {
            	max_score = in_score;
            }
            if(show_40_percent_line){
            	if( (in_score*4/10) < score_min_with_margin){
            		score_min_with_margin = in_score*4/10 ;
            	}
            }else
            {
            	if(in_score < score_min_with_margin){
            		score_min_with_margin = in_score;
            	}
            }
		}
		
		
		// Example: a minimum of 230 and a maximum of 870 become 200 and 900. Rounding up always
		// adds 100 past the floor, so 900 becomes 1000.
		score_min_with_margin =  (score_min_with_margin/100)*100; //rounds down
		max_score = ((max_score/100)+1)*100; //rounds up
		
		// With the 200..900 example the step is 175, giving the labels 200, 375, 550, 725, 900.
		// Because the range is at least 100, the step is at least 25 and the loop ends.
		int y_interval = (max_score - score_min_with_margin)/4;
		int next_label_to_add = score_min_with_margin;
		while(next_label_to_add <= max_score){ 
			mRenderer.addYTextLabel(next_label_to_add, Integer.valueOf(next_label_to_add).toString()+" ");
			next_label_to_add += y_interval;
		}
		
		mRenderer.setYLabels(0); //turn off automatic Y labels
		
		// The labels assume the newest score sits at X=50, so X=40 reads as ten games back.
		mRenderer.addXTextLabel(1, "Oldest");
		mRenderer.addXTextLabel(10, "-40");
		mRenderer.addXTextLabel(20, "-30");
		mRenderer.addXTextLabel(30, "-20");
		mRenderer.addXTextLabel(40, "-10");
		mRenderer.addXTextLabel(50, "Newest");
		mRenderer.setXLabels(0); //turn off automatic X labels
        
		
        // Renderers are added in the same order as the series: score, then average, then the 40%
        // line only when that series was added. This keeps the counts and the pairing aligned.
        XYSeriesRenderer renderer_score = new XYSeriesRenderer();
        renderer_score.setPointStyle(PointStyle.CIRCLE);
        renderer_score.setFillPoints(true);
        renderer_score.setLineWidth(4);
        renderer_score.setColor(0xFF3DA7F5);
        mRenderer.addSeriesRenderer(renderer_score);
        
        XYSeriesRenderer renderer_average_score = new XYSeriesRenderer();
        renderer_average_score.setPointStyle(PointStyle.CIRCLE);
        renderer_average_score.setFillPoints(true);
        renderer_average_score.setLineWidth(4);
        renderer_average_score.setColor(0xFFFDD900);
        mRenderer.addSeriesRenderer(renderer_average_score);
        
        if(show_40_percent_line){
	        XYSeriesRenderer renderer_40_percent_average_score = new XYSeriesRenderer();
	        renderer_40_percent_average_score.setPointStyle(PointStyle.CIRCLE);
	        renderer_40_percent_average_score.setFillPoints(true);
	        renderer_40_percent_average_score.setLineWidth(4);
	        renderer_40_percent_average_score.setColor(0xFFDD0000);
	        mRenderer.addSeriesRenderer(renderer_40_percent_average_score);
        }
        
        mRenderer.setInScroll(true);
        
        mRenderer.setLabelsTextSize(mContext.getResources().getDimension(R.dimen.text_size_small));
        mRenderer.setAxisTitleTextSize(mContext.getResources().getDimension(R.dimen.text_size_normal));
        mRenderer.setLegendTextSize(mContext.getResources().getDimension(R.dimen.text_size_normal));
        
        
        // Margins are converted from dp so the chart keeps the same spacing across screen
        // densities.
        int chart_margin_top = (int)MiscUtils.convertDpToPixels(12, mContext);
        int chart_margin_bottom = (int)MiscUtils.convertDpToPixels(12, mContext);
        int chart_margin_left = (int)MiscUtils.convertDpToPixels(24, mContext);
        int chart_margin_right = (int)MiscUtils.convertDpToPixels(16, mContext);
        
        // The chart library expects the margins in the order top, left, bottom, right, which is
        // why left comes second here.
        mRenderer.setMargins(new int[] {chart_margin_top,chart_margin_left,chart_margin_bottom, chart_margin_right});
        
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setXLabelsPadding(10);
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        
        mRenderer.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        mRenderer.setMarginsColor(getResources().getColor(R.color.color_transparent));
        
        mRenderer.setFitLegend(true);
        mRenderer.setShowLegend(true);
        
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT, 0);
        
        mRenderer.setShowGrid(true);
        
        // Both axes are pinned to the computed ranges, and zoom, pan and clicks are disabled
        // below, so the chart stays a static picture inside a scrolling page.
        mRenderer.setXAxisMin(1);
        mRenderer.setXAxisMax(50);
        
        mRenderer.setYAxisMin(score_min_with_margin);
        mRenderer.setYAxisMax(max_score);
        

        mRenderer.setZoomEnabled(false, false);
        mRenderer.setPanEnabled(false,false);
        mRenderer.setClickEnabled(false);
        
          //add the graph
        LinearLayout layout = (LinearLayout) mMainContainer.findViewById(R.id.chart);
   		// The chart view is created only after the dataset and renderer are fully configured, then
   		// added to the layout's chart container.
   		GraphicalView mChartView = ChartFactory.getLineChartView(mContext, mDataset, mRenderer);
   		layout.addView(mChartView);
		
		
	}

	/**
	 * Fills the summary text fields. The league fields are hidden unless leagues are enabled. The
	 * average score ignores zero entries, and the per-game figures are integer divisions of the
	 * stored totals.
	 */
	private void setupOtherData(RelativeLayout main_container)
	{
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
	
		//League stuff
		boolean temp_b = sharedPrefs.getBoolean(mContext.getString(R.string.SERVER_DATA_user_leagues_enabled), false);
		if(temp_b == false){
			hideView(R.id.LeagueHeader);
			hideView(R.id.League);
		}else{
			updateTextView(R.id.League, sharedPrefs.getString(mContext.getString(R.string.SERVER_DATA_user_league_name), "")); 
		}
		
		
		ArrayList<Integer> moving_avg_scores = sharedPrefs.getIntArray(mContext.getString(R.string.SERVER_DATA_user_moving_average_score), null); 

		if(moving_avg_scores == null){
			moving_avg_scores = new ArrayList<Integer>();
		}
	
		//moving avg
		float avg_moving_score = 0f;
		int avg_moving_score_total = 0;
		int avg_moving_score_num_zeros = 0;
		
		// Example: stored scores [0, 300, 600] give a total of 900 over 2 non-zero entries, which
		// is 450.0, shown as "450" after the int cast.
		if(moving_avg_scores.size() >= 1)
		{
			for(int i=0;i < moving_avg_scores.size(); i++) //calc moving score average
			{
				avg_moving_score_total += moving_avg_scores.get(i);
				if(moving_avg_scores.get(i) == 0){
					avg_moving_score_num_zeros++;
				}
			}
			
			avg_moving_score = (float)(avg_moving_score_total)/(float)(moving_avg_scores.size() - avg_moving_score_num_zeros);
		}
		// The float average is truncated toward zero for display, so 449.7 shows as "449".
		updateTextView(R.id.AvgScore, Integer.valueOf((int)avg_moving_score).toString()); 

		int int_temp;

		int_temp = getIntFromSharedPrefs(R.string.SERVER_DATA_user_best_score, 0);
		updateTextView(R.id.best_score, Integer.valueOf(int_temp).toString()); 
		int_temp = getIntFromSharedPrefs(R.string.SERVER_DATA_user_best_correct, 0);
		updateTextView(R.id.most_correct, Integer.valueOf(int_temp).toString()); 
		int total_score = getIntFromSharedPrefs(R.string.SERVER_DATA_user_total_score, 0);
		int total_correct = getIntFromSharedPrefs(R.string.SERVER_DATA_user_total_correct, 0);;
		// Games played defaults to 1, so with no stored data the page shows 1 game and 0 per game.
		int total_games_played = getIntFromSharedPrefs(R.string.SERVER_DATA_user_total_games_played, 1);
		
		//avoid divide by zero
		Integer temp_int = 0;
		// Example: a total score of 1000 over 3 games shows 333 per game, because integer division
		// truncates.
		if(total_games_played > 0){
			temp_int = total_score / total_games_played;
		}
		updateTextView(R.id.score_per_game, temp_int.toString());
		
		temp_int = 0;
		if(total_games_played > 0){
			temp_int = total_correct / total_games_played;
		}
		updateTextView(R.id.correct_per_game, temp_int.toString());

		updateTextView(R.id.total_games_played,  Integer.valueOf(total_games_played).toString());
		updateTextView(R.id.total_score, Integer.valueOf(total_score).toString()); 

		updateTextView(R.id.total_correct, Integer.valueOf(total_correct).toString()); 

	}
	
	/**
	 * Sets the view with this id to GONE so it takes no layout space. It looks the view up in the
	 * inflated container.
	 */
	private void hideView(int resource_id){
		if(mMainContainer != null){
			TextView textview = (TextView)mMainContainer.findViewById(resource_id);
			textview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Writes text into the view with this id. A missing container or view is silently skipped.
	 */
	private void updateTextView(int resource_id, String newValue){
		if(mMainContainer != null){
			TextView textview = (TextView)mMainContainer.findViewById(resource_id);
			if(textview != null){
				textview.setText(newValue);
			}
		}
	}
	/**
	 * Resolves the string resource to a preference key, then reads that key's int from the cache,
	 * returning default_val when it is absent.
	 */
	private int getIntFromSharedPrefs(int res_key, int default_val){
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		return sharedPrefs.getInt(mContext.getString(res_key), default_val);

	}
	
}
