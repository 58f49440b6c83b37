/*
 * Supplies the log tag, action bar title and sound preferences XML resource that the preference
 * base class hooks ask for on this settings screen.
 */
package com.velvolia.mathhero.Activities.Preferences;

import com.velvolia.mathhero.Activities.BaseClasses.Activity_Preference_BaseClass;
import com.velvolia.mathhero.R;

public class Activity_Preferences_Sound extends Activity_Preference_BaseClass
{
	@Override
	protected String getLOGTAG()
	{
		return Activity_Preferences_Sound.class.getName();
	}

	@Override
	protected String getActionbarTitle()
	{
		return "Sound";
	} 
	
	@Override
	protected int getPreferencesResource()
	{
		return R.xml.prefs_settings_sound;
	}
}
