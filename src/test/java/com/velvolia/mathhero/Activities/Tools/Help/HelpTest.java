/*
 * Robolectric tests for the help section. The help menu's rows must start each help screen. Each
 * screen's rows must open one of three things: the embedded web screen on a bundled asset page, a
 * plain link, or an app package. The Connect screen's invite must carry the player's name, and the
 * web screen must load the URL it is given. rowsOpen taps rows in order through ToolsTest.tap and
 * checks each started intent against an expected list, so the list must follow the screen's row
 * order.
 */
package com.velvolia.mathhero.Activities.Tools.Help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.Tools.Activity_Help_MainMenu;
import com.velvolia.mathhero.Activities.Tools.ToolsTest;
import com.velvolia.mathhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class HelpTest
{
	/**
	 * WebView resolves URLs with this prefix to the app's assets folder; rowsOpen strips the
	 * prefix to open the same file through AssetManager.
	 */
	private static final String ASSET = "file:///android_asset/";
	/**
	 * Some rows start this package directly. rowsOpen both recognises such intents by this value
	 * and expects it as the marker string in the expected list.
	 */
	private static final String GPLUS = "com.google.android.apps.plus";

	/**
	 * Opens the screen and taps each row in turn: a row expecting an asset page must open the
	 * embedded web screen on a page that exists; another expected string is the link it opens.
	 */
	private static void rowsOpen(Class<? extends Activity> screen, String... expected) throws Exception
	{
		// setup() drives the activity through create, start and resume, so the table rows exist
		// and respond to clicks.
		Activity a = Robolectric.buildActivity(screen).setup().get();
		for (int row = 0; row < expected.length; row++)
		{
			// Each tap takes the next started intent off the shadow queue, so each row must start
			// exactly one activity; a row that starts nothing gives null and fails at
			// getComponent.
			Intent i = ToolsTest.tap(a, row);
			// Explicit intents for the package are matched before the URL check because they carry
			// no "url" extra to compare.
			if (i.getComponent() != null && i.getComponent().getPackageName().equals(GPLUS))
			{
				assertEquals(expected[row], GPLUS);
				continue;
			}
			// An intent without a component is an implicit view intent whose link is its data. An
			// explicit one targets the embedded web screen and passes the page in its "url" extra.
			String url = i.getComponent() == null ? i.getDataString() : i.getStringExtra("url");
			assertEquals(expected[row], url);
			if (i.getComponent() != null)
				assertEquals(Activity_Help_EmbeddedWeb.class.getName(), ToolsTest.target(i));
			// open throws if no asset has that relative path. read() returns -1 on an empty page,
			// so the assertion also rejects empty files.
			if (url.startsWith(ASSET))
			{
				InputStream page = a.getAssets().open(url.substring(ASSET.length()));
				assertTrue(page.read() > 0);
				page.close();
			}
		}
	}

	@Test
	public void helpMenuAndItsScreensOpenTheirPagesAndLinks() throws Exception
	{
		// The menu's five rows map, in this order, to the five screens below.
		Activity a = Robolectric.buildActivity(Activity_Help_MainMenu.class).setup().get();
		Class<?>[] screens = { Activity_Help_LearnToPlay.class, Activity_Help_Support.class, Activity_Help_Feedback.class,
				Activity_Help_Connect.class, Activity_Help_Legal.class };
		for (int row = 0; row < screens.length; row++)
			assertEquals(screens[row].getName(), ToolsTest.target(ToolsTest.tap(a, row)));

		// LearnToPlay has five rows; only the first opens a plain link, and the rest open asset
		// pages in the embedded web screen.
		rowsOpen(Activity_Help_LearnToPlay.class, "http://youtu.be/exampleVid1", ASSET + "help_Learn_Leaderboards.html",
				ASSET + "help_Learn_Taglines.html", ASSET + "help_Learn_Ratings.html", ASSET + "help_Learn_Tips.html");
		rowsOpen(Activity_Help_Support.class, ASSET + "help_Support_Leaderboards.html", ASSET + "help_Support_Uninstall.html", GPLUS);
		rowsOpen(Activity_Help_Feedback.class, ASSET + "help_Feedback_Offline.html", ASSET + "help_Feedback_Languages.html",
				ASSET + "help_Feedback_MoreTime.html", GPLUS);
		rowsOpen(Activity_Help_Legal.class, ASSET + "help_Legal_Permissions.html", ASSET + "help_Legal_TOS.html",
				ASSET + "help_Legal_Privacy.html");
		// Only Connect's first two rows are checked here; its row 2, the invite, is tested on its
		// own below.
		rowsOpen(Activity_Help_Connect.class, "https://twitter.com/velvolia", "https://www.facebook.com/velvolia");
	}

	@Test
	public void connectInvitesWithThePlayersName()
	{
		// The name is committed before the screen is built, so the invite text can include it.
		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		e.putString("SERVER_DATA_user_name", "Ada");
		e.commit();
		Activity a = Robolectric.buildActivity(Activity_Help_Connect.class).setup().get();
		// Row 2 starts a chooser that wraps the share intent. The text inside must name the player
		// and include the link string from the app's resources.
		Intent chooser = ToolsTest.tap(a, 2);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("under the username: Ada.")
				&& text.contains(a.getString(R.string.AndroidBitLyLink)));
	}

	@Test
	public void theWebScreenLoadsItsUrl()
	{
		Intent i = new Intent().putExtra("url", ASSET + "help_Learn_Tips.html");
		Activity a = Robolectric.buildActivity(Activity_Help_EmbeddedWeb.class, i).setup().get();
		// The web screen's WebView is the first child of the first row of its table. The shadow
		// records the last URL passed to loadUrl.
		ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tableView1)).getChildAt(0);
		assertEquals(ASSET + "help_Learn_Tips.html", shadowOf((WebView) row.getChildAt(0)).getLastLoadedUrl());
	}
}
