/*
 * Builds a GET request for the current game that reports as Symbols.GetGame. It carries the
 * version info and the stored user key, and takes its URL list from the prefs cache under the
 * GetGame key.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

/***
 * Fetches the game seed "g" of the current 2-minute game slot
 */
public class Task_GetGame extends AsyncWithRetry
{
	private final String LOG_TAG = Task_GetGame.class.getName();

	/**
	 * The second argument is not used; the only caller passes null.
	 */
	public Task_GetGame (Context context, Object unused, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);

		setReturnSymbol(Symbols.GetGame);
		setPayload();

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		// The list is loaded after setPayload and is null if no GetGame list was stored.
		server_list = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_GetGame),null);
	}

	public void setPayload ()
	{
		if(mContext != null)
		{
			addVersionInfoToParams();
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			// An empty string is sent when no user key is stored.
			String key = sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_key),"");
			addParamToPayload("k",key);
		}
	}

	public Symbols getRestMode ()
	{
		return Symbols.GET;
	}

}
