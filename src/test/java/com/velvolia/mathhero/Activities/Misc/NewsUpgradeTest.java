package com.velvolia.mathhero.Activities.Misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsUpgradeTest
{
	/** Clicks the button and returns the activity started. */
	static Intent click(Activity a, int button)
	{
		a.findViewById(button).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	static void goesToMainMenu(Activity a, int button)
	{
		assertEquals(Activity_MainMenu.class.getName(), click(a, button).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void newsShowsTheAccountsNewsAndOkGoesToTheMainMenu()
	{
		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		e.putString("SERVER_DATA_news_data", "<p>Double points this weekend</p>");
		e.commit();
		Activity_News a = Robolectric.buildActivity(Activity_News.class).setup().get();
		WebView page = (WebView) ((ViewGroup) a.findViewById(R.id.content)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadData().data.contains("<p>Double points this weekend</p>"));
		goesToMainMenu(a, R.id.positiveButton);
	}

	@Test
	public void upgradeOpensTheStoreAndDismissGoesToTheMainMenu()
	{
		Activity_Upgrade a = Robolectric.buildActivity(Activity_Upgrade.class).setup().get();
		Intent store = click(a, R.id.upgradeButton);
		assertEquals("market://details?id=com.velvolia.mathhero", store.getDataString());
		assertTrue(!a.isFinishing());
		goesToMainMenu(a, R.id.dismissButton);
	}
}
