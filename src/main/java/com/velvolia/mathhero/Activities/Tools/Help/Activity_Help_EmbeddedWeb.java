/*
 * Shows one web page inside a themed table row. onCreate builds a vertical LinearLayout holding a
 * new WebView and loads the page named by the "url" extra, which the other help screens set. It
 * then wraps the layout in a ViewItem and adds it to the UITableView. fixWebViewBackground makes
 * the WebView transparent so the row's drawable shows behind the page. MyWebViewClient keeps
 * followed links inside the same WebView.
 */
package com.velvolia.mathhero.Activities.Tools.Help;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dina.ui.model.ViewItem;
import com.dina.ui.widget.UITableView;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_Help_BaseClass;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

public class Activity_Help_EmbeddedWeb extends Activity_Help_BaseClass {
	private UITableView mTableView;
	private WebView mWebView;

	protected String getLOGTAG() {
		return Activity_Help_EmbeddedWeb.class.getName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_embedded);
		setActionbar(true);

		// Set the title
		ActionBar ab = getSupportActionBar();
		TextView title = ((TextView) ab.getCustomView().findViewById(R.id.titleTextView));
		title.setText("Tools :: Help");

		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

		View outer = findViewById(R.id.Outer);
		outer.setBackgroundColor(theme.getGenericBackground());

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		ll.setGravity(Gravity.CENTER);

		mWebView = new WebView(this);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(true);
		fixWebViewBackground();

		// When the intent carries no extras, goToWebView is skipped: no client is set, JavaScript
		// stays off and the row shows an empty WebView.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String url = extras.getString("url");
			goToWebView(url);
		}

		ll.addView(mWebView);
		ViewItem vi = new ViewItem(ll);
		mTableView = (UITableView) findViewById(R.id.tableView1);
		mTableView.addViewItem(vi);
		mTableView.commit();

		// The row background is applied after commit, on whatever view the ViewItem reports for
		// itself.
		vi.getView().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.webview_background));
	}

	@SuppressLint("NewApi")
	private void fixWebViewBackground() {
		// A fully transparent colour lets the webview_background drawable on the table row show
		// through the page.
		mWebView.setBackgroundColor(0x00000000);
		// Build.VERSION.SDK is a string, so it is parsed to an int first. Only level 11 and above
		// reach setLayerType, because that method does not exist on older levels.
		if (new Integer(Build.VERSION.SDK).intValue() >= 11)
			mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	}

	private void goToWebView(String url) {
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(url);

		// The background fix runs again after loadUrl, so it is applied both before and after the
		// page load starts.
		fixWebViewBackground();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this view and returning true keeps navigation inside the
			// embedded viewer instead of handing the link to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
