/*
 * Supplies three result pages for a pager: game results, statistics and a tagged leaderboard. Each
 * page is tagged with a Symbols value and tracked in mViews while the pager holds it. setupVars
 * must supply the problem list before page 0 is built. setInfiniteModeLeaderboard and
 * fireFetchLeaderboard search mViews for the page carrying the leaderboard tag, and
 * notifyTaggedLeaderboardToFilter reaches the last leaderboard built through
 * leaderboard_with_tags. When numPages is 2, each page takes half the pager width, so two show
 * side by side.
 */
package com.velvolia.mathhero.Adapters.PagerAdapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Leaderboards.Views.Leaderboard_ListView_WithTags;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.Activities.GameAndResults.ProblemDetails;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Views.Page_GameResultsView;
import com.velvolia.mathhero.Views.Page_StatisticsView;

import java.util.ArrayList;

public class PagerAdapter_ResultsActivity extends PagerAdapter
{
	private static final String LOG_TAG = PagerAdapter_ResultsActivity.class.getName();
	private Context mContext;
	private int numPages;
	private ArrayList<ProblemDetails> problems;
	
	private LayoutInflater inflater;
	private Leaderboard_ListView_WithTags leaderboard_with_tags;
	/**
	 * The pages the pager holds now: each instantiated page is appended, and removed again when
	 * the pager destroys it.
	 */
	private ArrayList<View> mViews;
	/**
	 * Remembered so that a leaderboard built after setInfiniteModeLeaderboard also starts in
	 * infinite mode.
	 */
	private boolean infiniteMode = false;

	public PagerAdapter_ResultsActivity (final Context mContext_, int numPages_)
	{
		this.mContext = mContext_;
		this.inflater = LayoutInflater.from(mContext);
		this.numPages = numPages_;
		this.mViews = new ArrayList<View>();
	}
	
	public void setupVars(ArrayList<ProblemDetails> problems_)
	{	
		this.problems = problems_;
	}
	
	public void setInfiniteModeLeaderboard()
	{
		infiniteMode = true;
		for(View v : mViews)
		{
			// findViewWithTag matches the view itself when its own tag equals the argument, so
			// this picks out the page tagged in instantiateItem case 2.
			if(v.findViewWithTag(Symbols.leaderboard) != null)
			{
				Leaderboard_ListView_WithTags leaderboard = (Leaderboard_ListView_WithTags) v;
				leaderboard.setInfiniteMode();
			}
		}
	}
	
	public void fireFetchLeaderboard()
	{		
		// Only the first leaderboard page found is fetched, and nothing happens if the pager has
		// not built one yet.
		for(View v : mViews)
		{
			if(v.findViewWithTag(Symbols.leaderboard) != null)
			{
			    Leaderboard_ListView_WithTags leaderboard = (Leaderboard_ListView_WithTags) v;
				PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
				// Missing preferences fall back to an empty name and tagline, zero for each count,
				// and "US" for the country.
				String username = sharedPrefs.getString(mContext.getString(R.string.SERVER_DATA_user_name), "");
				String tagline = sharedPrefs.getString(mContext.getString(R.string.SERVER_DATA_user_tagline),"");
				Integer answered = sharedPrefs.getInt(mContext.getString(R.string.SERVER_DATA_results_answered), 0);
				Integer correct = sharedPrefs.getInt(mContext.getString(R.string.SERVER_DATA_results_correct), 0);
				Integer score = sharedPrefs.getInt(mContext.getString(R.string.SERVER_DATA_results_score), 0);
				Integer bonus = sharedPrefs.getInt(mContext.getString(R.string.SERVER_DATA_results_bonus), 0);
				String country = sharedPrefs.getString(mContext.getString(R.string.SERVER_DATA_user_countrycode), "US");
				leaderboard.Fetch(username, tagline, score, answered, correct, bonus, country, PortraitMaker.getInstance().getMyAvatarString());
				break;
			}
		}
	}
	
	public void fireFetchLeaderboard_DEBUG_NO_INSERT()
	{
	}			
	
	@Override
	public Object instantiateItem (final ViewGroup container, final int position) {
		View page = null;
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		switch (position) {
			case 0:
				Page_GameResultsView v = new Page_GameResultsView(this.mContext, null);
				v.setupVars(this.problems);
				// The problems list passed here comes from setupVars, which must therefore have
				// run before this page is built.
				v.secondaryInit(mContext);
				page = v;
				page.setTag(Symbols.results);
				mViews.add(page);
				break;
			case 1:
				page = new Page_StatisticsView(this.mContext, null);
				page.setTag(Symbols.statistics);
				mViews.add(page);
				break;
			case 2:
				leaderboard_with_tags = new Leaderboard_ListView_WithTags(mContext);				
				leaderboard_with_tags.setServerURLs(sharedPrefs.getStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetResults), null));
				leaderboard_with_tags.setReturnSymbolForTask(Symbols.GetResults);
				if(infiniteMode) leaderboard_with_tags.setInfiniteMode();
				page = leaderboard_with_tags;
				page.setTag(Symbols.leaderboard);
				mViews.add(page);
				break;
		}
		
		container.addView(page); 
		return page;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		if (container != null) container.removeView((View) object);
		// Keeps mViews limited to attached pages, so later tag searches skip destroyed ones.
		mViews.remove(object);
	}

	@Override
	public int getCount() {
		return 3; 
	}

	@Override
	public float getPageWidth (final int position) {
		// For example, numPages 2 gives 0.5, two pages per screen; any other value gives
		// full-width pages.
		return numPages == 2 ? 0.5f : 1f;
	}
	
	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;	
	}
	
	public void notifyTaggedLeaderboardToFilter(int filterType)
	{
		if(leaderboard_with_tags != null)
		{
			leaderboard_with_tags.notifyLeaderboardToFilter(filterType);
		}
	}
	
	public ArrayList<View> getViews() {
		return mViews;
	}
}
