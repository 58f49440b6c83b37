/*
 * Checks the upgrade screen. The upgrade button opens this app's store page and leaves the screen
 * open. Dismiss starts the main menu and finishes the screen.
 */
package com.velvolia.mathhero.Activities.Misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest
{
	/** Clicks the button and returns the activity started. */
	static Intent click(Activity a, int button)
	{
		a.findViewById(button).performClick();
		// Returns null if the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	static void goesToMainMenu(Activity a, int button)
	{
		assertEquals(Activity_MainMenu.class.getName(), click(a, button).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void upgradeOpensTheStoreAndDismissGoesToTheMainMenu()
	{
		Activity_Upgrade a = Robolectric.buildActivity(Activity_Upgrade.class).setup().get();
		Intent store = click(a, R.id.upgradeButton);
		assertEquals("market://details?id=com.velvolia.mathhero", store.getDataString());
		// Opening the store leaves the screen running, so Dismiss can then be clicked on the same
		// activity.
		assertTrue(!a.isFinishing());
		goesToMainMenu(a, R.id.dismissButton);
	}
}
