package com.velvolia.mathhero.Widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.mathhero.Activities.BootSequence.Activity_Bootstrap;
import com.velvolia.mathhero.AppHost;
import com.velvolia.mathhero.GameTestSupport;
import com.velvolia.mathhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/**
	 * Reads the text of the widget's update view as last set through the widget manager.
	 */
	private String shown(int widget)
	{
		return ((TextView) widgets.getViewFor(widget).findViewById(R.id.update)).getText().toString();
	}

	/** Runs the update service as its alarm or the provider starts it: one fetch of the totals. */
	private WidgetUpdate runStartedService()
	{
		// Takes the next service start the app has recorded, so each call handles one start and
		// fails if it is not WidgetUpdate.
		Intent i = shadowOf(app).getNextStartedService();
		assertEquals(WidgetUpdate.class.getName(), i.getComponent().getClassName());
		WidgetUpdate u = Robolectric.buildService(WidgetUpdate.class, i).create().get();
		// Calling onHandleIntent directly runs the fetch synchronously, so it has finished before
		// the test reads the widget.
		u.onHandleIntent(i);
		return u;
	}

	/**
	 * Stores the player's league index, which picks the entry of the league totals the widget
	 * shows.
	 */
	private static void league(int n)
	{
		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		e.putInt("rating_number", n);
		e.commit();
	}

	@Test
	public void placedWidgetShowsItsLeaguesTotalFromTheServerOnEachAlarmAndATapOpensTheApp() throws Exception
	{
		// A random name gives a new player on each run.
		GameTestSupport.signIn("wg" + UUID.randomUUID().toString().substring(0, 6));
		league(0);
		int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
		new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		runStartedService();
		// The config fetch stored the widget URL; the test queries the same URL itself and takes
		// the first value of r, league 0's total, as the expected text.
		String url = PrefsCacheManager.getInstance().getStringArray(app.getString(R.string.URL_FROM_SERVER_Widget), null).get(0);
		int bronze = JSONUtils.parseJSONforInts(AppHost.get(url + "?v=16"), "r").get(0);
		assertEquals(String.valueOf(bronze), shown(id));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm's interval is in milliseconds, so UPDATE_FREQUENCY_SEC is scaled by 1000.
		assertEquals(WidgetUpdate.UPDATE_FREQUENCY_SEC * 1000L, alarm.interval);
		// Another new player raises the server's total by one, which the fetch after the alarm
		// must show as bronze + 1.
		GameTestSupport.signIn("wg" + UUID.randomUUID().toString().substring(0, 6));
		alarms.fireAlarm(alarm);
		// Idling lets whatever the alarm started run on the main looper before the started service
		// is taken.
		GameTestSupport.idle();
		runStartedService();
		assertEquals(String.valueOf(bronze + 1), shown(id));

		widgets.getViewFor(id).performClick();
		assertEquals(Activity_Bootstrap.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void totalsThatMissThePlayersLeagueAreReadAsZeroAndTheTopLeagueShowsEveryTotal() throws Exception
	{
		GameTestSupport.signIn("wg" + UUID.randomUUID().toString().substring(0, 6));
		int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
		// The server knows five leagues (0..4): for league 5 its list stops one short.
		league(5);
		new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		// The fetched list has no entry at index 5, so the widget shows 0.
		runStartedService();
		assertEquals("0", shown(id));

		// Stored totals short of the league leave the widget as it was.
		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		e.putIntArray(app.getString(R.string.SERVER_DATA_league_totals), new ArrayList<Integer>(Arrays.asList(3, 5)));
		e.putString(app.getString(R.string.SERVER_DATA_user_name), "Morgan");
		e.commit();
		// League is still 5, beyond the two stored totals, so the redraw leaves the 0.
		new WidgetProvider().updateWidgets(app);
		assertEquals("0", shown(id));

		e.putIntArray(app.getString(R.string.SERVER_DATA_league_totals), new ArrayList<Integer>(Arrays.asList(3, 5, 2)));
		e.commit();
		league(1);
		new WidgetProvider().updateWidgets(app);
		// The expected 5:10 is entry 1 of the three totals (5) followed by their sum, 3 + 5 + 2 =
		// 10.
		assertEquals("5:10", shown(id));
	}
}
