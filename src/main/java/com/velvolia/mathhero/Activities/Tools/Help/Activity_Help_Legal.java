/*
 * Shows the Legal help screen. onCreate themes the frame and calls populateLists, which fills a
 * three-row table and attaches CustomClickListener. Each row opens one bundled HTML asset page
 * (permissions, terms or privacy) in Activity_Help_EmbeddedWeb, passing its address under the
 * "url" extra that the viewer reads.
 */
package com.velvolia.mathhero.Activities.Tools.Help;

import android.content.Intent;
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

public class Activity_Help_Legal extends Activity_Help_BaseClass {

	protected String getLOGTAG() {
		return Activity_Help_Legal.class.getName();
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
		((TextView) ab.getCustomView().findViewById(R.id.titleTextView)).setText("Tools :: Help :: Legal");

		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

		View outer = findViewById(R.id.Outer);
		outer.setBackgroundColor(theme.getGenericBackground());

		populateLists();
	}

	void populateLists() {
		mTableView = (UITableView) findViewById(R.id.tableView1);
		// Row order below must match the switch: 0 permissions, 1 terms of service and 2 privacy
		// policy.
		CustomClickListener listener = new CustomClickListener();
		mTableView.setClickListener(listener);

		mTableView.addBasicItem(R.drawable.help_legal_permissions, "PERMISSIONS", "Application permissions explained");
		mTableView.addBasicItem(R.drawable.help_legal_terms, "TERMS OF SERVICE", "Legal mumbo jumbo");
		mTableView.addBasicItem(R.drawable.help_legal_privacy, "PRIVACY POLICY", "You might want to read this");

		mTableView.commit(0);
	}

	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			SoundManager.action_click();
			// Any other index still plays the click sound but opens nothing.
			switch (index) {
			case 0:
				onPermissionsClicked();
				break;
			case 1:
				onTOSClicked();
				break;
			case 2:
				onPPClicked();
				break;
			}
		}
	}

	private void onPermissionsClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		// The page must be packaged in the assets folder under exactly this name. If it is
		// missing, the viewer opens anyway and the WebView reports the load failure.
		i.putExtra("url", "file:///android_asset/help_Legal_Permissions.html");
		startActivity(i);
	}

	private void onTOSClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		i.putExtra("url", "file:///android_asset/help_Legal_TOS.html");
		startActivity(i);
	}

	private void onPPClicked() {
		Intent i = new Intent(this, Activity_Help_EmbeddedWeb.class);
		i.putExtra("url", "file:///android_asset/help_Legal_Privacy.html");
		startActivity(i);
	}
}
