package com.velvolia.mathhero.Widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives the repeating refresh alarm and starts the widget update service
public class WidgetAlarmReceiver extends BroadcastReceiver {
	
	final private static String LOG_TAG = WidgetAlarmReceiver.class.getName();
	
	public static final String ACTION_REFRESH_MH_ALARM = "com.velvolia.mathhero.Widget.ACTION_REFRESH_MH_ALARM";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every alarm tick, whatever its action, hands the fetch and redraw to the update service.
		WidgetProvider.startWidgetUpdateService(context);
		
	}
}
