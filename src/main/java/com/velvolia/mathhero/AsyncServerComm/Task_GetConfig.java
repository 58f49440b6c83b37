/*
 * Builds the GET request for the configuration and reports as Symbols.GetServer. Unlike the other
 * tasks, its single URL comes from a string resource and not from the prefs cache.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

import java.util.ArrayList;

/***
 * Fetches the configuration (the URL lists for every request) from the one configuration URL
 */
public class Task_GetConfig extends AsyncWithRetry
{
	private final String LOG_TAG = Task_GetConfig.class.getName();

	public Task_GetConfig (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);

		setReturnSymbol(Symbols.GetServer);
		setPayload();

		ArrayList<String> servers = new ArrayList<String>();
		servers.add(mContext.getResources().getString(R.string.URL_GetConfigurationURLS));
		// The server list holds just this one resource URL.
		setServerList(servers);
	}

	/**
	 * The same v, k and m that UpdateSyncReceiver's CheckForUpdatesTask sends.
	 */
	public void setPayload ()
	{
		if(mContext != null)
		{
			addVersionInfoToParams();
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			// The key defaults to an empty string when none is stored.
			addParamToPayload("k",sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_key),""));
			// The market defaults to "android" when none is stored.
			addParamToPayload("m",sharedPrefs.getString(mContext.getResources().getString(R.string.market),"android"));
		}
	}

	public Symbols getRestMode ()
	{
		return Symbols.GET;
	}

}
