/*
 * Supplies two social pages, a friends page and a tagline-bans page, with matching swipey tab
 * headers. instantiateItem keeps each page it builds in a field. The public launch and pull
 * methods pass calls on to those fields and do nothing while a page is null. Once setViewPager
 * links the pager, tab clicks move it to their page, and onPageSelected refreshes the list on the
 * selected page before passing the position to the callback. destroy clears the context and
 * releases both pages.
 */
package com.velvolia.mathhero.Adapters.PagerAdapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvolia.mathhero.Activities.Listeners.PagerAdapterPageChanged;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.SwipeyTabs.SwipeyTabView;
import com.velvolia.mathhero.SwipeyTabs.SwipeyTabs;
import com.velvolia.mathhero.SwipeyTabs.SwipeyTabsAdapter;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Views.Page_FriendsView;
import com.velvolia.mathhero.Views.Page_TaglineBansView;

public class PagerAdapter_Social extends PagerAdapter implements SwipeyTabsAdapter
{
	@SuppressWarnings("unused")
	private static final String LOG_TAG = PagerAdapter_Social.class.getName();	
	private Context mContext;
	private LayoutInflater inflater;
	private ViewPager mViewPager;
	private PagerAdapterPageChanged callback;
	private Page_FriendsView friendsView;
	private Page_TaglineBansView taglinesView;
	

	public PagerAdapter_Social(final Context mContext_, PagerAdapterPageChanged callback_)
	{
		this.mContext = mContext_;
		this.inflater = LayoutInflater.from(mContext);
		this.callback = callback_;
	}
	
	/**
	 * Clears mContext before releasing the pages, so pages and tabs built after this would receive
	 * a null context.
	 */
	public void destroy()
	{
		this.mContext = null;	
		if(this.friendsView != null) this.friendsView.destroy();
		if(this.taglinesView != null) this.taglinesView.destroy();
	}		


	
	/**
	 * The pager must already have an adapter, or this throws IllegalStateException; passing the
	 * same pager again does nothing.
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
	
	@Override
	public void onPageSelected(int position)
	{
		// Refreshing happens only after setViewPager; the callback is called regardless, so it
		// must be non-null.
		if (mViewPager != null)
		{
			switch(position)
			{
				case 0: pullFriendsList(); break;
				case 1: pullTaglineBanList(); break;
			}
		}
		callback.onPagerAdapterPageChanged(position);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
		View page = null;
		switch (position) {
			case 0:
				// Building the page again replaces the stored reference, so the launch and pull
				// methods reach the newest one.
				this.friendsView = new Page_FriendsView(mContext, null);
				page = this.friendsView;
				break;
			case 1:				
				this.taglinesView = new Page_TaglineBansView(mContext, null);
				page = this.taglinesView;
				break;
		}
		container.addView(page);
		return page;
	}
	
	@Override
	public SwipeyTabView getTab (final int position, final SwipeyTabs root) {
		final SwipeyTabView view = new SwipeyTabView(mContext);
		final ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		// MULTIPLY tints the icon with the theme's unselected and selected text colours.
		final PorterDuffColorFilter nonCurrentFilter = new PorterDuffColorFilter(theme.getSwipeyTabsNonCurrentText(), PorterDuff.Mode.MULTIPLY);
		final PorterDuffColorFilter currentFilter = new PorterDuffColorFilter(theme.getSwipeyTabsCurrentText(), PorterDuff.Mode.MULTIPLY);		
		
		Drawable nonCurrentIcon, currentIcon;
		switch (position)
		{
			case 0 :
				// Both positions use the same icon. Each copy is mutated before its filter is set,
				// so the two states do not share one tint.
				nonCurrentIcon = mContext.getResources().getDrawable(R.drawable.icon_swipey_rewards_portraits);
				currentIcon = mContext.getResources().getDrawable(R.drawable.icon_swipey_rewards_portraits);
				nonCurrentIcon.mutate().setColorFilter(nonCurrentFilter);
				currentIcon.mutate().setColorFilter(currentFilter);
				view.setImageDrawableNonCurrent(nonCurrentIcon);
				view.setImageDrawableCurrent(currentIcon);
				view.setText("FRENEMIES");
				break;
			case 1 :
				nonCurrentIcon = mContext.getResources().getDrawable(R.drawable.icon_swipey_rewards_portraits);
				currentIcon = mContext.getResources().getDrawable(R.drawable.icon_swipey_rewards_portraits);
				nonCurrentIcon.mutate().setColorFilter(nonCurrentFilter);
				currentIcon.mutate().setColorFilter(currentFilter);
				view.setImageDrawableNonCurrent(nonCurrentIcon);
				view.setImageDrawableCurrent(currentIcon);
				view.setText("TAGLINE BANS");
				break;
		}
		
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v) {
				// setViewPager must have run before the click, since mViewPager is read only here.
				mViewPager.setCurrentItem(position);
			}
		});
		
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if(container != null) container.removeView((View)object);
	}
	
	@Override
	public float getPageWidth (final int position) {
		return 1f;
	}
	
	@Override
	public int getCount() 
	{
		// Matches the two cases in instantiateItem, getTab and onPageSelected.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		return view == object;
	}
	
	public void launchAddFriendDialog()
	{
		if(this.friendsView != null) this.friendsView.launchAddFriendDialog();
	}
	
	/**
	 * whichview 0 targets the friends page and 1 the tagline-bans page; other values do nothing.
	 */
	public void launchRemoveFriendDialog(int whichview)
	{
		switch(whichview)
		{
			case 0 : if(this.friendsView != null) this.friendsView.launchRemoveFriendDialog(); break;
			case 1 : if(this.taglinesView != null) this.taglinesView.launchRemoveDialog(); break;
		}
	}
	
	public void pullFriendsList()
	{
		if(this.friendsView != null) this.friendsView.pullFriendsList();
	}
	
	public void pullTaglineBanList()
	{
		if(this.taglinesView != null) this.taglinesView.pullTaglineBanList();
	}
	
}
