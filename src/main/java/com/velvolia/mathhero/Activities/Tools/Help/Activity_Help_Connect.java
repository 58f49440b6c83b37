/*
 * Shows the Connect help screen. onCreate sets the layout and action-bar title, paints the frame
 * from the current theme and calls populateLists, which fills a three-row table and attaches
 * CustomClickListener. The listener turns the tapped row index into one handler. The first two
 * rows open Activity_Help_EmbeddedWeb with a link read from string resources under the "url"
 * extra. The third builds a plain-text invite and offers it through the system share chooser.
 */
package com.velvolia.mathhero.Activities.Tools.Help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dina.ui.widget.UITableView;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_Help_BaseClass;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

public class Activity_Help_Connect extends Activity_Help_BaseClass {

	protected String getLOGTAG() {
		return Activity_Help_Connect.class.getName();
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
		((TextView) ab.getCustomView().findViewById(R.id.titleTextView)).setText("Tools :: Help :: Connect");

		// The theme is read once per onCreate, and nothing else in this class repaints the Outer
		// view later.
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

		View outer = findViewById(R.id.Outer);
		outer.setBackgroundColor(theme.getGenericBackground());

		populateLists();
	}

	void populateLists() {
		mTableView = (UITableView) findViewById(R.id.tableView1);
		// Row order below must match the switch in CustomClickListener: row 0 is Twitter, 1
		// Facebook and 2 invite. Reordering or adding rows means editing both places.
		CustomClickListener listener = new CustomClickListener();
		mTableView.setClickListener(listener);

		mTableView.addBasicItem(R.drawable.help_connect_twitter, "TWITTER", "Become a follower");
		mTableView.addBasicItem(R.drawable.help_connect_facebook, "FACEBOOK", "Like one of our games");
		mTableView.addBasicItem(R.drawable.help_connect_friends,"INVITE FRIENDS","Or invite a Frenemy ;-)");

		mTableView.commit(0);
	}

	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			SoundManager.action_click();
			// An index with no case still plays the click sound but triggers nothing.
			switch (index) {
			case 0:
				onTwitterClicked();
				break;
			case 1:
				onFacebookClicked();
				break;
			case 2:
				onInviteClicked();
				break;
			}
		}
	}

	private void onTwitterClicked() {
		 Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		 i.putExtra("url", getString(R.string.TwitterLink));
		 startActivity(i);
	}

	private void onFacebookClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		 i.putExtra("url", getString(R.string.FacebookLink));
		 startActivity(i);
	}

	private void onInviteClicked() {
		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "MathHero for Android");

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		// With no stored user name the default is "", so the text then reads "...under the
		// username: .  " with nothing between the colon and the full stop.
		String name = sharedPrefs.getString(this.getString(R.string.SERVER_DATA_user_name), "");

		String t = "Check out MathHero. It is a FREE online multiplayer Math game.  I am playing right now under the username: " + name + ".  ";

		// Only the exact market values "android" or "amazon" append a download sentence. Any other
		// value sends the invite with no store link.
		if (getString(R.string.market).contentEquals("android"))
			t += "You can download it from the Google Play Store here: " + this.getString(R.string.AndroidBitLyLink);

		if (getString(R.string.market).contentEquals("amazon"))
			t += "You can download it from the Amazon Market here: " + this.getString(R.string.AmazonMarketLink);

		intent.putExtra(android.content.Intent.EXTRA_TEXT, t);
		// The chooser asks the user to pick a target app each time rather than going straight to a
		// default sharing app.
		startActivity(Intent.createChooser(intent, "Share MathHero"));
	}
}
