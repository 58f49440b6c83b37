/*
 * Shows the Support help screen. onCreate themes the frame and calls populateLists, which fills a
 * three-row table and attaches CustomClickListener. The first two rows open bundled HTML asset
 * pages in Activity_Help_EmbeddedWeb through the "url" extra. The contact row first tries a
 * specific external app's gateway activity with a community path, then falls back to opening the
 * same path as a web address.
 */
package com.velvolia.mathhero.Activities.Tools.Help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dina.ui.widget.UITableView;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_Help_BaseClass;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

public class Activity_Help_Support extends Activity_Help_BaseClass {

	protected String getLOGTAG() {
		return Activity_Help_Support.class.getName();
	}

	private UITableView mTableView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crashlytics.log(getLOGTAG());
		setContentView(R.layout.help_one_row);
		setActionbar(true);

		ActionBar ab = getSupportActionBar();
		((TextView) ab.getCustomView().findViewById(R.id.titleTextView)).setText("Tools :: Help :: Support");

		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

		View outer = findViewById(R.id.Outer);
		outer.setBackgroundColor(theme.getGenericBackground());

		populateLists();
	}

	void populateLists() {
		mTableView = (UITableView) findViewById(R.id.tableView1);
		// Row order below must match the switch: 0 leaderboards, 1 uninstall and 2 contact.
		CustomClickListener listener = new CustomClickListener();
		mTableView.setClickListener(listener);

		mTableView.addBasicItem(R.drawable.help_support_leaderboards, "LEADERBOARDS WRONG ?", "How to fix it...");
		mTableView.addBasicItem(R.drawable.help_support_uninstall, "UNINSTALL THE GAME", "Instructions to leave us");
		mTableView.addBasicItem(R.drawable.help_email, "Contact us", "On the official support forum");

		mTableView.commit(0);
	}

	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			SoundManager.action_click();
			// An index with no case plays the click sound and does nothing else.
			switch (index) {
			case 0:
				onLeaderboardsClicked();
				break;
			case 1:
				onUninstallClicked();
				break;
			case 2:
				onContactUsClicked();
				break;
			}
		}
	}

	private void onLeaderboardsClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		// Asset addresses point at files packaged with the app, so this name must match an assets
		// file exactly.
		i.putExtra("url", "file:///android_asset/help_Support_Leaderboards.html");
		startActivity(i);
	}

	private void onUninstallClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		i.putExtra("url", "file:///android_asset/help_Support_Uninstall.html");
		startActivity(i);
	}

	private void onContactUsClicked() {
		// The same path feeds both the app extra and the web fallback, so changing it changes both
		// routes.
		String communityPage = "communities/100000000000000000000";
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// An explicit class name means a missing package throws ActivityNotFoundException
			// instead of showing a chooser, which is what sends control to the catch block.
			intent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
			intent.putExtra("customAppUri", communityPage);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				// If no app can open the web address either, this exception is caught and nothing
				// further happens.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/" + communityPage)));
			} catch (ActivityNotFoundException ex) {
				// unable to find Google+
			}
		}
	}
}
