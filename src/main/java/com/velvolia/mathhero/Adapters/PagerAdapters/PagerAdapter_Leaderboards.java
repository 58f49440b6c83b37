/*
 * Supplies the six pages of a leaderboard pager and the swipey tab headers that label them.
 * instantiateItem builds a leaderboard list for each position. It gives the list server URLs
 * cached in PrefsCacheManager and a Symbols task, and records it in mViewMap by position. getTab
 * builds a themed icon-and-text tab for the same position. After setViewPager links the pager, tab
 * clicks move it to their page, and onPageSelected tells the chosen page it was selected before
 * passing the position to the callback. onDestroy walks mViewMap to release the pages built, and
 * notifyTaggedLeaderboardToFilter sends a filter only to the position-0 list.
 */
package com.velvolia.mathhero.Adapters.PagerAdapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.velvolia.core.Leaderboards.Baseclass.Leaderboard_ListView_BaseClass;
import com.velvolia.core.Leaderboards.Views.Leaderboard_ListView_Normal;
import com.velvolia.core.Leaderboards.Views.Leaderboard_ListView_Totals;
import com.velvolia.core.Leaderboards.Views.Leaderboard_ListView_WithTags;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.Activities.Listeners.PagerAdapterPageChanged;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.SwipeyTabs.SwipeyTabView;
import com.velvolia.mathhero.SwipeyTabs.SwipeyTabs;
import com.velvolia.mathhero.SwipeyTabs.SwipeyTabsAdapter;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

import java.util.ArrayList;
import java.util.HashMap;

public class PagerAdapter_Leaderboards extends PagerAdapter implements SwipeyTabsAdapter
{
	@SuppressWarnings("unused")
	private final String LOG_TAG = PagerAdapter_Leaderboards.class.getName();	
	private Context mContext;
	/**
	 * The position-0 list, kept typed so filter requests can reach it; it is reassigned each time
	 * position 0 is instantiated, so it holds the most recent one.
	 */
	private Leaderboard_ListView_WithTags taggedLeaderboard;
	/**
	 * Pages by position. Instantiating a position again overwrites its entry, and destroyItem
	 * leaves entries in place, so the map keeps the last page built for each position.
	 */
	private HashMap<Integer, Leaderboard_ListView_BaseClass> mViewMap = new HashMap<Integer, Leaderboard_ListView_BaseClass>();
	private ViewPager mViewPager;
	private PagerAdapterPageChanged callback;

	public PagerAdapter_Leaderboards(Context activityContext, PagerAdapterPageChanged callback_)
	{
		mContext = activityContext;
		callback = callback_;
	}
	
	public void onDestroy()
	{
		// Covers every page still in the map, including pages the pager has already removed from
		// its container.
		for (Integer key : mViewMap.keySet())
		{
			Leaderboard_ListView_BaseClass lv = mViewMap.get(key);
			if(lv != null) lv.onDestroy();
		}
	}

	public float getPageWidth(int position) {
		return 1f;
	}
	
