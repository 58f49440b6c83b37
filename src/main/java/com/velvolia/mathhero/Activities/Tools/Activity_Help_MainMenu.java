/*
 * Shows a themed help menu and opens a help screen for the tapped row. onCreate sets the layout,
 * the action bar title and the background colour, then calls populateLists. populateLists fills
 * mTableView and attaches CustomClickListener, whose onClick maps the row index back to one of the
 * on...Clicked methods. Each of those only starts a separate activity with an explicit Intent, so
 * the row order in populateLists and the case numbers in onClick must stay in step.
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
import com.velvolia.mathhero.Activities.Tools.Help.Activity_Help_Connect;
import com.velvolia.mathhero.Activities.Tools.Help.Activity_Help_Feedback;
import com.velvolia.mathhero.Activities.Tools.Help.Activity_Help_LearnToPlay;
import com.velvolia.mathhero.Activities.Tools.Help.Activity_Help_Legal;
import com.velvolia.mathhero.Activities.Tools.Help.Activity_Help_Support;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

public class Activity_Help_MainMenu extends Activity_Help_BaseClass
{
	@Override
	protected String getLOGTAG()
	{
		return Activity_Help_MainMenu.class.getName();
	}

	/**
	 * Filled once in populateLists; its row positions are the indices that CustomClickListener
	 * receives.
	 */
	private UITableView mTableView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Crashlytics.log(getLOGTAG());
		setContentView(R.layout.help_one_row);
		setActionbar(true);

		ActionBar ab = getSupportActionBar();
		// The title view lives inside the action bar's custom view, and is looked up after
		// setActionbar(true) has run.
		TextView t = (TextView) ab.getCustomView().findViewById(R.id.titleTextView);
		t.setText("Tools :: Help");

		// Set the background color for the outer layout
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		// The theme is read once here, so a later theme change shows only when the activity is
		// created again.
		final View v = findViewById(R.id.Outer);
		v.setBackgroundColor(theme.getGenericBackground());

		populateLists();
	}

	void populateLists()
	{
		mTableView = (UITableView) findViewById(R.id.tableView1);
		// Rows are indexed in insertion order, from LEARN TO PLAY at 0 to LEGAL at 4, which is
		// what the switch in onClick expects. Adding a row in the middle shifts every later index.
		CustomClickListener listener = new CustomClickListener();
		mTableView.setClickListener(listener);

		// Create all the SettingsView Cells
		mTableView.addBasicItem(R.drawable.help_learn_how, "LEARN TO PLAY", "Tips and tricks");
		mTableView.addBasicItem(R.drawable.help_support, "SUPPORT", "I have a problem!");
		mTableView.addBasicItem(R.drawable.help_feedback, "FEEDBACK", "Need to tell us something?");
		mTableView.addBasicItem(R.drawable.help_connect, "CONNECT", "Invite friends");
		mTableView.addBasicItem(R.drawable.help_legal, "LEGAL", "Privacy, TOS, EULA");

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
			// The click sound plays before the switch, so it is heard for every index, including
			// ones that no case handles.
			SoundManager.action_click();
			
			switch (index)
			{
			case 0:
				onLearnToPlayClicked();
				break;
			case 1:
				onSupportClicked();
				break;
			case 2:
				onFeedbackClicked();
				break;
			case 3:
				onConnectClicked();
				break;
			case 4:
				onLegalClicked();
				break;
			}
		}

	}

	private void onLearnToPlayClicked()
	{
		Intent i = new Intent(this, Activity_Help_LearnToPlay.class);
		startActivity(i);
	}

	private void onSupportClicked()
	{
		Intent i = new Intent(this, Activity_Help_Support.class);
		startActivity(i);
	}

	private void onFeedbackClicked()
	{
		Intent i = new Intent(this, Activity_Help_Feedback.class);
		startActivity(i);
	}

	private void onConnectClicked()
	{
		Intent i = new Intent(this, Activity_Help_Connect.class);
		startActivity(i);
	}

	private void onLegalClicked()
	{
		Intent i = new Intent(this, Activity_Help_Legal.class);
		startActivity(i);
	}

}
