/*
 * Shows a screen advertising four other apps, hiding the tile of each one already installed, and
 * closes itself at once if all four are installed or okToShow says it was shown too recently.
 * okToShow keeps a launch counter and a first-launch timestamp in PrefsCacheManager under keys
 * taken from string resources. Tapping a tile opens that app's store link and closes the screen,
 * as does the dismiss button.
 */
package com.velvolia.core.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvolia.core.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.core.BasicSoundManager.SoundManagerBaseClass;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.MiscUtils;
import com.velvolia.svenrateandexit.R;

/**
 * @formatter:on
 *
 * 		Activity that will advertise the 4 apps created so that the user can install one.
 * 
 */
public abstract class Activity_Advert_For_My_Apps extends Activity_BaseClass_With_ABS
{
    /**
     * Only the first launch in a cycle passes on the count alone, because okToShow compares the
     * incremented count with a strict greater-than.
     */
    private static final int	LAUNCHES_UNTIL_PROMPT_GOES_AWAY	= 1;
    /**
     * Turned into milliseconds in okToShow as 1 * 24 * 60 * 60 * 1000 = 86,400,000, which fits in
     * an int.
     */
    private static final int	DAYS_UNTIL_PROMPT_REAPPEARS		= 1;
    private static final String LOG_TAG							= Activity_Advert_For_My_Apps.class.getName();

    @Override
    protected String getLOGTAG()
    {
	return Activity_Advert_For_My_Apps.LOG_TAG;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_ad_wordhero);

	//set the actionbar with title
	setActionbar(true);
	ActionBar ab = getSupportActionBar();
	View v = ab.getCustomView();
	((TextView) v.findViewById(R.id.titleTextView)).setText("My other games!");

	//which apps are installed
	boolean wordHeroInstalled = MiscUtils.isAppInstalled(this, "com.rhs.wordhero");
	boolean anagramInstalled = MiscUtils.isAppInstalled(this, "com.rhs.anagram");
	boolean wordsearchheroInstalled = MiscUtils.isAppInstalled(this, "com.rhs.wordsearchhero");
	boolean mathheroInstalled = MiscUtils.isAppInstalled(this, "com.velvolia.mathhero");

	final RelativeLayout container_wordhero = (RelativeLayout) findViewById(R.id.container_wordhero);
	final RelativeLayout container_anagram = (RelativeLayout) findViewById(R.id.container_anagram);
	final RelativeLayout container_wsh = (RelativeLayout) findViewById(R.id.container_wsh);
	final RelativeLayout container_mh = (RelativeLayout) findViewById(R.id.container_mh);

	//do not show if all are installed or it was shown too recently
	if (wordHeroInstalled && anagramInstalled && wordsearchheroInstalled && mathheroInstalled)
	{
	    Log.e(Activity_Advert_For_My_Apps.LOG_TAG, "both apps installed");
	    // finish() does not end onCreate, so the listeners below are still attached before the
	    // activity closes.
	    finish();
	}
	else
	{
	    // okToShow writes preferences on each call, so it only runs when at least one app is
	    // missing.
	    if (okToShow())
	    {
		if (wordHeroInstalled)
		{
		    container_wordhero.setVisibility(View.GONE);
		}

		if (anagramInstalled)
		{
		    container_anagram.setVisibility(View.GONE);
		}

		if (wordsearchheroInstalled)
		{
		    container_wsh.setVisibility(View.GONE);
		}
		if (mathheroInstalled)
		{
		    container_mh.setVisibility(View.GONE);
		}
	    }//shown too recently
	    else
	    {
		finish();
	    }
	}

	//set the button
	final Button btn = (Button) findViewById(R.id.app_add_dismiss);
	final View.OnClickListener listenBtn = new View.OnClickListener()
	{

	    @Override
	    public void onClick(final View v)
	    {
		//play sound
		SoundManagerBaseClass.play_GenericClick();

		finish();
	    }
	};
	btn.setOnClickListener(listenBtn);
	// Each tile gets its own store link resource id, which is resolved only when the tile is
	// tapped.
	addClickListener(container_wordhero, R.string.WordHeroAndroidMarketLink);
	addClickListener(container_anagram, R.string.AnagramHeroAndroidMarketLink);
	addClickListener(container_wsh, R.string.WordSearchHeroAndroidMarketLink);
	addClickListener(container_mh, R.string.MathHeroAndroidMarketLink);

    }

    private void addClickListener(final View target, final int marketLinkResource)
    {
	final View.OnClickListener listener = new View.OnClickListener()
	{
	    @Override
	    public void onClick(final View v)
	    {
		SoundManagerBaseClass.play_GenericClick();
		String link = getString(marketLinkResource);
		try
		{
		    // With no app able to view the link, the exception is swallowed and the activity still
		    // closes.
		    final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		    startActivity(marketIntent);
		}
		catch (final ActivityNotFoundException anfe)
		{
		}
		finish();
	    }
	};
	target.setOnClickListener(listener);
    }

    @Override
    public void onBackPressed()
    {
	SoundManagerBaseClass.play_GenericClick();
	// The click sound plays before the default back handling closes the activity.
	super.onBackPressed();
    }

    private boolean okToShow()
    {
	boolean result = false;

	//get SharedPrefs
	final PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
	final PrefsCacheManager.Editor editor = sharedPrefs.edit();

	// A stored value of 0 means no cycle has started yet.
	Long date_firstLaunch = sharedPrefs.getLong(getResources().getString(R.string.app_ads_first_launch_date), 0);

	//has never displayed before?
	if (date_firstLaunch == 0)
	{
	    date_firstLaunch = System.currentTimeMillis();
	    // This write is saved by the commit together with the counter below.
	    editor.putLong(getResources().getString(R.string.app_ads_first_launch_date), date_firstLaunch);
	}

	//increment the launch counter
	long launch_count = sharedPrefs.getLong(getResources().getString(R.string.app_ads_launch_count), 0) + 1;

	editor.putLong(getResources().getString(R.string.app_ads_launch_count), launch_count);
	editor.commit();

	//are we ok to display or not?
	if (launch_count > Activity_Advert_For_My_Apps.LAUNCHES_UNTIL_PROMPT_GOES_AWAY)
	{
	    //are we inside the time before the prompt "goes away"
	    long now = System.currentTimeMillis();
	    if (now >= date_firstLaunch + (Activity_Advert_For_My_Apps.DAYS_UNTIL_PROMPT_REAPPEARS * 24 * 60 * 60 * 1000))
	    {
		//time to start again!
		date_firstLaunch = 0l;
		editor.putLong(getResources().getString(R.string.app_ads_first_launch_date), date_firstLaunch);
		launch_count = 0l;
		editor.putLong(getResources().getString(R.string.app_ads_launch_count), launch_count);
		editor.commit();
		// A second commit is needed because the reset happens after the first commit.
		result = true;
	    }
	}
	else
	{
	    result = true;
	}

	return result;
    }

}
