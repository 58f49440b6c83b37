package com.velvolia.core.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvolia.core.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.core.BasicSoundManager.SoundManagerBaseClass;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.MiscUtils;
import com.velvolia.svenrateandexit.R;

/**
 * @formatter:on
 *
 * 		Asks the user to rate the app on Google Play when they click on the rate button
 * 
 */
public abstract class Activity_AppRater extends Activity_BaseClass_With_ABS
{
    /**
     * The rater needs at least this many counted launches and DAYS_UNTIL_PROMPT days since the
     * first recorded launch.
     */
    private static final int	LAUNCHES_UNTIL_PROMPT	= 7;
    /**
     * 3 days is 259,200,000 ms, computed in int arithmetic in can_show_apprater.
     */
    private static final int	DAYS_UNTIL_PROMPT		= 3;
    private static final String LOG_TAG					= Activity_AppRater.class.getName();

    @Override
    protected String getLOGTAG()
    {
	return Activity_AppRater.LOG_TAG;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	//lock to portrait only
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	setContentView(R.layout.activity_apprater);

	//set the actionbar with title
	setActionbar(true);
	ActionBar ab = getSupportActionBar();
	View v = ab.getCustomView();
	((TextView) v.findViewById(R.id.titleTextView)).setText("Rate my app!");

	final View outer = findViewById(R.id.Outer);
	outer.setBackgroundColor(getGenericBackgroundColor());

	//which of the other apps are installed?
	boolean wordHeroInstalled = MiscUtils.isAppInstalled(this, "com.rhs.wordhero");
	boolean anagramInstalled = MiscUtils.isAppInstalled(this, "com.rhs.anagram");
	boolean wordsearchheroInstalled = MiscUtils.isAppInstalled(this, "com.rhs.wordsearchhero");
	boolean mathheroInstalled = MiscUtils.isAppInstalled(this, "com.velvolia.mathhero");
	boolean atLeastOneNotInstalled = (wordHeroInstalled == false || anagramInstalled == false || wordsearchheroInstalled == false || mathheroInstalled == false);

	// When the rater is not due, the advert activity takes over if any listed app is missing;
	// otherwise this activity just closes.
	if (Activity_AppRater.can_show_apprater(this) == false)
	{
	    if (atLeastOneNotInstalled == true)
	    {
		//start the advert for apps
		final Intent intent = new Intent(this, getLocalAdvertForAppsClass());
		startActivity(intent);
		finish();
		return;
	    }
	    else
	    {
		// With no return here, the buttons below are still wired before the activity closes.
		finish();
	    }
	}

	//configure the buttons
	final Button pos = (Button) findViewById(R.id.positiveButton);
	pos.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(final View v)
	    {
		//play sound
		SoundManagerBaseClass.play_GenericClick();

		// An empty link skips the store, but the never-show flag below is still set.
		final String link = getMarketLink();
		if (link.length() > 0)
		{
		    try
		    {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		    }
		    catch (final Exception e)
		    {
		    }
		}

		//stop popup from displaying again
		final PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		final PrefsCacheManager.Editor editor = sharedPrefs.edit();
		// Once this is set, can_show_apprater always returns false, so later launches only reach
		// the advert.
		editor.putBoolean(getResources().getString(R.string.dont_show_apprater_again), true);
		editor.commit();
		finish();

	    }
	});

	final Button neg = (Button) findViewById(R.id.negativeButton);
	neg.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(final View v)
	    {
		//play sound
		SoundManagerBaseClass.play_GenericClick();

		//reset the launch counter and save the date
		final PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		final PrefsCacheManager.Editor editor = sharedPrefs.edit();

		// Declining restarts the wait: 7 more launches and 3 more days from now.
		editor.putLong(getResources().getString(R.string.apprater_launch_count), 0);
		editor.putLong(getResources().getString(R.string.apprater_first_launch_date), System.currentTimeMillis());
		editor.commit();

		finish();
	    }
	});
    }

    /**
     * Counts a launch and reports whether the rater is due. A null context returns false without
     * counting, and once dont_show_apprater_again is set nothing is counted.
     */
    private static boolean can_show_apprater(final Context context)
    {
	boolean result = false;

	if (context != null)
	{
	    //get SharedPrefs
	    final PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
	    final PrefsCacheManager.Editor editor = sharedPrefs.edit();

	    //has the user asked not to have the rater popup anymore?
	    Boolean never = sharedPrefs.getBoolean(context.getResources().getString(R.string.dont_show_apprater_again), false);
	    if (never == false)
	    {
		//increment the launch counter
		long launch_count = sharedPrefs.getLong(context.getResources().getString(R.string.apprater_launch_count), 0) + 1;

		editor.putLong(context.getResources().getString(R.string.apprater_launch_count), launch_count);

		Long date_firstLaunch = sharedPrefs.getLong(context.getResources().getString(R.string.apprater_first_launch_date), 0);

		//has never displayed before
		if (date_firstLaunch == 0)
		{
		    date_firstLaunch = System.currentTimeMillis();
		    editor.putLong(context.getResources().getString(R.string.apprater_first_launch_date), date_firstLaunch);
		}

		// Saved even when the rater is not shown, so every call advances the counter.
		editor.commit();

		//are we ok to display or not?
		if (launch_count >= Activity_AppRater.LAUNCHES_UNTIL_PROMPT)
		{
		    // Example: with the first launch on day 0, a 7th call on day 1 is not due, but the
		    // next call on or after day 3 is.
		    if (System.currentTimeMillis() >= date_firstLaunch + (Activity_AppRater.DAYS_UNTIL_PROMPT * 24
			    * 60 * 60 * 1000))
		    {
			//time to start again!
			launch_count = 0l;
			// Only the counter is reset and the first launch date stays, so after the first
			// showing the rater returns every 7 launches.
			editor.putLong(context.getResources().getString(R.string.apprater_launch_count), launch_count);
			editor.commit();

			result = true;
		    }
		}
	    }

	}

	return result;
    }

    /**
     * Specify background colour for app
     */
    protected abstract int getGenericBackgroundColor();

    /**
     * Specify the market link opened when the user chooses to rate the app
     */
    protected abstract String getMarketLink();

    /**
     * Specify the activity class that advertises the other apps
     */
    protected abstract Class<?> getLocalAdvertForAppsClass();

}
