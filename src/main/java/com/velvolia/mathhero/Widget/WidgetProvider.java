/*
 * Shows the stored league total for the user's league on every home-screen widget of this
 * provider. Refreshes are started by handing off to the WidgetUpdate service, once when the first
 * widget is enabled and again on each user-present broadcast while at least one widget exists.
 * That service fetches totals, writes them to PrefsCacheManager under the league-totals key, then
 * calls updateWidgets, which reads the list back and pushes a RemoteViews to each widget id. The
 * static last_count is checked against the current count before any view is pushed.
 */
package com.velvolia.mathhero.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.google.gdata.util.common.base.Unescaper;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.BootSequence.Activity_Bootstrap;
import com.velvolia.mathhero.R;

import java.util.ArrayList;

public class WidgetProvider extends AppWidgetProvider {
	
	final private static String LOG_TAG = WidgetProvider.class.getName();
	
	/**
	 * Static, so a fresh WidgetProvider built by the service sees the same value; -1 differs from
	 * any non-negative count, so the first comparison in updateAppWidget pushes the view.
	 */
	public static int last_count = -1;
	
	@Override
	public void onEnabled(Context context) 
	{
		super.onEnabled(context);
		startWidgetUpdateService(context); // so that the widget is updated right away instead of waiting for the alarm
	}
	
	/**
	 * Protected static so WidgetAlarmReceiver in this package can call it; if the service is not
	 * already running, starting it runs WidgetUpdate.onCreate, which re-arms the repeating alarm.
	 */
	protected static void startWidgetUpdateService(Context context)
	{
		final Intent serviceIntent = new Intent(context, WidgetUpdate.class);
		context.startService(serviceIntent);
	}
	
    @Override
	public void onReceive(Context context, Intent intent) 
	{
		// super dispatches the standard widget broadcasts to onEnabled and the other callbacks
		// before the unlock check below.
		super.onReceive(context, intent);
		
    	// Refresh when the user unlocks the device, but only if any widgets are installed
    	int widgetsInstalled = widgetsInstalled(context);
    	if(widgetsInstalled != 0)
    	{
    		if(intent.getAction().equals(Intent.ACTION_USER_PRESENT))
    		{
	    		startWidgetUpdateService(context);
    		}
    	} 
	}
    
    // Returns number of widgets that are installed
    private int widgetsInstalled(Context context)
    {
    	ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
    	
    	AppWidgetManager mgr = AppWidgetManager.getInstance(context);
    	// Zero when no widget of this provider is placed, which makes onReceive skip the refresh.
    	return mgr.getAppWidgetIds(thisWidget).length;
    }
      
	public void updateWidgets(Context context)
	{
		// The service passes itself as the context; a null context does nothing.
		if (context != null)
		{
			// Get all ids
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getClass().getName());
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// The ComponentName is built from getClass(), so these are the ids of this provider's
			// widgets.
			int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);
			for (int appWidgetID: ids) 
			{
				updateAppWidget(context, appWidgetManager, appWidgetID); 
			}
		}
	}

	
	private void updateAppWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) 
	{
		if(context != null)
		{
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			// League index, 0 when none is stored; it indexes the totals list below.
			int league_key = sharedPrefs.getInt(context.getResources().getString(R.string.SERVER_DATA_user_league_number), 0);
			
			// Results are defaulted to NOTHING completed
			ArrayList<Integer> default_results = new ArrayList<Integer>();
			
			// Builds league_key+1 zeros so the default can be indexed at league_key, e.g. league 2
			// gives [0,0,0].
			for(int i=0; i<=league_key; i++)
			{
				default_results.add(0);
			}
			
			ArrayList<Integer> results = sharedPrefs.getIntArray(context.getString(R.string.SERVER_DATA_league_totals), default_results);
			
			// A stored list shorter than league_key+1, e.g. 2 entries for league 2, would make get
			// throw, so the widget is left as it is.
			if(results==null || results.size()<=league_key)
				return;
			
			int current_count = results.get(league_key);
			
			String widget_text = String.valueOf(current_count);
			
	        // The stored name is unescaped before the comparison; "Internal Error" is used when no
	        // name is stored.
	        final String username = Unescaper.Unescape(sharedPrefs.getString(context.getResources().getString(R.string.SERVER_DATA_user_name), "Internal Error"));

	        // This user also sees the total over all leagues
	        if(username.contentEquals("Morgan"))
	        {
	        	// For one specific username the sum over all leagues is appended after a colon,
	        	// e.g. results [4,7,1] with league 1 show "7:12".
	        	int total = 0;
	        	
	        	for(Integer v : results)
	        	{
	        		total += v;
	        	}
	        	
	        	widget_text += ":" + Integer.valueOf(total).toString();
	        }
	        
			// Views are pushed only when the league count differs from last_count; a change in the
			// summed suffix alone does not trigger a push.
			if(last_count != current_count)
			{
				// Construct the RemoteViews object
				RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget);
				remoteView.setTextViewText(R.id.update, widget_text);

				{
					// Tapping the widget opens the app
					Intent intentClick = new Intent(context, Activity_Bootstrap.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one
					// PendingIntent, updated in place rather than duplicated.
					PendingIntent piClick = PendingIntent.getActivity(context, 0, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
					
					remoteView.setOnClickPendingIntent(R.id.widget_layout, piClick);
				}
				
				// Instruct the widget manager to update the widget
				appWidgetManager.updateAppWidget(appWidgetId, remoteView);
			}
		}
	}
}
