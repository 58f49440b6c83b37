/*
 * Supplies the log tag, action bar title and display preferences XML resource that the preference
 * base class hooks ask for on this settings screen.
 */
package com.velvolia.mathhero.Activities.Preferences;

import com.velvolia.mathhero.Activities.BaseClasses.Activity_Preference_BaseClass;
import com.velvolia.mathhero.R;

public class Activity_Preferences_Display extends Activity_Preference_BaseClass
{
	@Override
	protected String getLOGTAG()
	{
		return Activity_Preferences_Display.class.getName();
	}

	@Override
	protected String getActionbarTitle()
	{
		return "Display Settings";
	} 
	
	@Override
	protected int getPreferencesResource()
	{
		return R.xml.prefs_settings_display;
	}

}
