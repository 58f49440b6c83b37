/*
 * Shows a themed settings menu of three rows and opens the preference screen for the tapped row.
 * onCreate sets the layout, the action bar title and the background colour, then calls
 * populateLists. populateLists fills mTableView and attaches CustomClickListener, which maps the
 * row index to one of three methods. Each of those starts a preference activity with an explicit
 * Intent.
 */
package com.velvolia.mathhero.Activities.Tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dina.ui.widget.UITableView;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_Help_BaseClass;
import com.velvolia.mathhero.Activities.Preferences.Activity_Preferences_Display;
import com.velvolia.mathhero.Activities.Preferences.Activity_Preferences_Gameplay;
import com.velvolia.mathhero.Activities.Preferences.Activity_Preferences_Sound;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

public class Activity_Settings_MainMenu extends Activity_Help_BaseClass
{
	@Override
	protected String getLOGTAG()
	{
		return Activity_Settings_MainMenu.class.getName();
	}

	private UITableView mTableView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Crashlytics.log(getLOGTAG());
		setContentView(R.layout.help_one_row);
		setActionbar(true);

		ActionBar ab = getSupportActionBar();
		// Looked up inside the action bar's custom view once setActionbar(true) has run.
		TextView t = (TextView) ab.getCustomView().findViewById(R.id.titleTextView);
		t.setText("Tools :: Settings");

		// Set the background color for the outer layout
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		// The background colour comes from the theme current at creation and is not refreshed
		// later in this class.
		final View v = findViewById(R.id.Outer);
		v.setBackgroundColor(theme.getGenericBackground());
		
		populateLists();
	}

	void populateLists()
	{
		mTableView = (UITableView) findViewById(R.id.tableView1);
		// Rows are indexed in insertion order: GAMEPLAY is 0, DISPLAY OPTIONS is 1 and SOUND is 2.
		// The cases in onClick depend on this order.
		CustomClickListener listener = new CustomClickListener();
		mTableView.setClickListener(listener);

		// Create all the SettingsView Cells
		mTableView.addBasicItem(R.drawable.help_settings_gameplay, "GAMEPLAY", "Tweek settings");
		mTableView.addBasicItem(R.drawable.help_settings_display, "DISPLAY OPTIONS", "Push it to the max!");
		mTableView.addBasicItem(R.drawable.help_settings_vibe, "SOUND", "Good vibrations...");

		mTableView.commit(0);
	}

	/**
	 * Private class to handle click events
	 */
	private class CustomClickListener implements UITableView.ClickListener
	{

		@Override
		public void onClick(int index)
		{
			// Plays for any index, even one outside 0 to 2 that matches no case and opens nothing.
			SoundManager.action_click();
			
			switch (index)
			{
			case 0:
				onGamePlayOptionsClicked();
				break;
			case 1:
				onDisplayOptionsClicked();
				break;
			case 2:
				onSoundVibrationsClicked();
				break;
			}
		}

	}

	/**
	 * Each handler pushes a new activity, and this menu stays on the back stack beneath it.
	 */
	private void onGamePlayOptionsClicked()
	{
		Intent i = new Intent(this, Activity_Preferences_Gameplay.class);
		startActivity(i);
	}

	private void onDisplayOptionsClicked()
	{
		Intent i = new Intent(this, Activity_Preferences_Display.class);
		startActivity(i);
	}

	private void onSoundVibrationsClicked()
	{
		Intent i = new Intent(this, Activity_Preferences_Sound.class);
		startActivity(i);
	}

}
