/*
 * Drives the boot sequence against the server that AppHost configures. The launcher's bootstrap
 * hands over to the splash screen, which sends an unknown user to the tutorial and a stored known
 * account to the main menu. Server news sends the player to the news screen before the main menu,
 * and a too-old version goes to the upgrade screen. Without network the player gets a choice to
 * quit or try anyway, and an answer whose status is not OK shows a fatal dialog. Server behaviour
 * is steered through stubserver system properties, AppHost.network, or a local HttpServer.
 */
package com.velvolia.mathhero.Activities.BootSequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Views.CustomProgressDialog;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.Activities.Misc.Activity_News;
import com.velvolia.mathhero.Activities.Misc.Activity_Upgrade;
import com.velvolia.mathhero.Activities.Tutorial.Activity_Tutorial_Screen_1_Add;
import com.velvolia.mathhero.AppHost;
import com.velvolia.mathhero.BuildConfig;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PrefsCacheManager prefs = PrefsCacheManager.getInstance();

	@Before
	public void standIn() throws Exception {
		AppHost.configure();
		AppHost.network(true);
	}

	/** Runs a splash screen until it starts its next activity; returns which (or "" if none). */
	private String next() {
		Intent i = AppHost.runUntilStarted(30000);
		// Returning "" rather than null lets assertEquals name the expected class against an empty
		// string when nothing started.
		return i == null ? "" : i.getComponent().getClassName();
	}

	private Activity_SplashScreen splash() {
		return Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
	}

	private String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherOpensTheSplashWhoseLogoAndMessagesLeadAnUnknownUserToTheTutorial() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity_Bootstrap boot = Robolectric.buildActivity(Activity_Bootstrap.class, launch).setup().get();
		// The bootstrap finishes itself once it has handed over to the splash screen.
		assertTrue(boot.isFinishing());
		assertEquals(Activity_SplashScreen.class.getName(), next());

		// A new splash is built because Robolectric only records a started intent, it does not
		// launch the activity.
		Activity_SplashScreen s = splash();
		assertEquals(Activity_Tutorial_Screen_1_Add.class.getName(), next());
		// the text logo has reached its fill, which brings in the subtitle
		assertEquals(View.VISIBLE, s.findViewById(R.id.logo_subtitle).getVisibility());
		assertEquals(app.getString(R.string.splashscreen_new_user), progressMessage());
		assertTrue(s.isFinishing());
	}

	/** The message of the last progress dialog shown, or null. */
	private String progressMessage() {
		Dialog progress = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Keeps the last CustomProgressDialog in shown order, skipping dialogs of other types.
			progress = d instanceof CustomProgressDialog ? d : progress;
		}
		return progress == null ? null : text(progress, R.id.progressbar_message);
	}

	@Test
	public void leavingAndComingBackWhileTheNextScreenIsQueuedStartsItOnce() {
		ActivityController<Activity_SplashScreen> c = Robolectric.buildActivity(Activity_SplashScreen.class).setup();
		String newUser = app.getString(R.string.splashscreen_new_user);
		// Runs in steps of 20, at most 1500 of them, until the new-user message shows, meaning the
		// splash has chosen the tutorial. Only then is the pause and resume done.
		for (int i = 0; i < 1500 && !newUser.equals(progressMessage()); i++) {
			AppHost.run(20);
		}
		c.pause().resume(); // the tutorial's start was queued
		assertEquals(Activity_Tutorial_Screen_1_Add.class.getName(), next());
		// A second runUntilStarted that finds nothing shows the queued start was not repeated
		// after resuming.
		assertEquals(null, AppHost.runUntilStarted(3000));
	}

	/** A player the stand-in knows, stored as the app's account; its name. */
	private String knownPlayer() throws Exception {
		// The nanoTime remainder gives a suffix of up to five digits, so names are unlikely to
		// clash across tests. The key that AppHost.newUser returns is stored as if the account
		// already existed.
		String name = "known" + System.nanoTime() % 100000;
		PrefsCacheManager.Editor e = prefs.edit();
		e.putString(app.getString(R.string.SERVER_DATA_user_key), AppHost.newUser(name));
		e.commit();
		return name;
	}

	@Test
	public void knownUserGoesToTheMainMenuWithTheAccountStored() throws Exception {
		String name = knownPlayer();
		splash();
		assertEquals(Activity_MainMenu.class.getName(), next());
		// The name stored in prefs comes from the server's answer for the stored key, since the
		// test wrote only the key.
		assertEquals(name, prefs.getString(app.getString(R.string.SERVER_DATA_user_name), ""));
	}

	@Test
	public void theServersNewsComesBeforeTheMainMenu() throws Exception {
		knownPlayer();
		// The property is set before splash() and cleared in finally, so even a failed run leaves
		// no news for later tests.
		System.setProperty("stubserver.news", "<p>Double points this weekend</p>");
		Intent news;
		try {
			splash();
			news = AppHost.runUntilStarted(30000);
		} finally {
			System.clearProperty("stubserver.news");
		}
		assertEquals(Activity_News.class.getName(), news.getComponent().getClassName());
		Activity_News a = Robolectric.buildActivity(Activity_News.class, news).setup().get();
		WebView page = (WebView) ((ViewGroup) a.findViewById(R.id.content)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadData().data.contains("<p>Double points this weekend</p>"));
		a.findViewById(R.id.positiveButton).performClick();
		assertEquals(Activity_MainMenu.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aVersionBelowTheServersLeastGoesToTheUpgrade() throws Exception {
		knownPlayer();
		// One more than this build's version code makes the app older than the least version the
		// server accepts.
		System.setProperty("stubserver.minVersion", String.valueOf(BuildConfig.VERSION_CODE + 1));
		try {
			splash();
			assertEquals(Activity_Upgrade.class.getName(), next());
		} finally {
			System.clearProperty("stubserver.minVersion");
		}
	}

	@Test
	public void withoutNetworkQuitClosesAndTryAnywayGoesOn() {
		AppHost.network(false);
		Activity_SplashScreen quit = splash();
		// The run lets the splash reach its no-connection dialog before the latest dialog is read.
		AppHost.run(1200);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.splashscreen_cant_connect_header), text(d, R.id.title));
		d.findViewById(R.id.negativeButton).performClick();
		AppHost.run(2200);
		assertTrue(quit.isFinishing());

		Activity_SplashScreen tryAnyway = splash();
		AppHost.run(1200);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(Activity_Tutorial_Screen_1_Add.class.getName(), next());
	}

	@Test
	public void serverAnswerNotOkShowsTheFatalDialogWhoseButtonCloses() throws Exception {
		// Port 0 lets the system pick a free port; backlog 0 uses the default.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", x -> {
			// The answer is HTTP 200 but carries status "BUSY" in its JSON, so the failure comes
			// from the body, not the transport.
			byte[] b = "{\"s\":\"BUSY\",\"msg\":\"Down for maintenance\"}".getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		busy.start();
		// once the config is stored, its user check goes to the busy server
		final String checkUser = app.getString(R.string.URL_FROM_SERVER_CheckUser);
		final ArrayList<String> url = new ArrayList<String>(Collections.singletonList("http://127.0.0.1:" + busy.getAddress().getPort() + "/"));
		PrefsCacheManager.Editor e = prefs.edit();
		e.putStringArray(checkUser, url);
		e.commit();
		// Whenever the check-user key is changed to anything else, the listener writes the busy
		// URL back. So the config the splash stores cannot point the check elsewhere. The equality
		// test stops the listener's own commit from triggering it again without end.
		prefs.registerOnSharedPreferenceChangeListener(new PrefsCacheManager.OnSharedPreferenceChangeListener() {
			public void onSharedPreferenceChanged(SharedPreferences p, String key) {
				if (key.equals(checkUser) && !url.equals(prefs.getStringArray(checkUser, null))) {
					PrefsCacheManager.Editor back = prefs.edit();
					back.putStringArray(checkUser, url);
					back.commit();
				}
			}
		});
		Activity_SplashScreen s = splash();
		// Runs in steps of 50, at most 200 of them, until the latest dialog is a CustomDialog.
		for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof CustomDialog); i++) {
			AppHost.run(50);
		}
		// Stopping with a delay of 0 shuts the server at once; the dialog is already showing.
		busy.stop(0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.splashscreen_fatal_heading), text(d, R.id.title));
		// The dialog shows the msg text from the server's answer.
		assertEquals("Down for maintenance", text(d, R.id.message));
		d.findViewById(R.id.positiveButton).performClick();
		assertTrue(s.isFinishing());
	}
}
