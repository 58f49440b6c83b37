/*
 * Refreshes the widgets in the background. Each handled intent picks one widget-server URL at
 * random from the stored list, or a built-in fallback, and sends the app version code as parameter
 * v. On a 200 reply with a non-empty body it parses the integer array under key r and pads it so
 * it can be indexed by the user's league. It then saves the list under the league-totals key and
 * calls WidgetProvider.updateWidgets to redraw from the saved list. onCreate schedules a repeating
 * broadcast that WidgetAlarmReceiver turns back into a start of this service, and cancel removes
 * it.
 */
package com.velvolia.mathhero.Widget;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Network.RestClient;
import com.velvolia.mathhero.R;

import java.util.ArrayList;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Fetches the league totals from the widget server, stores them and refreshes the widgets.
 * 
 */
public class WidgetUpdate extends IntentService 
{

	final private static String LOG_TAG = WidgetUpdate.class.getName();

	/**
	 * Alarm period in seconds; multiplied by 1000 for AlarmManager, so 180 gives 180000 ms.
	 */
	public static int UPDATE_FREQUENCY_SEC = 180;

	/**
	 * Android needs the no-arg constructor to create the service; the string names the worker
	 * thread.
	 */
	public WidgetUpdate() {
		super("MH");
	}

	public WidgetUpdate(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// With the screen off the repeating alarm is cancelled, but the fetch below still runs for
		// this intent.
		if (!pm.isScreenOn())
		{
			cancel();
		}

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		ArrayList<String> servers = sharedPrefs.getStringArray(getResources().getString(R.string.URL_FROM_SERVER_Widget), null);

		if(servers==null)
		{
			// The default widget server if the servers can't be fetched
			servers = new ArrayList<String>();
			servers.add("http://widget-server.example/client/widget");
		}

		Random rand = new Random(); 
		// nextInt(size) yields 0..size-1, so with the one-entry fallback r is 0.
		int r = rand.nextInt(servers.size());

		String url = servers.get(r);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// Send the app version to the server
		try
		{
			// A failure here is only logged, and the request then goes out without the v
			// parameter.
			Integer versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			String v = versionCode.toString();
			params.add( new BasicNameValuePair("v", v));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}


		// Fetch the latest league totals from the widget server
		RestClient RESTfulCommClient = new RestClient(url);
		RESTfulCommClient.setParams(params);

		try {
			// Exceptions are only logged; the response checks below decide whether anything is
			// stored.
			RESTfulCommClient.Execute(RestClient.RequestMethod.GET);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

		// Both code 200 AND a non-empty response are needed before the results are used
		if(RESTfulCommClient != null)
		{
			String serverResult = RESTfulCommClient.getResponse();
			int responseCode = RESTfulCommClient.getResponseCode();
			if (responseCode == 200 && serverResult.length() > 0)
			{
				ArrayList<Integer> results = JSONUtils.parseJSONforInts(serverResult, "r");
				
				int league_key = sharedPrefs.getInt(getResources().getString(R.string.SERVER_DATA_user_league_number), 0);
				
				// A parse failure, or a list too short to index league_key, gets league_key+1
				// zeros appended, e.g. a one-entry list with league 2 grows to four entries.
				if(results == null || results.size() <= league_key) // Sanitize if something is wrong (such as HTML error :))
				{
					if(results == null)
					{
						results = new ArrayList<Integer>();
					}
					
					for(int i=0; i<=league_key; i++)
					{
						results.add(0);
					}
				}
				PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
				e.putIntArray(getString(R.string.SERVER_DATA_league_totals), results);
				
				// Committed before the redraw because updateWidgets reads the totals back from
				// PrefsCacheManager.
				e.commit();
								
				// A plain instance works because updateWidgets uses only the passed context and
				// the static last_count.
				WidgetProvider widget = new WidgetProvider();
				widget.updateWidgets(this);
			}
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent alarmIntent = alarmIntent();

		// First firing is one period from now on the elapsed-realtime clock, which keeps counting
		// during sleep; ELAPSED_REALTIME does not wake the device, so an alarm due during sleep is
		// delivered on wake.
		long timeToRefresh = SystemClock.elapsedRealtime() + UPDATE_FREQUENCY_SEC*1000;
		// onCreate runs on each service creation, and setRepeating with an equal PendingIntent
		// replaces the earlier alarm instead of adding another.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, timeToRefresh, UPDATE_FREQUENCY_SEC*1000, alarmIntent);
	}

	protected void cancel()
	{
		PendingIntent alarmIntent = alarmIntent();

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(alarmIntent);
	}

	private PendingIntent alarmIntent()
	{
		Intent intentToFire = new Intent(WidgetAlarmReceiver.ACTION_REFRESH_MH_ALARM);
		// The same action and request code 0 give an equal PendingIntent each time, which lets
		// cancel match the alarm set in onCreate.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intentToFire, 0);

		return alarmIntent;
	}

}
