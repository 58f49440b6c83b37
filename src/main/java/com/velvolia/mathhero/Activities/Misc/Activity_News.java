/*
 * Displays cached news HTML in a WebView that is built in code and added to the layout's content
 * container. The markup is read from PrefsCacheManager under the SERVER_DATA_news_data key and
 * wrapped in a minimal page. The positive button and the back key both play a click sound and go
 * through startMainMenu, which opens the main menu and finishes this activity.
 */
package com.velvolia.mathhero.Activities.Misc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.MiscUtils;

public class Activity_News extends Activity_BaseClass_With_ABS {

	private static final String LOG_TAG = Activity_News.class.getName();
	private WebView mWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Crashlytics.log(LOG_TAG);
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_both_news);		
		setActionbar(false);
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		View outer = findViewById(R.id.Outer);
		outer.setBackgroundColor(theme.getGenericBackground());
		Button btn = (Button) findViewById(R.id.positiveButton);
		View.OnClickListener oclk = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.action_click();
				startMainMenu();
			}
		};
		btn.setOnClickListener(oclk);
		
		// Gravity is set twice on the container; the later CENTER replaces CENTER_HORIZONTAL, so
		// children are centred on both axes.
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.content);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		ll.setGravity(Gravity.CENTER);
		
		mWebView = new WebView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Top and bottom margins of 56dp and 64dp are converted to pixels for this device's
		// density, keeping the WebView out of those bands of the container.
		lp.setMargins(0, (int) MiscUtils.convertDpToPixels(56, this), 0, (int) MiscUtils.convertDpToPixels(64, this));
		mWebView.setLayoutParams(lp);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(true);
		
		// Must follow the WebView's creation because it dereferences mWebView.
		fixWebViewBackground();
		
		mWebView.setWebChromeClient(new WebChromeClient() {
		    @Override
		    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		        // Page console messages are written to Logcat at error level under this class's
		        // tag, together with their line and source.
		        Log.e(LOG_TAG, message + " -- From line "
		                             + lineNumber + " of "
		                             + sourceID);
		    }
		});
		
		String s = "<html><head>";		
		s += "</head><body>";
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		// The empty default means that with nothing cached the page shows an empty body instead of
		// failing.
		String newsData = sharedPrefs.getString(this.getResources().getString(R.string.SERVER_DATA_news_data), "");
		s += newsData;
		s += "</p></body></head>";
		
		String header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		
		// The charset is given inside the MIME type and the encoding argument is null, so the
		// string is loaded as text rather than Base64 data.
		mWebView.loadData(header + s, "text/html; charset=UTF-8", null);
		ll.addView(mWebView);
                               
                // Runs after the view is added. It replaces the transparent colour from
                // fixWebViewBackground with white at alpha 1 of 255, which stays almost fully
                // see-through.
                mWebView.setBackgroundColor(Color.argb(1, 255, 255, 255));
	}

	@Override
	public void onBackPressed() {
		SoundManager.action_click();
		startMainMenu();
	}
	
	private void fixWebViewBackground(){
		// Fix white window background on webview.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	}


	private void startMainMenu() {
		// Finishing after the launch removes this screen from the back stack, so pressing back in
		// the main menu does not return here.
		Intent i = new Intent(this, Activity_MainMenu.class);
		startActivity(i);
		this.finish();
	}

	
	@Override
	protected String getLOGTAG() {
		return LOG_TAG;
	} 
	
	
}
