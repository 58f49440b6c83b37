package com.velvolia.mathhero.Activities.BootSequence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.mathhero.R;

public class Activity_Bootstrap extends Activity_BaseClass_With_ABS
{
	private final String LOG_TAG = Activity_Bootstrap.class.getName();
	/**
	 * Entry activity. Unless this is a repeated launcher launch into an existing task,
	 * it records the boot time and starts the splash screen. It always finishes itself.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Crashlytics.log(LOG_TAG);
		setContentView(R.layout.activity_both_bootstrap_startup);

		// A launcher launch into a task that is already running lands here as a non-root instance.
		// Skipping this block leaves the boot time untouched and avoids a second splash screen on
		// top of the running task.
		if (! isAMultipleLaunch(this))
		{
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance(); 
			PrefsCacheManager.Editor e = sharedPrefs.edit();
			// Seconds, not milliseconds, are stored. For example, 1,700,000,000,123 ms becomes
			// 1,700,000,000.
			long unixTime = System.currentTimeMillis() / 1000L;
			e.putLong(getString(R.string.LAST_HARD_BOOT), unixTime);
			e.putLong(getString(R.string.LAST_NOTIFICATION), unixTime);
			e.commit();
			
			Intent startIntent = new Intent(this, Activity_SplashScreen.class);
			startActivity(startIntent);
		}
		// Both branches finish, so this activity never stays in the back stack.
		finish();
	}
	
	// True when launched from the launcher while the app's task is already running.
	private static boolean isAMultipleLaunch(Activity activity) 
	{
	    // The root activity of a task is always a first launch; only a non-root instance can be a
	    // repeat.
	    if(!activity.isTaskRoot()){
	        final Intent intent = activity.getIntent();
	        String action = intent.getAction();
	        if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) 
	        && action != null && action.equals(Intent.ACTION_MAIN))
	        {
	            return true;
	        }
	    }
	    return false;
	}

	@Override
	protected String getLOGTAG() 
	{
		return LOG_TAG;
	}
}