	/**
	 * The pager must already have an adapter set, or this throws IllegalStateException; passing
	 * the pager already held does nothing.
	 */
	public void setViewPager (final ViewPager view) {		
		if (mViewPager != view) {
			final PagerAdapter adapter = view.getAdapter();
			if (adapter == null) {
				throw new IllegalStateException("ViewPager does not have adapter instance.");
			}
			mViewPager = view;
		}		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public SwipeyTabView getTab (final int position, final SwipeyTabs root) {
		final SwipeyTabView view = new SwipeyTabView(mContext);
		final ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		// MULTIPLY tints the icon by the theme's text colours, with one filter for the unselected
		// state and one for the selected state.
		final PorterDuffColorFilter nonCurrentFilter = new PorterDuffColorFilter(theme.getSwipeyTabsNonCurrentText(), PorterDuff.Mode.MULTIPLY);
		final PorterDuffColorFilter currentFilter = new PorterDuffColorFilter(theme.getSwipeyTabsCurrentText(), PorterDuff.Mode.MULTIPLY);
		
		Drawable nonCurrentIcon, currentIcon;
		// Positions 0 to 5 match getCount and the page order in instantiateItem; any other
		// position leaves the tab without icon or text.
		switch (position)
		{
			case 0 :
				// The same resource is loaded twice and each copy is mutated before filtering.
				// Drawables from one resource share state, so without mutate the later filter
				// would tint both states alike.
				nonCurrentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_last);  //TODO: remove Deprecated
				currentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_last);
				nonCurrentIcon.mutate().setColorFilter(nonCurrentFilter);
				currentIcon.mutate().setColorFilter(currentFilter);
				view.setImageDrawableNonCurrent(nonCurrentIcon);
				view.setImageDrawableCurrent(currentIcon);
				view.setText("LAST GAME");
				break;
			case 1 :
				nonCurrentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_hour);
				currentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_hour);
				nonCurrentIcon.mutate().setColorFilter(nonCurrentFilter);
				currentIcon.mutate().setColorFilter(currentFilter);
				view.setImageDrawableNonCurrent(nonCurrentIcon);
				view.setImageDrawableCurrent(currentIcon);
				view.setText("LAST HOUR");
				break;
			case 2 :
				nonCurrentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_day);
				currentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_day);
				nonCurrentIcon.mutate().setColorFilter(nonCurrentFilter);
				currentIcon.mutate().setColorFilter(currentFilter);
				view.setImageDrawableNonCurrent(nonCurrentIcon);
				view.setImageDrawableCurrent(currentIcon);
				view.setText("TODAY");
				break;
			case 3 :
				nonCurrentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_week);
				currentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_week);
				nonCurrentIcon.mutate().setColorFilter(nonCurrentFilter);
				currentIcon.mutate().setColorFilter(currentFilter);
				view.setImageDrawableNonCurrent(nonCurrentIcon);
				view.setImageDrawableCurrent(currentIcon);
				view.setText("THIS WEEK");
				break;
			case 4 :
				nonCurrentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_month);  //TODO: remove Deprecated
				currentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_month);
				nonCurrentIcon.mutate().setColorFilter(nonCurrentFilter);
				currentIcon.mutate().setColorFilter(currentFilter);
				view.setImageDrawableNonCurrent(nonCurrentIcon);
				view.setImageDrawableCurrent(currentIcon);
				view.setText("THIS MONTH");
				break;
			case 5 :
				nonCurrentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_alltime);
				currentIcon = mContext.getResources().getDrawable(R.drawable.icon_mini_leaderboard_alltime);
				nonCurrentIcon.mutate().setColorFilter(nonCurrentFilter);
				currentIcon.mutate().setColorFilter(currentFilter);
				view.setImageDrawableNonCurrent(nonCurrentIcon);
				view.setImageDrawableCurrent(currentIcon);
				view.setText("MONTHLY TOTALS");
				break;
		}
		
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v) {
				// mViewPager is read only at click time, so setViewPager must have run before the
				// tab is clicked.
				mViewPager.setCurrentItem(position);
			}
		});
		
		return view;
	}
	
	@Override
	public int getCount() {
		// Must stay in step with the six cases in instantiateItem and getTab.
		return 6; // TODO: remove constant, make resource string
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Leaderboard_ListView_BaseClass page = null;
		final PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();	
		ArrayList<String> serverList;
		switch (position) 
		{
			case 0:
				// The URL list is cached in PrefsCacheManager under a key read from string
				// resources; null comes back when nothing is cached and is handed to the page as
				// is.
				serverList = sharedPrefs.getStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetResults), null);
				// Only this position uses the tagged list, which is also saved in
				// taggedLeaderboard for filtering.
				taggedLeaderboard = new Leaderboard_ListView_WithTags(mContext);				
				page = taggedLeaderboard;
				page.setServerURLs(serverList);
				page.setReturnSymbolForTask(Symbols.GetResults);
				mViewMap.put(position, page);
				break;
			case 1:
				serverList = sharedPrefs.getStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetLeaderboardHour), null);
				page = new Leaderboard_ListView_Normal(mContext);
				page.setServerURLs(serverList);
				page.setReturnSymbolForTask(Symbols.GetLeaderboardHour);
				mViewMap.put(position, page);
				break;
			case 2:
				serverList = sharedPrefs.getStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetLeaderboardDay), null);
				page = new Leaderboard_ListView_Normal(mContext);
				page.setServerURLs(serverList);
				page.setReturnSymbolForTask(Symbols.GetLeaderboardDay);
				mViewMap.put(position, page);
				break;
			case 3:
				serverList = sharedPrefs.getStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetLeaderboardWeek), null);
				page = new Leaderboard_ListView_Normal(mContext);
				page.setServerURLs(serverList);
				page.setReturnSymbolForTask(Symbols.GetLeaderboardWeek);
				mViewMap.put(position, page);
				break;
			case 4:
				serverList = sharedPrefs.getStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetLeaderboardMonth), null);
				page = new Leaderboard_ListView_Normal(mContext);
				page.setServerURLs(serverList);
				page.setReturnSymbolForTask(Symbols.GetLeaderboardMonth);
				mViewMap.put(position, page);
				break;
			case 5:
				serverList = sharedPrefs.getStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetLeaderboardAllTime), null);
				// The last position uses the totals list with the GetLeaderboardTotal symbol,
				// while its URLs come from the all-time key.
				page = new Leaderboard_ListView_Totals(mContext);
				page.setServerURLs(serverList);
				page.setReturnSymbolForTask(Symbols.GetLeaderboardTotal);
				mViewMap.put(position, page);
				break;
		}
		// The page view itself is returned as the pager's key object, which is why
		// isViewFromObject compares by identity.
		container.addView(page);
		return page;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Only detaches the view; its mViewMap entry stays for onDestroy.
        if(container != null) container.removeView((View)object);
    }
	
	@Override
	public void onPageSelected(int position)
	{
		// The page is told only once a pager has been linked through setViewPager; the callback is
		// called either way, so it must be non-null.
		if (mViewPager != null) {
			Leaderboard_ListView_BaseClass lv = mViewMap.get(position);
			if(lv != null) lv.onSelected();
		}
		
		callback.onPagerAdapterPageChanged(position);
	}
	
	/**
	 * Has no effect until position 0 has been instantiated.
	 */
	public void notifyTaggedLeaderboardToFilter(int filterType)
	{
		if(taggedLeaderboard != null)
		{
			taggedLeaderboard.notifyLeaderboardToFilter(filterType);
		}
	}
	
}
