/*
 * Offers an upgrade screen with two buttons. The upgrade button opens a store page chosen by the
 * market string resource, while the dismiss button and the back key return to the main menu. Each
 * button and the back key play a click sound first. Returning to the menu finishes this activity,
 * so it does not stay on the back stack.
 */
package com.velvolia.mathhero.Activities.Misc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

public class Activity_Upgrade extends Activity_BaseClass_With_ABS {

	private static final String LOG_TAG = Activity_Upgrade.class.getName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Crashlytics.log(LOG_TAG);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_both_upgrade);
		setActionbar(false);
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		View outer = findViewById(R.id.Outer);
		outer.setBackgroundColor(theme.getGenericBackground());
		Button up_btn = (Button) findViewById(R.id.upgradeButton);

		View.OnClickListener up_clk = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.action_click();
				onUpgradeClicked();
			}
		};
		up_btn.setOnClickListener(up_clk);

		Button dismiss_btn = (Button) findViewById(R.id.dismissButton);

		View.OnClickListener d_clk = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.action_click();
				startMainMenu();
			}
		};
		dismiss_btn.setOnClickListener(d_clk);		
	}
	
	private void onUpgradeClicked() {
		// Fallback link, used when the market resource is neither "android" nor "amazon".
		String link = "http://www.appmaker.example";
		// The two checks are separate ifs. The market value can match at most one of them, so
		// their order does not change the result.
		if (getString(R.string.market).contentEquals("android")) {
			link = getString(R.string.AndroidMarketLink);
		}
		if (getString(R.string.market).contentEquals("amazon")) {
			link = getString(R.string.AmazonMarketLink);
		}
		
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
			startActivity(marketIntent);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Oops: Market App not detected.", Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	public void onBackPressed() {
		SoundManager.action_click();
		startMainMenu();
	}	


	private void startMainMenu() {
		// Finishing after launching the main menu keeps this screen off the back stack, so the
		// dismiss button and the back key behave the same.
		Intent i = new Intent(this, Activity_MainMenu.class);
		startActivity(i);
		this.finish();
	}

	
	@Override
	protected String getLOGTAG() {
		return LOG_TAG;
	} 
	
	
}
