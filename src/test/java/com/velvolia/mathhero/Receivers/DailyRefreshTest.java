package com.velvolia.mathhero.Receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DailyRefreshTest
{
	private static final long HOUR = 60 * 60 * 1000L;
	private final Application app = RuntimeEnvironment.getApplication();
	private final PrefsCacheManager prefs = PrefsCacheManager.getInstance();

	/**
	 * Unlocks with the last fetch lastFetchAgo ms back (none if negative); says whether the config
	 * was fetched, and checks the time then stored as the last fetch.
	 */
	private boolean unlock(long lastFetchAgo, long storedAgo)
	{
		PrefsCacheManager.Editor e = prefs.edit();
		e.remove("last_config_check");
		e.remove(app.getString(R.string.URL_FROM_SERVER_Widget));
		e.commit();
		long now = System.currentTimeMillis();
		if (lastFetchAgo >= 0)
		{
			e.putLong("last_config_check", now - lastFetchAgo);
			e.commit();
		}
		new UpdateSyncReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
		assertEquals(now - storedAgo, prefs.getLong("last_config_check", 0), 2000);
		return prefs.getStringArray(app.getString(R.string.URL_FROM_SERVER_Widget), null) != null;
	}

	@Test
	public void unlockFetchesTheConfigOnceADayHasPassedSinceTheLastFetch() throws Exception
	{
		StandInServer.ensureRunning();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The first unlock only records the time.
		assertEquals(false, unlock(-1, 0));
		// Unlocks within the day keep the last fetch's time, so the day is counted from the fetch.
		assertEquals(false, unlock(12 * HOUR, 12 * HOUR));
		assertEquals(false, unlock(23 * HOUR, 23 * HOUR));
		assertTrue(unlock(25 * HOUR, 0));
	}
}
