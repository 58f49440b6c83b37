/*
 * Drives the username sign-up screen. With the box ticked and a free name, sign-up stores the name
 * and key and opens the main menu. An unticked box, an empty name, or a name already registered
 * through AppHost.newUser each show their own message and leave the screen open. The terms and
 * privacy links open alert dialogs showing bundled HTML assets in a WebView. signUp() is the
 * shared step: it fills the form, waits for a new dialog or for the activity to finish, then reads
 * the message and dismisses it.
 */
package com.velvolia.mathhero.Activities.CreateUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.AppHost;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	private Activity_CreateUser_2_Username a;

	@Before
	public void open() throws Exception {
		AppHost.configure();
		a = Robolectric.buildActivity(Activity_CreateUser_2_Username.class).setup().get();
	}

	/** Fills the form, taps the sign-up button and returns the message shown, if any, after dismissing it. */
	private String signUp(boolean agree, String name) {
		((CheckBox) a.findViewById(R.id.chAgree)).setChecked(agree);
		((EditText) a.findViewById(R.id.username)).setText(name);
		((EditText) a.findViewById(R.id.email)).setText("me@example.com");
		// Holding the dialog from before the click lets the loop tell a new dialog from one left
		// over by an earlier call.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.signup).performClick();
		// Runs in steps of 50, at most 100 of them. It stops early when the activity finishes,
		// which is the success path, or when a new dialog appears.
		for (int i = 0; i < 100 && !a.isFinishing() && ShadowDialog.getLatestDialog() == before; i++) {
			AppHost.run(50);
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// No new dialog, or a new one that is not a CustomDialog, counts as no message, so a
		// successful sign-up returns "".
		if (d == before || !(d instanceof CustomDialog)) {
			return "";
		}
		// Dismissing before reading leaves the screen ready for the next signUp call. The message
		// view is still readable afterwards.
		d.findViewById(R.id.positiveButton).performClick();
		return ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void tickedNameAndEmailCreateTheAccountAndOpenTheMainMenu() {
		String name = "new" + System.nanoTime() % 100000;
		assertEquals("", signUp(true, name));
		// Passing 0 expects the main menu's start to have been recorded already during signUp's
		// loop.
		Intent next = AppHost.runUntilStarted(0);
		assertEquals(Activity_MainMenu.class.getName(), next.getComponent().getClassName());
		PrefsCacheManager p = PrefsCacheManager.getInstance();
		assertEquals(name, p.getString(a.getString(R.string.SERVER_DATA_user_name), ""));
		assertTrue(p.getString(a.getString(R.string.SERVER_DATA_user_key), "").length() > 0);
	}

	@Test
	public void anUntickedBoxAnEmptyNameAndATakenNameEachShowTheirMessage() throws Exception {
		String taken = "taken" + System.nanoTime() % 100000;
		// Registering the name first makes it taken for the third attempt below.
		AppHost.newUser(taken);
		assertEquals("You need to agree to our Terms of Service and Privacy Policy.", signUp(false, "someone"));
		assertEquals("Come on, at least try typing SOMETHING !", signUp(true, ""));
		assertEquals("The name " + taken + " is already taken", signUp(true, taken));
		// After three rejected attempts the button can still be tapped.
		assertTrue(a.findViewById(R.id.signup).isClickable());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void termsAndPrivacyLinksShowTheirPages() throws Exception {
		int[] links = { R.id.tos, R.id.pp };
		String[] titles = { "Terms of Service", "Privacy Policy" }, pages = { "help_Legal_TOS.html", "help_Legal_Privacy.html" };
		for (int i = 0; i < 2; i++) {
			a.findViewById(links[i]).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(titles[i], shadowOf(d).getTitle());
			WebView page = (WebView) shadowOf(d).getView();
			assertEquals("file:///android_asset/" + pages[i], shadowOf(page).getLastLoadedUrl());
			// Also checks that the asset file contains its title, so the loaded path leads to the
			// intended page.
			assertTrue(new String(a.getAssets().open(pages[i]).readAllBytes()).contains(titles[i]));
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
	}
}
