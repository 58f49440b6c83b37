/*
 * Shows the top-level tools menu and acts on the tapped row: it opens a store listing, a
 * change-log dialog, a community page, or the settings and help menus. populateLists fills
 * mTableView and sets CustomClickListener, whose onClick turns the row index into one of the
 * on...Clicked methods. The store and community actions start external intents and catch
 * ActivityNotFoundException, so a missing handler does not crash the activity.
 */
package com.velvolia.mathhero.Activities.Tools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dina.ui.widget.UITableView;
import com.velvolia.core.Views.Dialogs.ChangeLogDialog;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_Help_BaseClass;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

public class Activity_Tools extends Activity_Help_BaseClass
{
	@Override
	protected String getLOGTAG()
	{
		return Activity_Tools.class.getName();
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
		// Found inside the action bar's custom view after setActionbar(true).
		TextView t = (TextView) ab.getCustomView().findViewById(R.id.titleTextView);
		t.setText("Tools");

		// Set the background color for the outer layout
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		final View v = findViewById(R.id.Outer);
		v.setBackgroundColor(theme.getGenericBackground());

		populateLists();
	}

	void populateLists()
	{
		mTableView = (UITableView) findViewById(R.id.tableView1);

		// Row indices follow insertion order, from UPGRADE at 0 to HELP at 4, matching the onClick
		// cases. Row 2 goes to onForumClicked.
		CustomClickListener listener = new CustomClickListener();
		mTableView.setClickListener(listener);

		// Create all the SettingsView Cells
		mTableView.addBasicItem(R.drawable.tools_upgrade, "UPGRADE", "Get the latest version");
		mTableView.addBasicItem(R.drawable.tools_new, "WHAT'S NEW", "List of changes for each version");
		mTableView.addBasicItem(R.drawable.tools_forum, "GOOGLE+ COMMUNITY", "Chat about MathHero");
		mTableView.addBasicItem(R.drawable.tools_settings, "SETTINGS", "Change Gameplay, Sound, etc");
		mTableView.addBasicItem(R.drawable.tools_help, "HELP", "Learn to play, etc...");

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
			SoundManager.action_click();

			switch (index)
			{
			case 0:
				onUpgradeClicked();
				break;
			case 1:
				onChangeLogClicked();
				break;
			case 2:
				onForumClicked();
				break;
			case 3:
				onSettingsClicked();
				break;
			case 4:
				onHelpClicked();
				break;
			}
		}
	}

	private void onUpgradeClicked()
	{
		String link = "http://www.game-maker.example";
		// The market string resource picks the link: exactly "android" or "amazon" selects the
		// matching link resource, and any other value keeps the default. contentEquals compares
		// case-sensitively, so "Android" keeps the default.
		if (getString(R.string.market).contentEquals("android"))
			link = getString(R.string.AndroidMarketLink);
		if (getString(R.string.market).contentEquals("amazon"))
			link = getString(R.string.AmazonMarketLink);
		try
		{

			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			startActivity(marketIntent);
		} catch (ActivityNotFoundException e)
		{
			// Shown when no installed app can handle the VIEW intent for the chosen link.
			Toast.makeText(this, "Oops: Market App not detected.", Toast.LENGTH_SHORT).show();
		}
	}

	private void onChangeLogClicked()
	{
		ChangeLogDialog cl = new ChangeLogDialog(this);
		// The title is set before getDialog is asked for the dialog built from the changelog
		// layout.
		cl.setTitle("What's new");
		cl.getDialog(R.layout.changelog_view).show();
	}

	private void onSettingsClicked()
	{
		Intent i = new Intent(this, Activity_Settings_MainMenu.class);
		startActivity(i);
	}

	private void onHelpClicked()
	{
		Intent i = new Intent(this, Activity_Help_MainMenu.class);
		startActivity(i);
	}

	private void onForumClicked()
	{
		String communityPage = "communities/100000000000000000000";
		try
		{
			// First tries an explicit activity in the community app, passing the relative page
			// path as the customAppUri extra.
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
			intent.putExtra("customAppUri", communityPage);
			startActivity(intent);
		} catch (ActivityNotFoundException e)
		{
			try
			{
				// This is the fallback when that app is absent: the same path appended to the web
				// base address. If no browser handles it either, the tap does nothing.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/" + communityPage)));
			} catch (final ActivityNotFoundException ignored)
			{
			}
		}
	}
}
