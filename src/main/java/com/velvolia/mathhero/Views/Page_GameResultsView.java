/*
 * A game-results page that wraps an inflated results layout, passes the solved problems to the
 * summary view, and shows them in a pager with a tab indicator. setupVars must run before
 * secondaryInit, because secondaryInit hands the stored problems list to the pager adapter, and
 * that list is null until setupVars sets it. onTaskComplete is an empty callback.
 */
package com.velvolia.mathhero.Views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velvolia.core.AsyncTaskInfra.AsyncTaskCompleteListener;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.Activities.GameAndResults.ProblemDetails;
import com.velvolia.mathhero.Adapters.PagerAdapters.PagerAdapter_Results_All_Math_Problems;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class Page_GameResultsView extends LinearLayout implements AsyncTaskCompleteListener<Symbols> {

	private LayoutInflater								   mInflater;
	private LinearLayout								   mMainContainer;
	private Context										   mContext;
	private ArrayList<ProblemDetails>	problems;

	private final static String							   LOG_TAG	= Page_GameResultsView.class.getName();

	public Page_GameResultsView ( Context context, AttributeSet attrs )
	{

		super(context, attrs);

		mContext = context;

		init(context);

	}

	private void init ( Context context )
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with a null root ignores the layout's own root layout params, so explicit
		// MATCH_PARENT params are supplied when the view is added.
		mMainContainer = (LinearLayout) mInflater.inflate(R.layout.page_game_results, null);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		addView(mMainContainer, params);

		ThemeManager.getInstance().getCurrentTheme();

		ResultsSummaryView summaryview = (ResultsSummaryView) mMainContainer.findViewById(R.id.resultssummaryview);

	}
	
	/**
	 * Stores the list for secondaryInit and hands the same list to the summary view right away.
	 */
	public void setupVars(	ArrayList<ProblemDetails> problems_){		
		problems = problems_;
		
		ResultsSummaryView summary_view = ((ResultsSummaryView) mMainContainer.findViewById(R.id.resultssummaryview));
		
		summary_view.setupVars(	problems_);
		
	}
	
	
	
	/**
	 * Must follow setupVars. The pager and indicator are looked up in this view's tree, which init
	 * has already filled with the inflated layout.
	 */
	public void secondaryInit ( Context context )
	{

		// For the list of individual math problems
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		PagerAdapter_Results_All_Math_Problems pager_adapter = new PagerAdapter_Results_All_Math_Problems(context);
		
		pager_adapter.setProblems(problems);
		
		pager.setAdapter(pager_adapter);

		TabPageIndicator titleIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		titleIndicator.setViewPager(pager);
		
	}

	@Override
	public void onTaskComplete ( Symbols result )
	{

	}

}
