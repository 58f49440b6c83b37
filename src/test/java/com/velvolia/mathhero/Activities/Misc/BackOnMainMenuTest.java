/*
 * Tests what follows Back on the main menu. The main menu hands over to the rater. The rater
 * either shows or hands over to the advert, and the advert either shows or closes. Their decisions
 * rest on stored launch dates, on how many times the rater has been launched and on which packages
 * are installed. The tests steer them by writing those dates into the preference cache and
 * installing packages. `rater` and `advert` build one launch each and check whether it stayed
 * open.
 */
package com.velvolia.mathhero.Activities.Misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.GameTestSupport;
import com.velvolia.mathhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BackOnMainMenuTest
{
	/**
	 * One day in milliseconds. The `L` makes the product a `long`.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private static void putLong(String key, long value)
	{
		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		// The value is committed so the next activity built reads it.
		e.putLong(key, value);
		e.commit();
	}

	private static String next(Activity a)
	{
		// This throws if the activity started nothing.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** One launch of the rater: true if it shows, else it hands over to the advert and closes. */
	private static Activity_Local_AppRater rater(boolean shows)
	{
		Activity_Local_AppRater r = Robolectric.buildActivity(Activity_Local_AppRater.class).setup().get();
		// An activity that stays open shows. One that is already finishing after `setup` has
		// handed over or closed.
		assertEquals(shows, !r.isFinishing());
		if (!shows)
			assertEquals(Activity_Local_Advert_For_My_Apps.class.getName(), next(r));
		return r;
	}

	private static Activity_Local_Advert_For_My_Apps advert(boolean shows)
	{
		Activity_Local_Advert_For_My_Apps a = Robolectric.buildActivity(Activity_Local_Advert_For_My_Apps.class).setup().get();
		assertEquals(shows, !a.isFinishing());
		return a;
	}

	@Test
	public void backOnTheMainMenuGoesToTheRater() throws Exception
	{
		GameTestSupport.fakeTimerServices();
		// The random suffix gives each run an account name of its own.
		GameTestSupport.signIn("bk" + UUID.randomUUID().toString().substring(0, 6));
		Activity_MainMenu m = Robolectric.buildActivity(Activity_MainMenu.class).setup().get();
		m.onBackPressed();
		assertEquals(Activity_Local_AppRater.class.getName(), next(m));
		assertTrue(m.isFinishing());
	}

	@Test
	public void raterNeedsSevenLaunchesAndThreeDaysLaterRestartsTheWaitAndRateEndsIt()
	{
		// With the first launch three days back, launches 1 to 6 hand over and the 7th shows.
		putLong("apprater_first_launch_date", System.currentTimeMillis() - 3 * DAY);
		for (int launch = 1; launch < 7; launch++)
			rater(false);
		Activity_Local_AppRater r = rater(true);

		r.findViewById(R.id.negativeButton).performClick();
		assertTrue(r.isFinishing());
		// After "no", seven more launches still hand over, so declining restarts the wait.
		for (int launch = 1; launch <= 7; launch++)
			rater(false);

		// Back-dating the first launch again makes the very next launch show.
		putLong("apprater_first_launch_date", System.currentTimeMillis() - 3 * DAY);
		r = rater(true);
		r.findViewById(R.id.positiveButton).performClick();
		assertEquals("market://details?id=com.velvolia.mathhero", shadowOf(r).getNextStartedActivity().getDataString());
		assertTrue(r.isFinishing());
		// After rating, the rater stays hidden for at least eight more launches.
		for (int launch = 1; launch <= 8; launch++)
			rater(false);
	}

	@Test
	public void advertShowsTheMissingGamesOnceADayElseTheAppCloses()
	{
		Activity_Local_Advert_For_My_Apps a = advert(true);
		// The container for this app's own game is hidden, and the one for a game not yet
		// installed is shown.
		assertEquals(View.GONE, a.findViewById(R.id.container_mh).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.container_wordhero).getVisibility());
		a.findViewById(R.id.container_wordhero).performClick();
		assertEquals("market://details?id=com.velvolia.wordhero", shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(a.isFinishing());

		// A second launch on the same day does not show the advert, but one dated a day earlier
		// does.
		advert(false);
		putLong("app_ads_first_launch_date", System.currentTimeMillis() - DAY);
		a = advert(true);
		a.findViewById(R.id.app_add_dismiss).performClick();
		assertTrue(a.isFinishing());

		// With every game installed and no rater due, Back just closes the app.
		for (String game : new String[] { "com.rhs.wordhero", "com.rhs.anagram", "com.rhs.wordsearchhero" })
		{
			PackageInfo p = new PackageInfo();
			p.packageName = game;
			shadowOf(a.getPackageManager()).installPackage(p);
		}
		Activity_Local_AppRater r = Robolectric.buildActivity(Activity_Local_AppRater.class).setup().get();
		assertTrue(r.isFinishing());
		// With nothing to advertise, the rater finishes without starting any activity, which
		// closes the app.
		assertNull(shadowOf(r).getNextStartedActivity());
		putLong("app_ads_first_launch_date", 0);
		// With every listed game installed, the advert stays closed even though its date is reset
		// to 0.
		advert(false);
	}
}
