/*
 * Checks that an activity built on Activity_BaseClassWithTimers gets UpdateTimer calls while
 * resumed, none while paused, and calls again once resumed. Ticking only counts the calls, while
 * AppHost binds the services and advances run time.
 */
package com.velvolia.core.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClassWithTimers;
import com.velvolia.mathhero.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {

	public static class Ticking extends Activity_BaseClassWithTimers {
		int ticks;

		@Override
		protected void UpdateTimer() {
			ticks++;
		}

		@Override
		protected String getLOGTAG() {
			return "Ticking";
		}
	}

	@Test
	public void aResumedActivityGetsQuarterSecondTicksUntilItPauses() throws Exception {
		AppHost.bindServices();
		ActivityController<Ticking> c = Robolectric.buildActivity(Ticking.class).setup();
		AppHost.run(100);
		// The count is reset after a short settle, so ticks from start-up are not counted.
		c.get().ticks = 0;
		AppHost.run(1000);
		int ticks = c.get().ticks;
		// Quarter-second ticks give about 4 per 1000; the range 3 to 6 allows for phase and
		// scheduling slack.
		assertTrue("ticks: " + ticks, ticks >= 3 && ticks <= 6);
		c.pause();
		// Running briefly after pause lets any tick already under way land before the baseline is
		// taken. The 600 that follows must then add none.
		AppHost.run(100);
		ticks = c.get().ticks;
		AppHost.run(600);
		assertEquals(ticks, c.get().ticks);
		c.resume();
		AppHost.run(600);
		assertTrue(c.get().ticks > ticks);
	}
}
