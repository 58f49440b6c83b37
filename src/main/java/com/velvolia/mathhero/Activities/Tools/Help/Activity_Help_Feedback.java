/*
 * Shows the Feedback help screen. onCreate themes the frame and calls populateLists, which fills a
 * four-row table and attaches CustomClickListener to map a tapped index to a handler. Three rows
 * open HTML pages bundled in the app's assets through Activity_Help_EmbeddedWeb and its "url"
 * extra. The last row tries to open a community page in a specific external app, then falls back
 * to a plain web address.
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

public class Activity_Help_Feedback extends Activity_Help_BaseClass {
	protected String getLOGTAG() {
		return Activity_Help_Feedback.class.getName();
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
		((TextView) ab.getCustomView().findViewById(R.id.titleTextView)).setText("Tools :: Help :: Feedback");

		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

		View outer = findViewById(R.id.Outer);
		outer.setBackgroundColor(theme.getGenericBackground());

		populateLists();
	}

	void populateLists() {
		mTableView = (UITableView) findViewById(R.id.tableView1);
		// Row order below must match the switch cases: 0 offline, 1 languages, 2 more time and 3
		// contact.
		CustomClickListener listener = new CustomClickListener();
		mTableView.setClickListener(listener);

		mTableView.addBasicItem(R.drawable.help_feedback_offline, "OFFLINE PLAY", "Want to play offline ?");
		mTableView.addBasicItem(R.drawable.help_feedback_languages, "OTHER LANGUAGES", "Learn about our plans");
		mTableView.addBasicItem(R.drawable.help_feedback_time, "MORE TIME PER GAME", "Infinite time mode!");
		mTableView.addBasicItem(R.drawable.help_email, "Contact us", "On the official support forum");

		mTableView.commit(0);
	}

	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			SoundManager.action_click();
			// Indexes outside 0 to 3 play the click sound and do nothing else.
			switch (index) {
			case 0:
				onOfflineClicked();
				break;
			case 1:
				onLanguagesClicked();
				break;
			case 2:
				onTimeClicked();
				break;
			case 3:
				onContactUsClicked();
				break;
			}
		}
	}

	private void onOfflineClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		i.putExtra("url", "file:///android_asset/help_Feedback_Offline.html");
		startActivity(i);
	}

	private void onLanguagesClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		i.putExtra("url", "file:///android_asset/help_Feedback_Languages.html");
		startActivity(i);
	}

	private void onTimeClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		i.putExtra("url", "file:///android_asset/help_Feedback_MoreTime.html");
		startActivity(i);
	}

	private void onContactUsClicked() {
		// One path string serves both the in-app deep link and the web fallback, so changing it
		// changes both.
		String communityPage = "communities/100000000000000000000";
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// setClassName targets one activity in another package. If that package is not
			// installed, startActivity throws ActivityNotFoundException and the catch block tries
			// the web address instead.
			intent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
			intent.putExtra("customAppUri", communityPage);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				// If nothing can open the web address either, the second exception is caught and
				// the tap ends with only the click sound.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/" + communityPage)));
			} catch (ActivityNotFoundException ex) {
				// unable to find Google+
			}
		}
	}
}
