/*
 * Shows the statistics layout under a custom action bar titled "Statistics" and paints its outer
 * view with the current theme's background. A share action saves a dated screenshot of that same
 * outer view. The layout must be set in onCreate before the title lookup or the share handler can
 * find their views.
 */
package com.velvolia.mathhero.Activities.Main;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.Screenshot;

public class Activity_Statistics extends Activity_BaseClass_With_ABS {

	private final String LOG_TAG = Activity_Statistics.class.getName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crashlytics.log(LOG_TAG);
		setContentView(R.layout.activity_both_statistics);
		setActionbar(true);
		ActionBar ab = this.getSupportActionBar();		
		// getCustomView() is dereferenced directly, so by this point the action bar must carry a
		// custom view holding titleTextView, or this throws a NullPointerException.
		TextView title = ((TextView) ab.getCustomView().findViewById(R.id.titleTextView));	
		title.setText("Statistics");
		
		//Set the color theme.
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		View outer = findViewById(R.id.Outer);
		outer.setBackgroundColor(theme.getGenericBackground());
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first stops repeated calls from stacking duplicate items; the superclass call
		// still decides the returned value.
		menu.clear();
		
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_statistics, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()) {
	    
	        case R.id.actionbar_share:
	            // Captures only the themed Outer view rather than the whole window; returning true
	            // marks the item as handled so the superclass never sees it.
	            View v = findViewById(R.id.Outer);
	            Screenshot.saveDatedScreenshot(Activity_Statistics.this, v);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	protected String getLOGTAG() {
		return LOG_TAG;
	} 
	
	
}
