/*
 * Shows the Learn to Play help screen. onCreate themes the frame and calls populateLists, which
 * fills a five-row table and attaches CustomClickListener to turn a tapped index into a handler.
 * The first row sends an external video link to whichever app handles ACTION_VIEW. The other four
 * each open a bundled HTML asset page in Activity_Help_EmbeddedWeb through the "url" extra.
 */
package com.velvolia.mathhero.Activities.Tools.Help;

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

public class Activity_Help_LearnToPlay extends Activity_Help_BaseClass {
	protected String getLOGTAG() {
		return Activity_Help_LearnToPlay.class.getName();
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
		((TextView) ab.getCustomView().findViewById(R.id.titleTextView)).setText("Tools :: Help :: Learn to Play");

		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

		View outer = findViewById(R.id.Outer);
		outer.setBackgroundColor(theme.getGenericBackground());

		populateLists();
	}

	void populateLists() {
		mTableView = (UITableView) findViewById(R.id.tableView1);
		// Row order below must match the switch: 0 video, 1 leaderboards, 2 taglines, 3 ratings
		// and 4 tips. Adding a sixth row needs a new case there too.
		CustomClickListener listener = new CustomClickListener();
		mTableView.setClickListener(listener);

		mTableView.addBasicItem(R.drawable.help_learn_youtube, "WATCH A VIDEO", "Get some hot tips...");
		mTableView.addBasicItem(R.drawable.help_learn_leaderboards, "LEADERBOARDS", "How they work");
		mTableView.addBasicItem(R.drawable.help_learn_tagline, "TAGLINES", "Changing, updating, banning");
		mTableView.addBasicItem(R.drawable.help_learn_ratings, "PLAYER RATINGS", "How they are calculated");
		mTableView.addBasicItem(R.drawable.help_learn_tips, "TIPS AND TRICKS", "How to Score more!");

		mTableView.commit(0);
	}

	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			SoundManager.action_click();
			// An index with no case still plays the click sound but opens nothing.
			switch (index) {
			case 0:
				onWatchVideoClicked();
				break;
			case 1:
				onLeaderboardsClicked();
				break;
			case 2:
				onTaglinesClicked();
				break;
			case 3:
				onRatingsClicked();
				break;
			case 4:
				onTipsClicked();
				break;
			}
		}
	}

	private void onWatchVideoClicked() {
		// Unlike the other rows, this uses an implicit ACTION_VIEW intent, so the system chooses
		// the app that shows the link instead of the embedded viewer.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://youtu.be/exampleVid1"));
		startActivity(i);
	}

	private void onLeaderboardsClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		// These asset pages are read from the app's packaged assets folder, so each file name must
		// exist there with the same case.
		i.putExtra("url", "file:///android_asset/help_Learn_Leaderboards.html");
		startActivity(i);
	}

	private void onTaglinesClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		i.putExtra("url", "file:///android_asset/help_Learn_Taglines.html");
		startActivity(i);
	}

	private void onRatingsClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		i.putExtra("url", "file:///android_asset/help_Learn_Ratings.html");
		startActivity(i);
	}

	private void onTipsClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		i.putExtra("url", "file:///android_asset/help_Learn_Tips.html");
		startActivity(i);
	}
}
