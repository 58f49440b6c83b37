/*
 * Runs a retrying GET for the user's tagline-ban list. It sends the version info and the stored
 * user key, reports with TaglineBanGetList and takes its endpoints from cached server data.
 * Parsing the reply and notifying the callback are left to AsyncWithRetry.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

/***
 * Fetches the user's list of tagline bans from the server
 */
public class Task_GetTaglineBanList extends AsyncWithRetry
{
	private final String LOG_TAG = Task_GetTaglineBanList.class.getName();

	public Task_GetTaglineBanList (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);

		setReturnSymbol(Symbols.TaglineBanGetList);
		setPayload();

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		// Endpoint list stored under the tagline-bans key, or null when absent.
		server_list = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_GetTaglineBans),null);
	}

	public void setPayload ()
	{
		if(mContext != null)
		{
			addVersionInfoToParams();
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			String key = sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_key),"");
			addParamToPayload("k",key);
		}
	}

	public Symbols getRestMode ()
	{
		return Symbols.GET;
	}

}
